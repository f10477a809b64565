package ar.com.midarix.attv.android.myminerva.login

import androidx.appcompat.app.AppCompatActivity

import ar.com.midarix.attv.android.myminerva.Router

/** After a login succeeded: the app opens (HomeActivity) and the login screens close. */
class LoginSuccessHandler {
    fun handle(activity: AppCompatActivity) {
        Router(activity).goToHome()
        activity.finish()
    }
}
