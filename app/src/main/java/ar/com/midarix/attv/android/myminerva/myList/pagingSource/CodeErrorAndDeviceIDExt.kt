/*
 * Turns failures into CodeErrorAndDeviceId, pairing an error text with the current Store.deviceId.
 */
package ar.com.midarix.attv.android.myminerva.myList.pagingSource

import ar.com.midarix.attv.android.myminerva.section.CodeErrorAndDeviceId
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.valrorel.core.common.utils.ErrorNetwork

fun Throwable.toCodeErrorAndDeviceId() =
    CodeErrorAndDeviceId(message.orEmpty(), Store.deviceId)

/**
 * Accepts a null receiver, so a missing ErrorNetwork or a null error text becomes an empty string.
 */
fun ErrorNetwork?.toCodeErrorAndDeviceId() =
    CodeErrorAndDeviceId(this?.error.orEmpty(), Store.deviceId)
