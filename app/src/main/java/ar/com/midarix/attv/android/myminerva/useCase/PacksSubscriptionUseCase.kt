/*
 * Serves three kinds of requests about streaming-service packs: checking a cart product, listing
 * the packs a user can buy, and deciding where to send the user for a chosen pack. execute picks
 * the path from the parameter subtype and posts a loading state to the inherited result holder. It
 * then launches a coroutine in the caller's scope and dispatcher, calls the repository, and posts
 * one final state. The listing and redirection paths both look up OTT services by email and use
 * filterPack to join remote packages with locally configured packs. Redirection for an active,
 * linked pack hands off to the content source use case instead.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.api.APIWeb
import ar.com.midarix.attv.android.myminerva.core.ObservableUseCase
import ar.com.midarix.attv.android.myminerva.models.ErrorModel
import ar.com.midarix.attv.android.myminerva.models.ErrorModelV2
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.PackStatus
import ar.com.midarix.attv.android.myminerva.models.disney.CartProductTokenStatus
import ar.com.midarix.attv.android.myminerva.models.disney.PackCartProductModel
import ar.com.midarix.attv.android.myminerva.models.ottsFan.NewPackOfferModel
import ar.com.midarix.attv.android.myminerva.repository.DisneyPacksRepository
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.getPackInformation
import ar.com.midarix.attv.android.myminerva.utils.isNoOfferError
import ar.com.midarix.attv.android.myminerva.utils.isUserMigrating
import ar.com.midarix.attv.android.myminerva.utils.parseError
import ar.com.midarix.attv.android.myminerva.widgets.ErrorCodes
import ar.com.valrorel.domain.usecase.GetContentSourceUseCase
import kotlinx.coroutines.launch

/**
 * Every outcome, on every path, is delivered only through the shared result holder; no method
 * returns a value to the caller.
 */
