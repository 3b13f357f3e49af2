/*
 * Runs uploads through the mock upload engine and inspects the response and the logged headers.
 * Each client logs at header level into a shared buffer, so a test can check which Authorization
 * header was sent.
 */
package co.touchlab.paktager

import io.ktor.client.HttpClient
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.request.post
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test

class GithubApiClientTest {
    /**
     * The stub echoes the name parameter and the body length, so the expected response is this
     * file's name and length.
     */
    private val file = File("pom.xml")
    private val log = StringBuilder()

    /**
     * The user selects the auth scheme.
     */
    private fun client(user: String) = HttpClient(githubUploads(), GithubApiClientHttpClient(user, "k", { log.appendLine(it) }, LogLevel.HEADERS))

    private fun upload(user: String) = runBlocking { client(user).uploadReleaseAsset(file) }

    @Test
    fun blankUserUploadsWithToken() {
        assertEquals(UploadReleaseAssetResponse(file.name, file.length()), upload(" "))
        assertTrue("-> Authorization: token k" in log)
    }

    @Test
    fun userSendsBasicAuthOnFirstRequest() {
        upload("u")
        assertTrue("-> Authorization: Basic dTpr" in log)
    }

    /**
     * The stub reports the body's byte count: {"name":"a","size":1} is 21 bytes, so the object
     * must be sent as compact JSON.
     */
    @Test
    fun objectBodyGoesOutAsJson() {
        assertEquals(21L, runBlocking { client(" ").post<UploadReleaseAssetResponse>("https://uploads.github.com") { body = UploadReleaseAssetResponse("a", 1) } }.size)
    }
}
