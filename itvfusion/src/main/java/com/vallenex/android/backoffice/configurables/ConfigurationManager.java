/*
 * Builds the app's navigation pages and navigation items from configuration JSON, using the server
 * config for the session's region and device type. If that fetch or parse fails, or yields no
 * navigation items, both are reloaded from bundled assets. Pages are parsed first into a map keyed
 * by page ID, and navigation items are then resolved against that map, so pages must be assigned
 * before items are parsed. invalidateCache invalidates the children of every distinct page
 * reachable from navigation or the map.
 */
package com.vallenex.android.backoffice.configurables;

import android.content.res.AssetManager;
import android.support.v4.util.ArrayMap;

import com.vallenex.android.AbsDataManager;
import com.vallenex.android.ItvSession;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.utils.ItvLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationManager extends AbsDataManager {

    private static final String TAG = ConfigurationManager.class.getSimpleName();

    private final ItvSession session;
    /**
     * Captured once in the constructor and used for every server config request.
     */
    private final String regionId;
    private final String deviceType;

    /**
     * The empty default is what signals the fallback to local assets in initNavigation.
     */
    private List<NavItem> navigation = Collections.emptyList();
    private ArrayMap<String, NavigationPage> pages = new ArrayMap<>();


    public ConfigurationManager(ItvSession session) throws IOException, JSONException {
        super(session.getEdgeManager());
        this.session = session;
        this.regionId = session.getSessionData().getRegionId();
        this.deviceType = session.getDeviceType().getFollowArgType();
        initNavigation();
    }

    private void initNavigation() throws IOException, JSONException {

        // Any exception here is logged and swallowed. For example, if pages load but navigation
        // throws, navigation stays empty and both are replaced from assets. A server result whose
        // items are all invalid also triggers the fallback.
        try {
            pages = getPages();
            navigation = getNavItems();
        } catch (Exception e) {
            ItvLog.w(TAG, "Failed to fetch/parse the server configuration, falling back to local config.", e);
        }

        if (navigation.isEmpty()) {
            // Failures reading or parsing the local assets are not caught. They propagate out of
            // the constructor.
            pages = getPages(getLocalContent("itv-pages.json"));
            navigation = getNavItems(getLocalContent("itv-navigation.json"));
        }
    }

    private ArrayMap<String, NavigationPage> getPages() throws IOException, EdgeCommException, JSONException {
        return getPages(edgeManager.getConfigurablePages(regionId, deviceType));
    }

    private ArrayMap<String, NavigationPage> getPages(JSONObject pagesJson) throws JSONException {
        // The "pages" array is required, and getJSONArray throws if it is absent. Pages sharing an
        // ID keep only the last one parsed.
        final JSONArray pageList = pagesJson.getJSONArray("pages");
        final ArrayMap<String, NavigationPage> result = new ArrayMap<>(pageList.length());
        NavigationPage page;
        final int size = pageList.length();
        for (int i = 0; i < size; i++) {
            page = new NavigationPage(pageList.getJSONObject(i), null);
            result.put(page.id, page);
        }
        return result;
    }

    private List<NavItem> getNavItems() throws IOException, EdgeCommException, JSONException {
        return getNavItems(edgeManager.getConfigurableNavigation(regionId, deviceType));
    }

    private List<NavItem> getNavItems(JSONObject navJson) throws JSONException {
        // Items are read from navPanel.navItems[i].item, and items failing isValid are dropped.
        // Parsing uses the pages field, so a stale or empty map leaves page references unresolved.
        final JSONArray items = navJson.getJSONObject("navPanel").getJSONArray("navItems");
        final List<NavItem> result = new ArrayList<>(items.length());
        NavItem navItem;
        final int length = items.length();
        for (int i = 0; i < length; i++) {
            navItem = NavItem.parseNavItem(items.getJSONObject(i).getJSONObject("item"), pages);
            if (navItem.isValid()) {
                result.add(navItem);
            }
        }
        return result;
    }

    /**
     * Maps each "language" to its "title". A null array gives an empty map, and empty titles are
     * skipped. For example, [{en, "Home"}, {fr, ""}] yields {en: "Home"}. A repeated language
     * keeps the last title.
     */
    static ArrayMap<String, String> getStringsForLocales(final JSONArray i18n) throws JSONException {
        final int size = i18n != null ? i18n.length() : 0;
        final ArrayMap<String, String> result = new ArrayMap<String, String>(size);
        JSONObject strings;
        for (int i = 0; i < size; i++) {
            strings = i18n.getJSONObject(i);
            final String locale = strings.getString("language");
            final String title = strings.getString("title");
            if (!"".equals(title)) {
                result.put(locale, title);
            }
        }
        return result;
    }

    private JSONObject getLocalContent(String file) throws IOException, JSONException {
        final AssetManager assets = session.getContext().getAssets();
        final InputStream stream = assets.open(file);
        final byte[] buffer;
        try {
            // The buffer is sized from available(). The stream is closed in finally, even when
            // reading fails.
            final int size = stream.available();
            buffer = new byte[size];
            stream.read(buffer);
        } finally {
            stream.close();
        }
        final String jsonString = new String(buffer, "UTF-8");
        // Only the "content" object is returned, which has the same shape as the server responses.
        return new JSONObject(jsonString).getJSONObject("content");
    }

    public NavigationPage getPage(String id) {
        // Returns null for an unknown page ID.
        return pages.get(id);
    }

    public List<NavItem> getNavigation() {
        return navigation;
    }

    @Override
    public void invalidateCache() {
        // The set merges pages reachable from navigation with those in the map. A page found both
        // ways is invalidated once.
        final Set<NavigationPage> iterable = new HashSet<>();
        for (NavItem item : navigation) {
            if (item.getPage() != null) {
                iterable.add(item.getPage());
            }
        }
        iterable.addAll(pages.values());
        for (final NavigationPage item : iterable) {
            item.invalidateChildren();
        }
    }
}
