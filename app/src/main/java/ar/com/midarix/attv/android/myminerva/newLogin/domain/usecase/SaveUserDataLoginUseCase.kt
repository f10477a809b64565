/*
 * Saves the data from a successful login and reports the success to analytics. invoke converts the
 * login response and writes the model and several keys to Store. It then passes the packs on,
 * records whether the account is a defaulter, stores the product type if one is obtained, and
 * calls the success tracker for the login type, in that order. Each lookup helper reads only the
 * first emission of its flow and ignores any result that is not a success, so earlier stored
 * values stay in place.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase

import ar.com.midarix.attv.android.myminerva.login.LoginSdkModelConverter
import ar.com.midarix.attv.android.myminerva.login.isNumeric
import ar.com.midarix.attv.android.myminerva.login.useCases.ITrackOtpLoginAnalytics
import ar.com.midarix.attv.android.myminerva.newLogin.domain.model.TypeLoginUsed
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.valrorel.cdp.domain.usecase.SetHiredPackUseCase
import ar.com.valrorel.core.accounts.domain.models.ProductType
import ar.com.valrorel.core.accounts.domain.models.RegionChange
import ar.com.valrorel.core.accounts.domain.useCases.CheckRegionUseCases
import ar.com.valrorel.core.accounts.domain.useCases.GetProductTypeUseCase
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.Either.Companion.carryOn
import ar.com.valrorel.core.login.domain.models.LoginResponse

import kotlinx.coroutines.flow.firstOrNull

class SaveUserDataLoginUseCase(
    private val setHiredPackUseCase: SetHiredPackUseCase,
    private val getProductTypeUseCase: GetProductTypeUseCase,
    private val trackOtpLoginAnalyticsUseCase: ITrackOtpLoginAnalytics,
    private val trackTraditionalLoginAnalyticsUseCase: ITrackTraditionalLoginV2Analytics,
    private val checkRegionUseCases: CheckRegionUseCases
) {

    suspend operator fun invoke(loginResponse: LoginResponse, userField: String, loginType: TypeLoginUsed) {
        //Guardar datos en el storage
        val loginConvertido = LoginSdkModelConverter.convertLoginResponseToLoginModel(loginResponse)
        with(Store) {
            storeLoginModel(loginConvertido)
            feedbackState.trackOnLogin()
            putString("deviceId", loginConvertido.deviceId.toString())
            putString("email", userField)
            // This expects the converted model to have at least one account, because an empty list
            // would throw here.
            putString("accountId", loginConvertido.accounts[0].id)
            // Both interstitial flags are set to true again on every login.
            putBoolean("interstitial_home", true)
            putBoolean("interstitial_subscription", true)
            removeLoginTokens()
        }

        // Setear packs relevantes
        setHiredPackUseCase(loginConvertido.packs)

        // Chequear usuario moroso
        checkDefaulterUser()

        // Obtener tipo de producto y trackear en analytics
        getProductType()?.let { productType ->
            Store.storeProductType(productType)
        }

        // The same flag goes to whichever tracker runs.
        val isLineNumber = userField.isNumeric()
        // Only the tracker that matches loginType is called.
        when (loginType) {
            TypeLoginUsed.CREDENTIALS_LOGIN -> trackTraditionalLoginSuccess(isLineNumber)
            TypeLoginUsed.OTP_LOGIN -> trackOtpLoginSuccess(isLineNumber)
        }
    }

    /**
     * Chequear si el usuario es moroso
     */
    private suspend fun checkDefaulterUser() {
        // Only the first emission is read, and an empty flow gives null.
        val defaulterResponse = checkRegionUseCases(true).subscribeAndroid().firstOrNull()

        // A null or failed result leaves the stored defaulterAccount value unchanged.
        if (defaulterResponse is Either.Success) {
            // This stores true only for REGION_MORA and false for any other successful value.
            Store.putBoolean("defaulterAccount", defaulterResponse.value == RegionChange.REGION_MORA)
        }
    }

    /**
     * Obtener el tipo de producto
     */
    private suspend fun getProductType(): ProductType? {
        val productType = getProductTypeUseCase()
            .subscribeAndroid().firstOrNull()?.carryOn { type ->
                Either.Success(type)
            }

        // A null or non-Success result returns null, so invoke skips storing the product type.
        return (productType as? Either.Success)?.value
    }

    /**
     * Trackear login exitoso con OTP
     */
    private fun trackOtpLoginSuccess(isLineNumber: Boolean) {
        trackOtpLoginAnalyticsUseCase.trackOtpLoginSuccess(isLineNumber)
    }

    /**
     * Trackear login exitoso con credenciales
     */
    private fun trackTraditionalLoginSuccess(isLineNumber: Boolean) {
        trackTraditionalLoginAnalyticsUseCase.trackTraditionalLoginSuccess(isLineNumber)
    }
}
