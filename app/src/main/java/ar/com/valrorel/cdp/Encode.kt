/*
 * Hashes strings with SHA-1 or MD5 into lowercase hex of their UTF-8 bytes, and URL-encodes
 * strings as UTF-8.
 */
package ar.com.valrorel.cdp

import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

fun String.toSHA1(): String = hashString("SHA-1", this)

fun String.toMD5(): String = hashString("MD5", this)

private fun hashString(
    type: String,
    input: String,
): String {
    val bytes = MessageDigest.getInstance(type).digest(input.toByteArray(Charsets.UTF_8))
    return bytes.bytesToHex()
}

private fun ByteArray.bytesToHex(): String {
    val hexChars = "0123456789abcdef"
    val result = StringBuilder(size * 2)

    forEach {
        val i = it.toInt()
        // Masking after the shift undoes toInt's sign extension: byte 0xAB becomes -85, -85 shr 4
        // = -6, and 0x0f gives 10 ('a'); -85 and 0x0f gives 11 ('b').
        result.append(hexChars[i shr 4 and 0x0f])
        result.append(hexChars[i and 0x0f])
    }

    return result.toString()
}

fun String.encodeToHtml(): String = URLEncoder.encode(this, StandardCharsets.UTF_8.toString())
