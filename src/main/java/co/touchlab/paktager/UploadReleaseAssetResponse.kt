/*
 * Carries the name and byte size reported back for an uploaded release asset.
 */
package co.touchlab.paktager

data class UploadReleaseAssetResponse(val name: String, val size: Long)
