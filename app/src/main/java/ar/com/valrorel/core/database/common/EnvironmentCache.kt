/*
 * Holds a mutable environment string, empty until assigned, beside three fixed environment name
 * constants.
 */
package ar.com.valrorel.core.database.common

class EnvironmentCache {
    var environment: String = ""
}

const val ENV_PRE_DEV = "dev"
const val ENV_STG = "stg"
const val ENV_PRE_PRO = "prepro"
