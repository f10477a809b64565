package ar.com.midarix.attv.android.myminerva.login

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

import ar.com.midarix.attv.android.myminerva.Router
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.view.ui.ProfilesActivity

/**
 * After a login succeeded (its callers' "go to profiles"): an account with more than one profile
 * (the login keeps their number as "accountSize") goes to its profiles to choose one, any other
 * opens the app (HomeActivity); the login screens close.
 */
class LoginSuccessHandler {
    fun handle(activity: AppCompatActivity) {
        if (Store.getInt("accountSize") > 1) activity.startActivity(Intent(activity, ProfilesActivity::class.java))
        else Router(activity).goToHome()
        activity.finish()
    }
}
