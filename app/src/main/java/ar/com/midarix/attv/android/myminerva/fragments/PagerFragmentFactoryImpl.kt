/*
 * Creates the sliding help pages from the current value of typePage and ignores the requested
 * class name, so typePage must be set before each instantiate call.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.viewpager.widget.ViewPager

class PagerFragmentFactoryImpl(val viewPager: ViewPager) : FragmentFactory() {
  companion object {
    const val SECTIONS_HOME = 0
    const val MY_CONTENTS_HOME = 1
    const val PROFILE_HOME = 2
  }

  var typePage = 0

  override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
    return when (typePage) {
      SECTIONS_HOME -> SlidingPageFragment(false, SECTIONS_HOME, viewPager)
      MY_CONTENTS_HOME -> SlidingPageFragment(false, MY_CONTENTS_HOME, viewPager)
      // Only the profile page passes true, which makes its finish button visible.
      PROFILE_HOME -> SlidingPageFragment(true, PROFILE_HOME, viewPager)
      else -> Fragment()
    }
  }
}
