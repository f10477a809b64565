/*
 * Binds one holder of VodFilteredListAdapter twice: first to an asset that has a year, then to a
 * TV schedule item without one. The text below the poster must follow each binding and not keep
 * the earlier value. The adapter gets the signed-in session's info provider.
 */
package com.vallenex.android.itvfusion.devices.shared.adapters;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallenex.android.ItvList;
import com.vallenex.android.ItvSession;
import com.vallenex.android.WithEdge;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.utils.async.Promise;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The grid of posters: a reused poster shows the text of the item it is bound to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VodFilteredListAdapterTest extends WithEdge {

    @Test
    public void programmeOnAReusedPosterShowsNoYear() throws Exception {
        ItvSession session = signIn("alice", "alice-pass");
        VodFilteredListAdapter adapter = new VodFilteredListAdapter(RuntimeEnvironment.getApplication(),
                new Promise.Holder(Promise.Fragile.from(this)), false, session.getSessionData().getInfoProvider());
        // Position 0 is an ASSET with year 2019; position 1 is a TV_SCHEDULE item with no year
        // field at all.
        adapter.replaceAll(new ItvList<CommonInfo>().parseFromJSONArray(new JSONArray("["
                + "{\"contentType\":\"ASSET\",\"uri\":\"vod/m1\",\"contentId\":\"m1\",\"title\":\"Movie One\",\"year\":\"2019\"},"
                + "{\"contentType\":\"TV_SCHEDULE\",\"uri\":\"tv/p1\",\"title\":\"Night Bulletin\"}]")));
        RecyclerAdapter.RecyclerVH holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), R.layout.asset_item);
        TextView belowPoster = holder.itemView.findViewById(R.id.assets_title_below_the_poster);

        adapter.onBindViewHolder(holder, 0);
        assertEquals("2019", belowPoster.getText().toString());
        // Rebinding the same holder to position 1 must clear the 2019 set by the first binding,
        // leaving an empty string.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", belowPoster.getText().toString());
    }
}
