/*
 * Declares a memberless marker annotation whose retention keeps it visible at runtime.
 */
package ar.com.valrorel.core.common.utils

@Retention(AnnotationRetention.RUNTIME)
annotation class OpenForMokkery
