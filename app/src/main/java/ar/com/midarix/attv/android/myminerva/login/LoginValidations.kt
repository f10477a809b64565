package ar.com.midarix.attv.android.myminerva.login

import android.util.Patterns

// The login's checks on what the user typed. Each is a function value over a String, so it is
// called either way: isAnEmail(user) or user.isAnEmail().

/** A well-formed email address. */
val isAnEmail: String.() -> Boolean = { Patterns.EMAIL_ADDRESS.matcher(this).matches() }

/** Digits only (an empty text is not numeric). */
val isNumeric: String.() -> Boolean = { isNotEmpty() && all { it.isDigit() } }

/** A line number: the 10 digits of area code and number. */
val isLineNumber: String.() -> Boolean = { length == LINE_NUMBER_LENGTH && isNumeric() }

/** The password of an email user: at least 6 characters. */
val isValidPassForEmail: String.() -> Boolean = { length >= EMAIL_PASSWORD_MIN_LENGTH }

/** The password of a line-number user: 4 to 10 characters. */
val isValidPassForLineNumber: String.() -> Boolean = { length in LINE_PASSWORD_LENGTHS }

/** Either kind of user the login takes: an email or a line number. */
fun String.isValidEmailOrPhone(): Boolean = isAnEmail() || isLineNumber()

private const val LINE_NUMBER_LENGTH = 10
private const val EMAIL_PASSWORD_MIN_LENGTH = 6
private val LINE_PASSWORD_LENGTHS = 4..10
