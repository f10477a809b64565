/*
 * Turns one stripe entry of a backoffice JSON configuration, or a plain list of parent objects,
 * into a Stripe: a content category paired with its style, "see all" button, title and, for
 * non-superhero stripes, a header. parseStripe first resolves the category through
 * getParentObject, which drops entries whose content type the session can't serve, which are
 * dynamic, or whose source can't be built; it then copies the JSON settings into a Builder.
 * buildStripes skips JSON and gives each object the same fixed defaults. Builder.build picks the
 * superhero or ordinary layout, capping the item count for the first and creating a header only
 * for the second. A built Stripe hands cache expiry, invalidation and paging to its category.
 */
package com.vallenex.android.backoffice.configurables;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.vallenex.android.ItvParentObject;
import com.vallenex.android.ItvSession;
import com.vallenex.android.PagerPromise;
import com.vallenex.android.R;
import com.vallenex.android.backoffice.Cacheable;
import com.vallenex.android.backoffice.vod.VodFilterItem;
import com.vallenex.android.backoffice.vod.VodStorefrontManager;
import com.vallenex.android.cachers.ImageRequest;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper class for Stripe configuration. All the various components are
 * initialized in separate classes.
 */
public class Stripe implements Cacheable.Parent<List<?>> {

    private static final String TAG = "Stripe";
    /**
     * Value of the "dynamic" source flag that marks a stripe as dynamic; such stripes are never
     * built.
     */
    private static final String IS_DYNAMIC_STRIPE = "Y";

    public static final String NAVIGATE_TO_VOD = "content://vod";
    public static final String NAVIGATE_TO_LIVETV = "content://livetv";
    public static final String NAVIGATE_TO_SETTINGS = "content://settings";


    /**
     * Taken from the JSON "id" field when parsed, or the list index as a string when built by
     * buildStripes.
     */
    public final String id;
    @NonNull
    public final ItvParentObject category;
    public final ContentType contentType;
    public final int maxItems;
    public final StripeStyle style;
    public final StripeButton button;
    public final StripeHeader header;
    /**
     * Kept private so that callers read the title through getTitle, which falls back to the
     * category title.
     */
    private final StripeTitle title;

    /**
     * The title and category fields must be assigned before the paging promise is tagged, because
     * getTitle reads both.
     */
    private Stripe(String id, ItvParentObject category, ContentType contentType, int maxItems,
                   StripeStyle style, StripeButton button, StripeTitle title, StripeHeader header) {
        this.id = id;
        this.maxItems = maxItems;
        this.contentType = contentType;
        this.category = category;
        this.style = style;
        this.button = button;
        this.title = title;
        this.header = header;
        // tag the paging promise with the stripe title
        category.getPagingPromise().setTag(getTitle());
    }


