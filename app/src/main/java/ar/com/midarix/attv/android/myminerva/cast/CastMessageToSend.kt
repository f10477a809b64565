/*
 * Models an outgoing message whose nested config holds one playback flag; method name and type can
 * be set after construction.
 */
package ar.com.midarix.attv.android.myminerva.cast

data class CastMessageToSend(
    val data: Data = Data(),
    var methodName: String = "",
    var type: String = ""
) {
    data class Data(
        val cfg: Cfg = Cfg()
    ) {
        data class Cfg(
            val playback: Playback = Playback()
        ) {
            data class Playback(
                val autoPlay: Boolean = false
            )
        }
    }
}
