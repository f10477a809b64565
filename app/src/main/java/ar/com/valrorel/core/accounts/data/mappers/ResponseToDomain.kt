package ar.com.valrorel.core.accounts.data.mappers

import ar.com.valrorel.core.accounts.data.remote.models.AccountResponseData
import ar.com.valrorel.core.accounts.data.remote.models.BingeWatchingConfigurationResponse
import ar.com.valrorel.core.accounts.data.remote.models.CustomerResponseData
import ar.com.valrorel.core.accounts.data.remote.models.DeviceInfoResponse
import ar.com.valrorel.core.accounts.data.remote.models.ImageFocusedData
import ar.com.valrorel.core.accounts.data.remote.models.LocalizationInfo
import ar.com.valrorel.core.accounts.data.remote.models.ParentalData
import ar.com.valrorel.core.accounts.data.remote.models.ProviderResponse
import ar.com.valrorel.core.accounts.data.remote.models.ProvidersResponse
import ar.com.valrorel.core.accounts.data.remote.models.SdkConfigCheckResponse
import ar.com.valrorel.core.accounts.data.remote.models.ServerDataResponse
import ar.com.valrorel.core.accounts.data.remote.models.SessionResponseData
import ar.com.valrorel.core.accounts.data.remote.models.SubscribedPackagesData
import ar.com.valrorel.core.accounts.domain.models.AccountsResponse
import ar.com.valrorel.core.accounts.domain.models.BingeWatchingConfiguration
import ar.com.valrorel.core.accounts.domain.models.CustomerResponse
import ar.com.valrorel.core.accounts.domain.models.DeviceInfo
import ar.com.valrorel.core.accounts.domain.models.ImageFocused
import ar.com.valrorel.core.accounts.domain.models.Parental
import ar.com.valrorel.core.accounts.domain.models.Provider
import ar.com.valrorel.core.accounts.domain.models.Providers
import ar.com.valrorel.core.accounts.domain.models.SdkConfigCheck
import ar.com.valrorel.core.accounts.domain.models.ServerData
import ar.com.valrorel.core.accounts.domain.models.SessionResponse
import ar.com.valrorel.core.accounts.domain.models.SubscribedPackages
import ar.com.valrorel.core.accounts.domain.models.TokenCustomer
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import com.russhwolf.settings.Settings

/**
 * Builds an AccountsResponse whose customerId and parentalControl come from values stored under
 * "CUSTOMER_ID" and "parentalControl", read through a new Settings instance each time, not from
 * this response.
 */
fun AccountResponseData.toDomain(): AccountsResponse {
    // The usage strings tag which variant each image is, and are copied verbatim into
    // ImageFocused.usage.
    val imageFocused = this.imageFocused?.toDomain("FOCUSED")
    val imageUnFocused = this.imageUnfocused?.toDomain("UNFOCUSED")

    // The focused image is used only when its suffix is non-empty; otherwise the unfocused image
    // fills both slots. For example, a null imageFocused or a suffix of "" yields [unfocused,
    // unfocused], while a suffix of "a.png" yields [focused, unfocused].
    val images = if (!imageFocused?.suffix.isNullOrEmpty()) {
        listOf(imageFocused, imageUnFocused)
    } else {
        listOf(imageUnFocused, imageUnFocused)
    }

    return AccountsResponse(
        id = this.id ?: "",
        accountId = this.accountId ?: "",
        type = this.accountType ?: "",
        customerId = Settings().getString("CUSTOMER_ID", ""),
        userName = this.login ?: "",
        requiresPin = this.requiresPin ?: false,
        images = images as List<ImageFocused>,
        parentalControl = Settings().getBoolean("parentalControl", false),
        parentalData = this.parentalData?.toDomain() ?:  Parental(),
        pin = this.pin ?: ""
    )
}

/**
 * Null URL parts, source and format become "", and the caller-supplied usage is stored unchanged.
 */
