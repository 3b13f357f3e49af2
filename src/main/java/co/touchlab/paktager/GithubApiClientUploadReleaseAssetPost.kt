/*
 * Captures the UploadReleaseAssetResponse generic type as a Ktor TypeBase subclass.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package co.touchlab.paktager

import io.ktor.util.reflect.TypeBase

class GithubApiClientUploadReleaseAssetPost:TypeBase<UploadReleaseAssetResponse>()
