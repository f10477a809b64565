package ar.com.midarix.attv.android.myminerva.newLogin.domain.model

/**
 * Sealed class that represents the different types of errors that can occur during traditional login.
 */
sealed class TraditionalLoginError {

    /** Generic error for other or unspecified issues */
    data object OtherErrors : TraditionalLoginError()

    /** Bad request error */
    data object BadRequest : TraditionalLoginError()

    /** Unauthorized access error */
    data object Unauthorized : TraditionalLoginError()

    /** Forbidden access error */
    data object Forbidden : TraditionalLoginError()

    /** Resource not found error */
    data object NotFound : TraditionalLoginError()

    /** Error due to temporary account disablement */
    data object AccountTemporarilyDisabled : TraditionalLoginError()

    /** Error due to disabled account */
    data object AccountDisabled : TraditionalLoginError()

    /** Migration of the account is still pending */
    data object PendingMigration : TraditionalLoginError()

    /** Device limit reached outside Argentina */
    data object DeviceLimitReachedOtherCountries : TraditionalLoginError()

    /** Device limit reached in Argentina */
    data object DeviceLimitReachedAR : TraditionalLoginError()

    /** Custom error with code 462 */
    data object CustomError462 : TraditionalLoginError()

    /** Migration error */
    data object MigrationError : TraditionalLoginError()

    /** Migration loop error */
    data object MigrationLoopError : TraditionalLoginError()
}
