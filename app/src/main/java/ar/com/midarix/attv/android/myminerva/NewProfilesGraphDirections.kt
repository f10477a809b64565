package ar.com.midarix.attv.android.myminerva

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/** The profiles graph's global actions: the profiles screen and the account site's sign-on page. */
class NewProfilesGraphDirections private constructor() {
    companion object {
        fun goToNewProfiles(): NavDirections = ActionOnlyNavDirections(R.id.go_to_new_profiles)

        fun goToWebSsoPg(): NavDirections = ActionOnlyNavDirections(R.id.go_to_web_sso_pg)
    }
}
