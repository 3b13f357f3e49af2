package co.touchlab.paktager

import io.ktor.client.HttpClient
import io.ktor.client.features.logging.LogLevel
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class GithubApiClientTest {
    private val file = File.createTempFile("asset", ".txt").apply { writeText("12345"); deleteOnExit() }
    private val log = StringBuilder()

    private fun upload(user: String) = runBlocking {
        HttpClient(githubUploads(), GithubApiClientHttpClient(user, "k", { log.appendLine(it) }, LogLevel.HEADERS)).uploadReleaseAsset(file)
    }

    @Test
    fun blankUserUploadsWithToken() {
        assertEquals(UploadReleaseAssetResponse(file.name, 5), upload(" "))
        assertTrue("-> Authorization: token k" in log)
    }

    @Test
    fun userSendsBasicAuthOnFirstRequest() {
        upload("u")
        assertTrue("-> Authorization: Basic dTpr" in log)
    }
}
