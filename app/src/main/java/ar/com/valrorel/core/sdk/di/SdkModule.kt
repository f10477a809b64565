/*
 * Builds a Koin module that registers one M11Client and the use cases and repositories around it.
 * The client comes from buildSdk, using the config string, the optional device and the
 * unauthorized flag. Singles share one SdkInterceptor and one platform repository, while factories
 * create a new use case on each get(). buildSdk saves device values to Settings, sets timeouts and
 * device info, and, if a stored token exists, sends a patch to "system"/"mamushka" before
 * returning the client.
 */
package ar.com.valrorel.core.sdk.di

import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.sdk.data.ISDKPlatformRepositoryImp
import ar.com.valrorel.core.sdk.data.models.SdkDevice
import ar.com.valrorel.core.sdk.data.models.SdkDevice.Companion.toMap
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkInterceptorUseCase
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkUseCase
import ar.com.valrorel.core.sdk.domain.useCases.ISDKPlatformRepository
import ar.com.valrorel.core.sdk.domain.useCases.InitSDKMinervaUseCase
import ar.com.valrorel.core.sdk.domain.useCases.SetSdkInterceptorStateUseCase
import ar.com.valrorel.core.sdk.domain.useCases.SetiOSInitializeSDKUseCase

import com.vallenex.m11.client.sdk.M11Client
import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.SDKConfigOptions
import com.russhwolf.settings.Settings

import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The three arguments are captured by the lambda; single defers building the client until
 * M11Client is first requested.
 */
fun sdkModule(device: SdkDevice?, config: String,emitUnAuthorized: Boolean) = module {
    /** SDK */
    single<M11Client> { buildSdk(config,device,emitUnAuthorized) }

    /** Use cases **/
    factory { GetSdkUseCase(m11Client = get()) }
    factory { SetiOSInitializeSDKUseCase(sdk = get(), tracking = get()) }
    factory { GetSdkInterceptorUseCase(sdkInterceptor = get()) }

    /** Repositories **/
    single {
        // Single, so every use case asking for SdkInterceptor gets this same instance.
        SdkInterceptor(getSdkUseCase = get(), logger = get())
    }

    /** Use cases for Repositories **/
    factory {
        SetSdkInterceptorStateUseCase(repositorySdkInterceptor = get())
    }

    factory {
        InitSDKMinervaUseCase(
            getSdkUseCase = get(),
            logger = get(),
            sdkPlatformRepository = get(),
            sdkInterceptor = get()
        )
    }

    factory {
        GetSDKPlatformUseCase(iSDKPlatformRepository = get())
    }

    // bind lets requests for the ISDKPlatformRepository interface resolve to this one
    // implementation.
    single { ISDKPlatformRepositoryImp() } bind ISDKPlatformRepository::class
}

fun buildSdk(config: String, sdkDevice: SdkDevice?,emitUnAuthorized: Boolean): M11Client {
    val builder = M11Client.Builder()
    builder.setConfigOptions(SDKConfigOptions(null, buildType.BASE_URL_SDK, null, null, false))
    // The x-request-id header is generated once at build time; the timeout is 20000 ms on
    // AndroidTV and 10000 ms otherwise, including when the device is null.
    builder.setRequestOptions(
        RequestOptions(
            mapOf("x-request-id" to buildXRequestID()),
            if (sdkDevice?.devicePlatform == "AndroidTV") 20000L else 10000L
        )
    )
    // Every collection except "mscs.read" gets a RequestOptions with only the platform timeout;
    // "mscs.read" gets null.
    builder.setRequestOptionsHandler { sdkRequest ->
        if (sdkRequest.collection != "mscs.read") {
            RequestOptions(
                timeout = if (sdkDevice?.devicePlatform == "AndroidTV") 20000L else 10000L
            )
        } else null
    }
    builder.setExtraConfigOptions(SDKConfigOptions(buildType.CONFIG_SDK, null, null, config, false))
    val settings = Settings()
    settings.putString("deviceOS", sdkDevice?.devicePlatform.orEmpty())
    // ATV_TYPE is written only on AndroidTV: deviceType "stationary" maps to "OTT", any other
    // value is uppercased, e.g. "stick" becomes "STICK".
    if(sdkDevice?.devicePlatform == "AndroidTV"){
        if(sdkDevice.deviceType == "stationary"){
            Settings().putString("ATV_TYPE", "OTT")
        }else{
            Settings().putString("ATV_TYPE", sdkDevice.deviceType.uppercase())
        }
    }
    // orEmpty stores an empty string when the device or the field is null.
    Settings().putString("appVersion", sdkDevice?.appVersion.orEmpty())
    Settings().putString("macAddress", sdkDevice?.macAddress.orEmpty())

    // With a device, its map gains "features" = ["M11_UI"], replacing any existing key of that
    // name; without one, the fixed literal map below is sent.
    val deviceInfo = if (sdkDevice != null) {
        sdkDevice.toMap().plus(Pair("features", listOf("M11_UI")))
    } else {
        mapOf(
            "uuid" to "99:0D:DA:B0:25:0F",
            "mac" to "7191937DF491",
            "casId" to "2344f75f-341b-4a67-a18a-25a4d1bea14e",
            "networkType" to "WiFi",
            "deviceOs" to "iPhone OS",
            "deviceType" to "phone",
            "deviceOsVersion" to "2.1.3",
            "ipAddress" to "172.31.7.132",
            "deviceName" to "postman-test-device",
            "deviceBrand" to "Apple",
            "firmwareVersion" to "4.1",
            "deviceModel" to "iPhone",
            "playerType" to "TelviNex",
            "appVersion" to "4.4.9",
            "features" to listOf("M11_UI"),
            "prmDeviceOs" to "",
            "operator" to "operatorM11"
        )
    }
    builder.setDevice(deviceInfo)
    builder.setEmitUnauthorized(emitUnAuthorized)
    val sdk = builder.build()
    // The empty default means a missing token skips the patch request.
    val token = Settings().getString("token_mamushka", "")
    if(token.isNotEmpty()) {
        val params = mapOf("patch" to mapOf("token" to token))
        // Sent after build so the new client patches in the stored token; the result of the call
        // is not checked here.
        sdk.request("system", "mamushka", params)
    }

    return sdk
}
