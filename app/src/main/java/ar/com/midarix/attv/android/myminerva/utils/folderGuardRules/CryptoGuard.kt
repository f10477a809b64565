package ar.com.midarix.attv.android.myminerva.utils.folderGuardRules

import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Keeps the login's tokens encrypted while they wait in the store: a new AES key for each
 * login, the text encrypted with it (AES/GCM, the random IV in front, Base64) and read back only
 * with that key.
 */
class CryptoGuard {

    /** A new key; null when the device can make none. */
    fun generateSecretKey(): SecretKey? = try {
        KeyGenerator.getInstance(ALGORITHM).apply { init(KEY_BITS) }.generateKey()
    } catch (e: Exception) {
        null
    }

    fun encryptText(text: String, key: SecretKey): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val iv = cipher.iv
        val encrypted = cipher.doFinal(text.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(iv + encrypted, Base64.NO_WRAP)
    }

    /**
     * The text [value] was encrypted from with [key]; empty when there is nothing stored, no key,
     * or the value was not encrypted with it. The code login's tokens ([isOtp]) are kept the same
     * way as the identity provider's.
     */
    fun decryptValues(value: String, key: SecretKey?, isOtp: Boolean = false): String {
        if (value.isEmpty() || key == null) return ""
        return try {
            val bytes = Base64.decode(value, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, bytes, 0, IV_BYTES))
            String(cipher.doFinal(bytes, IV_BYTES, bytes.size - IV_BYTES), Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    private companion object {
        const val ALGORITHM = "AES"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val KEY_BITS = 256
        const val IV_BYTES = 12
        const val TAG_BITS = 128
    }
}
