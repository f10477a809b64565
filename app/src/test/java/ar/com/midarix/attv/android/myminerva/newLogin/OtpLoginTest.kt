package ar.com.midarix.attv.android.myminerva.newLogin

import android.os.Looper

import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.ErrorTextHelperType
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.OtpSendCodeEvent
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.OtpSendCodeV2State
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.viewmodel.OtpSendCodeV2ViewModel
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import stubs.flowserver.FlowServer

/** The code login against the stand-in: the code it sent to ana (482913 in its data); a wrong code is refused, the right one signs in. */
@RunWith(RobolectricTestRunner::class)
class OtpLoginTest {
    private lateinit var server: FlowServer
    private lateinit var viewModel: OtpSendCodeV2ViewModel

    @Before
    fun start() {
        server = FlowServer.start(0).also { System.setProperty("standin.url", it.url()) }
        check(runBlocking { ConfigManager.fetchConfig() })
        Store.country = "AR"
        viewModel = GlobalContext.get().get()
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aWrongCodeIsRefusedAndTheSentOneSignsIn() {
        viewModel.sendCode("ana@example.com")
        settle { viewModel.uiState.value.state == OtpSendCodeV2State.Idle }
        assertEquals(OtpSendCodeV2State.Idle, viewModel.uiState.value.state)

        viewModel.validateCode("ana@example.com", "111111")
        settle { viewModel.uiState.value.errorTextHelperType != ErrorTextHelperType.NotError }
        assertEquals(ErrorTextHelperType.IncorrectCode, viewModel.uiState.value.errorTextHelperType)
        assertEquals("", Store.accountId)

        viewModel.clearHelperError()
        viewModel.validateCode("ana@example.com", "482913")
        var event: OtpSendCodeEvent? = null
        settle {
            event = runBlocking { runCatching { withTimeout(10) { viewModel.uiEvent.first { it != OtpSendCodeEvent.InitOtpSendCode } } }.getOrNull() }
            event != null
        }
        assertEquals(OtpSendCodeEvent.OnLoginSuccess, event)
        assertEquals("1001-1", Store.accountId)
    }
}
