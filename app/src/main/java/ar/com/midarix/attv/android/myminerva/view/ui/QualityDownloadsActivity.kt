/*
 * options maps each radio button's id to a Quality. On opening, the button whose quality name
 * matches the stored one is checked; when nothing is stored, low is checked.
 */
package ar.com.midarix.attv.android.myminerva.view.ui

import android.os.Bundle
import android.widget.RadioGroup
import ar.com.midarix.attv.android.myminerva.Quality
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.core.BaseActivity
import ar.com.midarix.attv.android.myminerva.utils.Store

/** The download quality: the choice is stored by name under downloadQuality and the screen closes. */
class QualityDownloadsActivity : BaseActivity() {

    private val options = mapOf(
        R.id.qualityLow to Quality.low,
        R.id.qualityMedium to Quality.medium,
        R.id.qualityHigh to Quality.high
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quality_downloads)
        val group = findViewById<RadioGroup>(R.id.qualityOptions)
        val stored = Store.getString("downloadQuality", Quality.low.name)
        // check runs before the listener is set, so preselecting the stored quality neither stores
        // it again nor closes the screen.
        options.entries.firstOrNull { it.value.name == stored }?.let { group.check(it.key) }
        group.setOnCheckedChangeListener { _, checkedId ->
            options[checkedId]?.let { Store.putString("downloadQuality", it.name) }
            // The screen closes even for a checked id outside options, and then nothing is stored.
            finish()
        }
    }
}
