/*
 * Wraps a page's navigation actions as NavDirections. The picker carries its options in a bundle,
 * while search carries only its action id.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.dialogs.Option

/** Destinations reachable from a page of the home. */
class PageFragmentDirections private constructor() {
  private data class GoToPagePicker(val options: Array<Option>) : NavDirections {
    override val actionId: Int = R.id.go_to_page_picker

    /**
     * A new bundle is built on each read, with the array under the key "options", which the picker
     * reads back. The elements must be serializable for the bundle to be written.
     */
    override val arguments: Bundle
      get() = Bundle().apply { putSerializable("options", options) }
  }

  companion object {
    /** The page picker over the navigation panel's items. */
    fun goToPagePicker(options: Array<Option>): NavDirections = GoToPagePicker(options)

    fun goToSearch(): NavDirections = ActionOnlyNavDirections(R.id.go_to_search)
  }
}
