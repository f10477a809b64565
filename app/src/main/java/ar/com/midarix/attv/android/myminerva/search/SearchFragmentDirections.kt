/*
 * Builds NavDirections that leave or reload the search screen. recreateSearch wraps its four
 * values in RecreateSearch, whose action is R.id.recreate_search. Its bundle uses the same keys
 * and defaults as SearchFragmentArgs, so the destination can read them back with fromBundle.
 * goToSearch simply delegates to SearchGraphDirections.
 */
package ar.com.midarix.attv.android.myminerva.search

import android.os.Bundle
import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.SearchGraphDirections

class SearchFragmentDirections private constructor() {
  private data class RecreateSearch(
    val comeFromEPG: Boolean = false,
    val comeFromREC: Boolean = false,
    val searchTerm: String? = null,
    val hideBottomNav: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.recreate_search

    /**
     * Each access builds a new Bundle that carries all four keys, defaults included.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("comeFromEPG", this.comeFromEPG)
        result.putBoolean("comeFromREC", this.comeFromREC)
        result.putString("searchTerm", this.searchTerm)
        result.putBoolean("hideBottomNav", this.hideBottomNav)
        return result
      }
  }

  companion object {
    /**
     * With no arguments, this produces directions whose values match a SearchFragmentArgs built
     * with defaults.
     */
    fun recreateSearch(
      comeFromEPG: Boolean = false,
      comeFromREC: Boolean = false,
      searchTerm: String? = null,
      hideBottomNav: Boolean = true
    ): NavDirections = RecreateSearch(comeFromEPG, comeFromREC, searchTerm, hideBottomNav)

    fun goToSearch(): NavDirections = SearchGraphDirections.goToSearch()
  }
}
