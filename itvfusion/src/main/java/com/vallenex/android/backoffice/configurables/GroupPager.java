/*
 * Pages over a fixed list of parent objects, each with its own paging promise, and yields pages of
 * those parents rather than their children. GroupFactory builds a page from a slice of parents,
 * waiting up to two seconds for their promises. When empty filtering is on, it leaves out parents
 * whose promise returns an empty list or fails. GroupPagerPromise forwards forget, invalidate and
 * expiry calls to the parents. After each finish it subscribes to every shown parent and hides it
 * if it later turns out empty or failed. makePromise is the entry point, and the promise is
 * created lazily and reused.
 */
package com.vallenex.android.backoffice.configurables;

import android.support.annotation.NonNull;

import com.vallenex.android.ItvSession;
import com.vallenex.android.PagerPromise;
import com.vallenex.android.backoffice.Cacheable;
import com.vallenex.android.utils.Functions;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.async.Pipeline;
import com.vallenex.android.utils.async.Present;
import com.vallenex.android.utils.async.Promise;
import com.vallenex.android.utils.async.PromiseGroup;
import com.vallenex.android.utils.async.SyncAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class GroupPager<T extends Cacheable.Parent<List<?>>> implements Cacheable.Parent<List<T>> {

    private static final String TAG = "GroupPager";
    /**
     * 2000 ms is how long getPage waits for a slice before returning it unfiltered.
     */
    private static final long GROUP_PAGER_DEFAULT_TIMEOUT = TimeUnit.SECONDS.toMillis(2);

    /**
     * The list reference is stored as given. The pager, its promise and the factory all index into
     * it.
     */
    private final List<T> parentList;
    private GroupPagerPromise<T> promise;

    public static <T extends Cacheable.Parent<List<?>>> GroupPagerPromise<T> makePromise(List<T> parentList) {
        // The cast holds because getPagingPromise only ever creates a GroupPagerPromise.
        GroupPagerPromise<T> groupPagerPromise = (GroupPagerPromise<T>) new GroupPager<>(parentList).getPagingPromise();
        groupPagerPromise.setTag(GroupPagerPromise.class.getSimpleName());
        return groupPagerPromise;
    }

    private GroupPager(List<T> parentList) {
        this.parentList = parentList;
    }

    @Override
    public boolean isExpired(long timeout) {
        // Expiry is judged by the first parent alone, so the list must not be empty.
        return parentList.get(0).isExpired(timeout);
    }

    @Override
    public void invalidateChildren() {
        for (T parent : parentList) {
            parent.invalidateChildren();
        }
    }

    @Override
    public PagerPromise<List<T>> getPagingPromise() {
        // Created on the first call using the ItvSession instance current at that time. Later
        // calls return the same promise.
        if (promise == null) {
            final ItvSession session = ItvSession.getInstance();

            promise = new GroupPagerPromise<>(
                    session,
                    new GroupFactory<T>(session, this),
                    this
            );
        }

        return promise;
    }

    public static class GroupPagerPromise<T extends Cacheable.Parent<List<?>>> extends PagerPromise<List<T>>
            implements Cacheable.Parent {

        private static final int DEFAULT_PAGE_SIZE = 4;

        private final GroupPager<T> pager;
        /**
         * Tracks the last value passed to setPageSize so resetPaging can re-apply it. This
         * includes the value set by refresh, since that also goes through setPageSize.
         */
        private int userPageSize = DEFAULT_PAGE_SIZE;
        private boolean isFilterEmptyEnabled = true;

        GroupPagerPromise(@NonNull ItvSession session, @NonNull PageFactory<List<T>> facory, GroupPager<T> pager) {
            super(session, facory);
            this.pager = pager;
            // Goes through the override, so userPageSize is set to 4 as well.
            setPageSize(DEFAULT_PAGE_SIZE);
        }

        public void setFilterEmptyEnabled(boolean enabled) {
            isFilterEmptyEnabled = enabled;
        }

        public boolean isFilterEmptyEnabled() {
            return isFilterEmptyEnabled;
        }

        @Override
        public void setPageSize(int pageSize) {
            super.setPageSize(pageSize);
            userPageSize = pageSize;
        }

        @Override
        public synchronized void forgetResult(Amnesia amnesia) {
            super.forgetResult(amnesia);
            // Forwards to every parent's promise, not only the loaded ones.
            for (Cacheable.Parent<List<?>> parent : pager.parentList) {
                parent.getPagingPromise().forgetResult(amnesia);
            }
        }

        @Override
        public boolean checkInvalidate() {
            boolean result = super.checkInvalidate();
            final List<T> list = pager.parentList;

            // Only parents up to maxHitIndex inclusive are checked. For example, maxHitIndex 2
            // checks parents 0 to 2. parentResult is computed before the OR, so each of them runs
            // checkInvalidate even when result is already true.
            for (int i = 0; i <= maxHitIndex && i < list.size(); ++i) {
                boolean parentResult = list.get(i).getPagingPromise().checkInvalidate();
                result = (parentResult || result);
            }

            return result;
        }

        @Override
        public Promise<List<T>> refresh(Pipeline.Priority priority) {
            // Grows the page size so a refresh reloads as far as the user has reached. For
            // example, pageSize 4 with maxHitIndex 9 refreshes with page size 9.
            setPageSize(Math.max(maxHitIndex, pageSize));

            return super.refresh(priority);
        }

        @Override
        protected void resetPaging() {
            super.resetPaging();
            setPageSize(userPageSize);
        }

        @Override
        public boolean isExpired(long timeout) {
            return pager.isExpired(timeout);
        }

        @Override
        public void invalidateChildren() {
            pager.invalidateChildren();
        }

        @Override
        public void itemHit(int index) {
            // Displayed indices skip filtered parents, so they are translated to positions in
            // parentList. For example, with pageSize 4 and page 0 showing 3 parents, hitting index
            // 2 whose parent sits at 3 gives 3 >= 2, so realIndex becomes 4*(0+1) = 4.
            final List<T> currentList = getContent();
            int realIndex;
            if (currentList != null && currentList.size() > index) {
                final Cacheable.Parent element = getContent()
                        .get(index);

                realIndex = pager.parentList.indexOf(element);
                // hitting the last displayed item requests the start of the next page
                if (realIndex >= currentList.size() - 1) {
                    realIndex = pageSize * (requestedPageNumber + 1);
                }
            } else {
                // Out of range of the content, so the displayed index is passed on unchanged.
                realIndex = -1;
            }

            ItvLog.d(TAG, String.format(Locale.ROOT, "itemHit() (displayedIndex: %d) (realIndex: %d) (maxRequested: %d) (isEndPageReached: %s)", index, realIndex, maxHitIndex, isEndPageReached));

            super.itemHit(Math.max(realIndex, index));
        }

        @Override
        protected void onFinish() {
            super.onFinish();

            // Expects content to be set when onFinish runs. Hiding here happens whether or not
            // empty filtering is enabled.
            for (final Cacheable.Parent parent : getContent()) {
                parent.getPagingPromise()
                        .subscribe(new Promise.AbstractCallback<List<?>>() {
                            @Override
                            protected void onArrival(List<?> result) {
                                if (result.isEmpty()) {
                                    hide((T) parent);
                                } else {
                                    ItvLog.d(TAG, "Don't hide " + parent);
                                }
                            }

                            @Override
                            protected void onError(Exception e) {
                                hide((T) parent);
                            }
                        });
            }
        }

        /**
         * Publishes a copy with the element removed. If the element is not in the content, the
         * same list is republished unchanged.
         */
        private void hide(T element) {
            final List<T> currentList = getContent();
            if (currentList != null) {
                final List<T> newList = new ArrayList<>(currentList);
                int index = newList.indexOf(element);

                ItvLog.d(TAG, String.format(Locale.ROOT, "hide (index: %d) (maxHitIndex: %d) (%s)", index, maxHitIndex, element));

                if (index != -1) {
                    newList.remove(index);
                    index--;
                    // Removing the parent at maxHitIndex + 1 shifts the next one into its place,
                    // so that position is hit again. For example, removing at 3 with maxHitIndex 2
                    // calls itemHit(3), which can pull in the following page.
                    if (index == maxHitIndex) {
                        itemHit(index + 1);
                    }
                }
                super.sendResult(new Present<>(newList));
            }
        }

        @Override
        protected boolean isEndOfPageReached(int requestedPageSize, int givenPageSize, int pageNumber) {
            ItvLog.d(TAG, "isEndOfPageReached() called with: valueSize = [" + requestedPageSize + "], pageSize = [" + givenPageSize + "], pageNum = [" + pageNumber + "]");
            // Decided from the parent count alone. With 10 parents and size 4, page 0 gives 4 and
            // page 1 gives 8, both short of the end, while page 2 gives 12 >= 10.
            return ((pageNumber + 1) * givenPageSize) >= pager.parentList.size();
        }


        @Override
        public PagerPromise getPagingPromise() {
            return this;
        }
    }

    private static class GroupFactory<T extends Cacheable.Parent<List<?>>> extends PagerPromise.BasePageFactory<List<T>> {

        GroupFactory(ItvSession session, Cacheable.Parent parent) {
            super(session, parent);
        }

        @Override
        public List<T> getPage(int page, int pageSize, List<T> parentValue) throws Exception {
            // Takes the half-open slice [fromIndex, toIndex), clamped to the list. For example,
            // page 2 with size 4 over 10 parents covers 8 and 9.
            final int fromIndex = page * pageSize;
            final GroupPager<T> parent = (GroupPager<T>) parentObject;
            final int toIndex = Math.min(fromIndex + pageSize, parent.parentList.size());
            final List<Promise<List<?>>> promises = new ArrayList<>(toIndex);

            for (int i = fromIndex; i < toIndex; ++i) {
                promises.add(parent.parentList.get(i)
                        .getPagingPromise());
            }

            Functions.FN<Future<List<T>>,Future<List<?>>> resultBuilder;
            resultBuilder = new Functions.FN<Future<List<T>>, Future<List<?>>>() {
                @Override
                public Future<List<T>> apply(Future<List<?>>... futures) {
                    final List<T> result = new ArrayList<>();
                    boolean value;
                    for (int i = 0; i < futures.length; i++) {
                        value = parent.promise.isFilterEmptyEnabled();
                        if (value) {
                            try {
                                final List<?> list = futures[i].get();
                                value = list.isEmpty();
                            } catch (Exception e) {
                                // A parent whose promise failed is treated as empty and dropped.
                                value = true;
                            }
                        }
                        if (!value) {
                            result.add(parent.parentList.get(fromIndex + i));
                        }
                    }
                    if (result.isEmpty()) {
                        // When every parent in the slice was dropped, hitting its last index asks
                        // for the next page, so paging does not stop on a blank page.
                        parent.promise.itemHit(toIndex - 1);
                    }
                    return new Present<>(result);
                }
            };
            PromiseGroup<List<T>, List<?>> group = new PromiseGroup<>(resultBuilder, promises);

            // SyncAdapter exposes the group as a blocking Future. Exceptions other than a timeout
            // propagate out of getPage.
            Future<List<T>> future = new SyncAdapter<>(group);
            List<T> result;
            try {
                result = future.get(GROUP_PAGER_DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                ItvLog.w(TAG, "getPage: SyncAdapter timeout exception");
                // On timeout the whole slice is returned unfiltered. Empty parents are hidden
                // later, when onFinish's subscriptions arrive.
                result = new ArrayList<>(parent.parentList.subList(fromIndex, toIndex));
            }

            return result;
        }

        @Override
        public List<T> accumulate(List<T> part, List<T> all) {
            // Appends into all in place and returns that same list.
            all.addAll(part);
            return all;
        }

        @Override
        public int size(List<T> list) {
            return list.size();
        }
    }
}
