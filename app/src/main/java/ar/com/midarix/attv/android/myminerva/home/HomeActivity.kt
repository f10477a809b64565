package ar.com.midarix.attv.android.myminerva.home

import android.os.Bundle

import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.NavOptions

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.Router
import ar.com.midarix.attv.android.myminerva.core.BaseActivity
import ar.com.midarix.attv.android.myminerva.viewmodel.BottomNavItemReselectViewModel
import ar.com.valrorel.core.common.constants.EPG
import ar.com.valrorel.presentation.facade.CastFacade
import ar.com.valrorel.presentation.facade.CastState
import ar.com.valrorel.presentation.viewmodel.HomeActivityBackViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The logged-in app: hosts the nav graph that Router gives, with its tabs (home, TV guide). While it
 * is started, the cast facade follows the cast sessions (a device chosen from a screen's cast button),
 * and a session left tells its screens that the home takes the back button again.
 */
class HomeActivity : BaseActivity() {

    private val bottomNavItemReselectViewModel: BottomNavItemReselectViewModel by viewModel()
    private val castFacade: CastFacade by inject()
    private val homeActivityBackViewModel: HomeActivityBackViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Set on every creation: on a re-creation the NavController restores its back stack once the graph is set.
        navHost.navController.setGraph(Router.getNavGraph(), intent.extras)
        val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_nav_home)
        val navController = navHost.navController
        bottomNav.setOnItemSelectedListener { item ->
            navController.navigate(
                item.itemId, null,
                NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(navController.graph.startDestinationId, false).build()
            )
            true
        }
        bottomNav.setOnItemReselectedListener {
            if (it.itemId == R.id.epg_graph) bottomNavItemReselectViewModel.onTabReselected(EPG)
        }
        castFacade.state.observe(this) { if (it == CastState.Disconnected) homeActivityBackViewModel.onCastDisconnected() }
    }

    override fun onStart() {
        super.onStart()
        castFacade.startCastInstance()
    }

    override fun onStop() {
        castFacade.stopCastInstance()
        super.onStop()
    }
}
