package ar.com.midarix.attv.android.myminerva

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import ar.com.midarix.attv.android.myminerva.core.BaseActivity

/**
 * The account screen the detail and the pack screens open on their own: the account
 * (NewMyAccountFragment), or its settings when asked with SHOW_SETTINGS_TAB (the wifi-only
 * download preference the detail's dialog points to), over the home graph's destinations.
 */
class MyAccountActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_account)
        // On a re-creation the restored host is reused, and its graph is set again: the
        // NavController then applies its restored back stack to it.
        val navHost = supportFragmentManager.findFragmentById(R.id.my_account_container) as? NavHostFragment
            ?: NavHostFragment().also {
                supportFragmentManager.beginTransaction()
                    .add(R.id.my_account_container, it)
                    .setPrimaryNavigationFragment(it)
                    .commitNow()
            }
        val graph = navHost.navController.navInflater.inflate(Router.getNavGraph()).apply {
            setStartDestination(
                if (intent.getBooleanExtra("SHOW_SETTINGS_TAB", false)) R.id.new_settings_fragment
                else R.id.new_my_account_fragment
            )
        }
        navHost.navController.setGraph(graph, intent.extras)
    }
}
