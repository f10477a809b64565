/*
 * Signs in, takes the VOD root from the edge manager's roots and runs its search for "road"
 * through SearchPageFactory. The test expects exactly one hit, titled The Long Road.
 */
package com.vallenex.android;

import static org.junit.Assert.assertEquals;

import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The search's On demand stripe: the VOD root's search finds the catalogue's titles holding the query. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VodSearchTest extends WithEdge {

    @Test
    public void vodSearchFindsTheTitle() throws Exception {
        ItvSession session = signIn("alice", "alice-pass");
        ItvRootObject vod = null;
        // If several roots are VOD, the last one wins. If none is, vod stays null and the next
        // line throws NullPointerException.
        for (ItvRootObject root : session.getEdgeManager().getRoot()) if (root.getType() == ItvObjectType.VOD) vod = root;
        List<CommonInfo> found = new ItvRootObject.SearchPageFactory(session, vod.getSearch("road"), "road").getPage(0, 20, null);
        assertEquals(1, found.size());
        assertEquals("The Long Road", found.get(0).getTitle());
    }
}
