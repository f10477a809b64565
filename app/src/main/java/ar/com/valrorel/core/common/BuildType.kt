package ar.com.valrorel.core.common

/**
 * The core's settings. Every server address derives from one setting, the JVM system property
 * "standin.url" (default "http://127.0.0.1:8480"): the hosts are its authority, the full URLs hang
 * their paths from it. It is read on every access of [buildType].
 */
@Suppress("PropertyName")
class BuildType(standinUrl: String) {
    private val root = standinUrl.trimEnd('/')
    private val host = root.substringAfter("://")

    val ENV_NAME = "standin"

    val BASE_URL = host
    val BASE_URL_AUD_SUB = host
    val BASE_URL_AUD_SUB_CATEGORY = host
    val BASE_URL_AUTH_OTP = host
    val BASE_URL_AUTH_SDK = host
    val BASE_URL_SDK = host
    val EASY_LOGIN_URL = host
    val RETAIL_REGISTER = host

    /** Remote config: "<RC_BASE_URL>/<device type>/flow/<country>/<stream>_rc.json". */
    val RC_BASE_URL = "$root/rc"

    /** The M11 SDK's config, for the M10 and the M11 platform. */
    val CONFIG_SDK = "$root/sdk/config.json"
    val CONFIG_SDK_M11 = "$root/sdk/config_m11.json"

    /** LOCALIZATION_ID values of the countries. */
    val COUNTRY_BY_LOCALIZATION_UY = "2"
    val COUNTRY_BY_LOCALIZATION_PY = "3"
    val COUNTRY_BY_LOCALIZATION_MORA = "4"

    /** Pack ids of the products. */
    val FLOW_FLEX_ID = "9001"
    val FLOW_FULL_PLUS_ID = "9002"
    val FLOW_SKINNY_ID = "9003"

    companion object {
        const val STANDIN_URL_PROPERTY = "standin.url"
        const val DEFAULT_STANDIN_URL = "http://127.0.0.1:8480"
    }
}

val buildType: BuildType
    get() = BuildType(System.getProperty(BuildType.STANDIN_URL_PROPERTY) ?: BuildType.DEFAULT_STANDIN_URL)

/** The environment name, e.g. inserted in cast stream paths. */
val environment: String get() = buildType.ENV_NAME
