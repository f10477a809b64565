/*
 * Maps domain request models to their remote data counterparts with pure extension functions that
 * build new objects field by field and share no state. MamuskaRequest.toData is the top of the
 * tree: it calls the follow and device-info mappers, and the follow mapper in turn calls the
 * primary, analytics, prm and mscs mappers. No values are validated, defaulted or converted, so
 * each data object mirrors its domain source.
 */
package ar.com.valrorel.core.accounts.domain.mappers

import ar.com.valrorel.core.accounts.data.remote.models.AnalyticsRequestData
import ar.com.valrorel.core.accounts.data.remote.models.DeviceInfoRequestData
import ar.com.valrorel.core.accounts.data.remote.models.FollowRequestData
import ar.com.valrorel.core.accounts.data.remote.models.MamuskaRequestData
import ar.com.valrorel.core.accounts.data.remote.models.MscsRequestData
import ar.com.valrorel.core.accounts.data.remote.models.PrimaryRequestData
import ar.com.valrorel.core.accounts.data.remote.models.PrmRequestData
import ar.com.valrorel.core.accounts.domain.models.AnalyticsRequest
import ar.com.valrorel.core.accounts.domain.models.DeviceInfoRequest
import ar.com.valrorel.core.accounts.domain.models.FollowRequest
import ar.com.valrorel.core.accounts.domain.models.MamuskaRequest
import ar.com.valrorel.core.accounts.domain.models.MscsRequest
import ar.com.valrorel.core.accounts.domain.models.PrimaryRequest
import ar.com.valrorel.core.accounts.domain.models.PrmRequest

/**
 * Builds the whole request tree: follow and deviceInfo go through their own toData mappers, and
 * deviceOs is copied here as well as inside deviceInfo.
 */
fun MamuskaRequest.toData() = MamuskaRequestData(
    jwt = jwt,
    token = token,
    deviceToken = deviceToken,
    casId = casId,
    deviceOs = deviceOs,
    follow = follow.toData(),
    deviceInfo = deviceInfo.toData()
)

/**
 * Nested primary, analytics, prm and mscs are converted; rs and the scalar fields are passed
 * through unchanged.
 */
fun FollowRequest.toData() = FollowRequestData(
    primary = primary.toData(),
    customerId = customerId,
    externalId = externalId,
    analytics = analytics.toData(),
    prm = prm.toData(),
    rs = rs,
    mscs = mscs.toData(),
    localizationId = localizationId,
    purchaseAllowed = purchaseAllowed
)

/**
 * All eight analytics settings, host and port included, are copied by name with no defaults or
 * checks, so whatever the domain model holds reaches the data model as is.
 */
fun AnalyticsRequest.toData() = AnalyticsRequestData(
    maxEvents = maxEvents,
    timeout = timeout,
    key = key,
    serviceProviderId = serviceProviderId,
    version = version,
    randomizationWindow = randomizationWindow,
    host = host,
    port = port
)

/**
 * The prm and mscs mappers each carry only a host string.
 */
fun PrmRequest.toData() = PrmRequestData(
    host = host
)

/**
 * Only the pin is carried over from the primary request.
 */
fun PrimaryRequest.toData() = PrimaryRequestData(pin = pin)

fun MscsRequest.toData() = MscsRequestData(host = host)

/**
 * In this file this mapper is called only from MamuskaRequest.toData. Its nine device fields map
 * by name, so renaming a field on either side needs a matching edit here.
 */
fun DeviceInfoRequest.toData() = DeviceInfoRequestData(
    deviceModel = deviceModel,
    deviceBrand = deviceBrand,
    firmwareVersion = firmwareVersion,
    easyLogin = easyLogin,
    deviceOsVersion = deviceOsVersion,
    appVersion = appVersion,
    networkType = networkType,
    deviceOs = deviceOs,
    playerType = playerType
)
