/*
 * Ends a user session. A background coroutine asks the login repository to log out. Meanwhile the
 * calling thread removes the stored tokens, clears the SDK's permanent store, destroys the SDK
 * client and empties the favorites label cache. Account-identity keys are removed from Settings
 * inside the coroutine, and token keys outside it. The caller neither waits for the coroutine nor
 * receives a result.
 */
package ar.com.valrorel.core.login.domain.useCases

import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.login.data.local.LoginDataCache
import ar.com.valrorel.core.login.domain.ILoginRepository
import ar.com.valrorel.core.mylist.domain.IMyListRepository
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkUseCase

import com.vallenex.m11.client.sdk.M11Client
import com.vallenex.m11.client.sdk.storage.PermanentStore
import com.russhwolf.settings.Settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class LogOutUseCase(
    private val iLoginRepository: ILoginRepository,
    private val iMyListRepository: IMyListRepository,
    private val getSdkUseCase: GetSdkUseCase
) {

    /**
     * A null logoutError is replaced by a new ErrorNetwork before it reaches the repository.
     */
    operator fun invoke(
        logoutType: LoginDataCache.LogoutType = LoginDataCache.LogoutType.Error,
        logoutError: ErrorNetwork? = null
    ) {
        // Only the launch itself is guarded, so exceptions thrown inside the launched block are
        // not caught here.
        try {
            // The predicate always returns false, so collection runs to the end of the flow.
            // deleteLoginResponse runs once per emitted value, or never if the flow emits nothing.
            CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                // Clears the stored login data on the first emitted result
                iLoginRepository.logOut(
                    logoutType,
                    logoutError ?: ErrorNetwork()
                ).firstOrNull{deleteLoginResponse();false}
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // These steps do not wait for the launched coroutine, so the tokens are cleared even
        // before the repository logout completes.
        deleteLoginResponseTokens()
        removeAllCookiesSdk(getSdkUseCase.invoke())
        iMyListRepository.clearFavoritesLabelsCache()
    }

    private fun removeAllCookiesSdk(sdk: M11Client) {
        PermanentStore.clear()
        sdk.destroy()
    }

    fun deleteLoginResponse(){
        val settings: Settings = Settings()
        settings.remove("CUSTOMER_ID")
        settings.remove("DEVICE_ID")
        settings.remove("EXTERNAL_ID")
        settings.remove("crm")
        settings.remove("macAddress")
        settings.remove("accountId")
        settings.remove("countryNameAccountRegion")
    }

    private fun deleteLoginResponseTokens() {
        val settings: Settings = Settings()
        settings.remove("JWT")
        settings.remove("FLOW_ACCESS_TOKEN")
        settings.remove("LOCALIZATION_ID")
        settings.remove("DEVICE_TOKEN")
        settings.remove("x-request-id")
        settings.remove("token_mamushka")
        settings.remove("SEARCH_STRIPES_IDS")
        settings.remove("PACKS_DOWNLOAD_TIMESTAMP")

    }
}
