package ar.com.midarix.attv.android.myminerva.repository.auth.retrofit

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

/** The auth services, each over its own client (login, the account's, the main one). */
interface AuthAPI {
    interface Login

    interface AuthAccount

    interface AuthMain {
        /** The customer's payment mode in the CRM, as plain text. */
        @GET("auth/v1/customer/crmInfo")
        suspend fun getCustomerCrmInfo(@Header("Authorization") accountJwt: String): Response<CrmInfo>
    }

    data class CrmInfo(val paymentMode: String = "")
}
