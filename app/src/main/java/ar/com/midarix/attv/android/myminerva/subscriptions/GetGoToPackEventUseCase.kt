/*
 * Turns a landing name into a navigation event for a pack screen. The invoke entry point maps the
 * landing to a pack id and finds the pack in packsInformation. Disney packs then either wait for a
 * mail confirmation or are checked against the OTT services for the stored email. Other packs are
 * looked up among the purchasable packs and rebuilt from the two config sources. Network results
 * reported as Error or ErrorException, unmatched packs and unhandled statuses end as Error or
 * PackNotFound events.
 */
package ar.com.midarix.attv.android.myminerva.subscriptions

import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.PackStatus
import ar.com.midarix.attv.android.myminerva.models.ottsFan.NewPackOfferModel
import ar.com.midarix.attv.android.myminerva.models.purchase.Pack
import ar.com.midarix.attv.android.myminerva.models.purchase.PurchasablePacks
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.SubscriptionUtils
import ar.com.midarix.attv.android.myminerva.repository.DisneyPacksRepository
import ar.com.midarix.attv.android.myminerva.repository.PurchaseRepository
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.getPackInformation
import ar.com.midarix.attv.android.myminerva.utils.packsInformation

class GetGoToPackEventUseCase(
    private val purchaseRepository: PurchaseRepository,
    private val disneyPacksRepository: DisneyPacksRepository
) {
    suspend operator fun invoke(landing: String, disneyFromMail: String): GoToPackEvent {
        val packModel = getPackModel(transformLandingToPackId(landing))

        if (packModel != null) {
            return if (packModel.isDisney()) {
                // Only the exact string "FROM_MAIL" skips the subscription check; any other value
                // queries the Disney services.
                if (disneyFromMail == "FROM_MAIL") {
                    GoToPackEvent.WaitEmailDisneyPlus(packModel)
                } else {
                    checkDisneyPackSubscription(packModel)
                }
            } else {
                checkPremiumPackSubscription(packModel)
            }
        }

        return GoToPackEvent.PackNotFound
    }

    /**
     * The match is a case-insensitive substring test, so landing "plus" finds an id such as
     * "DISNEY_PLUS", and the list order decides when several ids contain the text.
     */
    private fun getPackModel(packId: String) = packsInformation.firstOrNull {
        it.id.contains(packId, true)
    }


    // With OTTV3 enabled the Disney+ landing maps to the DISNEY_PLUS pack id
    private fun transformLandingToPackId(packId: String) =
        if (ConfigManager.isFeatureFlagEnabled("OTTV3") &&
            packId == "Disney+"
        ) {
            "DISNEY_PLUS"
        } else {
            // The comparison is exact and case-sensitive, so "disney+" passes through unchanged
            // even with the flag on.
            packId
        }

    private suspend fun checkPremiumPackSubscription(pack: PackModel): GoToPackEvent {
        return when (val purchasablePacksResult = purchaseRepository.getPurchasablePacks()) {
            is NetResult.Success -> {
                // The FLEX flag and the credentials token come from the same response and are
                // handed to the rebuilt model.
                val packModel = getPremiumPack(
                    purchasablePacksResult.data.packages,
                    pack.id,
                    purchasablePacksResult.data.type == PurchasablePacks.Type.FLEX,
                    purchasablePacksResult.data.credentialsToken
                )
                if (packModel == null) {
                    GoToPackEvent.PackNotFound
                } else {
                    // LINKED, CANCEL_PENDING and SUBSCRIBE all open the premium landing; any other
                    // status, such as UNLINKED, yields Error.
                    when (packModel.packStatus) {
                        PackStatus.LINKED,
                        PackStatus.CANCEL_PENDING,
                        PackStatus.SUBSCRIBE -> {
                            GoToPackEvent.PackPremiumLanding(
                                packModel,
                                SubscriptionUtils.hasTemporalTv(purchasablePacksResult.data.packages.toMutableList())
                            )
                        }

                        else -> {
                            GoToPackEvent.Error
                        }
                    }
                }
            }

            is NetResult.Error,
            is NetResult.ErrorException -> {
                GoToPackEvent.Error
            }
        }
    }

    private fun getPremiumPack(
        packages: List<Pack>,
        packId: String,
        isFlex: Boolean,
        token: String
    ): PackModel? {
        val pack = packages.firstOrNull {
            it.packageX.equals(packId, true)
        }
        pack?.let {
            val packsConfig = ConfigManager.config.packs
            // This remote entry is matched ignoring case and may be null; it is only passed along
            // to getPackInformation.
            val packRemote = packsConfig?.firstOrNull { config ->
                config.id.equals(pack.packageX, true)
            }
            // Unlike the lookup above, this one needs an exact id match.
            val packNewConfig = ConfigManager.packsConfig?.config?.firstOrNull { config ->
                config.id == pack.packageX
            }
            // Without a matching new config entry the result is null, so the caller reports
            // PackNotFound even when the package was purchasable.
            if (packNewConfig != null) {
                val packModel = getPackInformation(packNewConfig, packRemote)
                if (packModel != null) {
                    packModel.setPremiumPackInformation(it, isFlex, token)
                    return packModel
                }
            }
        }
        return null
    }

    private suspend fun checkDisneyPackSubscription(disneyPack: PackModel): GoToPackEvent {
        // A blank stored email means there is no account to query, so Error is returned without a
        // network call.
        val email = Store.getString("email")
        return if (email.isBlank()) {
            GoToPackEvent.Error
        } else {
            val resultDisneyPacks =
                disneyPacksRepository.disneyPacksGetOttServices(email)

            when (resultDisneyPacks) {
                is NetResult.Success -> {
                    val pack = getPackOTT(resultDisneyPacks.data.packages, disneyPack)
                    // setOttPackInformation is called on the same object held in packsInformation,
                    // so whatever it sets stays on that shared model. With no matching OTT
                    // package, nothing is set and the status already on the model decides the
                    // event below.
                    pack?.let {
                        disneyPack.setOttPackInformation(
                            it,
                            resultDisneyPacks.data.offeringToken,
                            resultDisneyPacks.data.cancelling
                        )
                    }

                    when (disneyPack.packStatus) {
                        PackStatus.LINKED -> GoToPackEvent.LinkedDisneyPlus(disneyPack)
                        PackStatus.CANCEL_PENDING -> GoToPackEvent.CancelPendingDisneyPlus(disneyPack)
                        PackStatus.SUBSCRIBE -> GoToPackEvent.SubscribeDisneyPlus(disneyPack)
                        PackStatus.UNLINKED -> GoToPackEvent.UnlinkedDisneyPlus(disneyPack)
                        else -> GoToPackEvent.Error
                    }
                }

                is NetResult.Error,
                is NetResult.ErrorException -> {
                    GoToPackEvent.Error
                }
            }
        }
    }

    private fun getPackOTT(
        packages: List<NewPackOfferModel.Package>,
        deeplinkPackModel: PackModel
    ) = packages.firstOrNull {
        // The OTT package name is compared with the pack id ignoring case, so "disney_plus"
        // matches "DISNEY_PLUS".
        it.packageName.equals(deeplinkPackModel.id, true)
    }
}
