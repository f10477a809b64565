/*
 * Models an open-media message: method name and type, plus links that each pair a stream URI with
 * Widevine license settings.
 */
package ar.com.midarix.attv.android.myminerva.cast

data class CastMessageOpen(
    var methodName: String = "",
    var type: String = "",
    val data: Data = Data()
) {
    data class Data(
        val mediaCfg: MediaCfg = MediaCfg()
    ) {
        data class MediaCfg(
            val links: List<Link> = emptyList()
        ) {
            data class Link(
                val drm: Drm = Drm(),
                val uri: String = ""
            ) {
                data class Drm(
                    val widevine: Widevine = Widevine()
                ) {
                    /**
                     * A link sent without DRM details gets an empty license URL and three license
                     * request retries.
                     */
                    data class Widevine(
                        val laUrl: String = "",
                        val maxLicenseRequestRetries: Int = 3
                    )
                }
            }
        }
    }
}
