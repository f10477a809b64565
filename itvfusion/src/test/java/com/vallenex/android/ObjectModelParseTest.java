/*
 * Parses hand-written JSON lists into typed model objects with ItvList and checks the fields read
 * back: assets, categories, channels, and an item of an unknown type that is dropped. It also
 * checks how ItvParentObject decides that its children have expired, by fetch time and after
 * invalidation.
 */
package com.vallenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallenex.android.backoffice.tv.ItvChannelObject;
import com.vallenex.android.backoffice.vod.ItvVodAssetObject;
import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.TvChannel;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ObjectModelParseTest {

    /**
     * Three items: a fully filled asset, a category that points to a children path, and one with
     * an unrecognized contentType.
     */
    private static final String ANSWER = "["
            + "{\"contentType\":\"ASSET\",\"uri\":\"vod/m1\",\"contentId\":\"m1\",\"title\":\"Movie One\","
            + "\"year\":\"2019\",\"duration\":5400,\"price\":3.99,\"purchased\":false,"
            + "\"parentalLevel\":{\"movieRatingId\":3,\"ratingType\":\"MOVIE\"},"
            + "\"images\":[{\"usage\":\"browse\",\"prefix\":\"/img/m1\",\"suffix\":\"poster\",\"format\":\"jpg\"}],"
            + "\"actors\":[{\"name\":\"Ann\"},{\"name\":\"Bob\"}],\"directors\":[\"Cy\"],"
            + "\"playbackResources\":[{\"protocol\":\"HLS\",\"contentUrl\":\"http://127.0.0.1/m1.m3u8\",\"encryption\":\"None\"}]},"
            + "{\"contentType\":\"CATEGORY\",\"uri\":\"vod/cat\",\"title\":\"Movies\",\"children\":\"/api/content/list/movies\"},"
            + "{\"contentType\":\"NOT_A_TYPE\",\"uri\":\"x\"}"
            + "]";

    @Test
    public void edgeListBecomesTypedObjects() throws Exception {
        // With no class given, each item's object type follows from its contentType.
        List<CommonInfo> items = new ItvList<CommonInfo>().parseFromJSONArray(new JSONArray(ANSWER));

        // the item of an unknown type is left out
        assertEquals(2, items.size());

        // The casts rely on the parsed list keeping the input order.
        ItvVodAssetObject asset = (ItvVodAssetObject) items.get(0);
        assertEquals(ItvObjectType.ASSET, asset.getType());
        assertEquals("Movie One", asset.getTitle());
        assertEquals("vod/m1", asset.getUri());
        assertEquals(5400, asset.getDuration());
        // A price of 3.99 makes the asset not free.
        assertFalse(asset.isFree());
        assertFalse(asset.isPurchased());
        // Actor objects' names are joined with a comma and space; directors are plain strings.
        assertEquals("Ann, Bob", asset.getCast());
        assertEquals("Cy", asset.getDirector());
        // The image's usage "browse" maps to BROWSE; there is no entry for DETAILS.
        assertTrue(asset.hasImage(ImageUsage.BROWSE));
        assertFalse(asset.hasImage(ImageUsage.DETAILS));
        // The single playback resource is the default one.
        assertEquals("http://127.0.0.1/m1.m3u8", asset.getDefaultPlayableResource().getPlaybackUrl());

        ItvCategoryObject category = (ItvCategoryObject) items.get(1);
        assertEquals(ItvObjectType.CATEGORY, category.getType());
        // The children field keeps the raw path string.
        assertEquals("/api/content/list/movies", category.getChildren());
    }

    @Test
    public void aTitleWithNoCategoriesHasNoGenre() throws Exception {
        List<CommonInfo> items = new ItvList<CommonInfo>().parseFromJSONArray(new JSONArray(
                "[{\"contentType\":\"ASSET\",\"uri\":\"vod/m2\",\"title\":\"Movie Two\",\"category\":[]}]"));
        // An empty category array gives an empty genre string.
        assertEquals("", ((ItvVodAssetObject) items.get(0)).getGenreUnit().getGenre());
    }

    @Test
    public void aChannelWithNoNumberIsKept() throws Exception {
        // The element class is passed explicitly as ItvChannelObject.
        List<TvChannel> channels = new ItvList<TvChannel>().parseFromJSONArray(new JSONArray(
                "[{\"contentType\":\"TV_CHANNEL\",\"channelId\":7,\"callSign\":\"NEWS\"},"
                        + "{\"contentType\":\"TV_CHANNEL\",\"channelId\":8,\"channelNumber\":\"HD8\"}]"),
                ItvChannelObject.class);
        assertEquals(2, channels.size());
        // A channel with no channelNumber stays in the list and reports -1 as its integer number.
        assertEquals(-1, channels.get(0).getChannelIntNumber());
        // A non-numeric channel number is kept as its text.
        assertEquals("HD8", channels.get(1).getChannelNumber());
    }

    @Test
    public void childrenExpireAfterInvalidation() throws Exception {
        ItvParentObject parent = new ItvParentObject(ItvObjectType.CATEGORY);
        // One millisecond ago, so well within any refresh interval.
        long fetched = System.currentTimeMillis() - 1;
        assertFalse(parent.isExpired(fetched));
        // A fetch older than the refresh interval plus one second counts as expired.
        assertTrue(parent.isExpired(fetched - parent.getRefreshIntervalMillis() - 1000));
        parent.invalidateChildren();
        // After invalidation even the recent fetch counts as expired.
        assertTrue(parent.isExpired(fetched));
    }
}
