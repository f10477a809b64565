/*
 * Replaces the media route button's click with a dialog chosen by cast state. When a session is
 * connected it shows a close dialog whose action disconnects; otherwise it shows a device picker.
 * Both cases hand the facade a lambda that takes a FragmentManager, so the button never looks one
 * up itself.
 */
package ar.com.valrorel.presentation

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentManager
import androidx.mediarouter.app.MediaRouteButton
import ar.com.valrorel.presentation.facade.CastFacade
import ar.com.valrorel.presentation.fragment.NewCastCloseDialogFragment
import ar.com.valrorel.presentation.fragment.RemoteDevicesDialogFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FlowMediaRouteButton : MediaRouteButton, KoinComponent {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Koin resolves this on first access, so a missing definition surfaces at the first click.
     */
    private val castFacade: CastFacade by inject()

    /**
     * Never calls super, so the base button's own click handling is skipped; returning true
     * reports the click as handled.
     */
    override fun performClick(): Boolean {
        if (castFacade.isCastConnected()) {
            castFacade.onClickFlowCastButtonDialogAction { fragmentManager: FragmentManager ->
                NewCastCloseDialogFragment {
                    castFacade.disconnect()
                }.show(fragmentManager, "close_cast")
            }
        } else {
            castFacade.onClickFlowCastButtonDialogAction { fragmentManager: FragmentManager ->
                RemoteDevicesDialogFragment().show(fragmentManager, "open_cast")
            }
        }
        return true
    }
}
