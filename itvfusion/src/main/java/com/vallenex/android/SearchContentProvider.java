/*
 * Serves search suggestions to the platform search framework as a read-only ContentProvider. A
 * query takes the search text from the selection arguments and gets one searchable per root from
 * the session's search manager. It pages each searchable with the requested limit, resolves every
 * hit through the edge manager, then merges and ranks all pages into a cursor with the suggestion
 * columns. The query blocks its caller until the combined promise completes, and a cancellation
 * signal cancels that promise. onCreate must run first, because it fills the URI matcher, the MIME
 * types and the image size that getType and the row builder read.
 */
package com.vallenex.android;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.utils.Functions;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.ListUtils;
import com.vallenex.android.utils.PlaybackUtils;
import com.vallenex.android.utils.UIUtils;
import com.vallenex.android.utils.async.Present;
import com.vallenex.android.utils.async.Promise;
import com.vallenex.android.utils.async.PromiseGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import junit.framework.Assert;

@SuppressWarnings("unused")
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SearchContentProvider extends ContentProvider {
    private static final String TAG = "SearchContentProvider";
    /**
     * Match codes returned by mUriMatcher: LIST_URI is the bare suggestion path, and ITEM_URI is
     * that path plus one more segment.
     */
    private static final int LIST_URI = 1;
    private static final int ITEM_URI = 2;
    /**
     * Page size used when the URI carries no limit parameter that parses as a number.
     */
    private static final int DEFAULT_SEARCH_LIMIT = 10;

    private final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * MIME types returned by getType, built in onCreate from the authority.
     */
    private String mContentTypeList;
    private String mContentTypeItem;
    private String mAuthority;
    /**
     * Pixel size read from dimension resources in onCreate and passed to the image URL builders
     * for every result row.
     */
    private int mImageWidth;
    private int mImageHeight;

    /**
     * The column names are the SearchManager suggestion keys, so the search framework can read
     * title, image, intent data and the rest straight from the cursor.
     */
    public static final class Contract {
        public static final String KEY_TITLE = SearchManager.SUGGEST_COLUMN_TEXT_1;
        public static final String KEY_DESCRIPTION = SearchManager.SUGGEST_COLUMN_TEXT_2;
        public static final String KEY_IMAGE = SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE;
        public static final String KEY_BO_URI = SearchManager.SUGGEST_COLUMN_INTENT_DATA;
        public static final String KEY_BO_TYPE = SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA;
        public static final String KEY_MIME_TYPE = SearchManager.SUGGEST_COLUMN_CONTENT_TYPE;
        public static final String KEY_YEAR = SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR;
        public static final String KEY_DURATION = SearchManager.SUGGEST_COLUMN_DURATION;
        public static final String KEY_IS_LIVE = SearchManager.SUGGEST_COLUMN_IS_LIVE;
        /**
         * Column order of the cursor. buildRow adds values by position, so reordering this array
         * means reordering the row.add calls to match.
         */
        public static final String[] SUGGESTION_COLUMNS = {
                KEY_TITLE,
                KEY_DESCRIPTION,
                KEY_IMAGE,
                KEY_MIME_TYPE,
                KEY_YEAR,
                KEY_DURATION,
                KEY_IS_LIVE,
                KEY_BO_URI,
                KEY_BO_TYPE
        };

    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // Throws if the provider has no context, instead of failing later on getResources.
        Assert.assertNotNull(context);
        Resources res = context.getResources();
        mAuthority = res.getString(R.string.search_provider_authority);
        mUriMatcher.addURI(mAuthority, SearchManager.SUGGEST_URI_PATH_QUERY, LIST_URI);
        mUriMatcher.addURI(mAuthority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", ITEM_URI);
        // With SUGGEST_URI_PATH_QUERY this gives
        // vnd.android.cursor.dir/<authority>.search_suggest_query; the item type differs only in
        // its cursor.item prefix.
        mContentTypeList = String.format(Locale.ROOT, "vnd.android.cursor.dir/%s.%s", mAuthority,
                SearchManager.SUGGEST_URI_PATH_QUERY);
        mContentTypeItem = String.format(Locale.ROOT, "vnd.android.cursor.item/%s.%s", mAuthority,
                SearchManager.SUGGEST_URI_PATH_QUERY);
        mImageWidth = res.getDimensionPixelSize(R.dimen.details_image_width);
        mImageHeight = res.getDimensionPixelSize(R.dimen.vod_details_image_height);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Delegates with no cancellation signal, so a search started through this overload cannot
        // be cancelled.
        return query(uri, projection, selection, selectionArgs, sortOrder, null);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable Bundle queryArgs,
                        @Nullable CancellationSignal cancellationSignal) {
        ItvLog.d(TAG, String.format(Locale.ROOT, "query() (uri: %s) (queryArgs: %s)", uri, ItvLog.describe(queryArgs)));
        // The base implementation unpacks the Bundle into selection, arguments and sort order and
        // then calls the six-argument query, so all search logic runs in one place.
        return super.query(uri, projection, queryArgs, cancellationSignal);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder,
                        @Nullable CancellationSignal cancellationSignal) {
        // The search text is taken from the first selection argument only; a null, missing or
        // empty value throws instead of returning an empty cursor.
        final String query = (selectionArgs != null && selectionArgs.length > 0) ? selectionArgs[0] : null;
        if (TextUtils.isEmpty(query)) {
            throw new IllegalArgumentException("Empty search query");
        }
        int limit = DEFAULT_SEARCH_LIMIT;
        try{
            // A missing parameter gives null, and null or non-numeric text makes parseInt throw,
            // which leaves limit at 10; a URI with ?limit=25 gives pages of 25.
            limit = Integer.parseInt(uri.getQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT));
        } catch (Exception ignored) {}
        final int queryLimit = limit;
        final ItvSession session = ItvSession.getInstance();
        // The function receives the ManagerHolder from session.home() and returns a grouped
        // promise, so searchTask yields that holder paired with the merged, ranked list.
        final Promise<Pair<ManagerHolder, List<CommonInfo>>> searchTask = session.home().also(
                new Functions.F1<Promise<Pair<ManagerHolder, List<CommonInfo>>>, ManagerHolder>() {
                    @Override
                    public Promise<Pair<ManagerHolder, List<CommonInfo>>> apply(final ManagerHolder mm) {
                        // One searchable per root object, in the order SearchDataManager keeps its
                        // roots.
                        List<ItvParentObject> searchables = mm.search.getSearchables(query);
                        List<Promise<List<CommonInfo>>> pages = new ArrayList<>(searchables.size());
                        for (ItvParentObject parentObject : searchables) {
                            // Applies the requested limit to each searchable's own paging promise
                            // before its page is requested.
                            parentObject.getPagingPromise().setPageSize(queryLimit);
                            // Each page's items are passed through filterTVSources on the bus's
                            // network executor.
                            pages.add(parentObject.getPagingPromise().then(session.getBus().network,
                                    new Functions.F1<List<CommonInfo>, List<CommonInfo>>() {
                                        @Override
                                        public List<CommonInfo> apply(List<CommonInfo> r) {
                                            return filterTVSources(mm, r);
                                        }
                                    }
                            ));
                        }
                        // The group hands the page futures to combinedSearch, which merges and
                        // sorts them using this holder and query.
                        return new PromiseGroup<>(combinedSearch(mm, query), pages);
                    }
                });

        // Without a signal the search cannot be cancelled and runs to completion.
        if (cancellationSignal != null) {
            cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
                @Override
                public void onCancel() {
                    ItvLog.d(TAG, "Cancel search for: " + query);
                    searchTask.cancel();
                }
            });
        }

        try {
            // Blocks until the grouped promise finishes; an interrupt or a failure of the group
            // returns null instead of a cursor.
            return buildCursor(searchTask.get());
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }

    /**
     * Replaces each item with the edge manager's resolved version. When resolution throws, the
     * original item is kept, so the output has the same size and order as the input.
     */
    List<CommonInfo> filterTVSources(ManagerHolder holder, List<CommonInfo> items) {
        ItvEdgeManager em = holder.edge;
        List<CommonInfo> result = new ArrayList<>();
        for (CommonInfo ci : items) {
            try {
                ci = em.resolveSearchResult(ci);
            } catch (Exception e) {
                ItvLog.d(TAG, "Can't resolve search for " + ci, e);
            }
            result.add(ci);
        }
        return result;
    }

    private String describeInfo(CommonInfo info) {
        return String.format(Locale.ROOT, "(title: %s) (year: %d) (duration: %d) " +
                        "(isLive: %s) (subtitle: %s) (uri: %s) (class: %s)",
                PlaybackUtils.getTitle(info),
                PlaybackUtils.getYearNumber(info),
                PlaybackUtils.getDuration(info),
                PlaybackUtils.isLive(info),
                PlaybackUtils.getSubtitle(info),
                PlaybackUtils.getSeries(info).getUri(),
                info.getClass());
    }

    /**
     * Builds one cursor row per result, in the ranked order produced by combinedSearch; an empty
     * list gives an empty cursor.
     */
    private Cursor buildCursor(Pair<ManagerHolder, List<CommonInfo>> result) {
        ManagerHolder mm = result.first;
        List<CommonInfo> resList = result.second;
        List<CommonInfo> selectedItems = resList;

        // resList.size() only sets the initial capacity of the cursor.
        MatrixCursor c = new MatrixCursor(Contract.SUGGESTION_COLUMNS, resList.size());

        for (CommonInfo info : selectedItems) {
            buildRow(mm, info, c.newRow());
        }

        return c;
    }

    /**
     * Values are added in the exact order of Contract.SUGGESTION_COLUMNS: title, subtitle, image,
     * MIME type, year, duration, live flag, URI, type.
     */
    private void buildRow(ManagerHolder mm, CommonInfo info, MatrixCursor.RowBuilder row) {
        row.add(PlaybackUtils.getTitle(info));
        row.add(PlaybackUtils.getSubtitle(info));
        row.add(getImageUrl(info, mm));
        row.add(PlaybackUtils.getMimeType(info));
        row.add(PlaybackUtils.getYearNumber(info));
        row.add(PlaybackUtils.getDuration(info));
        // The live flag is stored as the integer 1 or 0, not as a boolean.
        row.add(PlaybackUtils.isLive(info) ? 1 : 0);
        row.add(info.getUri());
        row.add(info.getType());
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Any URI that was not registered in onCreate gives null.
        switch (mUriMatcher.match(uri)) {
            case LIST_URI:
                return mContentTypeList;

            case ITEM_URI:
                return mContentTypeItem;

            default:
                return null;
        }
    }

    /**
     * The image is chosen from the item's series object, not from the item itself. Live-type
     * series use the background image and all others use the card image, both at the size read in
     * onCreate.
     */
    private String getImageUrl(CommonInfo info, ManagerHolder mm) {
        CommonInfo series = PlaybackUtils.getSeries(info);

        String result;

        if (isLiveTvObject(series)) {
            result = UIUtils.getBackgroundImageUrl(
                    mm.edge, series, mImageWidth, mImageHeight);
        } else {

            // Everything else uses the card image
            result = UIUtils.getCardImageUrl(
                    mm.edge, series, mImageWidth, mImageHeight);
        }

        return result;
    }

    /**
     * Types given the background image in getImageUrl: channels, schedules, movies and seasons.
     */
    private static boolean isLiveTvObject(CommonInfo info) {
        switch (info.getType()) {
            case TV_CHANNEL:
            case TV_SCHEDULE:
            case MOVIE:
            case SEASON:
                return true;

            default:
                return false;
        }
    }

    /**
     * Types that the comparator ranks as VOD in preferVod.
     */
    private static boolean isVodObject(CommonInfo info) {
        switch (info.getType()) {
            case ASSET:
            case VOD_SERIES:
            case VOD_SEASON:
                return true;

            default:
                return false;
        }
    }

    /**
     * True only when both duration and year are non-zero; the comparator puts such items ahead of
     * items missing either value.
     */
    private static boolean hasAllInfo(CommonInfo info) {
        return PlaybackUtils.getDuration(info) != 0 && PlaybackUtils.getYearNumber(info) != 0;
    }

    /**
     * Sort search results in the following priority:
     * <ul>
     * <li>Full title match
     * <li>Live TV over VOD
     * <li>Original order
     * </ul>
     */
    public static Comparator<? super CommonInfo> preferExactMatchLive(final String query,
                                                                      final List<CommonInfo> origOrder) {
        return new Comparator<CommonInfo>() {
            // Pattern.quote makes the query literal, and matches() must cover the whole title, so
            // for the query "news" the title "NEWS" matches but "News Tonight" does not.
            private Pattern pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);

            private int useOrigOrder(CommonInfo left, CommonInfo right, List<CommonInfo> orig) {
                // The final tie-break is position in origOrder. indexOf finds the first equal
                // element, so duplicate entries compare as equal.
                return orig.indexOf(left) - orig.indexOf(right);
            }

            // Reached only when both items share the same live flag. A VOD-type item comes before
            // a non-VOD one; otherwise the more recent year comes first.
            private int preferVod(CommonInfo left, CommonInfo right) {
                boolean leftVod = isVodObject(left);
                boolean rightVod = isVodObject(right);
                if (leftVod && rightVod || !leftVod && !rightVod) {
                    // Negating the difference sorts years in descending order: left 2020 and right
                    // 2018 give (2020 - 2018) * -1 = -2, so left sorts first.
                    int r = (PlaybackUtils.getYearNumber(left) - PlaybackUtils.getYearNumber(right)) * -1;
                    return r == 0 ? useOrigOrder(left, right, origOrder) : r;
                } else {
                    return leftVod ? -1 : 1;
                }
            }

            // An item whose isLive is true comes before one whose isLive is false; equal flags
            // defer to preferVod.
            private int preferLive(CommonInfo left, CommonInfo right) {
                boolean leftLive = PlaybackUtils.isLive(left);
                boolean rightLive = PlaybackUtils.isLive(right);
                if (leftLive && rightLive || !leftLive && !rightLive) {
                    return preferVod(left, right);
                } else {
                    return leftLive ? -1 : 1;
                }
            }

            private boolean matchTitle(CommonInfo ci) {
                return pattern.matcher(PlaybackUtils.getTitle(ci)).matches();
            }

            @Override
            public int compare(CommonInfo left, CommonInfo right) {
                boolean leftMatch = matchTitle(left);
                boolean rightMatch = matchTitle(right);
                // The tests run in this order: full title match, then hasAllInfo, then live flag,
                // then VOD type, then year, then original position.
                if (leftMatch && rightMatch || !leftMatch && !rightMatch) {
                    boolean leftAll = hasAllInfo(left);
                    boolean rightAll = hasAllInfo(right);
                    if (leftAll && rightAll || !leftAll && !rightAll) {
                        // In case both objects do / don't have full info the
                        // priority is given to Live TV content over VOD
                        return preferLive(left, right);
                    } else {
                        // In case one object has full info
                        // and another doesn't the priority
                        // is given to the object with info
                        return leftAll ? -1 : 1;
                    }
                } else {
                    // In case one title matches and another doesn't
                    // the priority is given to a matched title
                    return leftMatch ? -1 : 1;
                }
            }
        };
    }

    /**
     * Combine search results from multiple threads and sort them in the following priority:
     *
     * <ul>
     * <li>Full title match
     * <li>Live TV over VOD
     * <li>More recent years over older
     * <li>Original order
     * </ul>
     */
    private Functions.FN<Future<Pair<ManagerHolder, List<CommonInfo>>>, Future<List<CommonInfo>>> combinedSearch(
            final ManagerHolder mm, final String query) {
        // Receives one future per searchable page, in the order the pages were added.
        return new Functions.FN<Future<Pair<ManagerHolder, List<CommonInfo>>>, Future<List<CommonInfo>>>() {
            @Override
            public Future<Pair<ManagerHolder, List<CommonInfo>>> apply(Future<List<CommonInfo>>[] lists) {
                List<List<CommonInfo>> results = new ArrayList<>(lists.length);
                for (Future<List<CommonInfo>> r : lists) {
                    try {
                        // A page whose future failed is skipped, so a failing source drops only
                        // its own results.
                        results.add(r.get());
                    } catch (Exception ignored) {
                    }
                }
                // The merged list is sorted in place and is also passed as origOrder for the
                // comparator's final tie-break.
                List<CommonInfo> combined = ListUtils.combineLists(1, results);
                Collections.sort(combined, preferExactMatchLive(query, combined));
                // Returned as a Present that pairs the holder with the list, which buildCursor
                // unpacks.
                return new Present<>(Pair.create(mm, combined));
            }
        };
    }

    /**
     * The provider is read-only: delete and update report zero rows, and insert returns null
     * without changing anything.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
