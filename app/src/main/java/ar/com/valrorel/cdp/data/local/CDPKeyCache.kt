/*
 * Holds a single mutable string that starts empty and can be overwritten.
 */
package ar.com.valrorel.cdp.data.local

class CDPKeyCache(
    var data: String = ""
)
