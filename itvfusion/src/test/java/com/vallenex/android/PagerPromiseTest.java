/*
 * Drives PagerPromise with an in-memory page factory over the numbers 0 to 6 with a page size of
 * 3. It checks that itemHit asks for the next page only when the hit item is near the end of the
 * loaded content, and that no page is asked for once a short page has marked the end.
 */
package com.vallenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallenex.android.backoffice.session.DeviceFollowData;
import com.vallenex.android.utils.async.SyncAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PagerPromiseTest {

    /**
     * Pages of a fixed list of 7 numbers.
     */
    private static class Numbers implements PagerPromise.PageFactory<List<Integer>> {
        /**
         * Synchronized because getPage may be called from a different thread than the test's.
         */
        final List<Integer> requested = Collections.synchronizedList(new ArrayList<Integer>());

        @Override
        public List<Integer> getPage(int pageNumber, int pageSize, List<Integer> content) {
            requested.add(pageNumber);
            List<Integer> page = new ArrayList<>();
            // With pageSize 3, page 0 gives 0 to 2, page 1 gives 3 to 5, and page 2 gives only 6,
            // a page shorter than 3.
            for (int i = pageNumber * pageSize; i < Math.min(7, (pageNumber + 1) * pageSize); i++) {
                page.add(i);
            }
            return page;
        }

        @Override
        public Object getState(long requestTimestamp) {
            return "same";
        }

        @Override
        public List<Integer> accumulate(List<Integer> page, List<Integer> content) {
            // Builds a new list, so the previous content list is left unchanged.
            List<Integer> all = new ArrayList<>(content);
            all.addAll(page);
            return all;
        }

        @Override
        public int size(List<Integer> page) {
            return page.size();
        }
    }

    private static void waitForSize(PagerPromise<List<Integer>> pager, int size) throws InterruptedException {
        // Polls until the loaded content reaches the wanted size.
        WithEdge.await(() -> pager.getContent() != null && pager.getContent().size() >= size);
    }

    @Test
    public void nextPagesLoadWhenItemsNearTheEndAreHitUntilAShortPage() throws Exception {
        Numbers numbers = new Numbers();
        ItvSession session = new ItvSession(RuntimeEnvironment.getApplication(), DeviceFollowData.DeviceType.PHONE,
                null, false, (context, device) -> "");
        PagerPromise<List<Integer>> pager = new PagerPromise<>(session, numbers);
        pager.setPageSize(3);

        // The first request loads page 0 only, 3 items.
        assertEquals(3, new SyncAdapter<>(pager).getWithDefaultTimeout().size());
        assertFalse(pager.isEndPageReached());

        // far from the end of what is loaded: nothing more is asked
        pager.itemHit(0);
        // Leaves time for any unwanted request to show up before checking that only page 0 was
        // asked for.
        Thread.sleep(100);
        assertEquals(Collections.singletonList(0), numbers.requested);

        // Item 2 is the last loaded one, so page 1 is fetched.
        pager.itemHit(2);
        waitForSize(pager, 6);
        assertEquals(6, pager.getContent().size());

        // Item 5 is now the last loaded one; page 2 returns just one item.
        pager.itemHit(5);
        waitForSize(pager, 7);
        assertEquals(7, pager.getContent().size());
        // The one-item page is shorter than the page size, which marks the end.
        assertTrue(pager.isEndPageReached());
        // once the end is reached, hits ask for nothing more
        pager.itemHit(6);
        Thread.sleep(100);
        // Pages 0, 1 and 2 in total, with nothing asked after the end.
        assertEquals(3, numbers.requested.size());
    }
}
