/*
 * Builds the credential map for the SDK login from an access token; the String extension forwards
 * here and needs its own JVM name because both functions compile to the same JVM signature.
 */
package ar.com.valrorel.core.login.domain

import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.sdk.data.models.SDKPlatform

fun buildCredentials(
    token: String,
    sdkPlatform: SDKPlatform,
    commonData: ICommonDataRepository
): Map<String, String> {
    // Only M11 reads the operator id from the repository; every other platform gets a fixed value.
    return mapOf(
        "token" to token,
        "operatorId" to if (sdkPlatform == SDKPlatform.M11) commonData.loginOperatorIdM11 else "teco-idp",
        "providerId" to "flowclient",
        "provisionMethod" to "OAuthToken"
    )
}

/** The SDK login's credentials for this flow access token. */
@JvmName("buildCredentialsOf")
fun String.buildCredentials(currentPlatform: SDKPlatform, commonDataRepository: ICommonDataRepository): Map<String, String> =
    buildCredentials(this, currentPlatform, commonDataRepository)
