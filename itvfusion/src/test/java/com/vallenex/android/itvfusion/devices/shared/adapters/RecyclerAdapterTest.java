/*
 * Tests RecyclerAdapter through a minimal subclass whose rows share one layout and whose holders
 * only ask for a browse image. One test binds a holder directly and checks that it records the
 * bound item. The other reorders the data under a laid-out RecyclerView and checks that a click
 * reports the row's new position. Each test signs in first and ties the adapter's promises to the
 * test through Promise.Fragile.from(this).
 */
package com.vallenex.android.itvfusion.devices.shared.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.vallenex.android.ItvList;
import com.vallenex.android.WithEdge;
import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.utils.async.Promise;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Rows whose holders have no poster. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecyclerAdapterTest extends WithEdge {

    /**
     * Backs getItem and getData with one list, which the base class's replaceAll fills. It reports
     * one view type equal to the layout id, and onCreateViewHolder then receives that id as its
     * type.
     */
    private static class TitleAdapter extends RecyclerAdapter<CommonInfo> {

        private final List<CommonInfo> data = new ArrayList<>();

        TitleAdapter(Promise.Holder hopes) {
            super(RuntimeEnvironment.getApplication(), hopes);
        }

        @Override protected CommonInfo getItem(int position) {
            return data.get(position);
        }

        @Override protected List<CommonInfo> getData() {
            return data;
        }

        @Override public int getItemViewType(int position) {
            return R.layout.app_library_list_item;
        }

        /**
         * presentItem only requests the item's image for browse use, so the layout's text views
         * are never filled.
         */
        @Override protected RecyclerVH createViewHolder(View view, int type) {
            return new RecyclerVH<CommonInfo>(view) {
                @Override public void presentItem(CommonInfo item) {
                    presentImage(item, ImageUsage.BROWSE);
                }
            };
        }
    }

    /**
     * Each id becomes an ASSET object with uri "vod/<id>" and the id as both contentId and title;
     * for "m1" that is uri vod/m1, contentId m1, title m1.
     */
    private static List<CommonInfo> titles(String... ids) throws Exception {
        JSONArray array = new JSONArray();
        for (String id : ids) {
            array.put(new JSONObject().put("contentType", "ASSET").put("uri", "vod/" + id)
                    .put("contentId", id).put("title", id));
        }
        return new ItvList<CommonInfo>().parseFromJSONArray(array);
    }

    @Test
    public void rowWithoutPosterAsksForTheImageOfItsItem() throws Exception {
        signIn("alice", "alice-pass");
        TitleAdapter adapter = new TitleAdapter(new Promise.Holder(Promise.Fragile.from(this)));
        adapter.replaceAll(titles("m1"));
        RecyclerAdapter.RecyclerVH holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), R.layout.app_library_list_item);

        adapter.onBindViewHolder(holder, 0);
        // An identity check: the holder must keep the very object the adapter hands out for
        // position 0.
        assertSame(adapter.getItem(0), holder.item);
    }

    @Test
    public void rowMovedByANewOrderReportsItsNewPositionWhenClicked() throws Exception {
        signIn("alice", "alice-pass");
        TitleAdapter adapter = new TitleAdapter(new Promise.Holder(Promise.Fragile.from(this)));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        List<CommonInfo> items = titles("m1", "m2", "m3");
        adapter.replaceAll(items);
        // A fixed 480x800 measure and layout makes the RecyclerView create and bind child views
        // for the rows.
        layOut(list);

        // m1 goes last; the moved rows keep their binding
        List<CommonInfo> reordered = new ArrayList<>(items);
        // Removing index 0 and appending it turns m1, m2, m3 into m2, m3, m1, moving m1 from
        // position 0 to 2.
        reordered.add(reordered.remove(0));
        adapter.replaceAll(reordered);
        layOut(list);

        final List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        for (int i = 0; i < list.getChildCount(); i++) {
            // The tag is compared by reference with the original m1 object, finding m1's view
            // wherever the move put it.
            if (list.getChildAt(i).getTag() == items.get(0)) {
                list.getChildAt(i).performClick();
            }
        }
        // Exactly one click, reported at 2, the position in the new order, and not at 0, where m1
        // was first bound.
        assertEquals(Collections.singletonList(2), clicked);
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
