/*
 * Sends a prepared bookmark body through the content service, logging a debug line on success; any
 * exception is caught and dropped.
 */
package ar.com.valrorel.domain.useCases

import android.util.Log
import ar.com.valrorel.data.ContentService
import okhttp3.RequestBody

class BookmarkLegacyUseCase(private val service: ContentService) {

  @Deprecated("When implements SDK this method is deprecated")
  suspend fun setBookmarkLegacy(requestBody: RequestBody) {
    try {
      val response = service.setBookmark(requestBody)
      // Unsuccessful responses return silently, so callers never learn the outcome.
      if (response.isSuccessful) {
        Log.d("setBookmark", "setBookmarkLegacy")
      }
    } catch (e: Exception) {
      // Failures are ignored on purpose.
    }
  }
}
