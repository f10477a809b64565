/*
 * Checks the VOD filter results the edge manager returns for different sets of filter ids. filter
 * wraps each id in a VodFilterItem with an empty name and a zero count, builds the filters address
 * from them and fetches the result. titles sorts the returned titles, so the checks do not depend
 * on the server's order. Counts and the active and available filter groups are read off the same
 * result object.
 */
package com.vallenex.android.backoffice.vod;

import com.vallenex.android.WithEdge;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.backoffice.ItvEdgeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import static org.junit.Assert.assertEquals;

/** The storefront's filter stripes: the catalogue's titles that hold every filter asked for, with the filters' counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VodFilterResultTest extends WithEdge {

    private ItvEdgeManager edge;

    /**
     * Runs before each test, after the WithEdge constructor has already started the server, so
     * every test begins with a signed-in edge manager.
     */
    @Before
    public void setUp() throws Exception {
        edge = signIn("alice", "alice-pass").getEdgeManager();
    }

    private VodFilterResult filter(String... ids) throws Exception {
        List<VodFilterItem> filters = new ArrayList<>();
        for (String id : ids) filters.add(new VodFilterItem(id, "", 0));
        return edge.getVodFilterResult(edge.getVodFiltersAddress(0, false, 50, filters), 0, null);
    }

    private static List<String> titles(VodFilterResult result) {
        List<String> titles = new ArrayList<>();
        for (CommonInfo item : result.getFilteredVodList()) titles.add(item.getTitle());
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void filterStripeHoldsOnlyTitlesOfItsFilters() throws Exception {
        VodFilterResult drama = filter("drama");
        assertEquals(3, drama.getMatchingVodCount());
        assertEquals(List.of("City of Rain", "Harbour Lights", "The Long Road"), titles(drama));
        assertEquals("drama", drama.getActiveVodFilters().get(0).getId());

        // With both drama and comedy the count is 0: the filters combine so that a title must
        // carry all of them, and no title is both.
        assertEquals(0, filter("drama", "comedy").getMatchingVodCount());

        VodFilterResult all = filter();
        assertEquals(5, all.getMatchingVodCount());
        VodFilterGroup genres = all.getVodAvailableFilters().get(0);
        assertEquals("Genres", genres.getName());
        assertEquals(1, genres.getFilters().get(2).getCount());
    }
}
