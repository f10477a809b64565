/*
 * Builds the navigation actions that lead away from the new-profile screen, each with its argument
 * Bundle. Each private data class pairs one action id with the arguments that action carries. The
 * companion functions are the only way to get these objects, and they return them as plain
 * NavDirections. The two graph-level actions are passed on to NewProfilesGraphDirections rather
 * than defined here.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.profiles

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.NewProfilesGraphDirections
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.Account
import java.io.Serializable

/**
 * The private constructor means nothing creates an instance; callers use the companion functions.
 */
class NewProfileFragmentDirections private constructor() {
    private data class GoToNewMyAccount(
        val hideBottomNav: Boolean = true
    ) : NavDirections {
        override val actionId = R.id.go_to_new_my_account

        /**
         * A new Bundle is built on each read, so the values always match the fields; a receiver
         * must read them by these same string keys.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("hideBottomNav", this.hideBottomNav)
                return result
            }
    }

    private data class GoToEditProfiles(
        val hideBottomNav: Boolean = true,
        val isEditProfile: Boolean = true,
        val isMainAccount: Boolean = false,
        val account: Account? = null
    ) : NavDirections {
        override val actionId = R.id.go_to_edit_profiles

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("hideBottomNav", this.hideBottomNav)
                result.putBoolean("isEditProfile", this.isEditProfile)
                result.putBoolean("isMainAccount", this.isMainAccount)
                // Account is tested for Parcelable before Serializable, so Parcelable wins if it
                // is both; if it is neither, no "account" entry is written at all.
                if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
                    // A null account is still written under the key as a null value, so the key is
                    // present but empty.
                    result.putParcelable("account", this.account as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
                    result.putSerializable("account", this.account as Serializable?)
                }
                return result
            }
    }

    /**
     * accounts has no default, so it is the one argument in this class that every caller must
     * pass.
     */
    private data class GoToChooseAvatar(
        val accounts: String,
        val hideBottomNav: Boolean = true
    ) : NavDirections {
        override val actionId = R.id.go_to_choose_avatar

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("hideBottomNav", this.hideBottomNav)
                result.putString("accounts", this.accounts)
                return result
            }
    }

    private data class GoToNewSettings(
        val hideBottomNav: Boolean = true
    ) : NavDirections {
        override val actionId = R.id.go_to_new_settings

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("hideBottomNav", this.hideBottomNav)
                return result
            }
    }

    private data class GoToContactUsFragment(
        val hideBottomNav: Boolean = true
    ) : NavDirections {
        override val actionId = R.id.go_to_contactUsFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("hideBottomNav", this.hideBottomNav)
                return result
            }
    }

    companion object {
        /**
         * hideBottomNav defaults to true here and in every other factory that takes it, so it only
         * needs passing to show the bar.
         */
        fun goToNewMyAccount(
            hideBottomNav: Boolean = true
        ): NavDirections = GoToNewMyAccount(hideBottomNav)

        fun goToEditProfiles(
            hideBottomNav: Boolean = true,
            isEditProfile: Boolean = true,
            isMainAccount: Boolean = false,
            account: Account? = null
        ): NavDirections = GoToEditProfiles(
                hideBottomNav,
                isEditProfile,
                isMainAccount,
                account)

        fun goToChooseAvatar(
            accounts: String,
            hideBottomNav: Boolean = true
        ): NavDirections = GoToChooseAvatar(accounts, hideBottomNav)

        fun goToNewSettings(
            hideBottomNav: Boolean = true
        ): NavDirections = GoToNewSettings(hideBottomNav)

        fun goToContactUsFragment(
            hideBottomNav: Boolean = true
        ): NavDirections = GoToContactUsFragment(hideBottomNav)

        /**
         * This action takes no arguments and comes from the graph-level directions, so it is not
         * tied to this screen.
         */
        fun goToNewProfiles(): NavDirections = NewProfilesGraphDirections.goToNewProfiles()

        fun goToWebSsoPg(): NavDirections = NewProfilesGraphDirections.goToWebSsoPg()
    }
}
