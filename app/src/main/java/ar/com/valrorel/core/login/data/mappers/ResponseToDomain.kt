/*
 * Converts remote login response models into their domain counterparts through extension
 * functions, copying fields across and, for the Minerva response, replacing missing values with
 * empty strings.
 */
package ar.com.valrorel.core.login.data.mappers

import ar.com.valrorel.core.login.data.remote.models.FlowAccessTokenResponseData
import ar.com.valrorel.core.login.data.remote.models.MinervaLoginResponseData
import ar.com.valrorel.core.login.data.remote.models.ProvisionLoginResponseData
import ar.com.valrorel.core.login.data.remote.models.RetailRegisterResponseData
import ar.com.valrorel.core.login.domain.models.FlowAccessToken
import ar.com.valrorel.core.login.domain.models.MinervaLoginResponse
import ar.com.valrorel.core.login.domain.models.ProvisionLoginResponse
import ar.com.valrorel.core.login.domain.models.RetailRegister

fun ProvisionLoginResponseData.toDomain() =
    ProvisionLoginResponse(
        jwt,
        isPrm,
        crm,
        tokenLoginMinerva,
    )

/**
 * The device token comes from deviceToken, then userDeviceToken, then an empty string, so
 * deviceToken null and userDeviceToken "abc" map to "abc"; a null lastLoginAccountId also becomes
 * "".
 */
fun MinervaLoginResponseData.toDomain() =
    MinervaLoginResponse(
        deviceToken = deviceToken ?: userDeviceToken ?: "",
        lastLoginAccountId = lastLoginAccountId ?: ""
    )

fun FlowAccessTokenResponseData.toDomain() =
    FlowAccessToken(
        flowAccessToken = flowAccessToken,
        crm = crm
    )

fun RetailRegisterResponseData.toDomain() =
    RetailRegister(
        device = device,
        status = status,
        exitStatus = exitStatus,
        message = message
    )
