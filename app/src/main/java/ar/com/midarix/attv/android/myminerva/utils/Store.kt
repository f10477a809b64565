package ar.com.midarix.attv.android.myminerva.utils

import java.security.MessageDigest

/**
 * The result is lowercase hex, always 32 characters. %02x keeps each byte's leading zero.
 */
fun String.md5() = MessageDigest
        .getInstance("MD5")
        .digest(this.toByteArray(charset = Charsets.UTF_8))
        .joinToString("") {
        String.format("%02x", it)
}
