/*
 * Manages the VOD storefront and defines the parcelable stripe categories it shows. At
 * construction it waits on the edge manager's available-filters promise and keeps the returned
 * filter groups for id lookups. Each stripe carries a StripeType, parcelled by ordinal. Filter
 * stripes also keep a comma-separated list of filter ids in their children string, which they turn
 * into filter items for a VodFilterStripePageFactory. Static helpers build the all-titles stripe
 * and decide whether an item shows a progress bar.
 */
package com.vallenex.android.backoffice.vod;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vallenex.android.AbsDataManager;
import com.vallenex.android.ItvParentObject;
import com.vallenex.android.ItvPresetObject;
import com.vallenex.android.ItvSession;
import com.vallenex.android.PagerPromise;
import com.vallenex.android.R;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.configurables.NavItem;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.utils.async.SyncAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class VodStorefrontManager extends AbsDataManager {
    private static final String TAG = "VodStorefrontManager";
    /**
     * Filled once in the constructor and emptied by cleanup, after which findFilter returns null
     * for every id.
     */
    private final List<VodFilterGroup> availableFilters;

    public static class VodStorefrontParentCategory extends ItvPresetObject implements Parcelable {
        private StripeType stripeType;

        VodStorefrontParentCategory(Parcel in) {
            super(in);
            // The read order must mirror writeToParcel: parent fields first, then the ordinal. An
            // ordinal outside StripeType's range throws ArrayIndexOutOfBoundsException, so the
            // enum order and the write order must stay in step.
            stripeType = StripeType.values()[in.readInt()];
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(stripeType.ordinal());
        }

        VodStorefrontParentCategory(String children, int titleResId, StripeType stripeType) {
            super(children, titleResId);
            this.stripeType = stripeType;
        }

        public StripeType getStripeType() {
            return stripeType;
        }

        /**
         * Also matches subclasses such as the category and filter stripes, but only when their
         * type is BOOKMARK; any other object, or null, gives false.
         */
        public static boolean isContinueWatching(CommonInfo item) {
            return item instanceof VodStorefrontParentCategory
                    && ((VodStorefrontParentCategory) item).getStripeType() == StripeType.BOOKMARK;
        }

        public static final Parcelable.Creator<VodStorefrontParentCategory> CREATOR = new Parcelable.Creator<VodStorefrontParentCategory>() {
            public VodStorefrontParentCategory createFromParcel(Parcel in) {
                return new VodStorefrontParentCategory(in);
            }

            public VodStorefrontParentCategory[] newArray(int size) {
                return new VodStorefrontParentCategory[size];
            }
        };
    }

    public static class VodStorefrontCategoryStripe extends VodStorefrontParentCategory implements Parcelable {
        VodStorefrontCategoryStripe(Parcel in) {
            super(in);
        }

        public VodStorefrontCategoryStripe(String children, int titleResId, StripeType stripeType) {
            super(children, titleResId, stripeType);
        }

        public static final Parcelable.Creator<VodStorefrontCategoryStripe> CREATOR = new Parcelable.Creator<VodStorefrontCategoryStripe>() {
            public VodStorefrontCategoryStripe createFromParcel(Parcel in) {
                return new VodStorefrontCategoryStripe(in);
            }

            public VodStorefrontCategoryStripe[] newArray(int size) {
                return new VodStorefrontCategoryStripe[size];
            }
        };
    }

    public static class VodStorefrontFilterStripe extends VodStorefrontParentCategory implements Parcelable {
        private final String filterName;

        VodStorefrontFilterStripe(Parcel in) {
            super(in);
            // filterName comes after the parent's fields and stripe type, matching the order
            // written at the end of writeToParcel below.
            filterName = in.readString();
        }

        public VodStorefrontFilterStripe(String children, int titleResId, String filterName, StripeType stripeType) {
            super(children, titleResId, stripeType);
            this.filterName = filterName;
        }

        public String getFilterName() {
            return filterName;
        }

        /**
         * A null or empty filter name falls back to the parent's title, as with the stripe from
         * makeAllTitlesStripe.
         */
        public String getTitle() {
            String filterName = getFilterName();
            return TextUtils.isEmpty(filterName) ? super.getTitle() : filterName;
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(filterName);
        }

        public static final Parcelable.Creator<VodStorefrontFilterStripe> CREATOR = new Parcelable.Creator<VodStorefrontFilterStripe>() {
            public VodStorefrontFilterStripe createFromParcel(Parcel in) {
                return new VodStorefrontFilterStripe(in);
            }

            public VodStorefrontFilterStripe[] newArray(int size) {
                return new VodStorefrontFilterStripe[size];
            }
        };

        public String[] getFilterIds() {
            return getFilterIds(getChildren());
        }

        /**
         * For example "a,b" gives ["a","b"], while an empty children string gives a single empty
         * id rather than an empty array.
         */
        public static String[] getFilterIds(String children) {
            return children.split(",");
        }

        /**
         * Each id is wrapped in a VodFilterItem whose other two arguments are fixed, so the items
         * carry only the id from this stripe.
         */
        public List<VodFilterItem> getFilters() {
            List<VodFilterItem> filters = new ArrayList<>(1);
            for (String id : getFilterIds()) {
                filters.add(new VodFilterItem(id, "", 0));
            }
            return filters;
        }

        @Override
        protected PagerPromise.PageFactory<List<CommonInfo>> makePagerFactory() {
            ItvSession session = ItvSession.getInstance();
            return new PagerPromise.VodFilterStripePageFactory(session, this, getFilters());
        }
    }

    public enum StripeType {RECOMMENDATIONS, BOOKMARK, ALL_FILTERS, FILTER, FIXED_VOD};

    public List<ItvParentObject> getCategoriesList() {
        // Delegates to NavItem with a predicate that keeps only entries whose isVod flag is set.
        return NavItem.getCategoriesList((t) -> t.isVod);
    }


    public static VodStorefrontManager instantiate(ItvEdgeManager edgeManager) throws ExecutionException, InterruptedException {
        return new VodStorefrontManager(edgeManager);
    }

    private VodStorefrontManager(ItvEdgeManager edgeManager) throws ExecutionException, InterruptedException  {
        super(edgeManager);
        // get() is called on a SyncAdapter wrapping the promise, so construction waits for the
        // filters. The cast assumes the promise yields a VodFilterResult, and the declared checked
        // exceptions pass up to instantiate's caller.
        availableFilters = ((VodFilterResult) new SyncAdapter<>(edgeManager.getAvailableFiltersPromise(false, null)).get())
                .getVodAvailableFilters();
    }

    @Override
    public <T extends CommonInfo> T get(CommonInfo commonInfo) {
        return null;
    }

    @Override
    public <T extends CommonInfo> T parse(JSONObject jo) {
        return null;
    }

    @Override
    public void cleanup() {
        availableFilters.clear();
    }

    @Override
    public void invalidateCache() {

    }

    /**
     * Linear scan over every group in order; the first filter whose id equals the argument wins,
     * and null is returned when none does.
     */
    public VodFilterItem findFilter(String id) {
        for (VodFilterGroup group : availableFilters) {
            for (VodFilterItem filter : group.getFilters()) {
                if (filter.getId().equals(id)) {
                    return filter;
                }
            }
        }
        return null;
    }

    public static VodStorefrontParentCategory makeAllTitlesStripe() {
        // Empty children and filter name make getTitle use the title resource, and getFilterIds
        // yields one empty id.
        return new VodStorefrontFilterStripe("", R.string.filters_all_titles, "", StripeType.ALL_FILTERS);
    }

    public static boolean isShowProgressBar(CommonInfo item) {
        // Also true for items whose children string is exactly CHANNELS_ROOT; item and its
        // children must be non-null here.
        return VodStorefrontParentCategory.isContinueWatching(item) || item.getChildren().equals("CHANNELS_ROOT");
    }

    // 512 when the progress bar is shown, 1024 otherwise
    public static int getProgressBarState(CommonInfo item) {
        return isShowProgressBar(item) ? 512 : 1024;
    }
}
