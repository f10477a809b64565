package ar.com.valrorel.core.sdk.domain

import ar.com.valrorel.core.sdk.data.models.SDKPlatform

/** Whether this is M10, the platform the SDK starts on when no other is stored. */
fun SDKPlatform.isDefaultPlatformM10(): Boolean = this == SDKPlatform.M10
