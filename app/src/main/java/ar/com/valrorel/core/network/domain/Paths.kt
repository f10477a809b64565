/*
 * Endpoint paths and remote configuration file names. The endpoint paths carry no host or leading
 * slash, so they are relative. The four rc names are bare JSON file names.
 */
package ar.com.valrorel.core.network.domain

const val AUTH_LOGIN = "auth/v2/provision/login/v2"
const val SEND_CODE = "auth-daima/v1/provision/sendCode"
const val VALIDATE_CODE = "auth-daima/v1/provision/validateCode"
const val SEND_CODE_EASY_LOGIN = "easylogin/v1/login"
const val RETAIL_REGISTER = "retail/v1/sdk-create"
const val RETAIL_DELETE = "retail/v1/sdk-delete"

const val FLOW_ACCESS_TOKEN_URL = "auth-sdk/v1/flowaccesstoken"
const val FLOW_ACCESS_TOKEN_ACCESS_TOKEN = "auth-sdk/v1/flowaccesstoken/accesstoken"
const val AUTH_MAMUSHKA = "auth-sdk/v1/mamushka"
const val AUTH_MAMUSHKA_STB = "auth-sdk/v1/mamushka-stb"
const val AUTH_FIRST_LOGIN_EMAIL = "auth-sdk/v1/firstloginemail"


const val RC_CATALOGO = "catalogo_rc.json"
const val RC_HOST = "host_rc.json"
const val RC_ONBOARDING = "onboarding_rc.json"
const val RC_PLAYBACK = "playback_rc.json"
/**
 * Unlike the names above, this one starts with a slash and includes a directory.
 */
const val CUSTOM_BUFFER_CONFIG = "/common/custom_buffer.json"
