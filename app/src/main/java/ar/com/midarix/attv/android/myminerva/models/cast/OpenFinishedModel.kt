/*
 * Wraps an event name and type around a playback-state payload: position, duration, volume, pause,
 * mute and live flags, current track and quality ids, and the available audio, quality and
 * subtitle options.
 */
package ar.com.midarix.attv.android.myminerva.models.cast

data class OpenFinishedModel(
	val data: Data,
	val eventName: String,
	val type: String
) {
	data class Data(
		val audioTracks: List<AudioTrack>,
		val currAudioTrackId: String,
		val currQualityLevelId: String,
		val currSubtitleTrackId: String,
		val duration: Double,
		val live: Boolean,
		val muted: Boolean,
		val paused: Boolean,
		val position: Double,
		val qualityLevels: List<QualityLevel>,
		val subtitleTracks: List<SubtitleTrack>,
		val volume: Float,
	) {
		/**
		 * nameForDialog and isSelected are mutable and defaulted, so callers can omit them; as
		 * constructor properties, changing them alters equals and hashCode.
		 */
		data class AudioTrack(
			val bandwidth: Int,
			val codec: String,
			val id: String,
			val lang: String,
			val mimeType: String,
			val name: String,
			val type: String,
			var nameForDialog: String = "",
			var isSelected: Boolean = false,
		)

		data class QualityLevel(
			val bandwidth: Int,
			val codec: String,
			val height: Int,
			val id: String,
			val lang: String,
			val mimeType: String,
			val type: String,
			val width: Int,
		)

		/**
		 * Shares AudioTrack's mutable, defaulted nameForDialog and isSelected.
		 */
		data class SubtitleTrack(
			val id: String,
			val kind: String,
			val lang: String,
			var nameForDialog: String = "",
			var isSelected: Boolean = false,
		)
	}
}
