package ar.com.midarix.attv.android.myminerva

import android.os.Looper

import ar.com.midarix.attv.android.myminerva.login.createLoginParams
import ar.com.midarix.attv.android.myminerva.models.ErrorModelV2
import ar.com.midarix.attv.android.myminerva.models.LoginModel
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.viewmodel.LoginConvergentViewModel

import kotlinx.coroutines.runBlocking

import org.forgerock.android.auth.FRUser
import org.forgerock.android.auth.Node
import org.forgerock.android.auth.NodeListener
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Signs a user in for a test the way the login screen does, through the app's own code: the
 * remote config and the country the start sets, the identity provider's journey (FRUser) answered
 * by LoginConvergentViewModel, then its login (LoginUseCase down to the SDK login and the
 * account's session). Needs FlowApp (the test's application) and the stand-in server at
 * "standin.url" (FlowServer.start sets nothing itself: set the property to its url()).
 */
object TestSignIn {

    /** The outcome: the login's model, or the error the login screen would show. */
    data class Result(val loginModel: LoginModel?, val error: ErrorModelV2?, val emptyState: String?)

    fun signIn(user: String = "ana@example.com", password: String = "flow1234"): Result {
        check(runBlocking { ConfigManager.fetchConfig() }) { "no remote config from the stand-in" }
        Store.country = "AR"
        val viewModel = GlobalContext.get().get<LoginConvergentViewModel>()
        val listener = object : NodeListener<FRUser> {
            override fun onCallbackReceived(node: Node) = viewModel.setCredentials(user, password, node, this)
            override fun onSuccess(result: FRUser) =
                viewModel.idpLogin(result.accessToken.idToken, result.accessToken.value, createLoginParams(user, password))
            override fun onException(e: Exception) = viewModel.onIdpError(e)
        }
        FRUser.login(RuntimeEnvironment.getApplication(), listener)
        val end = System.currentTimeMillis() + TIMEOUT_MS
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val model = viewModel.loginModel.value
            val error = viewModel.errorModel.value
            val empty = viewModel.showEmptyState.value?.takeIf { it.isNotEmpty() }
            if (model != null || error != null || empty != null) return Result(model, error, empty)
            Thread.sleep(POLL_MS)
        }
        error("the login did not end in ${TIMEOUT_MS / 1000} s")
    }

    private const val TIMEOUT_MS = 20_000L
    private const val POLL_MS = 20L
}
