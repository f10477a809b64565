/*
 * Shows a three-page swipeable help overlay: a ViewPager fed by SlidingPagerAdapter, whose pages
 * are SlidingPageFragment instances built through a shared PagerFragmentFactoryImpl, plus a page
 * indicator that follows the selected page. onViewCreated calls initialize, which attaches the
 * adapter, the page-change listener and the factory.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.databinding.FragmentSlidingHoBinding
import ar.com.midarix.attv.android.myminerva.extensions.getClassName
import ar.com.midarix.attv.android.myminerva.extensions.disabledOnbackPressed
import com.rd.PageIndicatorView

class HelpOverlaySlidingFragment : Fragment(R.layout.fragment_sliding_ho) {

  // DATA
  private var _binding: FragmentSlidingHoBinding? = null
  /**
   * Throws if read while _binding is null, so it may be used only after onCreateView has run.
   */
  private val binding get() = _binding!!

  /**
   * Because this is lateinit, getItem fails with UninitializedPropertyAccessException if the pager
   * asks for a page before initialize assigns it.
   */
  private lateinit var fragFactory: PagerFragmentFactoryImpl

  inner class SlidingPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getCount() = PAGES_COUNT

    override fun getItem(position: Int): Fragment {
      // typePage is shared state on the factory, so it must be set right before instantiate;
      // position 2 builds the third page type.
      fragFactory.typePage = position
      return fragFactory.instantiate(ClassLoader.getSystemClassLoader(), SlidingPageFragment.getClassName())
    }
  }

  companion object {
    const val PAGES_COUNT = 3
  }

  // FLOW

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // This override replaces the default inflation from the layout id given to the Fragment
    // constructor, so the binding is kept.
    _binding = FragmentSlidingHoBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    initialize()
  }

  // INIT

  private fun initialize() {
    disabledOnbackPressed()
    // The safe call skips setup when the binding holds no pager view.
    binding.slidingHOPager?.apply {
      adapter = SlidingPagerAdapter(childFragmentManager)
    }
    pagerListener()
    fragFactory = PagerFragmentFactoryImpl(binding.slidingHOPager)
  }

  private fun pagerListener() {
    binding.slidingHOPager?.let {
      it.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
          setPageIndicator(position)
        }

        override fun onPageScrolled(
          position: Int,
          positionOffset: Float,
          positionOffsetPixels: Int
        ) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
      })
    }
  }

  // LOGIC

  private fun setPageIndicator(position: Int) {
    // Reached only from onPageSelected; count is set to 3 on each call and selection is the
    // 0-based page index.
    binding.pageIndicatorHelpOverlay?.let {
      it.count = PAGES_COUNT
      it.selection = position
    }
  }
}
