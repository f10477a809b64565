package ar.com.midarix.attv.android.myminerva.login

import android.util.Base64

import ar.com.midarix.attv.android.myminerva.models.LoginParams
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.valrorel.core.login.domain.models.LoginRequest

import org.json.JSONObject

/** The login's parameters for a user and password. */
fun createLoginParams(user: String, password: String): LoginParams =
    LoginParams(accountId = user, accessToken = password)

/**
 * The code login's parameters ([code] was already validated): the user the code went to, the credentials the code was sent with
 * and the access token that validating the code gave.
 */
fun createLoginParams(email: String, code: String, otpCredentials: String, accessTokenOtpValidation: String): LoginParams =
    LoginParams(accountId = email, accessToken = accessTokenOtpValidation, otpCredentials = otpCredentials)

/**
 * The core login's request: the identity provider's id token (decrypted from the store), the flow
 * chosen (or else the one stored at sign-in) and the user.
 */
@JvmName("loginParamsSdkRequestOf")
fun LoginParams.loginParamsSdkRequest(decryptedOtpCode: String?, flowIdSelected: String = ""): LoginRequest =
    LoginRequest(
        idToken = decryptedOtpCode.orEmpty(),
        flowId = flowIdSelected.ifEmpty { Store.getString("flowId") },
        accountId = accountId
    )

fun loginParamsSdkRequest(loginParams: LoginParams, decryptedOtpCode: String?, flowIdSelected: String = ""): LoginRequest =
    loginParams.loginParamsSdkRequest(decryptedOtpCode, flowIdSelected)

/** The flows (flow ids) that the id token's "flowIds" claim names; none for a token that can't be read. */
fun getListFlowId(idTokenJwt: String): List<String> = try {
    val payload = idTokenJwt.split('.')[1]
    val claims = JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP), Charsets.UTF_8))
    val ids = claims.optJSONArray("flowIds")
    if (ids == null) emptyList() else List(ids.length()) { ids.getString(it) }
} catch (e: Exception) {
    emptyList()
}
