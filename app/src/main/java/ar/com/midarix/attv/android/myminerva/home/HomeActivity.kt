package ar.com.midarix.attv.android.myminerva.home

import android.os.Bundle

import androidx.navigation.fragment.NavHostFragment

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.Router
import ar.com.midarix.attv.android.myminerva.core.BaseActivity

/** The logged-in app: hosts the nav graph that Router gives. */
class HomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Set once: on a re-creation the NavController restores its own graph and back stack.
        if (savedInstanceState == null) navHost.navController.setGraph(Router.getNavGraph(), intent.extras)
    }
}
