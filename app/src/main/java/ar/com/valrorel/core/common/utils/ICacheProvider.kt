/*
 * Declares a readable and writable device type string.
 */
package ar.com.valrorel.core.common.utils

interface ICacheProvider {
    var deviceType: String
}
