/*
 * Configures a Ktor HttpClient for GitHub API calls, applied as the client's config lambda. A
 * non-blank user name selects preemptive Basic auth with the key as password; otherwise the key
 * goes out as a token Authorization header. Ktor log output is routed to the supplied callback.
 */
package co.touchlab.paktager

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.auth.Auth
import io.ktor.client.features.auth.providers.BasicAuthCredentials
import io.ktor.client.features.auth.providers.basic
import io.ktor.client.features.json.Json
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.features.logging.Logger
import io.ktor.client.features.logging.Logging
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.URLProtocol

class GithubApiClientHttpClient(
    private val githubUser: String,
    private val key:String,
    private val logger: (String)->Unit,
    private val logLevel: LogLevel
): (HttpClientConfig<HttpClientEngineConfig>)->Unit{
    override fun invoke(config: HttpClientConfig<HttpClientEngineConfig>) {
        val userAuth = githubUser.isNotBlank()
        config.Json {
        }
        if(userAuth) {
            config.Auth {
                basic {
                    credentials {
                        BasicAuthCredentials(username = githubUser, password = key)
                    }
                    // Credentials are sent on the first request instead of waiting for a 401
                    // challenge.
                    sendWithoutRequest {
                        true
                    }
                }
            }
        }

        config.Logging {
            logger = object : Logger {
                override fun log(message: String) {
                    // The qualified label is needed because the Logging block's own logger
                    // property shadows the constructor callback.
                    this@GithubApiClientHttpClient.logger.invoke(message)
                }
            }
            level = logLevel
        }

        config.defaultRequest {
            url.protocol = URLProtocol.HTTPS
            // Requests that already set a content type, such as binary uploads, keep it.
            if (contentType() == null) contentType(ContentType.Application.Json)
            if (!userAuth) {
                header("Authorization", "token $key")
            }
        }
    }
}
