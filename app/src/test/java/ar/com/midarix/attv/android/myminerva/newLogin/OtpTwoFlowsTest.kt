/*
 * Runs the code login on a server started from the two-flows data directory, where the account's
 * token names two flows. A right code then stops at a flow choice instead of signing in, with no
 * token stored yet, and the login for the chosen flow completes it.
 */
package ar.com.midarix.attv.android.myminerva.newLogin

import ar.com.midarix.attv.android.myminerva.WithStandIn
import ar.com.midarix.attv.android.myminerva.dip.until

import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.OtpSendCodeV2State
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.viewmodel.OtpSendCodeV2ViewModel
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode


/** The code login of an account with two flows (ana's token names FLOW-1001 and FLOW-1009), with MULTIPLE_FLOWID on. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
class OtpTwoFlowsTest : WithStandIn("src/test/resources/steps/two-flows") {

    @Test
    fun theRightCodeAsksWhichFlowAndTheChosenOneSignsIn() {
        // Config and country are set before the view model is taken from Koin, as in LoginV2Test.
        check(runBlocking { ConfigManager.fetchConfig() })
        Store.country = "AR"
        val viewModel: OtpSendCodeV2ViewModel = GlobalContext.get().get()
        viewModel.sendCode("ana@example.com")
        until { viewModel.uiState.value.state == OtpSendCodeV2State.Idle }

        viewModel.validateCode("ana@example.com", "482913")
        // Any state but Loading ends the wait; the cast below fails the test unless that state is
        // ShowSelectFlowId.
        until { viewModel.uiState.value.state != OtpSendCodeV2State.Loading }
        val state = viewModel.uiState.value.state as OtpSendCodeV2State.ShowSelectFlowId
        assertEquals(listOf("FLOW-1001", "FLOW-1009"), state.listFlowIds)
        // No identity token is stored while the flow is still unchosen.
        assertEquals("", Store.getString("flowIdpToken"))

        // Sends back the params and key the view model already holds, plus the chosen flow.
        // Success is visible here only as a non-empty accountId, so that is what is awaited.
        viewModel.login(state.loginParams, viewModel.key, "FLOW-1009")
        until { Store.accountId.isNotEmpty() }
        assertEquals("1001-1", Store.accountId)
    }
}
