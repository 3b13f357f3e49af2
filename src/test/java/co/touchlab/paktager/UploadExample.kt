/*
 * Uploads files as release assets and decodes the JSON reply. The upload extension posts raw bytes
 * and then decodes the reply to the type the main function prints for each path.
 */
package co.touchlab.paktager

import io.ktor.client.HttpClient
import io.ktor.client.call.receive
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.request.*
import io.ktor.client.statement.HttpResponse
import io.ktor.http.*
import io.ktor.util.reflect.typeInfoImpl
import java.io.File
import java.lang.reflect.ParameterizedType
import kotlin.reflect.typeOf
import kotlinx.coroutines.runBlocking

suspend fun HttpClient.uploadReleaseAsset(file: File): UploadReleaseAssetResponse {
    // Takes the first type argument of that class's generic superclass; the cast throws if that
    // superclass has no type arguments.
    val type = (GithubApiClientUploadReleaseAssetPost().javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    // The request is made as a plain HttpResponse and decoded afterwards with the explicit type
    // info built from that argument.
    return post<HttpResponse>("https://uploads.github.com/repos/touchlab/paktager/releases/1/assets") {
        parameter("name", file.name)
        contentType(ContentType.Application.OctetStream)
        // The whole file is loaded into memory as the body.
        body = file.readBytes()
    }.call.receive(typeInfoImpl(type, UploadReleaseAssetResponse::class, typeOf<UploadReleaseAssetResponse>())) as UploadReleaseAssetResponse
}

// Usage: USER (blank, as ' ', for a token) KEY FILE...
fun main(args: Array<String>) = runBlocking {
    // With fewer than two arguments, this indexing throws.
    val client = HttpClient(githubUploads(), GithubApiClientHttpClient(args[0], args[1], ::println, LogLevel.HEADERS))
    // Every argument after the key is uploaded in turn, and each reply is printed as it arrives.
    for (path in args.drop(2)) println(client.uploadReleaseAsset(File(path)))
}
