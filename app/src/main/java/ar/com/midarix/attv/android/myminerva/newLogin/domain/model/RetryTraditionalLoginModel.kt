/*
 * Same shape as RetryOtpLoginModel, holding a traditional login's parameters, optional SecretKey
 * and selected flow id.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.domain.model

import ar.com.midarix.attv.android.myminerva.models.LoginParams

import javax.crypto.SecretKey

data class RetryTraditionalLoginModel(
    val loginParams: LoginParams,
    val key: SecretKey?,
    val flowIdSelected: String
)
