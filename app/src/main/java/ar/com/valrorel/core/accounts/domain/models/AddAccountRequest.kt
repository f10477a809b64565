/*
 * Groups the user name, image id, password and pins for adding an account.
 */
package ar.com.valrorel.core.accounts.domain.models

data class AddAccountRequest(
    val userName:String,
    val imageIdFocused:String,
    val password:String,
    val masterPin:String,
    val requiresPin:Boolean,
    val accountPin:String
)
