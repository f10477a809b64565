/*
 * Analytics contract for OTP login, declaring no members.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase

interface ITrackOtpLoginV2Analytics {
}
