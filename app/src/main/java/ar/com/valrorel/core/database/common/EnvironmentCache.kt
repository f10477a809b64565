package ar.com.valrorel.core.database.common

/**
 * Holds whatever string is assigned, with no check against the ENV_ constants.
 */
class EnvironmentCache {
    var environment: String = ""
}
