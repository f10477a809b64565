package ar.com.midarix.attv.android.myminerva

/** Which OkHttpClient provideOkHttpClient builds: public services, or with the main or account JWT. */
enum class OkHttpClientType {
    BASIC,
    MAIN_JWT,
    ACCOUNT_JWT,
}
