package ar.com.midarix.attv.android.myminerva.login

import ar.com.midarix.attv.android.myminerva.models.Account
import ar.com.midarix.attv.android.myminerva.models.LoginModel
import ar.com.midarix.attv.android.myminerva.useCase.PostAccountUseCase
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.login.domain.models.LoginResponse

/** Turns the core login's answers into the app's models. */
object LoginSdkModelConverter {

    /** The customer's profiles, packs and device as the app keeps them (the first profile is the last chosen). */
    fun convertLoginResponseToLoginModel(loginResponse: LoginResponse): LoginModel {
        val accounts = loginResponse.accounts.map { account ->
            Account(
                id = account.accountId,
                customerId = account.customerId,
                name = account.userName,
                requiresPin = account.requiresPin,
                pin = account.pin
            )
        }.toTypedArray()
        return LoginModel(
            deviceId = loginResponse.deviceId.toLongOrNull() ?: 0,
            accounts = accounts,
            lastSelectedAccount = accounts.firstOrNull() ?: Account(),
            packs = loginResponse.packs.toTypedArray()
        )
    }

    /** A chosen account's JWT, or the status its refusal came with (0 when it has none). */
    fun convertAccountSdkResponseToAccountResult(result: Either<*, *>?): PostAccountUseCase.AccountResult? = when (result) {
        is Either.Success -> (result.value as? String)?.let { PostAccountUseCase.AccountResult.Success(it) }
        is Either.Fail -> PostAccountUseCase.AccountResult.Error((result.value as? ErrorNetwork)?.statusCode?.toIntOrNull() ?: 0)
        else -> null
    }
}
