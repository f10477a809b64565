package ar.com.valrorel.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The audio and subtitle tracks of the media playing on the cast receiver, for its dialogs. */
@Parcelize
data class CastMetadata(
    val audioTracks: List<CastMediaTrack>,
    val subtitleTracks: List<CastMediaTrack>
) : Parcelable

/**
 * A track of the receiver's media (the cast MediaTrack's id, content id, name, language and type),
 * with the name the dialog shows and whether it is the one chosen.
 */
@Parcelize
data class CastMediaTrack(
    val id: Long,
    val contentId: String,
    val name: String,
    val language: String,
    val type: Int,
    val nameForDialog: String,
    val isSelected: Boolean = false
) : Parcelable
