// Stand-in for GitHub's asset upload endpoint, via MockEngine.
package co.touchlab.paktager

import io.ktor.client.engine.config
import io.ktor.client.engine.mock.*
import io.ktor.http.*

fun githubUploads() = MockEngine.config {
    // Any credentials and any URL succeed here, unlike GitHub.
    addHandler { request ->
        if (request.headers[HttpHeaders.Authorization] == null) respondError(HttpStatusCode.Unauthorized)
        else respond(
            """{"name":"${request.url.parameters["name"]}","size":${request.body.toByteArray().size}}""",
            HttpStatusCode.Created, headersOf(HttpHeaders.ContentType, "application/json")
        )
    }
}
