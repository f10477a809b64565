/*
 * Asks the edge manager for the titles similar to asset vod4 and expects exactly The Long Road,
 * then Harbour Lights. The same lookup for the schedule item ch1-0 must return an empty list.
 */
package com.vallenex.android.backoffice;

import com.vallenex.android.WithEdge;
import static org.junit.Assert.assertEquals;

import com.vallenex.android.ItvSession;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;


/** A title's details list the catalogue's titles of its genre as similar; a programme has none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimilarTitlesTest extends WithEdge {

    @Test
    public void similarTitlesShareTheGenre() throws Exception {
        ItvSession session = signIn("alice", "alice-pass");
        ItvEdgeManager edge = session.getEdgeManager();

        List<String> titles = new ArrayList<>();
        // Only the titles are kept, so the list comparison also fixes the order in which the
        // server returns them.
        for (CommonInfo info : edge.getSimilarTitles(ItvObjectType.ASSET, "vod4", false)) titles.add(info.getTitle());
        assertEquals(List.of("The Long Road", "Harbour Lights"), titles);
        assertEquals(0, edge.getSimilarTitles(ItvObjectType.TV_SCHEDULE, "ch1-0", false).size());
    }
}
