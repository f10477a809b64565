/*
 * An exception with no message or cause, told apart from others only by its type.
 */
package ar.com.valrorel.core.pages.data.exceptions

class StripeItemTargetMalformed(): Exception()
