package ar.com.midarix.attv.android.myminerva

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/** The profiles graph's global action: back to the account's profiles. */
class ProfilesGraphDirections private constructor() {
    companion object {
        fun goToProfiles(): NavDirections = ActionOnlyNavDirections(R.id.go_to_profiles)
    }
}
