/*
 * Bundles login parameters, a nullable secret key, an SSO flag and a flow id as one value.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.models.LoginParams
import javax.crypto.SecretKey

data class RetryLoginModel(val loginParams: LoginParams, val key: SecretKey?, val isSsoLogin:Boolean, val flowIdSelected:String = "")
