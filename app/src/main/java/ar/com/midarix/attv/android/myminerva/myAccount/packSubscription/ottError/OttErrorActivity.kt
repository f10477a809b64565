/*
 * Shows an error screen with one back button, and tapping that button opens MyAccountActivity with
 * two boolean extras set to true. onCreate has to build the view before it attaches listeners,
 * because the listener code reads the binding that the view setup assigns.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.ottError

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import ar.com.midarix.attv.android.myminerva.MyAccountActivity
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.core.BaseActivity
import ar.com.midarix.attv.android.myminerva.databinding.ActivityOttErrorBinding

class OttErrorActivity : BaseActivity() {

    private lateinit var viewDataBinding: ActivityOttErrorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initBaseView()
        // This call must come after initBaseView, since reading the lateinit binding before it is
        // assigned throws UninitializedPropertyAccessException.
        initListeners()
    }

    private fun initBaseView() {
        viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_ott_error)
        viewDataBinding.lifecycleOwner = this
    }

    /**
     * Init buttons listeners
     */
    private fun initListeners() {
        viewDataBinding.btnBackErrorOtt.setOnClickListener {
            reloadSubscriptionTab()
        }
    }

    private fun reloadSubscriptionTab() {
        val intent = Intent(this@OttErrorActivity, MyAccountActivity::class.java)
        // Both extras are set to true, so every tap of the button sends the same pair of flags.
        intent.putExtra("ShowSubscriptionTab", true)
        intent.putExtra("subscriptionFromHomeFab", true)
        this@OttErrorActivity.startActivity(intent)
    }
}