    /**
     * Returns null instead of throwing when the category can't be resolved or the style type isn't
     * supported, so callers must skip null results; missing required fields such as "style",
     * "contentType", "id" or "stripeTarget" still throw JSONException.
     */
    static Stripe parseStripe(JSONObject jObj) throws JSONException {
        final JSONObject jStyle = jObj.getJSONObject("style");
        final int styleType = StripeStyle.getStripeType(jStyle.getString("styleType"));
        // Only the first entry of the "configuration" array is read; any further entries are
        // ignored.
        final JSONObject config = jStyle.getJSONArray("configuration").getJSONObject(0);
        final ContentType contentType = ContentType.getContentType(jObj.getString("contentType"));

        ItvParentObject pObj = getParentObject(jObj, contentType);
        if (pObj == null || !StripeStyle.isStripeStyleSupported(styleType)) {
            return null;
        }

        // When no titles are configured, the current language maps to the backend title; otherwise
        // the category title is replaced by the configured title for the current locale, so both
        // sides show the same text.
        final ArrayMap<String,String> titles = ConfigurationManager.getStringsForLocales(jObj.optJSONArray("titles"));
        if (titles.isEmpty()) {
            // default to ITV backend
            titles.put(UIUtils.getCurrentLanguageCode(), pObj.getTitle());
        } else
            pObj.setTitle(UIUtils.getStringForCurrentLocale(titles));

        // Optional configuration keys fall back to defaults: a missing "pageId" gives "-1", and a
        // missing "maxItems" gives Integer.MAX_VALUE, which build later overrides for superhero
        // stripes.
        final Builder stripeBuilder = new Builder(pObj, jObj.getString("id"))
                .contentType(contentType)
                .stripeType(styleType)
                .navigationTarget(StripeButton.getTargetType(jObj.getString("stripeTarget")))
                .targetPageId(jObj.optString("pageId", "-1"))
                .addStripeTitles(titles)
                .addButtonTitles(ConfigurationManager.getStringsForLocales(jObj.optJSONArray("seeAllTitles")))
                .metadataVisibility(StripeStyle.getMetadataVisibility(config.optString("contentInfo")))
                .maxItems(config.optInt("maxItems", Integer.MAX_VALUE))
                .itemStyle(StripeStyle.getItemStyle(config.optString("orientation", "")))
                .progressBarVisibility(StripeStyle.getProgressBarVisibility(config.optString("progressBar", "")))
                .buttonVisibility(StripeButton.Visibility.getVisibility(config.optString("showAll")))
                .showStripeTitle(StripeStyle.isOn(config.optString("stripeTitle")))
                .contentTitleVisibility(StripeStyle.getContentTitleVisibility(config.optString("contentTitle")));

        // Image tags are optional; without "imageTags" both tag sets keep their empty defaults
        // until the orientation tag below is added.
        final JSONObject imageTags = jStyle.optJSONObject("imageTags");
        if (imageTags != null) {
            stripeBuilder.imageTagsMandatory(imageTags.optString("mtags"));
            stripeBuilder.imageTagsOptional(imageTags.optString("otags"));
        }
        // Superhero stripes get rotation settings, with a rotation frequency of 5 when none is
        // configured; other stripes get a header instead, whose titles copy the stripe titles
        // gathered so far, including the fallback title set above.
        if (StripeStyle.isSuperhero(stripeBuilder.stripeType))
            stripeBuilder
                    .wrap(StripeStyle.isOn(config.optString("wrap")))
                    .autoAdvance(StripeStyle.isOn(config.optString("autoAdvance")))
                    .rotationFrequency(config.optInt("rotationFrequency", DEFAULT_ROTATION_FREQUENCY));
        else {
            stripeBuilder
                    .showStripeHeader(StripeStyle.isOn(config.optString("rowHeader")))
                    .stripeHeaderIcon(jObj.optString("svgId"))
                    .addStripeHeaderTitles(stripeBuilder.titles);
        }

        // Runs after the configured optional tags, so the orientation's enum name joins them in
        // the same set rather than replacing them.
        if (ImageRequest.getDefaultOrientation() != ImageRequest.DeviceOrientation.Unknown)
            stripeBuilder.imageTagsOptional(ImageRequest.getDefaultOrientation().name());

        return stripeBuilder.build();
    }

    /**
     * Attempt to fill out ItvParentObject field - a Vod Stripe or some other kind
     * @param jObj Json object with configuration
     * @param contentType Content type - from json or set manually
     * @return Null if the stripe type isn't supported on the device, the stripe is dynamic,
     *         or its source can't be resolved
     * @throws JSONException
     */
    private static ItvParentObject getParentObject(JSONObject jObj, ContentType contentType) throws JSONException {
        // "sourceInfo" is required; its absence throws JSONException rather than returning null.
        final JSONObject sourceInfo = jObj.getJSONObject("sourceInfo");
        final ItvSession session = ItvSession.getInstance();

        final VodStorefrontManager vodManager = session.getVodStorefrontManager();
        // hasVodStorefront only means that the storefront manager exists. The sources that need it
        // give null without it.
        final boolean hasVodStorefront = vodManager != null;
        // don't create a stripe if it isn't supported
        if (!contentType.isSupported(session) || isDynamic(sourceInfo)) {
            return null;
        }

        // Any source type not matched below, or a matched one whose service is unavailable, leaves
        // pObj null and drops the stripe.
        ItvParentObject pObj = null;
        final String source = sourceInfo.getString("sourceType");
        switch (source) {
            case "recom_partner":
            case "minerva_trending":
                // Recommendation sources depend only on the recommendations service, not on the
                // VOD storefront manager.
                if (session.getMxRecommendations() != null)
                    pObj = new VodStorefrontManager.VodStorefrontCategoryStripe(
                            sourceInfo.getString("uri"),
                            -1,
                            VodStorefrontManager.StripeType.RECOMMENDATIONS);
                break;
            case "continue_watching":
                if (hasVodStorefront)
                    pObj = new VodStorefrontManager.VodStorefrontCategoryStripe(
                            sourceInfo.getString("uri"),
                            R.string.stripe_vod_continue_watch,
                            VodStorefrontManager.StripeType.BOOKMARK);
                break;
            case "fixed_vod":
                if (hasVodStorefront)
                    pObj = new VodStorefrontManager.VodStorefrontCategoryStripe(
                            sourceInfo.getString("uri"),
                            -1,
                            VodStorefrontManager.StripeType.FIXED_VOD);
                break;
            case "filters":
                // Each id from the "filters" value is checked: an empty id switches the stripe to
                // the all-filters type and its string title, while any other id must resolve to a
                // known filter or the whole stripe is dropped. If several ids resolve, the title
                // ends up as the name of the last one.
                if (hasVodStorefront) {
                    // an empty filter id stands for all filters
                    final String allFilters = sourceInfo.optString("filters");
                    boolean deleteStripe = false;
                    int titleResource = -1;
                    VodStorefrontManager.StripeType stripeType = VodStorefrontManager.StripeType.FILTER;
                    String title = "";
                    for (String id : VodStorefrontManager.VodStorefrontFilterStripe.getFilterIds(allFilters))
                        if ("".equals(id)) {
                            titleResource = R.string.filters_all_titles;
                            stripeType = VodStorefrontManager.StripeType.ALL_FILTERS;
                        } else {
                            VodFilterItem filter = vodManager.findFilter(id);
                            if (filter != null)
                                title = filter.getName();
                            else {
                                ItvLog.d(TAG, "Remove Stripe with unavailable filter: " + id);
                                deleteStripe = true;
                                // Stops checking the remaining ids, since one missing filter is
                                // enough to drop the stripe.
                                break;
                            }
                        }
                    // The original "filters" string is passed on unchanged, not the split ids.
                    if (!deleteStripe)
                        pObj = new VodStorefrontManager.VodStorefrontFilterStripe(
                                allFilters, titleResource, title, stripeType);
                }
                break;
        }
        return pObj;
    }