fun ImageFocusedData.toDomain(usage: String): ImageFocused {
    return ImageFocused(
        prefix = this.URLprefix ?: "",
        suffix = this.URLsuffix ?: "",
        imageSource = this.imageSource ?: "",
        format = this.format ?: "",
        usage = usage
    )
}

/**
 * Missing rating ids and unlockTimeout default to -1, missing rating names to "", and every
 * missing content flag to false.
 */
fun ParentalData.toDomain(): Parental {
    return Parental(
        movieRatingId = this.movieRatingId ?: -1,
        movieRating = this.movieRating ?: "",
        tvRatingId = this.tvRatingId ?: -1,
        tvRating = this.tvRating ?: "",
        suggestiveDialog = this.suggestiveDialog ?: false,
        language = this.language ?: false,
        sexRating = this.sexRating ?: false,
        violence = this.violence ?: false,
        fantasyViolence = this.fantasyViolence ?: false,
        blockUnrated = this.blockUnrated ?: false,
        unlockTimeout = this.unlockTimeout ?: -1
    )
}

/**
 * Flattens the customer record into id lists, a resolved country, tokens and package objects, with
 * every absent collection becoming an empty list.
 */
fun CustomerResponseData.toDomain(sdkPlatform: SDKPlatform): CustomerResponse {
    // Prefers externalID over externalId. For example, null and "abc" give "abc", and if both are
    // null the result is "".
    val customerId = this.externalID ?: this.externalId ?: ""
    // A null service name becomes "", so the list keeps one entry per subscribed service.
    val services = this.subscribedServices?.map { it ->
        it.name ?: ""
    } ?: emptyList()
    val channels = this.subscribedChannelPackages?.map { it ->
        it.name ?: ""
    } ?: emptyList()
    // On M11 the country is looked up from localizationInfo.countrycode; on every other platform
    // it is looked up from localizationInfo.id. A missing localizationInfo passes "" to the
    // lookup.
    val country = if (sdkPlatform == SDKPlatform.M11) {
        LocalizationInfo.Country.getCountryM11(this.localizationInfo?.countrycode ?: "")
    } else {
        LocalizationInfo.Country.getCountry(this.localizationInfo?.id ?: "")
    }
    // Always creates a TokenCustomer, even when tokens is null, using "" for each missing part.
    val tokens = TokenCustomer(
        packages = this.tokens?.packages ?: "",
        services = this.tokens?.services ?: ""
    )
    // subscribedChannelPackages is read twice: once above for its names only (packs), and here for
    // full id and name objects.
    val subscribedChannelPackages = this.subscribedChannelPackages?.map {
        it.toDomain()
    } ?: emptyList()
    val subscribedServicePackages = this.subscribedServicePackages?.map {
        it.toDomain()
    } ?: emptyList()
    val regionName = this.localizationInfo?.name ?: ""

    // customerId receives the record's id, while externalID receives the value chosen from
    // externalID or externalId above.
    return CustomerResponse(
        customerId = this.id ?: "",
        externalID = customerId,
        customerServices = services,
        packs = channels,
        countryByLocalization = country,
        parentalControl = this.parentalControlOn ?: false,
        token = tokens,
        subscribedPackages = subscribedChannelPackages,
        subscribedServicePackages = subscribedServicePackages,
        regionName = regionName
    )
}

/**
 * A missing id becomes 0 and a missing name becomes "".
 */
fun SubscribedPackagesData.toDomain(): SubscribedPackages {
    return SubscribedPackages(
        id = this.id ?: 0,
        name = this.name ?: ""
    )
}

/**
 * Nested objects are converted only when present and stay null otherwise; purchaseAllowed and both
 * token fields pass through unchanged.
 */
fun SessionResponseData.toDomain(): SessionResponse {
    return SessionResponse(
        serverData = this.serverData?.toDomain(),
        deviceInfo = this.deviceInfo?.toDomain(),
        providers = this.providers?.toDomain(),
        purchaseAllowed = this.purchaseAllowed,
        token = this.token,
        tokens = this.tokens,
        sdkConfigCheck = this.sdkConfigCheck?.toDomain()
    )
}

