/*
 * Two logging platform choices: LOGGLY and FLOW.
 */
package ar.com.valrorel.core.common.models

enum class LogPlatform {
    LOGGLY, FLOW
}
