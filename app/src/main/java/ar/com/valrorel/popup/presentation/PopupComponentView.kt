/*
 * Fades the popup redirect view in over four seconds when it first enters composition, and passes
 * both callbacks straight through to it. A preview renders the view with sample data.
 */
package ar.com.valrorel.popup.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview

import ar.com.valrorel.core.popupcomponent.domain.entity.PopupComponentInformation

@Composable
fun PopupComponentView(
    popupComponent: PopupComponentInformation,
    buttonOnClick: () -> Unit = {},
    cancelPopup: () -> Unit = {}
) {
    // Starting at false with a target of true makes AnimatedVisibility play the enter fade on the
    // first composition. Remembering the state stops recomposition from restarting it.
    val state = remember {
        MutableTransitionState(false).apply {
            // Inicia la animación de aparición
            targetState = true
        }
    }

    // Both the fade-in and the fade-out last 4000 ms.
    AnimatedVisibility(
        visibleState = state,
        enter = fadeIn(animationSpec = tween(durationMillis = 4000)),
        exit = fadeOut(animationSpec = tween(durationMillis = 4000))
    ) {
        PopupComponentRedirectView(popupComponent, buttonOnClick, cancelPopup)
    }
}

@Composable
@Preview
fun PreviewPopupComponent() {
    // The preview relies on the default no-op click and cancel callbacks.
    PopupComponentView(
        PopupComponentInformation(
            "https://static.media.example/mobile/common/img/posterEmergente.jpg",
            "Maria Becerra",
            "Ya comienza en vivo por Streamly",
            "Ver en vivo",
            "605",
            false, true, true
        )
    )
}
