package ar.com.midarix.attv.android.myminerva.navigation

import android.content.Context
import android.content.Intent

import ar.com.midarix.attv.android.myminerva.splash.SplashActivity
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager

/**
 * Intents of the app's entry screens: the splash (the start) and the login, which is the new
 * login (LoginBaseActivity) when the LOGIN_V2 flag is on and PreLoginActivity otherwise.
 */
object Navigation {
    private const val PRE_LOGIN = "ar.com.midarix.attv.android.myminerva.login.PreLoginActivity"
    private const val LOGIN_V2 = "ar.com.midarix.attv.android.myminerva.newLogin.presentation.LoginBaseActivity"

    fun splashNavigation(context: Context): Intent = Intent(context, SplashActivity::class.java)

    private fun loginActivity(): String = if (ConfigManager.isFeatureFlagEnabled("LOGIN_V2")) LOGIN_V2 else PRE_LOGIN

    fun getLoginIntent(context: Context): Intent =
        Intent().setClassName(context, loginActivity()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

    /** Empties the task so Back can't return to screens of the expired session. */
    fun getLoginIntentForExpiredSession(context: Context): Intent =
        Intent().setClassName(context, loginActivity())
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .putExtra("SESSION_EXPIRED", true)
}
