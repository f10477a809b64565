/*
 * Checks the string extensions that the login applies to its user and password fields, with a
 * plain Application so that the app's own start does not run.
 */
package ar.com.midarix.attv.android.myminerva.login

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The login's user and password checks: which users are taken and each kind's password rule. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoginValidationsTest {

    @Test
    fun theLoginTakesAnEmailOrALineNumber() {
        // Ten digits pass as a line number and six do not; an address with nothing after the @
        // fails.
        assertTrue("ana@example.com".isValidEmailOrPhone())
        assertTrue("1155550000".isValidEmailOrPhone())
        assertFalse("ana@".isValidEmailOrPhone())
        assertFalse("115555".isValidEmailOrPhone())
    }

    @Test
    fun eachKindOfUserHasItsPasswordRule() {
        // An email user's password passes at six characters and fails at five; a line-number
        // user's password passes at four digits and fails at eleven.
        assertTrue("flow12".isValidPassForEmail())
        assertFalse("flow1".isValidPassForEmail())
        assertTrue("1234".isValidPassForLineNumber())
        assertFalse("12345678901".isValidPassForLineNumber())
    }
}
