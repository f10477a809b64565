/*
 * Wraps three account-scoped API calls (purchase, add favourite, remove favourite) into Result
 * values. Each call takes the service from ApiRunner, sends the JWT from Store with its payload,
 * and maps the response: success only when the call reports success and carries the expected body.
 * Otherwise the error message is the HTTP status code as text. safeExecute turns any thrown
 * exception except cancellation into a generic error.
 */
package ar.com.midarix.attv.android.myminerva.dip.service.repositories

import ar.com.midarix.attv.android.myminerva.ApiRunner
import ar.com.midarix.attv.android.myminerva.dip.service.utils.Result
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.PurchaseParams
import ar.com.midarix.attv.android.myminerva.utils.Store

import okhttp3.RequestBody
import java.util.concurrent.CancellationException

class RepositoryContent {


    /**
     * Inline so the block can call suspend functions. Cancellation propagates; any other
     * Throwable it throws is logged and becomes Result.error("Error unknown").
     */
    private inline fun <T> safeExecute(block: () -> Result<T>): Result<T> {
        return try {
            block()
        } catch (e: CancellationException) {
            // Rethrowing lets the calling coroutine actually stop instead of getting an error
            // Result back.
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            Result.error("Error unknown", null)
        }
    }

    suspend fun startPurchase(id: String, type:String,
                              price: Float): Result<List<ContentModel.Resource>> {
        return safeExecute {
            val params =PurchaseParams(id=id,type = type,price = price)
            val response= ApiRunner.getServiceCoroutine().purchase(Store.getAccountJWT(),params)
             val body= response.body()

            // A successful status with a null body still gives Result.error with that status code,
            // for example "200".
            if (response.isSuccessful && body != null) {
                 Result.success(body)
            } else {
                 Result.error("${response.code()}", null)
            }

        }
    }

    suspend fun addFav(requestBody: RequestBody): Result<String> {
        return safeExecute {
            val response= ApiRunner.getServiceCoroutine().addFav(Store.getAccountJWT(),requestBody)
            val body= response.body()

            // Only the exact text "OK" counts, so a 200 reply with any other body returns
            // Result.error("200", null).
            if (response.isSuccessful && body != null && body == "OK") {
                Result.success(body)
            } else {
                Result.error("${response.code()}", null)
            }

        }
    }

    suspend fun delFav(requestBody: RequestBody): Result<String> {
        return safeExecute {
            val response= ApiRunner.getServiceCoroutine().delFav(Store.getAccountJWT(),requestBody)
            val body= response.body()

            // Same rule as addFav: anything but an "OK" body is reported as its status code.
            if (response.isSuccessful && body != null && body == "OK") {
                Result.success(body)
            } else {
                Result.error("${response.code()}", null)
            }

        }
    }



}
