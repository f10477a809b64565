/*
 * Shows one page of the sliding help overlay. The page number picks a title, a description, a top
 * margin for the title and a background image. A tap on the page advances the shared ViewPager.
 * Setup runs in onViewCreated, after onCreateView has inflated the binding. The visible finish
 * button records that the overlay was shown and pops back to the home page fragment.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.databinding.FragmentPageSlidingHoBinding
import ar.com.midarix.attv.android.myminerva.extensions.disabledOnbackPressed
import ar.com.midarix.attv.android.myminerva.fragments.PagerFragmentFactoryImpl.Companion.MY_CONTENTS_HOME
import ar.com.midarix.attv.android.myminerva.fragments.PagerFragmentFactoryImpl.Companion.PROFILE_HOME
import ar.com.midarix.attv.android.myminerva.fragments.PagerFragmentFactoryImpl.Companion.SECTIONS_HOME
import ar.com.midarix.attv.android.myminerva.utils.Store

/**
 * Receives its settings through the constructor rather than a Bundle; PagerFragmentFactoryImpl
 * supplies them when it builds each page.
 */
class SlidingPageFragment(
  private val hideBtn: Boolean,
  private val page: Int,
  private val viewPager: ViewPager
) : Fragment() {
  /**
   * Set in onCreateView and always read with safe calls, so any access before inflation does
   * nothing.
   */
  private var binding: FragmentPageSlidingHoBinding? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = FragmentPageSlidingHoBinding.inflate(inflater, container, false)

    return binding?.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    initialize()
    setListeners()
  }

  private fun initialize() {
    disabledOnbackPressed()

    // True makes the finish button visible; false leaves the visibility the layout sets.
    if (hideBtn) {
      binding?.btnFinish?.visibility = View.VISIBLE
    }

    // Each known page gets its own strings, margin and background; any other page number leaves
    // the layout as inflated.
    when (page) {
      SECTIONS_HOME -> {
        val title = getString(R.string.sliding_title_page_sections)
        val description = getString(R.string.sliding_description_page_sections)
        setAttributes(
          title,
          description,
          SECTIONS_MARGIN_TOP,
          R.drawable.bckg_sliding_sections
        )
      }

      MY_CONTENTS_HOME -> {
        val title = getString(R.string.sliding_title_page_my_contents)
        val description =
          getString(R.string.sliding_description_page_my_contents)
        setAttributes(
          title,
          description,
          MY_CONTENTS_MARGIN_TOP,
          R.drawable.bckg_sliding_my_contents
        )
      }

      PROFILE_HOME -> {
        val title = getString(R.string.sliding_title_page_profile)
        val description = getString(R.string.sliding_description_page_profile)
        setAttributes(
          title,
          description,
          PROFILE_MARGIN_TOP,
          R.drawable.bckg_sliding_profile
        )
      }

      else -> Unit
    }
  }

  private fun setAttributes(
    titleTxt: String,
    decriptionTxt: String,
    margin: Int,
    bckg: Int
  ) {
    setPageTexts(titleTxt, decriptionTxt)
    // Only the title's top margin moves; the description keeps its layout position.
    setMarginTop(binding?.title, margin)
    setBackground(bckg)
  }

  private fun setListeners() {
    binding?.btnFinish?.setOnClickListener {
      // The flag is stored before navigating. popBackStack with inclusive false leaves
      // home_page_fragment as the top destination.
      Store.putBoolean("HO_WAS_SHOW", true)
      findNavController().popBackStack(R.id.home_page_fragment, false)
    }

    binding?.container?.setOnClickListener {
      // Each tap advances one page and stops at index 2, the last of the three pages. For example,
      // from page 0 a tap goes to 1, and from page 2 it stays at 2.
      val current = viewPager.currentItem

      if (current == 2) {
        viewPager.currentItem = 2
      } else {
        viewPager.currentItem = current + 1
      }
    }
  }

  private fun setPageTexts(titleTxt: String, descriptionTxt: String) {
    binding?.title?.text = titleTxt
    binding?.description?.text = descriptionTxt
  }

  /**
   * Changes only the top margin and keeps the left, right and bottom margins. Does nothing when
   * the view is null or its layout params carry no margins.
   */
  private fun setMarginTop(v: View?, top: Int) {
    val mlp = v?.layoutParams

    if (v != null && mlp is ViewGroup.MarginLayoutParams) {
      mlp.setMargins(mlp.leftMargin, top, mlp.rightMargin, mlp.bottomMargin)
      v.requestLayout()
    }
  }

  private fun setBackground(bckg: Int) {
    binding?.bckgSliding?.setImageDrawable(requireContext().getDrawable(bckg))
  }

  companion object {
    /**
     * These values are written straight into layout params margins, so they are pixels, not dp.
     */
    const val SECTIONS_MARGIN_TOP = 530
    const val MY_CONTENTS_MARGIN_TOP = 210
    const val PROFILE_MARGIN_TOP = 330
  }
}
