/*
 * Debug screen that overlays tappable, half-transparent boxes at the positions given by the first
 * mosaic in the player configuration. onCreate inflates the root layout, then inflates one mosaic
 * cell per leading active rect. Each cell is placed with four guideline percentages and shows a
 * toast with the rect when tapped.
 */
package ar.com.midarix.attv.android.myminerva

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast

import androidx.core.content.ContextCompat

import ar.com.midarix.attv.android.myminerva.core.BaseActivity
import ar.com.midarix.attv.android.myminerva.databinding.ActivityMosaicTestBinding
import ar.com.midarix.attv.android.myminerva.databinding.MosaicViewBinding
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager

class MosaicTestActivity : BaseActivity() {

    private lateinit var viewBinding: ActivityMosaicTestBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityMosaicTestBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Rects of the first mosaic are drawn until the first inactive one
        for(rect in ConfigManager.getConfig().playerConfig.mosaics.first().rects) {
            if (rect.active) {
                val inflater = LayoutInflater.from(this)
                // attachToParent is false so the cell is added with addView below, after its
                // guidelines are set.
                val binding = MosaicViewBinding.inflate(inflater, viewBinding.mosaicsRootView, false)
                // from/to act as fractions of the parent: x from 0.25 to 0.5 puts the cell's left
                // edge at a quarter of the width and its right edge at half.
                binding.wStart.setGuidelinePercent(rect.x.from.toFloat())
                binding.wEnd.setGuidelinePercent(rect.x.to.toFloat())
                binding.hStart.setGuidelinePercent(rect.y.from.toFloat())
                binding.hEnd.setGuidelinePercent(rect.y.to.toFloat())
                binding.mosaicTapArea.background = ContextCompat.getDrawable(
                    this,
                    com.google.android.gms.cast.framework.R.drawable.cast_skip_ad_label_border
                )
                binding.mosaicTapArea.alpha = 0.5f
                binding.mosaicTapArea.setOnClickListener {
                    Toast.makeText(this@MosaicTestActivity,rect.toString(), Toast.LENGTH_SHORT).show()
                }
                viewBinding.mosaicsRootView.addView(binding.root)
            } else {
                break
            }
        }

    }
}
