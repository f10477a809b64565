package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
class PurchaseContentResponseData {

  /**
   * Has no properties of its own, so it serializes as an empty object; it only groups UserData by
   * name.
   */
  @Serializable
  class PurchaseResult {

    @Serializable
    data class UserData(
      val userName: String?,
      val accountId: Int?,
      val fistName: String?,
      val lastName: String?,
      val address: Address?,
      val customerId: String?,
      val accountType: String?,
      val hasVOD: Boolean?,
      val hasPromoChannel: Boolean?,
      val parentalControlDefault: Boolean?,
      val localizationId: Int?,
      val channelLineupId: Int?,
      val parentalData: ParentalData?,
      val serialNumber: String?,
      val currentSessionDevice: CurrentSessionDevice?,
      val favoritesEnabled: Boolean?,
      val totalAttainableBandwidth: Int?,
      val enableStreamManagement: Boolean?,
      val zipCode: String?,
      val requiresPin: Boolean?,
      val hasPPV: Boolean?,
      val channelBlocking: Boolean?,
      val password: String?,
      val loginRequired: Boolean?,
      val skinId: String?,
      val pin: String?,
      val internetEnabled: Boolean?,
      val emailEnabled: Boolean?,
      val ppvAutoSetReminderEnabled: String?,
      val recordPrivate: Boolean?,
      val displayTimeout: Int?,
      val autoProvisionCountMobile: Int?,
      val autoProvisionCountStationary: Int?,
      val imageIdFocused: Int?,
      val imageIdUnfocused: Int?,
      val primaryAudioLanguage: String?,
      val secondaryAudioLanguage: String?,
      val primarySubtitleLanguage: String?,
      val secondarySubtitleLanguage: String?,
      val closedCaptions: String?,
      val descriptiveVideo: String?,
      val accountLoginRequired: Boolean?,
      val notificationTimeout: Int?,
      val accountPin: String?,
      val createDate: Float?,
      val isCustomerActive: Boolean?,
      val cEffectiveDate: Float?,
    )

  }

}
