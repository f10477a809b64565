/*
 * Turns a binge-watching or post-play UI action into one analytics event. The event name depends
 * only on the post-play flag, while the action string chooses which parameters are logged.
 */
package ar.com.valrorel.playback.player.domain.usecase.analytics.googleAnalytics.domain.usecase

import ar.com.valrorel.domain.usecase.GoogleAnalyticsMediator

class SendAnalyticsBingePostplayUseCase(
    private val googleAnalyticsMediator: GoogleAnalyticsMediator
) {
    /**
     * Action strings not matched below log nothing, because the when has no else branch.
     */
    operator fun invoke(eventParamValue: String, isPostPlay: Boolean, isDisneyGroup: Boolean) {

        // Post-play screens log under "Post_Play" and all others under "Binge_Watching".
        val event = if( isPostPlay )
            FIREBASE_BINGE_POST_PLAY_POST_PLAY_EVENT
        else
            FIREBASE_BINGE_POST_PLAY_BINGE_EVENT

        when(eventParamValue){
            // The incoming value is not sent here; the Action parameter becomes "Show_Postplay" or
            // "Show_binge" depending on the post-play flag.
            FIREBASE_BINGE_POST_PLAY_SHOW_BINGE_POST_PLAY ->{
                googleAnalyticsMediator.logEvent(
                    event,
                    FIREBASE_BINGE_POST_PLAY_ACTION to
                            when(isPostPlay){
                                true -> FIREBASE_BINGE_POST_PLAY_SHOW_POST_PLAY
                                false -> FIREBASE_BINGE_POST_PLAY_SHOW_BINGE
                            }
                )
            }
            // These three actions also send Metadata, chosen by the group flag. For example,
            // ("Play", post-play true, group false) logs "Post_Play" with Action=Play and
            // Metadata=Flow.
            FIREBASE_BINGE_POST_PLAY_PLAY,
            FIREBASE_BINGE_POST_PLAY_MORE_INFO,
            FIREBASE_BINGE_POST_PLAY_CANCEL ->{
                googleAnalyticsMediator.logEvent(
                    event,
                    FIREBASE_BINGE_POST_PLAY_ACTION to eventParamValue,
                    FIREBASE_BINGE_POST_PLAY_METADATA to
                            if (isDisneyGroup) FIREBASE_BINGE_POST_PLAY_DISNEY else FIREBASE_BINGE_POST_PLAY_FLOW
                )
            }
            // Adding to the list logs only the action, with no metadata.
            FIREBASE_BINGE_POST_PLAY_ADD_TO_MY_LIST ->{
                googleAnalyticsMediator.logEvent(
                    event,
                    FIREBASE_BINGE_POST_PLAY_ACTION to eventParamValue
                )
            }
            // Autoplay uses "Autoplay" as the parameter key instead of "Action", so its value
            // appears under a different key than the other cases.
            FIREBASE_BINGE_POST_PLAY_AUTOPLAY ->{
                googleAnalyticsMediator.logEvent(
                    event,
                    FIREBASE_BINGE_POST_PLAY_AUTOPLAY to eventParamValue,
                )
            }
        }
    }
}

/**
 * The event names, parameter keys and values below are the literal strings sent to analytics, so
 * renaming them changes the reported data.
 */
private const val FIREBASE_BINGE_POST_PLAY_BINGE_EVENT = "Binge_Watching"
private const val FIREBASE_BINGE_POST_PLAY_POST_PLAY_EVENT = "Post_Play"
private const val FIREBASE_BINGE_POST_PLAY_ACTION = "Action"
private const val FIREBASE_BINGE_POST_PLAY_AUTOPLAY = "Autoplay"
private const val FIREBASE_BINGE_POST_PLAY_METADATA = "Metadata"

private const val FIREBASE_BINGE_POST_PLAY_SHOW_BINGE = "Show_binge"
private const val FIREBASE_BINGE_POST_PLAY_SHOW_POST_PLAY = "Show_Postplay"

private const val FIREBASE_BINGE_POST_PLAY_SHOW_BINGE_POST_PLAY = "Show_binge_postplay"
private const val FIREBASE_BINGE_POST_PLAY_PLAY = "Play"
private const val FIREBASE_BINGE_POST_PLAY_MORE_INFO = "More_Info"
private const val FIREBASE_BINGE_POST_PLAY_CANCEL = "Cancel"
private const val FIREBASE_BINGE_POST_PLAY_ADD_TO_MY_LIST = "Agregar_a_Mi_Lista"

private const val FIREBASE_BINGE_POST_PLAY_DISNEY = "Disney"
private const val FIREBASE_BINGE_POST_PLAY_FLOW = "Flow"
