/*
 * Describes a failed network call as a serializable record, built by two factories in the
 * companion object. The first factory reads a response map's body, status and url entries, while
 * the second wraps a plain message. Both factories take the tracking id from the stored
 * "x-request-id" setting and fall back to buildXRequestID(); the constructor default re-reads that
 * setting each time xTrackId is omitted.
 */
package ar.com.valrorel.core.common.utils

import ar.com.valrorel.core.common.domain.ICommonDataRepository
import com.russhwolf.settings.Settings
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ErrorNetwork(
	var error: String = "",
	val statusMessage: String = "",
	var statusCode: String = "",
	val externalError: String = "",
	val externalCode: String = "",
	val message: String = "",
	val body: String = "",
	val xTrackId: String = Settings().getString("x-request-id", buildXRequestID()),
	val mnUrl: String = "",
	@Contextual val throwable: Throwable? = null,
	var isConcurrencyError: Boolean = false,
	/** Where the failed call came from (its input), kept for the error log. */
	val stackTrace: JsonElement? = null
) {
	companion object {
		fun create(
			minervaResponse: Map<String, Any?>,
			throwable: Throwable? = null,
			codNamespace: String,
			codCollection: String,
			subCode: String,
			errorCode: String
		): ErrorNetwork {
			val body = minervaResponse["body"] as? Map<String, Any?> ?: emptyMap()
			// Only a Double counts as the body's errorCode; a missing or otherwise-typed value
			// gives 0.0, which later maps to "Unknown error".
			val minervaCode = body["errorCode"] as? Double ?: 0.0
			// errorCode must be numeric: toInt() throws on anything else, whether it is used as
			// the fallback or as the override below.
			var microServiceErrorCode = minervaResponse["status"] as? Int ?: errorCode.toInt()

			// The internal error code takes precedence unless it is "000"
			if (!errorCode.equals("000", ignoreCase = true)) {
				// For example, status 500 with errorCode "404" yields 404, while "000" keeps 500,
				// or gives 0 if status is absent.
				microServiceErrorCode = errorCode.toInt()
			}

			val errorMessage = body["errorMessage"] as? String ?: ""
			val url = minervaResponse["url"] as? String ?: ""

			// externalError joins the Double and the text, so a code of 8.0 yields "8.0Maximum
			// devices on your account reached".
			return ErrorNetwork(
				error =
					createErrorCode(
						codNamespace,
						codCollection,
						microServiceErrorCode.toString(),
						subCode
					),
				statusCode = microServiceErrorCode.toString(),
				externalError = "${minervaCode}${
					mapError(
						minervaCode.toInt()
					)
				}",
				externalCode = minervaCode.toString(),
				message = errorMessage,
				body = body.toString(),
				xTrackId = Settings().getString("x-request-id", defaultValue = buildXRequestID()),
				mnUrl = url,
				throwable = throwable
			)
		}

		/**
		 * A null message becomes an empty statusMessage, and commonData's xRequestId, when
		 * present, takes the place of the stored setting.
		 */
		fun create(
			message: String?,
			throwable: Throwable? = null,
			error: String = "",
			statusCode: String = "",
			commonData: ICommonDataRepository? = null
		): ErrorNetwork {
			return ErrorNetwork(
				statusMessage = message ?: "",
				throwable = throwable,
				error = error,
				statusCode = statusCode,
				xTrackId = commonData?.xRequestId ?: Settings().getString("x-request-id", buildXRequestID()),
			)
		}

		/**
		 * Only codes 1 through 10 have their own text.
		 */
		private fun mapError(code: Int): String = when (code) {
			1 -> "Device is not found/not provisioned"
			2 -> "Device deactivated"
			3 -> "Customer deactivated, effective date after current moment, device inactive"
			4 -> "Customer deactivated, effective date after current moment, device active"
			5 -> "Customer deactivated, end date before current moment, device active"
			6 -> "Customer deactivated, end date before current moment, device inactive"
			7 -> "Customer deactivated"
			8 -> "Maximum devices on your account reached"
			9 -> "Autoprovision disabled"
			10 -> "This device is already assigned to a different customer"
			else -> "Unknown error"
		}
	}
}
