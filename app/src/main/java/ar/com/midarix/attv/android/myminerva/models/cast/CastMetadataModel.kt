package ar.com.midarix.attv.android.myminerva.models.cast

// Tracks offered by the cast receiver.
object CastMetadataModel {
    // An audio or subtitle track of the content being cast.
    data class CastMediaTrack(
        val id: Long = 0,
        val language: String = "",
        var isSelected: Boolean = false,
        // The label the audio and subtitle lists show for the track.
        var nameForDialog: String = ""
    )
}
