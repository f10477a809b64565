package ar.com.midarix.attv.android.myminerva.view.ui

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.core.BaseActivity

/** The screen where the user chooses, creates or edits a profile of the account (the profiles' graph). */
class ProfilesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profiles)
        val navHost = supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        // Set on every creation: on a re-creation the NavController applies its restored back stack to this graph.
        navHost.navController.setGraph(R.xml.profiles_graph, intent.extras)
    }
}
