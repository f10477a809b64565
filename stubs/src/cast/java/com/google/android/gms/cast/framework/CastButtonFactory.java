// Stand-in for Google Play services' cast framework (play-services-cast-framework): sets up a menu's
// cast button. An item with the media router's action provider (AndroidX) gets the cast routes'
// selector; an item with no action view (the support library's menus, whose media router is the one
// in stubs) gets that library's route button.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;

public final class CastButtonFactory {

    private CastButtonFactory() {
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) throw new IllegalArgumentException("menu doesn't contain a menu item whose ID is " + menuResourceId + ".");
        if (MenuItemCompat.getActionProvider(item) instanceof MediaRouteActionProvider) {
            ((MediaRouteActionProvider) MenuItemCompat.getActionProvider(item)).setRouteSelector(CastContext.getSharedInstance(context).getMergedSelector());
        } else if (item.getActionView() == null) {
            item.setActionView(new android.support.v7.app.MediaRouteButton(context));
        }
        return item;
    }
}
