/*
 * Builds navigation entries, either from JSON definitions or from the four built-in system items,
 * and works out their titles, pages and validity. parseNavItem reads one definition and takes its
 * page from the supplied map by id or builds a new one. For a single inline VOD, LiveTV or
 * CONTINUE_WATCHING stripe with no page, it wraps that stripe in a generated page. It then derives
 * the content type, the matching system item, an icon character and a fallback title resource, and
 * passes them to the private constructor. Static helpers choose one item from a list, or collect
 * the stripe categories of a chosen page through the session's configuration manager.
 */
package com.vallenex.android.backoffice.configurables;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.vallenex.android.ItvFusionApp;
import com.vallenex.android.ItvParentObject;
import com.vallenex.android.ItvSession;
import com.vallenex.android.R;
import com.vallenex.android.utils.Functions;
import com.vallenex.android.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavItem {

    public final String id;

    public final Stripe.ContentType contentType;

    public final boolean isHome;

    public final boolean isVod;

    /**
     * Locale-keyed names from the definition; items built from a SystemNavItem get null here.
     */
    private final ArrayMap<String, String> names;

    /**
     * -1 means no string resource, and getTitle then skips this source.
     */
    @StringRes
    private final int titleResourceId;

    public final Type type;

    /**
     * Single icon character parsed from a hex string, or the default character when parsing fails.
     */
    public final char svgId;

    private final NavigationPage page;

    private final boolean isGOP;

    private static final String HOME_ID = "1";
    private static final String LIVE_TV_ID = "2";
    private static final String ON_DEMAND_ID = "3";
    private static final String RECORDINGS_ID = "4";

    private static final String DEFAULT_SVG_ID = "e97f";
    public static final char DEFAULT_SVG_ID_CHAR = parseSvgId(DEFAULT_SVG_ID);

    /**
     * Built-in entries, each giving an id, title resource, content type and icon hex; HOME carries
     * UNKNOWN as its content type.
     */
    public enum SystemNavItem {

        HOME(HOME_ID, R.string.landing_page_title, Stripe.ContentType.UNKNOWN, "e932"),
        LIVE_TV(LIVE_TV_ID, R.string.live_tv, Stripe.ContentType.EPG, "e924"),
        VOD(ON_DEMAND_ID, R.string.on_demand, Stripe.ContentType.VOD, "e977"),
        RECORDINGS(RECORDINGS_ID, R.string.recordings, Stripe.ContentType.Recordings, "e954");

        final String id;

        @StringRes
        final int title;

        final Stripe.ContentType contentType;

        final String svgId;

        SystemNavItem(String id, @StringRes int title, Stripe.ContentType contentType, String svgId) {
            this.id = id;
            this.title = title;
            this.contentType = contentType;
            this.svgId = svgId;
        }

        /**
         * Gets the system item matching the given nav item properties. If there is none, null is returned.
         * @param isHome whether the nav item is the home item
         * @param navContentType content type of the nav item
         * @return the matching system item, or null
         */
        @Nullable
        static SystemNavItem getByNavItem(boolean isHome, Stripe.ContentType navContentType) {
            // The home flag wins over any content type.
            if (isHome) {
                return HOME;
            }
            return getByContentType(navContentType);
        }

        /**
         * Gets the system item that is identified by the given contentType. This method simply
         * iterates the values and the first value that has the given content type is returned.
         * If no such is found, null will be returned.
         * @param contentType
         * @return
         */
        @Nullable
        private static NavItem.SystemNavItem getByContentType(Stripe.ContentType contentType) {
            // values() runs in declaration order, and each of the four content types appears once,
            // so at most one item matches; UNKNOWN matches HOME.
            for (NavItem.SystemNavItem item : NavItem.SystemNavItem.values()) {
                if (item.contentType == contentType) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Maps the definition's "type" string by exact, case-sensitive match, so "system" gives
     * UNKNOWN rather than SYSTEM.
     */
    public enum Type {
        SYSTEM("System"),
        CUSTOM("Custom"),
        UNKNOWN("unknown");

        String type;

        Type(String type) {
            this.type = type;
        }

        public static Type getType(String typeName) {
            for (Type typeValue : values()) {
                if (typeValue.type.equals(typeName)) {
                    return typeValue;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * getString throws JSONException when "id", "type" or "itemType" is missing, and likewise for
     * the page "id" or the stripe "contentType" when those objects are present.
     */
    static NavItem parseNavItem(JSONObject navItemDefinition, ArrayMap<String, NavigationPage> navigationPages) throws JSONException {
        final String id = navItemDefinition.getString("id");
        final Type type = Type.getType(navItemDefinition.getString("type"));
        final boolean isHome = navItemDefinition.optBoolean("isHome");
        final boolean isVod = navItemDefinition.optBoolean("isVod");
        final boolean isGop = navItemDefinition.optBoolean("gridOfPosters");
        final JSONArray navItemNames = navItemDefinition.optJSONArray("name");
        ArrayMap<String, String> locales = ConfigurationManager.getStringsForLocales(navItemNames);

        Stripe.ContentType navContentType = Stripe.ContentType.UNKNOWN;
        NavigationPage navPage = null;
        final JSONObject pageObject = navItemDefinition.optJSONObject("page");
        if (pageObject != null) {
            final String pageId = pageObject.getString("id");
            // A known page is the shared object held in the map, so setNames changes it for every
            // holder, and a later nav item pointing at the same id overwrites those names again.
            if (navigationPages.containsKey(pageId)) {
                navPage = navigationPages.get(pageId);
                navPage.setNames(locales); // the page takes the names of the nav item
            } else {
                // An unknown page is built from the inline object, using its own "names" array if
                // present and otherwise these names.
                navPage = new NavigationPage(pageObject, locales);
            }
        }

        final JSONObject singleStripeDefinition = navItemDefinition.optJSONObject("stripe");
        if (singleStripeDefinition != null) {
            // nav item defined by a single inline stripe
            navContentType = Stripe.ContentType.getContentType(singleStripeDefinition.getString("contentType"));

            // The inline stripe's content type is always kept, but a page is generated only when
            // none exists yet; other content types leave navPage null, so validity then rests on a
            // system item match.
            if (navPage == null) {
                switch (navContentType) {
                    case VOD:
                    case LiveTV:
                    case CONTINUE_WATCHING: {
                        List<Stripe> stripes = null;
                        final Stripe stripe = Stripe.parseStripe(singleStripeDefinition);
                        // When parseStripe returns null, stripes stays null and the generated page
                        // fails isValid.
                        if (stripe != null) {
                            // For grid-of-posters items the stripe shows the nav item's names as
                            // its titles.
                            if (isGop) {
                                stripe.setTitles(locales);
                            }
                            stripes = new ArrayList<>(1);
                            stripes.add(stripe);
                        }
                        // the "gop-" prefix keeps this generated page id apart from ids of configured pages
                        navPage = new NavigationPage("gop-" + id, locales, -1, stripes);
                    }
                }
            }
        }

        // itemType "epg" overrides any stripe content type, so a VOD stripe with itemType "epg"
        // resolves to EPG and matches LIVE_TV.
        if ("epg".equals(navItemDefinition.getString("itemType"))) {
            navContentType = Stripe.ContentType.EPG;
        }

        // Example: isHome false with content type UNKNOWN still yields HOME, because HOME's
        // content type is UNKNOWN.
        final NavItem.SystemNavItem systemNavItem = NavItem.SystemNavItem.getByNavItem(isHome, navContentType);

        // A missing svgId uses the default hex, and a malformed one falls back to it inside
        // parseSvgId.
        final char svgId = parseSvgId(navItemDefinition.optString("svgId", DEFAULT_SVG_ID));

        int title = -1;
        // The resource title applies only to SYSTEM items with no configured names; for example
        // type "System", no names and content type EPG give R.string.live_tv.
        if (Type.SYSTEM.equals(type) && locales.isEmpty() && systemNavItem != null) {
            title = systemNavItem.title;
        }

        return new NavItem(id, navContentType, isHome, isVod, locales, title, type, svgId, navPage, isGop);
    }

    /**
     * Only NumberFormatException from the hex conversion is caught, and the default icon is
     * returned in its place.
     */
    private static char parseSvgId(String svgIdHex) {
        try {
            return UIUtils.getCharFromHex(svgIdHex);
        } catch (NumberFormatException e) {
            return parseSvgId(DEFAULT_SVG_ID);
        }
    }

    /**
     * isHome is true only for HOME and isVod only for VOD; names are null and the item is never
     * grid-of-posters.
     */
    NavItem(SystemNavItem systemNavItem, NavigationPage primaryNavigationPage) {
        this(systemNavItem.id, systemNavItem.contentType, systemNavItem == SystemNavItem.HOME,
                systemNavItem == SystemNavItem.VOD, null, systemNavItem.title, Type.SYSTEM,
                parseSvgId(systemNavItem.svgId), primaryNavigationPage, false);

    }

    private NavItem(String id, Stripe.ContentType contentType, boolean isHome, boolean isVod, ArrayMap<String, String> names, @StringRes int titleResourceId, Type type, char svgId, NavigationPage page, boolean isGop) {
        this.id = id;
        this.contentType = contentType;
        this.isHome = isHome;
        this.isVod = isVod;
        this.names = names;
        this.titleResourceId = titleResourceId;
        this.type = type;
        this.svgId = svgId;
        this.page = page;
        this.isGOP = isGop;
    }

    public NavigationPage getPage() {
        return page;
    }

    @Nullable
    public String getTitle() {
        String title = null;

        // Titles are tried in order: string resource, then locale names, then the first stripe's
        // title; the result is null when all are empty.
        if (titleResourceId != -1) {
            title = ItvFusionApp.getInstance().getString(titleResourceId);
        }

        if (TextUtils.isEmpty(title)) {
            title = UIUtils.getStringForCurrentLocale(names);
        }

        if (TextUtils.isEmpty(title) && page != null) {
            final List<Stripe> stripes = page.getStripes();
            if (stripes != null && stripes.size() > 0) {
                title = stripes.get(0).getTitle();
            }
        }

        return title;
    }

    public boolean isGOP() {
        return isGOP;
    }

    /**
     * The navItem is valid when a page with at least one stripe is present, or, without a page,
     * when a system item matches its content type and that content is supported.
     * @return
     */
    boolean isValid() {
        // With a page, only a non-null, non-empty stripe list counts, even if a system item
        // matches. Without a page, the matching system item's content type must be supported by
        // the current session.
        return page != null ?
                (page.getStripes() != null && page.getStripes().size() > 0) :
                (SystemNavItem.getByContentType(contentType) != null && SystemNavItem.getByContentType(contentType).contentType.isSupported(ItvSession.getInstance()));
    }

    @Override
    public String toString() {
        // Gives Object's class-and-hash string, not any field of the item.
        return super.toString();
    }

    @Nullable
    public static NavItem getByContentType(List<NavItem> navItems, boolean returnHomeNavItem, boolean returnVodNavItem, Stripe.ContentType contentType) {
        // Priority is the first home item if requested, then the first VOD item if requested, then
        // the first item with an equal content type. When a requested flag finds nothing, the
        // search falls through to the next step.
        if (returnHomeNavItem) {
            for (NavItem navItem : navItems) {
                if (navItem.isHome) {
                    return navItem;
                }
            }
        }

        if (returnVodNavItem) {
            for (NavItem navItem : navItems) {
                if (navItem.isVod) {
                    return navItem;
                }
            }
        }

        for (NavItem navItem : navItems) {
            if (navItem.contentType == contentType) {
                return navItem;
            }
        }

        return null;
    }

    public static List<ItvParentObject> getCategoriesList(Functions.F1<Boolean, NavItem> navItemPredicate) {
        // Returns an empty list when the session has no configuration manager.
        ConfigurationManager configurationManager = ItvSession.getInstance().getConfigurationsManager();
        if (configurationManager != null) {
            List<NavItem> navItems = configurationManager.getNavigation();
            NavigationPage pageToDisplay = null;
            for (NavItem navItem : navItems) {
                // The first item accepted by the predicate decides the page, even if that page is
                // null, which then gives an empty list.
                if (navItemPredicate.apply(navItem)) {
                    pageToDisplay = navItem.getPage();
                    break;
                } else if (pageToDisplay == null) { // if nothing gets satisfied, still set pageToDisplay to the first page
                    // Until a match is found this keeps the first non-null page, since later items
                    // overwrite it only while it is still null.
                    pageToDisplay = navItem.getPage();
                }
            }
            if (pageToDisplay != null) {
                // One category per stripe, in stripe order.
                return Functions.map(stripe -> stripe.category, pageToDisplay.getStripes());
            }
        }
        return Collections.emptyList();
    }
}
