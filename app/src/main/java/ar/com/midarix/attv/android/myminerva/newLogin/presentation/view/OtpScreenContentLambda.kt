/*
 * Holds every argument of an otpScreen call, including the callbacks and the changed and defaults
 * values, and repeats that same call with them each time it is invoked as a two-argument Composer
 * function.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.view

import androidx.compose.runtime.Composer

/**
 * Lambda que vuelve a invocar la pantalla OTP con sus argumentos
 */
internal class OtpScreenContentLambda(
    private val code: String,
    private val errorType: ErrorTextHelperType?,
    private val enabled: Boolean,
    private val hint: String,
    private val onBack: () -> Unit,
    private val onResend: () -> Unit,
    private val onValueChange: (String) -> Unit,
    private val onDismiss: () -> Unit,
    private val onSubmit: () -> Unit,
    private val title: String,
    private val changed: Int,
    private val defaults: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, int: Int) {
        // The stored values pass through unchanged; only the composer and integer come from this
        // call.
        otpScreen(
            code,
            errorType,
            enabled,
            hint,
            onBack,
            onResend,
            onValueChange,
            onDismiss,
            onSubmit,
            title,
            changed,
            defaults,
            composer,
            int
        )
    }
}
