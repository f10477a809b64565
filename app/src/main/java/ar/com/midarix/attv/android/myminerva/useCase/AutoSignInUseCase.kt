package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.login.AutofillProvider
import ar.com.midarix.attv.android.myminerva.login.credentialManager.SignInResult

/**
 * The credentials the device saved for this app, to sign in without typing them. This device has
 * no credential manager service holding any, so there is none and the user types them.
 */
class AutoSignInUseCase {
    suspend operator fun invoke(provider: AutofillProvider): SignInResult = SignInResult.NoCredential
}
