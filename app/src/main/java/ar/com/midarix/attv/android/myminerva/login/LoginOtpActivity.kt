package ar.com.midarix.attv.android.myminerva.login

import android.os.Bundle

import androidx.navigation.fragment.NavHostFragment

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.core.BaseActivity

/**
 * The code (OTP) login of the convergent login screen: hosts its graph, which starts at the
 * send-code screen with the user the login screen had typed ("extra_email").
 */
class LoginOtpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_otp)
        val navHost = supportFragmentManager.findFragmentById(R.id.otp_nav_host_fragment) as NavHostFragment
        if (savedInstanceState == null) {
            val user = intent.getStringExtra("extra_email").orEmpty()
            val account = if (user.isLineNumber()) Account.Phone(user) else Account.Mail(user)
            val args = Bundle().apply {
                putSerializable("codeReceiverState", CodeReceiverState(account, ""))
                putBoolean("comeFromLogin", true)
                putString("user", user.ifEmpty { null })
            }
            navHost.navController.setGraph(R.xml.login_otp_graph, args)
        }
    }
}
