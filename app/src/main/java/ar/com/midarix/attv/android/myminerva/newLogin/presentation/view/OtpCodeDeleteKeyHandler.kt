/*
 * When the delete key is released in one OTP digit field, moves focus to the previous field and
 * clears its digit in the shared code list; this is skipped for the first field or when the last
 * action was a delete.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import kotlin.jvm.internal.Ref

/**
 * Lambda para la detección de borrado del código
 */
internal class OtpCodeDeleteKeyHandler(
    private val lastActionWasDelete: Ref.BooleanRef,
    private val index: Int,
    private val focusRequesters: List<FocusRequester>,
    private val codeState: MutableState<List<String>>,
) : Function1<KeyEvent, Boolean> {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeKeyEvent = keyEvent.nativeKeyEvent
        if (nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DEL && nativeKeyEvent.action == android.view.KeyEvent.ACTION_UP && !lastActionWasDelete.element && index > 0) {
            focusRequesters[index - 1].requestFocus()
            codeState.value = codeState.value.toMutableList().apply {
                set(index - 1, "")
            }
        }
        // Returns false so the key event is not consumed.
        return false
    }
}
