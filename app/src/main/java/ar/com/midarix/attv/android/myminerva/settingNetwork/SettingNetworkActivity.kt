/*
 * Shows the data-use options as a RadioGroup with the stored choice checked, and on the user's
 * next pick stores its label and closes.
 */
package ar.com.midarix.attv.android.myminerva.settingNetwork

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.core.BaseActivity
import ar.com.midarix.attv.android.myminerva.utils.Store

/** The data use: the chosen option's text is stored under selectedData and the screen closes. */
class SettingNetworkActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_network)
        val group = findViewById<RadioGroup>(R.id.networkOptions)
        // The match is on the button's visible text, so a label changed in resources or shown in
        // another language leaves no option checked.
        val stored = Store.getString("selectedData")
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }
            .firstOrNull { it.text == stored }?.let { group.check(it.id) }
        // The listener is attached only after the initial check, so restoring the stored choice
        // neither rewrites it nor closes the screen.
        group.setOnCheckedChangeListener { _, checkedId ->
            Store.putString("selectedData", findViewById<RadioButton>(checkedId).text.toString())
            finish()
        }
    }
}
