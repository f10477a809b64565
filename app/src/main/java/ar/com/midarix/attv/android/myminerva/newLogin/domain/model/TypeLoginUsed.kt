/*
 * Two ways a login can be performed: by credentials or by OTP.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.domain.model

enum class TypeLoginUsed {
    CREDENTIALS_LOGIN,
    OTP_LOGIN
}
