package ar.com.midarix.attv.android.myminerva

import android.os.Bundle
import ar.com.midarix.attv.android.myminerva.core.BaseActivity
import ar.com.midarix.attv.android.myminerva.myAccount.NewMyAccountFragment
import ar.com.midarix.attv.android.myminerva.myAccount.settings.NewSettingsFragment

/** The account's screen on its own: the account, or its settings when SHOW_SETTINGS_TAB is set. */
class MyAccountActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dip)
        if (savedInstanceState == null) {
            val fragment = if (intent.getBooleanExtra("SHOW_SETTINGS_TAB", false)) NewSettingsFragment()
            else NewMyAccountFragment()
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
        }
    }
}
