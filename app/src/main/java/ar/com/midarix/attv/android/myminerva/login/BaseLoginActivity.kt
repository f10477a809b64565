package ar.com.midarix.attv.android.myminerva.login

import android.content.Context
import android.content.Intent
import android.net.Uri

import ar.com.midarix.attv.android.myminerva.core.BaseActivity

/**
 * Base of the login screens. Its intents open the login screen (LoginConvergentActivity) with
 * what PreLoginActivity was started for: contingency credentials, a deep link, an expired or a
 * closed session.
 */
abstract class BaseLoginActivity : BaseActivity() {

    companion object {
        private const val LOGIN_SCREEN = "ar.com.midarix.attv.android.myminerva.login.LoginConvergentActivity"

        private fun loginIntent(context: Context): Intent = Intent().setClassName(context, LOGIN_SCREEN)

        fun getIntent(context: Context): Intent =
            loginIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        fun getIntentWithCredentials(context: Context, user: String, pass: String, contingencyFinished: Boolean): Intent =
            loginIntent(context)
                .putExtra("CONTINGENCY_USER", user)
                .putExtra("CONTINGENCY_PASS", pass)
                .putExtra("CONTINGENCY_DELAY", contingencyFinished)

        fun getIntentWithData(context: Context, data: Uri?): Intent =
            loginIntent(context).setData(data).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

        fun getIntentForExpiredSession(context: Context): Intent =
            loginIntent(context).putExtra("SESSION_EXPIRED", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        fun getIntentForCloseSession(context: Context): Intent =
            loginIntent(context).putExtra("closeSession", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