    /**
     * Replaces the per-locale titles held by the title object; getTitle and isTitleShown read from
     * it.
     */
    public void setTitles(ArrayMap<String, String> newTitles) {
        this.title.setTitles(newTitles);
    }

    /**
     * Falls back to the category title when no title exists for the current locale.
     */
    public String getTitle() {
        final String title = this.title.getTitle();
        return TextUtils.isEmpty(title) ? category.getTitle() : title;
    }

    public boolean isTitleShown() {
        return title.isShown;
    }

    /**
     * Only the exact string "Y" counts as dynamic; a missing flag gives an empty string and is
     * treated as not dynamic.
     */
    private static boolean isDynamic(JSONObject jObj) {
        return IS_DYNAMIC_STRIPE.equals(jObj.optString("dynamic"));
    }

    /**
     * Expiry, invalidation and paging all go straight to the category, so the stripe holds no
     * cache state of its own.
     */
    @Override
    public boolean isExpired(long maxAge) {
        return category.isExpired(maxAge);
    }

    @Override
    public void invalidateChildren() {
        category.invalidateChildren();
    }

    @Override
    public PagerPromise<List<?>> getPagingPromise() {
        // The raw cast only changes the static type of the category's promise; the same promise
        // object is returned.
        return (PagerPromise<List<?>>) (PagerPromise) category.getPagingPromise();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Used by parseStripe when a superhero stripe has no "rotationFrequency".
     */
    private static final int DEFAULT_ROTATION_FREQUENCY = 5;
    /**
     * Item cap for every stripe made by buildStripes.
     */
    private static final int MAX_DEFAULT_STRIPE_ITEMS = 20;
    private static final int SHOW_ALL = Integer.MAX_VALUE;
    /**
     * build forces this cap on every superhero stripe, whatever maxItems was set.
     */
    public static final int SUPERHERO_STRIPE_MAX_ITEMS = 9;

    /**
     * Same as the four-argument form with showMetadata set to false.
     */
    public static List<Stripe> buildStripes(Context context, List<ItvParentObject> objects, boolean showAll) {
        return buildStripes(context, objects, showAll, false);
    }
    /**
     * Create default stripes with minimum information
     * @param context Activity context
     * @param objects List of objects returned from services
     * @param showAll Indicate if button "Show All" must be shown
     * @param showMetadata Should the meta data be shown
     * @return Built stripes that can be shown in the UI
     */
    public static List<Stripe> buildStripes(Context context, List<ItvParentObject> objects, boolean showAll, boolean showMetadata) {
        // One stripe per input object, in the same order; an empty list gives an empty result.
        final List<Stripe> stripes = new ArrayList<>(objects.size());
        String seeAll = context.getResources().getString(R.string.show_all);
        for (int i = 0; i < objects.size(); i++) {
            final ItvParentObject pObj = objects.get(i);
            final String lang = UIUtils.getCurrentLanguageCode();
            // The list index is the stripe id, so for three objects the ids are "0", "1" and "2";
            // the "show all" button text and the stripe title are stored only under the current
            // language.
            stripes.add(new Stripe.Builder(pObj, String.valueOf(i))
                            .progressBarVisibility(VodStorefrontManager.getProgressBarState(pObj))
                            .buttonVisibility(showAll ? StripeButton.Visibility.CONDITIONAL : StripeButton.Visibility.HIDDEN)
                            .addButtonTitle(lang, seeAll)
                            .navigationTarget(StripeButton.NAVIGATE_TO_GRID_OF_POSTERS)
                            .addStripeTitle(lang, pObj.getTitle())
                            .metadataVisibility(showMetadata ? 128 : 256)
                            .maxItems(MAX_DEFAULT_STRIPE_ITEMS)
                            .build()
            );
        }
        return stripes;
    }

    /**
     * Holds every stripe setting with a default so that parseStripe and buildStripes can each set
     * only what they know; build turns the collected values into the style, button, title and
     * header objects.
     */
    public static class Builder {
        @NonNull
        private final ItvParentObject category;
        private final String id;
        private int maxItems = Integer.MAX_VALUE;
        private int stripeType = 8;
        private int metadataVisibility = 256;
        private int progressBarVisibility = 1024;
        private int stripeItemStyle = 2;
        private StripeButton.Visibility buttonVisibility = StripeButton.Visibility.HIDDEN;
        @NonNull
        private ArrayMap<String, String> buttonTitles = new ArrayMap<>();
        private int navigationTarget = -1;
        private int contentTitleVisibility = 8192;
        @Nullable
        private String targetPageId;
        private boolean showTitle = true;
        private ArrayMap<String, String> titles = new ArrayMap<>();
        private boolean showHeader = false;
        private boolean wrap;
        private boolean autoAdvance;
        private int rotationFrequency;
        /**
         * Stays at the char default '\0', the same value as StripeHeader.NO_IMAGE, unless
         * stripeHeaderIcon sets it.
         */
        private char headerSvgId;
        private ContentType contentType = ContentType.UNKNOWN;
        /**
         * Both tag sets start as the immutable empty set and are replaced by a HashSet on the
         * first non-empty input.
         */
        private Set<String> imageTagsMandatory = Collections.emptySet();
        private Set<String> imageTagsOptional = Collections.emptySet();
        private ArrayMap<String, String> headerTitles = new ArrayMap<>();

        /**
         * The category must be non-null, because the Stripe constructor calls getPagingPromise on
         * it.
         */
        public Builder(@NonNull ItvParentObject category, String id) {
            this.category = category;
            this.id = id;
        }

        public Builder contentType(ContentType contentType) {
            this.contentType = contentType;
            return this;
        }

        Builder stripeType(int stripeType) {
            this.stripeType = stripeType;
            return this;
        }

        Builder metadataVisibility(int metadataVisibility) {
            this.metadataVisibility = metadataVisibility;
            return this;
        }

        public Builder progressBarVisibility(int progressBarVisibility) {
            this.progressBarVisibility = progressBarVisibility;
            return this;
        }

        Builder itemStyle(int stripeItemStyle) {
            this.stripeItemStyle = stripeItemStyle;
            return this;
        }

        public Builder buttonVisibility(StripeButton.Visibility buttonVisibility) {
            this.buttonVisibility = buttonVisibility;
            return this;
        }

        public Builder addButtonTitle(@NonNull String language, String title) {
            buttonTitles.put(language, title);
            return this;
        }

        public Builder addButtonTitles(@NonNull Map<String, String> buttonTitles) {
            this.buttonTitles.putAll(buttonTitles);
            return this;
        }

        public Builder navigationTarget(int navigationTarget) {
            this.navigationTarget = navigationTarget;
            return this;
        }

        Builder targetPageId(String targetPageId) {
            this.targetPageId = targetPageId;
            return this;
        }

        Builder showStripeTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        Builder contentTitleVisibility(int contentTitleVisibility) {
            this.contentTitleVisibility = contentTitleVisibility;
            return this;
        }

        Builder showStripeHeader(boolean showHeader) {
            this.showHeader = showHeader;
            return this;
        }

        public Builder addStripeTitle(@NonNull String language, String title) {
            titles.put(language, title);
            return this;
        }

        Builder addStripeTitles(@NonNull Map<String, String> titles) {
            this.titles.putAll(titles);
            return this;
        }

        Builder maxItems(int maxItems) {
            this.maxItems = maxItems;
            return this;
        }

        public Builder wrap(boolean wrap) {
            this.wrap = wrap;
            return this;
        }

        Builder autoAdvance(boolean autoAdvance) {
            this.autoAdvance = autoAdvance;
            return this;
        }

        Builder rotationFrequency(int rotationFrequency) {
            this.rotationFrequency = rotationFrequency;
            return this;
        }

        /**
         * Splits the comma-separated list without trimming, so "a, b" yields the tags "a" and "
         * b"; empty or null input leaves the set unchanged.
         */
        Builder imageTagsMandatory(String imageTags) {
            if (!TextUtils.isEmpty(imageTags)) {
                List<String> tags = Arrays.asList(imageTags.split(","));
                // The empty check replaces the immutable empty default instead of adding to it,
                // which would throw; later calls add to the HashSet.
                if (imageTagsMandatory.isEmpty())
                    imageTagsMandatory = new HashSet<>(tags);
                else
                    imageTagsMandatory.addAll(tags);
            }
            return this;
        }

        /**
         * Works like imageTagsMandatory but fills the optional set; parseStripe may call it twice,
         * once for "otags" and once for the device orientation.
         */
        Builder imageTagsOptional(String imageTags) {
            if (!TextUtils.isEmpty(imageTags)) {
                List<String> tags = Arrays.asList(imageTags.split(","));
                if (imageTagsOptional.isEmpty())
                    imageTagsOptional = new HashSet<>(tags);
                else
                    imageTagsOptional.addAll(tags);
            }
            return this;
        }

        /**
         * A value that can't be read as hex falls back to NO_IMAGE instead of failing the whole
         * stripe.
         */
        Builder stripeHeaderIcon(String headerSvgId) {
            try {
                this.headerSvgId = UIUtils.getCharFromHex(headerSvgId);
            } catch (NumberFormatException e) {
                this.headerSvgId = StripeHeader.NO_IMAGE;
            }
            return this;
        }

        /**
         * Adds to rather than replaces any header titles already collected.
         */
        Builder addStripeHeaderTitles(@NonNull Map<String,String> titles) {
            this.headerTitles.putAll(titles);
            return this;
        }

        /**
         * For superhero stripe types the stored maxItems is overwritten with
         * SUPERHERO_STRIPE_MAX_ITEMS and the header stays null; other types always get a header
         * object, even when showHeader is false.
         */
        public Stripe build() {
            StripeHeader stripeHeader = null;
            if (StripeStyle.isSuperhero(stripeType))
                maxItems = SUPERHERO_STRIPE_MAX_ITEMS;
            else
                stripeHeader = new StripeHeader(showHeader, headerTitles, headerSvgId);
            return new Stripe(
                    id,
                    category,
                    contentType,
                    maxItems,
                    new StripeStyle(stripeType, metadataVisibility, progressBarVisibility, stripeItemStyle, contentTitleVisibility,
                            wrap, autoAdvance, rotationFrequency, imageTagsMandatory, imageTagsOptional),
                    new StripeButton(buttonVisibility, buttonTitles, navigationTarget, targetPageId),
                    new StripeTitle(showTitle, titles),
                    stripeHeader);
        }
    }

    /**
     * Configuration values are matched against each constant's type string: the constant name,
     * except CONTINUE_WATCHING, which matches "Continue Watching".
     */
    public enum ContentType {
        Recordings,
        CONTINUE_WATCHING("Continue Watching"),
        LiveTV,
        VOD,
        EPG,
        UNKNOWN;

        String type;
        ContentType() {type = name();}
        ContentType(String type) {this.type = type;}

        /**
         * The match is exact and case-sensitive, so "vod" gives UNKNOWN, which isSupported rejects
         * and parseStripe then drops.
         */
        static ContentType getContentType(String contentType) {
            for (ContentType it : values())
                if (it.type.equals(contentType))
                    return it;
            return UNKNOWN;
        }

        /**
         * Support depends on which session services exist: EPG and LiveTV need the EPG, VOD needs
         * the storefront manager, and continue watching needs either one.
         */
        boolean isSupported(ItvSession session) {
            final boolean isEpgV3 = session.getEpg() != null;
            final boolean isVodV4 = session.getVodStorefrontManager() != null;
            switch (this) {
                case EPG:
                case LiveTV:
                    return isEpgV3;
                case VOD:
                    return isVodV4;
                case CONTINUE_WATCHING:
                    return isEpgV3 || isVodV4;
                // Recordings are supported when either recordings service exists; otherwise
                // control falls through to the final false, which UNKNOWN also reaches.
                case Recordings:
                    if (session.getRecordings() != null || session.getRecordings_v3() != null)
                        return true;
            }
            return false;
        }
    }
}
