package ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase

/**
 * Caso de uso para trackear el login OTP
 */
class TrackOtpLoginV2AnalyticsUseCase : ITrackOtpLoginV2Analytics
