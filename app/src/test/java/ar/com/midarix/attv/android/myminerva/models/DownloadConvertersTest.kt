/*
 * Round-trips each converted column type through its to-string converter and back, and expects a
 * value equal to the one it started from.
 */
package ar.com.midarix.attv.android.myminerva.models

import org.junit.Assert.assertEquals
import org.junit.Test

class DownloadConvertersTest {

    @Test
    fun downloadColumnsSurviveTheDatabaseText() {
        val converters = Converters()
        // Account carries a nested image list and ParentalLevel carries several fields, so these
        // nested values must also survive the text form for equals to hold.
        val account = Account(id = "7", name = "Kids", requiresPin = true, images = listOf(ContentModel.Image(suffix = "add_profile")))
        val serie = SerieData(seriesId = "SER1", seasonNumber = 2, episodeNumber = 5)
        val level = ContentModel.ParentalLevel(rating = "+16", ratingId = 4, violence = true)

        assertEquals(account, converters.stringToAccount(converters.accountToString(account)))
        assertEquals(serie, converters.stringToSerieData(converters.serieDatatoString(serie)))
        assertEquals(level, converters.stringToParentalLevel(converters.parentalLevelToString(level)))
        assertEquals(DownloadStatus.PAUSED, converters.stringToDownloadStatus(converters.downloadStatustoString(DownloadStatus.PAUSED)))
    }
}
