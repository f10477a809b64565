/*
 * Lists which error, if any, helper text shows for a code.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.view

enum class ErrorTextHelperType {
    NotError,
    IncorrectCode,
    ExpiredCode
}
