package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.Serializable

/**
 * Every top-level field is non-null and has no default, so prize must be present and non-null even
 * when gotPrize is false. A missing or null value fails decoding.
 */
@Serializable
data class PurchaseContentResponseData(
    val userId: String,
    val gotPrize: Boolean,
    val prize: BonusPrizeData,
    val purchase: PurchaseResult,
    val contentView: ContentViewResult
) {

    /**
     * timestamp stays a raw String and is not parsed or validated during decoding.
     */
    @Serializable
    data class PurchaseResult(
        val transactionId: String,
        val updatedUserData: UserData,
        val timestamp: String
    ) {

        /**
         * Every field is nullable but has no default. With default Json settings each key must
         * still appear, though it may be null. A missing key fails unless explicitNulls is off.
         */
        @Serializable
        data class UserData(
            val id: String?,
            val currentBalance: Int?,
            val createdAt: String?,
            val updatedAt: String?,
            val address: Address?,
            val firstName: String?,
            val lastName: String?,
            val isActive: Boolean?,
            val isVerified: Boolean?,
            val isBlocked: Boolean?,
            val loginCount: Int?,
            val profileCount: Int?,
            val parentalData: ParentalData?,
            val deviceId: String?,
            val currentSessionDevice: CurrentSessionDevice?,
            val hasSubscription: Boolean?,
            val subscriptionLevel: Int?,
            val isTrial: Boolean?,
            val email: String?,
            val emailVerified: Boolean?,
            val acceptedTerms: Boolean?,
            val acceptedPrivacy: Boolean?,
            val phone: String?,
            val phoneVerified: Boolean?,
            val language: String?,
            val country: String?,
            val notificationsEnabled: Boolean?,
            val marketingEnabled: Boolean?,
            val avatarUrl: String?,
            val isAdult: Boolean?,
            val age: Int?,
            val birthYear: Int?,
            val profileLimit: Int?,
            val maxDevices: Int?,
            val activeDevices: Int?,
            val username: String?,
            val displayName: String?,
            val gender: String?,
            val timezone: String?,
            val region: String?,
            val city: String?,
            val isPremium: Boolean?,
            val points: Int?,
            val level: String?,
            val rating: Float?,
            val hasPendingPayment: Boolean?,
            val balanceAmount: Float?
        )
    }
}
