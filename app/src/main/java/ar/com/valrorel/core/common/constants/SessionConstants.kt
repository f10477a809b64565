/*
 * Four compile-time key strings whose values are camelCase device field names.
 */
package ar.com.valrorel.core.common.constants

const val DEVICE_MODEL = "deviceModel"
const val DEVICE_BRAND = "deviceBrand"
const val DEVICE_TYPE = "deviceType"
const val DEVICE_NAME = "deviceName"
