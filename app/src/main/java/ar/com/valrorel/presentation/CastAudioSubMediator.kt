package ar.com.valrorel.presentation

/** Hands the audio or subtitle language chosen in a cast dialog to the receiver's session. */
interface CastAudioSubMediator {
    fun setAudioTrack(lang: String)
    fun setSubtitle(lang: String)
}
