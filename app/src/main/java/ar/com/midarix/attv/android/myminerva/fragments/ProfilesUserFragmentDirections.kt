/*
 * Builds the navigation actions that lead out of the profiles user screen. The constructor is
 * private, so callers get each action only through the companion factories. Each private data
 * class pairs an action id with a Bundle that is built anew on every read of arguments.
 * goToProfiles hands off to ProfilesGraphDirections.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.ProfilesGraphDirections
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.Account
import java.io.Serializable

class ProfilesUserFragmentDirections private constructor() {
  /**
   * With no arguments given, the bundle carries hideBottomNav=true, isEditProfile=true,
   * isMainAccount=false and a null account.
   */
  private data class GoToEditProfiles(
    val hideBottomNav: Boolean = true,
    val isEditProfile: Boolean = true,
    val isMainAccount: Boolean = false,
    val account: Account? = null
  ) : NavDirections {
    override val actionId: Int get() = R.id.go_to_edit_profiles

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("hideBottomNav", this.hideBottomNav)
      result.putBoolean("isEditProfile", this.isEditProfile)
      result.putBoolean("isMainAccount", this.isMainAccount)
      // The account is stored as a Parcelable if Account implements Parcelable, otherwise as a
      // Serializable. If it is neither, the "account" key is left out. A null account is still
      // written under the key, as a null value.
      if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
        result.putParcelable("account", this.account as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
        result.putSerializable("account", this.account as Serializable?)
      }
      return result
    }
  }

  private data class GoToChooseAvatar(
    val accounts: String
  ) : NavDirections {
    override val actionId: Int get() = R.id.go_to_choose_avatar

    override val arguments: Bundle get() {
      val result = Bundle()
      // The accounts string goes into the bundle unchanged; its type does not allow null.
      result.putString("accounts", this.accounts)
      return result
    }
  }

  companion object {
    fun goToEditProfiles(
      hideBottomNav: Boolean = true,
      isEditProfile: Boolean = true,
      isMainAccount: Boolean = false,
      account: Account? = null
    ): NavDirections = GoToEditProfiles(hideBottomNav, isEditProfile, isMainAccount, account)

    fun goToChooseAvatar(accounts: String): NavDirections = GoToChooseAvatar(accounts)

    fun goToProfiles(): NavDirections = ProfilesGraphDirections.goToProfiles()
  }
}