class PacksSubscriptionUseCase constructor(
    private val disneyPacksRepository: DisneyPacksRepository,
    private val getContentSourceUseCase: GetContentSourceUseCase
) :
    ObservableUseCase<PacksSubscriptionUseCaseParams, PacksSubscriptionUseCaseResult>() {
    /**
     * Each branch posts its loading value before starting the network work, so observers always
     * see a loading state before the outcome that replaces it.
     */
    override fun execute(parameters: PacksSubscriptionUseCaseParams) {
        when (parameters) {
            is PacksSubscriptionUseCaseParams.ParametersPackCartProduct -> {
                result.postValue(PacksCartProductValidationResult.PacksStatusLoading)
                validateCartProductWithCredentials(parameters)
            }
            is PacksSubscriptionUseCaseParams.ParametersSubscriptionPacksParams -> {
                result.postValue(PackSubscriptionListResult.PackSubscriptionListLoading)
                fetchOttPacks(parameters)
            }
            is PacksSubscriptionUseCaseParams.ParametersOttServices -> {
                result.postValue(OttServiceRedirection.Loading)
                getRedirectionUrl(parameters)
            }
        }
    }

    /**
     * True only when the stored login is open, the client is not flex, and the stored country is
     * exactly "AR".
     */
    private fun isFullOpenAr(): Boolean {
        val loginData = Store.getStoredLoginModelOrDefault()
        return loginData.isOpen && !loginData.client.isFlex && Store.country == "AR"
    }


    /**
     * The response url decides the token status. A non-empty url gives UNLINKED and carries that
     * url. A null or empty url gives LINKED with no url. For example, url "" and url null both
     * post LINKED.
     */
    private fun validateCartProductWithCredentials(
        parameters: PacksSubscriptionUseCaseParams.ParametersPackCartProduct
    ) {
        parameters.coroutineScope.launch(parameters.dispatcher) {
            when (val result = disneyPacksRepository.disneyPacksSubscribeCartProduct(parameters.cartProductParams)) {
                is NetResult.Success -> {
                    val url = result.data.url
                    if (url != null) {
                        if (url.isNotEmpty()) {
                            this@PacksSubscriptionUseCase.result.postValue(
                                PacksCartProductValidationResult.CartProductData(
                                    PackCartProductModel(
                                        result.data,
                                        CartProductTokenStatus.UNLINKED,
                                        url
                                    )
                                )
                            )
                        } else {
                            this@PacksSubscriptionUseCase.result.postValue(
                                PacksCartProductValidationResult.CartProductData(
                                    PackCartProductModel(
                                        result.data,
                                        CartProductTokenStatus.LINKED
                                    )
                                )
                            )
                        }
                    } else {
                        this@PacksSubscriptionUseCase.result.postValue(
                            PacksCartProductValidationResult.CartProductData(
                                PackCartProductModel(
                                    result.data,
                                    CartProductTokenStatus.LINKED
                                )
                            )
                        )
                    }
                }
                is NetResult.Error -> {
                    // The code is read before the body is parsed, so a failed parse only loses the
                    // message and still yields an error with the original code.
                    val code = result.error.code()
                    val error = APIWeb.parseError<ErrorModelV2>(result)
                    val message = error?.message
                    // Only a 461 can become a timeout error. For example, 461 with message
                    // "Request TIMEOUT" posts CartProductTimeoutError with
                    // putOttServicesPackages(701). A 461 with a null message posts
                    // CartProductError with putOttServicesPackages(461).
                    if (code == 461) {
                        this@PacksSubscriptionUseCase.result.postValue(
                            if (message?.contains("timeout", true) == true) {
                                PacksCartProductValidationResult.CartProductTimeoutError(
                                    ErrorCodes.putOttServicesPackages(701)
                                )

                            } else {
                                PacksCartProductValidationResult.CartProductError(
                                    ErrorCodes.putOttServicesPackages(code)
                                )
                            }
                        )
                    } else {
                        this@PacksSubscriptionUseCase.result.postValue(
                            PacksCartProductValidationResult.CartProductError(
                                ErrorCodes.putOttServicesPackages(code)
                            )
                        )
                    }
                }
                is NetResult.ErrorException -> {
                    // A thrown exception carries no HTTP code, so the fixed value 700 is passed
                    // through the same mapping instead.
                    this@PacksSubscriptionUseCase.result.postValue(
                        PacksCartProductValidationResult.CartProductError(
                            ErrorCodes.putOttServicesPackages(700)
                        )
                    )
                }
            }
        }
    }

    /**
     * The two lookups match differently. The app config pack only needs an id containing packId,
     * ignoring case, while the packs config entry must equal packId, ignoring case. Only the packs
     * config entry decides whether a pack is returned, and the app config match may be null when
     * it is passed on. For example, packId "star" matches a config id "starplus" but needs a packs
     * config id of exactly "STAR" or "star".
     */
    private fun filterPack(packId: String): PackModel? {
        val packs = ConfigManager.config.packs?.firstOrNull { obj ->
            obj.id?.contains(packId, true) == true
        }
        val configPacks = ConfigManager.packsConfig?.config?.firstOrNull { obj ->
            obj.id.equals(packId, true)
        }
        return if (configPacks != null) getPackInformation(configPacks, packs) else null
    }

    /**
     * Remote packages without a matching local config are dropped without a trace, and the kept
     * ones stay in the offer's order. Each kept pack is given the offer-wide offering token and
     * cancelling flag.
     */
    private fun getPurchasablePacks(ottServices: NewPackOfferModel): List<PackModel> {
        val ottPackages = mutableListOf<PackModel>()
        ottServices.packages.forEach { pack ->
            val product = filterPack(pack.packageName)
            product?.let {
                product.setOttPackInformation(pack, ottServices.offeringToken, ottServices.cancelling)
                ottPackages.add(product)
            }
        }
        return ottPackages
    }

    /**
     * An offer whose packages all fail filterPack is reported as error "-000" rather than as an
     * empty success, so a success always holds at least one pack.
     */
    private fun fetchOttPacks(params: PacksSubscriptionUseCaseParams.ParametersSubscriptionPacksParams) {
        params.coroutineScope.launch(params.dispatcher) {
            val disneyPacksResult = disneyPacksRepository.disneyPacksGetOttServices(params.email)
            when (disneyPacksResult) {
                is NetResult.Success -> {
                    // This local result shadows the use case's result holder, which is why the
                    // next posts qualify it with this@; the ErrorException branch has no shadowing
                    // and uses the property directly.
                    val result = getPurchasablePacks(disneyPacksResult.data)
                    if (result.isEmpty()) {
                        this@PacksSubscriptionUseCase.result.postValue(
                            PackSubscriptionListResult.PackSubscriptionListError("-000")
                        )
                    } else {
                        this@PacksSubscriptionUseCase.result.postValue(
                            PackSubscriptionListResult.PackSubscriptionListSuccess(result)
                        )
                    }
                }
                is NetResult.Error -> {
                    handleErrorFetch(disneyPacksResult)
                }
                is NetResult.ErrorException -> {
                    result.postValue(
                        PackSubscriptionListResult.PackSubscriptionListError(ErrorCodes.getOttServicesPackagerErrorCode(700))
                    )
                }
            }
        }
    }

    /**
     * Maps a failed listing to a specific state by HTTP code. Codes 460 and 461 go through
     * getOttServicesPackagerErrorCode, while 484 and all other codes are posted as the plain code
     * string.
     */
    private fun handleErrorFetch(disneyPacksResult: NetResult.Error) {
        when (disneyPacksResult.code) {
            460 -> {
                result.postValue(
                    if (isNoOfferError(disneyPacksResult))
                        PackSubscriptionListResult.PackSubscriptionListNoOfferError
                    else
                        PackSubscriptionListResult.PackSubscriptionListError(
                            ErrorCodes.getOttServicesPackagerErrorCode(disneyPacksResult.code)
                        )
                )
            }
            461 -> {
                val errorModel = parseError(disneyPacksResult)
                // The suspended-account check comes first and needs both the status text and the
                // FF_MORA flag. An open user with a suspended account and the flag on therefore
                // gets the defaulter error, not an open-login error.
                if (errorModel?.statusMessage?.contains("ERROR_CUENTA_SUSPENDIDA", true) == true && ConfigManager.isFeatureFlagEnabled(
                        "FF_MORA"
                    )
                ) {
                    result.postValue(PackSubscriptionListResult.PackSubscriptionListDefaulterAccountError)
                } else {
                    // For open logins only the exact, case-sensitive status "CLIENTE_SIEBEL" gives
                    // the Siebel error. Any other status, including a body that could not be
                    // parsed, gives PackSubscriptionErrorOpenFullAR. CUSTOM_ALERT is considered
                    // only for logins that are not open.
                    if (Store.getStoredLoginModelOrDefault().isOpen) {
                        if (errorModel?.statusMessage == "CLIENTE_SIEBEL") {
                            result.postValue(PackSubscriptionListResult.PackSubscriptionListSiebelError)
                        } else {
                            result.postValue(PackSubscriptionListResult.PackSubscriptionErrorOpenFullAR)

                        }
                    } else if (errorModel?.statusMessage == "CUSTOM_ALERT") {
                        // A custom alert without a message is posted with an empty string rather
                        // than falling back to a code.
                        result.postValue(
                            PackSubscriptionListResult.PackSubscriptionListErrorWithMessage(
                                errorModel.message ?: ""
                            )
                        )

                    } else {
                        result.postValue(
                            PackSubscriptionListResult.PackSubscriptionListError(
                                ErrorCodes.getOttServicesPackagerErrorCode(
                                    disneyPacksResult.code
                                )
                            )
                        )
                    }
                }
            }
            // The migrating check needs the error body as well as the code; a 484 without it falls
            // back to the raw code "484".
            484 -> {
                result.postValue(
                    if (isUserMigrating(disneyPacksResult))
                        PackSubscriptionListResult.PackSubscriptionListUserMigrating
                    else
                        PackSubscriptionListResult.PackSubscriptionListError(disneyPacksResult.code.toString())
                )
            }
            else -> {
                result.postValue(
                    PackSubscriptionListResult.PackSubscriptionListError(disneyPacksResult.code.toString())
                )
            }
        }
    }

    /**
     * The match runs backwards from filterPack: packId must contain the package name, ignoring
     * case. For example, packId "STAR_PLUS" matches a package named "star". If no package matches,
     * the package named "Combo+" is tried, and only if that is also missing is an error posted.
     */
    private fun getRedirectionUrl(parameters: PacksSubscriptionUseCaseParams.ParametersOttServices) {
        parameters.coroutineScope.launch(parameters.dispatcher) {
            val result = disneyPacksRepository.disneyPacksGetOttServices(parameters.email)
            when (result) {
                is NetResult.Success -> {
                    // The first package in list order wins. A short name contained in packId can
                    // therefore win over a longer, more exact one that comes later.
                    val ottPack = result.data.packages.firstOrNull {
                        parameters.packId.contains(it.packageName, true)
                    }
                    ottPack?.let { pack ->
                        evaluateStatus(pack, parameters)
                    } ?: run {
                        result.data.packages.firstOrNull {
                            it.packageName.equals("Combo+", true)
                        }?.let { pack ->
                            evaluateStatus(pack, parameters)
                        } ?: run {
                            this@PacksSubscriptionUseCase.result.postValue(OttServiceRedirection.OttServiceError)
                        }
                    }
                }
                is NetResult.Error -> {
                    this@PacksSubscriptionUseCase.result.postValue(OttServiceRedirection.OttServiceError)
                }
                is NetResult.ErrorException -> {
                    this@PacksSubscriptionUseCase.result.postValue(OttServiceRedirection.OttServiceError)
                }
            }
        }
    }

    private fun evaluateStatus(
        pack: NewPackOfferModel.Package,
        parameters: PacksSubscriptionUseCaseParams.ParametersOttServices
    ) {
        // Only an active and linked pack goes on to fetch a content url; every other combination
        // builds a PackModel from the local config.
        if (pack.status == NewPackOfferModel.Status.ACTIVE && pack.linked) {
            getContentUrl(parameters)

        } else {
            filterPack(pack.packageName)?.apply {
                packStatus = if (pack.linked) {
                    PackStatus.LINKED
                } else {
                    PackStatus.UNLINKED
                }
                // Active and linked was handled above, so an active pack here is always unlinked
                // and is sent with its activation url for linking.
                if (pack.status == NewPackOfferModel.Status.ACTIVE) {
                    url = pack.activationUrl
                    this@PacksSubscriptionUseCase.result.postValue(
                        OttServiceRedirection.CredentialsUnlinked(
                            pack.activationUrl, pack.packageName, this
                        )
                    )
                } else {
                    this@PacksSubscriptionUseCase.result.postValue(
                        OttServiceRedirection.InactivePack(this)
                    )
                }
            } ?: run {
                // A package with no packs config entry cannot be shown, so the redirection fails
                // even though the service knows the package.
                this@PacksSubscriptionUseCase.result.postValue(OttServiceRedirection.OttServiceError)
            }
        }
    }

    private fun getContentUrl(parameters: PacksSubscriptionUseCaseParams.ParametersOttServices) {
        // This launch passes no dispatcher, unlike the other paths, so it runs in the scope's own
        // context. Each non-null emission posts a result, so a flow that emits more than once
        // posts more than once.
        parameters.coroutineScope.launch {
            getContentSourceUseCase.invoke(parameters.resourceId, parameters.contentType).collect {
                // Null emissions are skipped. Success carries the content source.
                it?.fold(
                    success = { contentSource ->
                        result.postValue(OttServiceRedirection.CredentialsLinked(contentSource.contentUrl))
                    },
                    fail = {
                        result.postValue(OttServiceRedirection.OttServiceError)

                    }
                )
            }
        }
    }

    /**
     * Pairs a resource id with a content type, the same two values getContentUrl passes to the
     * content source use case.
     */
    data class DisneyContentSource(val resourceId: String, val contentType: String)
}
