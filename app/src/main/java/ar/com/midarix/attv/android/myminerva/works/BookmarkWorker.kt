/*
 * Runs as background work that turns a bookmark from the input data into JSON and posts it, with
 * the stored account JWT, through the events content service. A one-count latch lets the
 * synchronous doWork wait for Retrofit's asynchronous callback, which sets a shared result and
 * counts down. A 2xx response gives success, a transport failure gives retry, and a non-2xx
 * response or a thrown exception gives failure.
 */
package ar.com.midarix.attv.android.myminerva.works

import android.content.Context
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import ar.com.midarix.attv.android.myminerva.ApiRunner
import ar.com.midarix.attv.android.myminerva.models.BookmarkModel
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.util.concurrent.CountDownLatch

/**
 * Sends one bookmark built from the contentId, type and mark in the work input data.
 */
class BookmarkWorker(context: Context, val params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        return try {
            val contentId = inputData.getString("contentId")
            val type = inputData.getString("type")
            // mark falls back to 0 when the key is absent.
            val mark = inputData.getInt("mark", 0)
            // A missing contentId or type throws here, and the catch below turns that into
            // Result.failure().
            val bookmarkModel = BookmarkModel(contentId!!, type!!, mark)
            val json = Utils.serializeToJson(bookmarkModel)
            val requestBody: RequestBody =
                json.toRequestBody("application/json".toMediaTypeOrNull())
            val call: Call<Boolean> = ApiRunner.getEventsContentService().setBookmark(
                Store.getAccountJWT(), requestBody
            )
            // Without this wait, doWork would return the initial failure before the response
            // arrives.
            val latch = CountDownLatch(1)
            // This stays failure when the response is not 2xx, because only the success branch
            // below changes it.
            var workResult: Result = Result.failure()
            call.enqueue(object : Callback<Boolean> {
                override fun onResponse(call: Call<Boolean>, response: Response<Boolean>) {
                    // Success depends only on the HTTP status, so a false body still counts as
                    // success.
                    if (response.isSuccessful) workResult = Result.success()
                    if (response.isSuccessful && response.body() != null) {
                        val setBookmarkPkg = response.body()
                        // Only a true body is logged; a false body is otherwise ignored.
                        if (setBookmarkPkg!!) {
                            Log.d("PlayerActivity", "Bookmark saved at: $mark")
                        }
                    }
                    latch.countDown()
                }

                override fun onFailure(call: Call<Boolean>, t: Throwable) {
                    t.printStackTrace()
                    // Retry makes WorkManager schedule the work again later.
                    workResult = Result.retry()
                    latch.countDown()
                }
            })
            // There is no timeout, so the worker thread stays blocked until a callback runs.
            latch.await()
            workResult
        } catch (t: Throwable) {
            t.printStackTrace()
            Result.failure()
        }
    }
}
