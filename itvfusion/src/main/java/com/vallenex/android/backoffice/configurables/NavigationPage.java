/*
 * Holds one navigation page: its id, active flag, locale names and ordered stripes, built either
 * from a JSON page object or directly from given values. Names and stripes can be replaced after
 * construction, and the names map may be the same object a nav item holds. getTitle prefers locale
 * names over a string resource, and invalidateChildren passes the call on to each stripe's
 * category.
 */
package com.vallenex.android.backoffice.configurables;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.vallenex.android.ItvFusionApp;
import com.vallenex.android.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationPage {

    public final String id;

    private ArrayMap<String, String> names;

    private List<Stripe> stripes;

    public final boolean isActive;

    @StringRes
    private final int titleRes;

    public NavigationPage(JSONObject page, ArrayMap<String, String> navItemNames) throws JSONException {
        this.id = page.getString("id");
        // A missing "active" counts as true.
        this.isActive = page.optBoolean("active", true);
        // Pages built from JSON never carry a title resource.
        this.titleRes = -1;
        if (page.optJSONArray("names") != null) {
            this.names = ConfigurationManager.getStringsForLocales(page.getJSONArray("names"));
        } else {
            // The nav item's map object itself is kept, not a copy of its entries.
            this.names = navItemNames;
        }
        // A missing "stripes" array leaves stripes null, which NavItem.isValid treats as no
        // stripes.
        JSONArray stripesJSONArray = page.optJSONArray("stripes");

        if (stripesJSONArray != null) {
            stripes = new ArrayList<>(stripesJSONArray.length());
            for (int i = 0; i < stripesJSONArray.length(); i++) {
                JSONObject pageSlotInfo = stripesJSONArray.getJSONObject(i);
                // Every slot must hold a "stripe" object, or getJSONObject throws and the whole
                // page fails to parse.
                JSONObject inlineStripe = pageSlotInfo.getJSONObject("stripe");
                final Stripe stripe = Stripe.parseStripe(inlineStripe);

                // Stripes that fail to parse are dropped, so the list can be shorter than the
                // array, but order is kept.
                if (stripe != null) {
                    stripes.add(stripe);
                }
            }
        }
    }

    /**
     * NavItem uses this for generated pages, passing -1 as titleRes and possibly null stripes;
     * isActive is always true.
     */
    NavigationPage(String id, ArrayMap<String, String> names, @StringRes int titleRes, List<Stripe> stripes) {
        this.id = id;
        this.names = names;
        this.titleRes = titleRes;
        this.isActive = true;
        this.stripes = stripes;
    }

    public List<Stripe> getStripes() {
        return stripes;
    }

    public void setStripes(List<Stripe> stripes) {
        this.stripes = stripes;
    }

    @Nullable
    public String getTitle() {
        final String title = UIUtils.getStringForCurrentLocale(names);
        // Names win over the resource here, the reverse of NavItem.getTitle.
        if (TextUtils.isEmpty(title) && titleRes != -1) {
            return ItvFusionApp.getInstance().getString(titleRes);
        }
        return title;
    }

    public void setNames(ArrayMap<String, String> names) {
        this.names = names;
    }

    public void invalidateChildren() {
        // A null stripe list does nothing.
        if (null != getStripes()) {
            for (Stripe stripe : getStripes()) {
                stripe.category.invalidateChildren();
            }
        }
    }
}
