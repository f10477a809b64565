package ar.com.midarix.attv.android.myminerva.login

import android.os.Bundle

import androidx.navigation.fragment.NavHostFragment

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.core.BaseActivity

/**
 * The code (OTP) login of the convergent login screen: hosts the login graph at its send-code
 * screen, with the user the login screen had typed ("extra_email"); from there "modify" goes to
 * the graph's pre-login.
 */
class LoginOtpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_otp)
        val navHost = supportFragmentManager.findFragmentById(R.id.otp_nav_host_fragment) as NavHostFragment
        // Set on every creation: on a re-creation the NavController applies its restored back stack to this graph.
        val graph = navHost.navController.navInflater.inflate(R.xml.login_v2_graph)
            .apply { setStartDestination(R.id.OtpSendCodeV2Fragment) }
        val args = Bundle().apply { putString("userField", intent.getStringExtra("extra_email").orEmpty()) }
        navHost.navController.setGraph(graph, args)
    }
}
