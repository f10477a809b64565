/*
 * Parses server JSON with a plain Gson and checks the ContentModel and FlexOfferModel fields, and
 * the flags derived from them, that the screens read.
 */
package ar.com.midarix.attv.android.myminerva.models

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ServerAnswerParsingTest {

    private val gson = Gson()

    @Test
    fun contentAnswerParsesAndAbsentKeysKeepDefaults() {
        val json = """{"id":"MOVI1","title":"Una","type":"vod","price":49.5,"purchased":false,
            "tvnProvider":"Disney+","images":[{"prefix":"https://img/","suffix":"a.jpg","orientation":"landscape"}],
            "parentalLevel":{"rating":"+13","ratingId":3,"restricted":true}}"""
        // Keys that are absent from this JSON, such as episodeTitle and episodes, are expected to
        // read back as empty values, not null.
        val content = gson.fromJson(json, ContentModel::class.java)

        assertEquals("MOVI1", content.id)
        assertEquals(3, content.parentalLevel.ratingId)
        assertTrue(content.parentalLevel.restricted)
        assertEquals("", content.episodeTitle)
        assertEquals(emptyList<ContentModel>(), content.episodes)
        // landscapeUrl joins the landscape image's prefix and suffix; this unpurchased answer
        // counts as rent-and-not-purchased, and setting purchased to true clears that flag.
        assertEquals("https://img/a.jpg", content.landscapeUrl)
        assertTrue(content.isRentAndNotPurchased)
        // isDisney holds only for the exact provider value in the answer, while isDisneyGroup also
        // accepts the second provider value that the copy sets.
        assertTrue(content.isDisney && content.isDisneyGroup)
        assertFalse(content.copy(purchased = true).isRentAndNotPurchased)
        assertFalse(content.copy(tvnProvider = "Star+").isDisney)
        assertTrue(content.copy(tvnProvider = "Star+").isDisneyGroup)
    }

    @Test
    fun flexOfferTypeAcceptsTheServerSpellings() {
        val offers = gson.fromJson(
            """[{"offer":"GRILLA_FLEX_MENSUAL","offeringType":"mensual","offeringPrice":900,
                 "promotion":{"type":"promo","isPromo":true}},
                {"offer":"HBO 1 dia","offeringType":"TEMPORAL","offerDuration":1}]""",
            Array<FlexOfferModel>::class.java
        )

        // offeringType is expected as MONTHLY from the lowercase spelling and as TEMPORAL from the
        // uppercase one; the raw offer text must equal the enum's period.
        assertEquals(FlexOfferModel.OfferingType.MONTHLY, offers[0].offeringType)
        assertEquals(FlexOfferModel.Offer.GRILLA_FLEX_MENSUAL.period, offers[0].offer)
        assertTrue(FlexOfferItem(offers[0]).isPromoType)
        // FlexOfferItem derives its flags from the model: an offerDuration of 1 makes the offer
        // one-day, the offer text makes isHbo true, and the missing promotion leaves isPromoType
        // false.
        val daily = FlexOfferItem(offers[1])
        assertEquals(FlexOfferModel.OfferingType.TEMPORAL, offers[1].offeringType)
        assertTrue(daily.isOneDayDuration && daily.isHbo)
        assertFalse(daily.isPromoType)
    }
}
