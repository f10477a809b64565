package ar.com.midarix.attv.android.myminerva

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import ar.com.midarix.attv.android.myminerva.core.BaseActivity

/**
 * The account screen the detail and the pack screens open on their own: the account
 * (NewMyAccountFragment), or its settings when asked with SHOW_SETTINGS_TAB (the wifi-only
 * download preference the detail's dialog points to).
 */
class MyAccountActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_account)
        val navHost = supportFragmentManager.findFragmentById(R.id.my_account_nav_host) as NavHostFragment
        if (savedInstanceState == null) {
            val graph = navHost.navController.navInflater.inflate(Router.getNavGraph()).apply {
                setStartDestination(
                    if (intent.getBooleanExtra("SHOW_SETTINGS_TAB", false)) R.id.new_settings_fragment
                    else R.id.new_my_account_fragment
                )
            }
            navHost.navController.setGraph(graph, intent.extras)
        }
    }
}