/**
 * Only the binge-watching block is converted; the other settings are copied as they are, nulls
 * included.
 */
fun ServerDataResponse.toDomain(): ServerData {
    return ServerData(
        bingeWatchingConfiguration = this.bingeWatchingConfiguration?.toDomain(),
        serverVersion =  this.serverVersion,
        reverseEpg = this.reverseEpg,
        futureEpg = this.futureEpg,
        systemEnabledPPV = this.systemEnabledPPV,
        quotaWarningThreshold = this.quotaWarningThreshold,
        playReportTimeInterval = this.playReportTimeInterval,
        jumpButtonTimeout = this.jumpButtonTimeout
    )
}

fun BingeWatchingConfigurationResponse.toDomain(): BingeWatchingConfiguration {
    return BingeWatchingConfiguration(
        limitAutoplayTime = this.limitAutoplayTime,
        limitAutoplayEpisodesCount = this.limitAutoplayEpisodesCount
    )
}

/**
 * Every missing string becomes "", each missing block flag becomes false, and streamCount defaults
 * to 0.
 */
fun DeviceInfoResponse.toDomain(): DeviceInfo {
    return DeviceInfo(
        mac = this.mac ?: "",
        deviceType = this.deviceType ?: "",
        deviceModel = this.deviceModel ?: "",
        deviceBrand = this.deviceBrand ?: "",
        deviceOs = this.deviceOs ?: "",
        deviceOsVersion = this.deviceOsVersion ?: "",
        playerType = this.playerType ?: "",
        firmwareVersion = this.firmwareVersion ?: "",
        networkType = this.networkType ?: "",
        appVersion = this.appVersion ?: "",
        casId = this.casId ?: "",
        ipAddress = this.ipAddress ?: "",
        uuid = this.uuid ?: "",
        deviceName = this.deviceName ?: "",
        vuid = this.vuid ?: "",
        autoLogin = this.autoLogin ?: false,
        streamCount = this.streamCount ?: 0,
        blockHD = this.blockHD ?: false,
        blockPLT = this.blockPLT ?: false,
        blockPVR = this.blockPVR ?: false
    )
}

/**
 * Each of the 13 providers is converted on its own, so any provider absent from the response stays
 * null while the others still map.
 */
fun ProvidersResponse.toDomain(): Providers {
    return Providers(
        edge = this.edge?.toDomain(),
        mscs = this.mscs?.toDomain(),
        prm = this.prm?.toDomain(),
        prmv4 = this.prmv4?.toDomain(),
        rs = this.rs?.toDomain(),
        analytics = this.analytics?.toDomain(),
        imagesvc = this.imagesvc?.toDomain(),
        ndvr = this.ndvr?.toDomain(),
        epgCache = this.epgCache?.toDomain(),
        recommendations = this.recommendations?.toDomain(),
        pulseEvents = this.pulseEvents?.toDomain(),
        cas = this.cas?.toDomain(),
        widevine = this.widevine?.toDomain()
    )
}

/**
 * Copies all five fields directly with no defaults, so null values reach the domain Provider
 * unchanged.
 */
fun ProviderResponse.toDomain(): Provider {
    return Provider(
        auth = this.auth,
        baseUrl = this.baseUrl,
        host = this.host,
        name = this.name,
        parameters = this.parameters
    )
}

/**
 * Copies both config URLs across unchanged, nulls included.
 */
fun SdkConfigCheckResponse.toDomain(): SdkConfigCheck {
    val sessionSdkConfigUrl = this.sessionSdkConfigUrl
    val currentSdkConfigUrl = this.currentSdkConfigUrl
    return SdkConfigCheck(
        currentSdkConfigUrl = currentSdkConfigUrl,
        sessionSdkConfigUrl = sessionSdkConfigUrl
    )
}
