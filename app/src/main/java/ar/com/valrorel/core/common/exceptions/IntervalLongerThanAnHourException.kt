/*
 * Thrown when a timer is given an interval longer than one hour.
 */
package ar.com.valrorel.core.common.exceptions

class IntervalLongerThanAnHourException : Throwable()
