/*
 * Shared response codes and request method names. Codes 200–418 equal their standard HTTP
 * statuses, while the 458–462 and 701–704 groups are not standard HTTP statuses.
 */
package ar.com.valrorel.core.network.domain

/**
 * Negative, so it cannot collide with any HTTP status.
 */
const val RESPONSE_CODE_SDK_UNKNOWN_ERROR = -1
const val RESPONSE_CODE_OK = 200
const val RESPONSE_CODE_CREATED = 201
const val RESPONSE_CODE_ACCEPTED = 202
const val RESPONSE_CODE_NON_AUTHORITATIVE_INFORMATION = 203
const val RESPONSE_CODE_NO_CONTENT = 204

const val RESPONSE_CODE_BAD_REQUEST = 400
const val RESPONSE_CODE_UNAUTHORIZED = 401
const val RESPONSE_CODE_PAYMENT_REQUIRED = 402
const val RESPONSE_CODE_FORBIDDEN = 403
const val RESPONSE_CODE_NOT_FOUND = 404
const val RESPONSE_CODE_IM_A_TEAPOT = 418

const val RESPONSE_CODE_CUSTOM_ERROR_458 = 458
const val RESPONSE_CODE_CUSTOM_ERROR_460 = 460
const val RESPONSE_CODE_CUSTOM_ERROR_462 = 462

const val RESPONSE_CODE_TIMEOUT = 701
const val RESPONSE_CODE_NO_INTERNET = 702
const val RESPONSE_CODE_MIGRATION_ERROR = 703
const val RESPONSE_CODE_MIGRATION_LOOP_ERROR = 704

/**
 * This is the standard HTTP Service Unavailable status, named here for a pending migration.
 */
const val RESPONSE_CODE_PENDING_MIGRATION = 503

const val METHOD_REQUEST_GET = "GET"
const val METHOD_REQUEST_POST = "POST"
const val METHOD_REQUEST_SET = "SET"
const val METHOD_REQUEST_DELETE = "DELETE"
