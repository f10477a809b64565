/*
 * Image variants for a tool, plus a lookup that returns the first matching image URL.
 */
package ar.com.valrorel.core.communicationTools.domain.models

data class CommToolImageDomain(
    val imagesURL: String,
    val orientation: String,
    val deviceType: List<String>
)

fun List<CommToolImageDomain>.toImageUrl(deviceType: String): String {
    return this.firstOrNull { image ->
        image.deviceType.map { it.lowercase() }.let {
            // Only the stored types are lowercased, so deviceType must already be lowercase. No
            // match yields an empty string.
            it.contains(deviceType) || it.contains("all")
        }
    }?.imagesURL ?: ""
}
