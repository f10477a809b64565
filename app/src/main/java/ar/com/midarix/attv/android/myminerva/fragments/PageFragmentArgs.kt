package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import ar.com.midarix.attv.android.myminerva.models.PackModel

/**
 * Arguments of a page of the home: the navigation item it shows (null for the home's start) or
 * a page id ("0" for none), and the pack a deep link asked for.
 */
data class PageFragmentArgs(
  val itemId: String? = null,
  val pageId: String? = "0",
  val isKidsPackDisneyGroup: Boolean = false,
  val kidsPackModel: PackModel? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("itemId", this.itemId)
    result.putString("pageId", this.pageId)
    result.putBoolean("isKidsPackDisneyGroup", this.isKidsPackDisneyGroup)
    result.putParcelable("kidsPackModel", this.kidsPackModel)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PageFragmentArgs {
      bundle.setClassLoader(PageFragmentArgs::class.java.classLoader)
      val __itemId: String? = if (bundle.containsKey("itemId")) bundle.getString("itemId") else null
      val __pageId: String? = if (bundle.containsKey("pageId")) bundle.getString("pageId") else "0"
      val __isKidsPackDisneyGroup = bundle.getBoolean("isKidsPackDisneyGroup", false)
      @Suppress("DEPRECATION")
      val __kidsPackModel: PackModel? = bundle.getParcelable("kidsPackModel")
      return PageFragmentArgs(__itemId, __pageId, __isKidsPackDisneyGroup, __kidsPackModel)
    }
  }
}
