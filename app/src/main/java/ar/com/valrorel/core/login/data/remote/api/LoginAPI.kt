/*
 * Holds the relative endpoint paths that LoginService appends to an HTTPS host, along with
 * two-digit string codes kept beside them.
 */
package ar.com.valrorel.core.login.data.remote.api

const val SEND_CODE_EASY_LOGIN_CODE = "05"
const val FLOW_ACCESS_TOKEN_URL_CODE = "02"
const val FLOW_ACCESS_TOKEN_ACCESS_TOKEN_CODE = "06"
const val AUTH_FIRST_LOGIN_EMAIL_CODE = "07"
const val RETAIL_REGISTER_CODE = "08"
const val RETAIL_DELETE_CODE = "09"
/**
 * Paths have no leading slash or host; each request sets its host separately.
 */
const val AUTH_LOGIN = "auth/v2/provision/login/v2"
const val SEND_CODE_EASY_LOGIN = "easylogin/v1/login"
const val FLOW_ACCESS_TOKEN_URL = "auth-sdk/v1/flowaccesstoken"
const val FLOW_ACCESS_TOKEN_ACCESS_TOKEN = "auth-sdk/v1/flowaccesstoken/accesstoken"
const val AUTH_FIRST_LOGIN_EMAIL = "auth-sdk/v1/firstloginemail"
const val RETAIL_DELETE = "retail/v1/sdk-delete"
const val RETAIL_REGISTER = "retail/v1/sdk-create"
