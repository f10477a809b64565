/*
 * Drives the login view models as the app's Koin graph supplies them, against the server at
 * `server`. Before each test the remote config is fetched and the country is set. Errors and
 * loading are read from the polled `uiState`. Success arrives as a one-shot event on `uiEvent`,
 * read by nextEvent with a single collector so it cannot be lost, and is then confirmed through
 * Store.accountId.
 */
package ar.com.midarix.attv.android.myminerva.newLogin

import ar.com.midarix.attv.android.myminerva.WithStandIn
import ar.com.midarix.attv.android.myminerva.dip.until

import ar.com.midarix.attv.android.myminerva.newLogin.presentation.fragment.LoginV2FragmentArgs
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.ErrorTextHelperType
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.LoginEvent
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.LoginUIState
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.OtpSendCodeEvent
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.OtpSendCodeV2State
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.viewmodel.LoginV2ViewModel
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.viewmodel.OtpSendCodeV2ViewModel
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode


/**
 * The newer login against the stand-in. Password step: a wrong password counts an invalid attempt, the right one
 * signs in. Code step: the code it sent to ana (482913 in its data); a wrong code is refused, the right one signs in.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
class LoginV2Test : WithStandIn() {
    /**
     * The lazy delegate makes the view model come from Koin only on first use inside a test, after
     * start() has run. init hands it the email that the login screen's arguments would carry.
     */
    private val viewModel: LoginV2ViewModel by lazy {
        GlobalContext.get().get<LoginV2ViewModel>().also { it.init(LoginV2FragmentArgs("ana@example.com")) }
    }

    @Before
    fun start() {
        // check throws if fetchConfig returns false, so no test runs without a config.
        check(runBlocking { ConfigManager.fetchConfig() })
        Store.country = "AR"
    }

    /** The first event that [match] takes, read by one collector: a receive cancelled by a timeout could drop it. */
    private fun <T> nextEvent(events: Flow<T>, match: (T) -> Boolean): T? {
        // first(match) completes with the first matching value and then stops collecting. Running
        // it on Dispatchers.Default keeps the test thread free to poll.
        val event = CoroutineScope(Dispatchers.Default).async { events.first(match) }
        // Completion is checked again below, so a wait that ends early gives null instead of
        // blocking.
        until { event.isCompleted }
        // await on a completed Deferred returns at once. Otherwise the collector is cancelled so
        // it does not outlive the test.
        return if (event.isCompleted) runBlocking { event.await() } else null.also { event.cancel() }
    }

    /**
     * Each wrong password adds one to the attempts carried by the error state (1, then 2, with
     * code IDP-401), and no account is stored.
     */
    @Test
    fun aWrongPasswordCountsAnInvalidAttempt() {
        viewModel.loginWithCredentials("ana@example.com", "wrong-pass")
        until { viewModel.uiState.value !is LoginUIState.Loading }
        assertEquals(LoginUIState.ShowErrorInvalidCredentials(1, "IDP-401"), viewModel.uiState.value)

        // Clears the first error so the next wait cannot end at once on the old, non-Loading
        // state.
        viewModel.resetState()
        viewModel.loginWithCredentials("ana@example.com", "wrong-again")
        until { viewModel.uiState.value !is LoginUIState.Loading }
        assertEquals(2, (viewModel.uiState.value as LoginUIState.ShowErrorInvalidCredentials).nroAttempts)
        // An empty accountId shows that neither attempt signed in.
        assertEquals("", Store.accountId)
    }

    /**
     * Success is an event rather than a state, so it is read with nextEvent; 1001-1 is the email
     * account's id.
     */
    @Test
    fun theRightPasswordSignsIn() {
        viewModel.loginWithCredentials("ana@example.com", "flow1234")
        val event = nextEvent(viewModel.uiEvent) { true }
        assertEquals(LoginEvent.OnLoginSuccess("ana@example.com", "flow1234"), event)
        assertEquals("1001-1", Store.accountId)
    }

    /**
     * This account receives an identity token but its login is refused. The token must stay out of
     * the plain flowIdpToken key and still be held through getStoredIdpIdToken.
     */
    @Test
    fun aSignInWhoseLoginIsRefusedKeepsTheIdTokenOnlyEncrypted() {
        viewModel.loginWithCredentials("nuevo@example.com", "nuevo1234")
        until { viewModel.uiState.value !is LoginUIState.Loading }
        assertEquals("", Store.getString("flowIdpToken"))
        assertNotEquals("", Store.getStoredIdpIdToken())
    }

    @Test
    fun aWrongCodeIsRefusedAndTheSentOneSignsIn() {
        val viewModel: OtpSendCodeV2ViewModel = GlobalContext.get().get()
        viewModel.sendCode("ana@example.com")
        // The code must be sent, with the state back at Idle, before any validation.
        until { viewModel.uiState.value.state == OtpSendCodeV2State.Idle }
        assertEquals(OtpSendCodeV2State.Idle, viewModel.uiState.value.state)

        viewModel.validateCode("ana@example.com", "111111")
        // Waits for any helper error, then requires it to be IncorrectCode.
        until { viewModel.uiState.value.errorTextHelperType != ErrorTextHelperType.NotError }
        assertEquals(ErrorTextHelperType.IncorrectCode, viewModel.uiState.value.errorTextHelperType)
        assertEquals("", Store.accountId)

        // The helper error is cleared so the next validation does not start with IncorrectCode
        // still set.
        viewModel.clearHelperError()
        viewModel.validateCode("ana@example.com", "482913")
        // InitOtpSendCode is skipped because it can arrive before the success. The current state
        // is the assert message, so a failure shows it.
        val event = nextEvent(viewModel.uiEvent) { it != OtpSendCodeEvent.InitOtpSendCode }
        assertEquals(viewModel.uiState.value.toString(), OtpSendCodeEvent.OnLoginSuccess, event)
        assertEquals("1001-1", Store.accountId)
    }
}
