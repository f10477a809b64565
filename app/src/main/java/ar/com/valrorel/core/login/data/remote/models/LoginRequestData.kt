/*
 * Carries the account credentials and device details of a login request as one serializable value.
 */
package ar.com.valrorel.core.login.data.remote.models

import kotlinx.serialization.Serializable

/**
 * Each property is encoded under its own name, and none has a default, so decoding needs every
 * field.
 */
@Serializable
data class LoginRequestData(
    val accountId: String,
    val password: String,
    val clientCasId: String,
    val deviceName: String,
    val devicePlatform: String,
    val deviceType: String,
    val deviceModel: String,
    val deviceBrand: String,
    val uuid: String,
    val macAddress: String,
    val company: String,
    val version: String,
    val deviceOsVersion: String,
    val otpCredentials: String,
    val accessToken: String,
    val playerType: String
)
