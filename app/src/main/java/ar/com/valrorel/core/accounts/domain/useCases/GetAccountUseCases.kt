package ar.com.valrorel.core.accounts.domain.useCases

/**
 * Kept as text, so compare it against response codes held as strings.
 */
const val RESPONSE_CODE_BAD_REQUEST = "400"
