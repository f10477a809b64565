/*
 * Builds the list of recommendation-style stripes and fetches their contents. The constructor
 * reads the stripe ordering from resources and keeps the templates whose feature the session
 * offers. It turns each one into a category whose path comes from the JSON config, a fixed API
 * path, or the app library root. promiseRecommendations then requests every category's items
 * through the session and gathers them into one list of lists. The nested CategoryTemplate and
 * RecommendationCategory carry each stripe's path, title resource, feature and refresh interval,
 * and can be written to and read from a Parcel.
 */
package com.vallenex.android.backoffice.recommendations;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vallenex.android.AbsDataManager;
import com.vallenex.android.AppLibraryItem;
import com.vallenex.android.ItvList;
import com.vallenex.android.ItvParentObject;
import com.vallenex.android.ItvPresetObject;
import com.vallenex.android.ItvSession;
import com.vallenex.android.R;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.session.ServicePackage;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.backoffice.vod.VodStorefrontManager;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.utils.Functions;
import com.vallenex.android.utils.async.Present;
import com.vallenex.android.utils.async.Promise;
import com.vallenex.android.utils.async.PromiseGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MXRecommendationManager extends AbsDataManager {

    public static final long NO_REFRESH = -1L;

    private static final String TAG = MXRecommendationManager.class.getSimpleName();
    /**
     * Refresh intervals handed to the categories: 5 minutes (300000 ms) for live TV stripes and 1
     * hour (3600000 ms) for VOD stripes; NO_REFRESH (-1) marks the rest.
     */
    private static final long MIN_REFRESH_PERIOD = TimeUnit.MINUTES.toMillis(5);
    private static final long MAX_REFRESH_PERIOD = TimeUnit.HOURS.toMillis(1);
    private static final String CONTINUE_WATCH_ROOT = "/api/user/bookmark/list?type=vod";

    private static final CategoryTemplate[] STRIPES;

    static {
        // Array positions are the ordinals used by R.array.stripes_ordering, so entries must not
        // be reordered without changing that resource. The first four paths are keys into the
        // config JSON. The continue-watch entry is used as the request path itself, and the
        // app-library entry is only a label, since its category comes from AppLibraryItem.
        STRIPES = new CategoryTemplate[]{
                new CategoryTemplate("livetvRecommendationsPath", R.string.stripe_livetv_recommendations, ServicePackage.Feature.EPG, MIN_REFRESH_PERIOD),
                new CategoryTemplate("livetvTrendingPath", R.string.stripe_livetv_trending, ServicePackage.Feature.EPG, MIN_REFRESH_PERIOD),
                new CategoryTemplate("vodRecommendationsPath", R.string.stripe_vod_recommendations, ServicePackage.Feature.VOD, MAX_REFRESH_PERIOD),
                new CategoryTemplate("vodTrendingPath", R.string.stripe_vod_trending, ServicePackage.Feature.VOD, MAX_REFRESH_PERIOD),
                new CategoryTemplate(CONTINUE_WATCH_ROOT, R.string.stripe_vod_continue_watch, ServicePackage.Feature.VOD, NO_REFRESH),
                new CategoryTemplate(AppLibraryItem.class.getSimpleName(), R.string.app_library, ServicePackage.Feature.APP_LIBRARY, NO_REFRESH)
        };
    }

    /**
     * Root category with no title resource (0) and the RECOMMENDATIONS feature; both its path and
     * its content id are the class's simple name.
     */
    public static final RecommendationCategory ROOT = new RecommendationCategory(new CategoryTemplate(TAG, 0, ServicePackage.Feature.RECOMMENDATIONS, NO_REFRESH), TAG);

    /**
     * Shared by every RecommendationCategory for getTitle and overwritten by each new manager, so
     * titles can only be resolved after a manager has been constructed.
     */
    private static Context applicationContext;

    private final ItvList<ItvParentObject> categories = new ItvList<>();
    private boolean showRecommendations;

    /**
     * Returns null rather than an empty manager when no stripe survives the feature, ordering and
     * config checks.
     */
    public static MXRecommendationManager instantiate(Context applicationContext, JSONObject config,
                                                      SessionDataManager sessionDataManager, ItvEdgeManager itvEdgeManager)
    {
        MXRecommendationManager manager = new MXRecommendationManager(applicationContext, config, sessionDataManager, itvEdgeManager);
        return manager.categories.size() > 0 ? manager : null;
    }

    protected MXRecommendationManager(Context applicationContext, JSONObject config,
                                      SessionDataManager sessionDataManager, ItvEdgeManager itvEdgeManager)
    {
        super(itvEdgeManager);
        MXRecommendationManager.applicationContext = applicationContext;
        // Prefers the application context so the static field does not hold on to an activity or
        // other short-lived context.
        if (applicationContext.getApplicationContext() != null)
            MXRecommendationManager.applicationContext = applicationContext.getApplicationContext();
        showRecommendations = applicationContext.getResources().getBoolean(R.bool.show_recommendations);
        List<ServicePackage.Feature> supportedCategories = new ArrayList<>();
        if (sessionDataManager.hasLiveTv())
            supportedCategories.add(ServicePackage.Feature.EPG);
        if (sessionDataManager.hasVod())
            supportedCategories.add(ServicePackage.Feature.VOD);
        if (sessionDataManager.hasAppLibrary())
            supportedCategories.add(ServicePackage.Feature.APP_LIBRARY);
        TypedArray stripesOrdering = MXRecommendationManager.applicationContext.getResources().obtainTypedArray(R.array.stripes_ordering);
        int[] ordering = new int[stripesOrdering.length()];
        for (int i = 0; i < stripesOrdering.length(); i++) {
            // Non-integer entries read as -1 and are skipped below; every value is copied out
            // before recycle(), after which the TypedArray must not be read.
            ordering[i] = stripesOrdering.getInt(i, -1);
        }
        stripesOrdering.recycle();
        // Categories are added in resource order, so the ordering array decides stripe order, and
        // a repeated index adds that stripe twice. For example, ordering {4, 2, 9} with VOD
        // available adds continue watching, then VOD recommendations, and ignores 9 because it is
        // not below STRIPES.length (6).
        for (int ordinal : ordering) {
            if (ordinal != -1 && ordinal < STRIPES.length) {
                CategoryTemplate template = STRIPES[ordinal];
                if (supportedCategories.contains(template.feature))
                    addCategory(template, config);
            }
        }
    }

    @Override
    public void cleanup() {

    }

    /**
     * Only drops each category's loaded children; the category list itself stays as built.
     */
    @Override
    public void invalidateCache() {
        for (ItvParentObject cat : categories) {
            cat.invalidateChildren();
        }
    }

    private void addCategory(CategoryTemplate template, JSONObject config) {
        ItvParentObject category = null;
        String path = null;
        // Templates are told apart by title resource: app library takes a ready-made root,
        // continue watching uses its literal path, and the rest look up their path in the config.
        // There optString yields an empty string for a missing key, so that stripe is skipped.
        if (template.titleResourceId == R.string.app_library) {
            category = AppLibraryItem.getRoot(applicationContext);
        } else if (template.titleResourceId == R.string.stripe_vod_continue_watch) {
            path = template.getPath();
        } else {
            path = config.optString(template.getPath());
        }

        if (category == null && !TextUtils.isEmpty(path))
            category = new RecommendationCategory(template, path);

        // When show_recommendations is false, templates whose key contains "Recommendations" (the
        // live TV and VOD recommendation keys) are dropped, while trending, continue watching and
        // app library stripes are still added.
        if (category != null) {
            /*
             * Recommendation stripes are added only when enabled in the resources
             */
            if (showRecommendations ||
                    (!showRecommendations && !template.getPath().contains("Recommendations")))
                categories.add(category);
        }
    }

    @Override
    public <T extends CommonInfo> T get(CommonInfo itvObject) throws EdgeCommException, InstantiationException {
        return null;
    }

    @Override
    public <T extends CommonInfo> T parse(JSONObject json) throws EdgeCommException, InstantiationException {
        return null;
    }

    public Promise<List<CommonInfo>> promiseSubCategory(ItvParentObject subCategory) {
        return ItvSession.getInstance().home().also(subCategory.getPagingPromise(), null);
    }

    /**
     * Returns the manager's own list, not a copy, so a caller that modifies it changes the stripes
     * that later requests use.
     */
    public List<ItvParentObject> getAllSubCategories() {
        return categories;
    }

    public PromiseGroup<List<List<CommonInfo>>, List<CommonInfo>>
    promiseRecommendations(boolean showContinueWatching) {
        List<Promise<List<CommonInfo>>> promises = new ArrayList<>();
        // When showContinueWatching is false the continue-watching category is left out, so the
        // result lists follow the categories in order, minus that one.
        for (ItvParentObject subCategory : categories) {
            if (!showContinueWatching && VodStorefrontManager.VodStorefrontParentCategory.isContinueWatching(subCategory))
                continue;
            promises.add(promiseSubCategory(subCategory));
        }


        return new PromiseGroup<>(
                new Functions.FN<Future<List<List<CommonInfo>>>, Future<List<CommonInfo>>>() {
                    @Override
                    public Future<List<List<CommonInfo>>> apply(Future<List<CommonInfo>>[] input) {
                        // Collects one list per promise in input order; get() waits for unfinished
                        // futures, and any failure becomes an empty list so one bad stripe does
                        // not drop the others. Example: three stripes where the second throws give
                        // [a, [], c].
                        List<List<CommonInfo>> result = new ArrayList<>();
                        for (Future<List<CommonInfo>> data : input) {
                            try {
                                result.add(data.get());
                            } catch (Exception e) {
                                result.add(new ArrayList<CommonInfo>());
                            }
                        }
                        return new Present<>(result);
                    }
                },
                promises);
    }

    /**
     * Fixed description of one stripe kind; the parcel constructor must read the fields in the
     * order writeToParcel writes them: path, title id, feature ordinal, refresh interval.
     */
    private static class CategoryTemplate implements Parcelable {
        public static final Parcelable.Creator<CategoryTemplate> CREATOR;

        static {
            CREATOR = new Parcelable.Creator<CategoryTemplate>() {
                @Override
                public CategoryTemplate createFromParcel(Parcel source) {
                    return new CategoryTemplate(source);
                }

                @Override
                public CategoryTemplate[] newArray(int size) {
                    return new CategoryTemplate[size];
                }
            };
        }

        final @NonNull
        String path;
        final int titleResourceId;
        final @NonNull ServicePackage.Feature feature;
        final long refreshIntervalMillis;


        private CategoryTemplate(@NonNull String path, int titleResourceId, @NonNull ServicePackage.Feature feature,
                                 long refreshIntervalMillis) {
            this.path = path;
            this.titleResourceId = titleResourceId;
            this.feature = feature;
            this.refreshIntervalMillis = refreshIntervalMillis;
        }

        public CategoryTemplate(Parcel in) {
            path = in.readString();
            titleResourceId = in.readInt();
            // The feature travels as its enum ordinal, so writer and reader need the same
            // ServicePackage.Feature order; an out-of-range value throws
            // ArrayIndexOutOfBoundsException.
            feature = ServicePackage.Feature.values()[in.readInt()];
            refreshIntervalMillis = in.readLong();
        }

        public @NonNull
        String getPath() {
            return path;
        }

        public int getTitleResourceId() {
            return titleResourceId;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeInt(titleResourceId);
            dest.writeInt(feature.ordinal());
            dest.writeLong(refreshIntervalMillis);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Category built from a template plus the resolved path handed to the superclass; its title,
     * feature and refresh interval all come from the template.
     */
    public static class RecommendationCategory extends ItvPresetObject implements Parcelable {
        private final CategoryTemplate template;
        private long lastUpdated;

        public static final Parcelable.Creator<RecommendationCategory> CREATOR;

        static {
            CREATOR = new Parcelable.Creator<RecommendationCategory>() {
                @Override
                public RecommendationCategory createFromParcel(Parcel source) {
                    return new RecommendationCategory(source);
                }

                @Override
                public RecommendationCategory[] newArray(int size) {
                    return new RecommendationCategory[size];
                }
            };
        }

        private RecommendationCategory(CategoryTemplate recommendationTemplate, String path) {
            super(path, recommendationTemplate.titleResourceId);
            this.template = recommendationTemplate;
        }

        /**
         * Reads the superclass state first, then lastUpdated, then the template, matching the
         * order in writeToParcel.
         */
        RecommendationCategory(Parcel in) {
            super(in);
            lastUpdated = in.readLong();
            template = in.readParcelable(CategoryTemplate.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeLong(lastUpdated);
            dest.writeParcelable(template, flags);
        }

        @Override
        public long getRefreshIntervalMillis() {
            return template.refreshIntervalMillis;
        }

        public @NonNull ServicePackage.Feature getFeature() {
            return template.feature;
        }

        /**
         * Uses the static context set by the manager constructor and resolves the template's title
         * resource anew on each call.
         */
        @Override
        public String getTitle() {
            return applicationContext.getString(template.titleResourceId);
        }

        /**
         * Returns the template path, which for config-backed stripes is the config key (for
         * example "vodTrendingPath") rather than the resolved path passed to the superclass.
         */
        @Override
        public String getContentId() {
            return template.path;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
