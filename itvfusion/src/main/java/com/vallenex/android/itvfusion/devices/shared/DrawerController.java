/*
 * Builds and drives the app's navigation drawer. The constructor reads the configured navigation
 * items and fills the header with the current account's name and avatar. It then adds one
 * checkable entry per configured item ahead of fixed secondary actions, whose visibility depends
 * on session capabilities. Each selection goes through onNavigationItemSelected, which either
 * hands an action to SharedMain or builds a fragment, saves the outgoing fragment's state by tag,
 * restores any state saved for the target and presents it. Configured entries use the hashCode of
 * the item id as their menu id, and every lookup by item uses that same value.
 */
package com.vallenex.android.itvfusion.devices.shared;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenex.android.AppLibraryItem;
import com.vallenex.android.ItvParentObject;
import com.vallenex.android.ItvSession;
import com.vallenex.android.ManagerHolder;
import com.vallenex.android.backoffice.UserAccountObject;
import com.vallenex.android.backoffice.configurables.NavItem;
import com.vallenex.android.backoffice.configurables.NavigationPage;
import com.vallenex.android.backoffice.configurables.Stripe;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.phones.fragments.RecordingsCategoriesFragment;
import com.vallenex.android.itvfusion.devices.phones.fragments.RemoteControlFragment;
import com.vallenex.android.itvfusion.devices.shared.constants.ItvFragmentType;
import com.vallenex.android.itvfusion.devices.shared.fragments.LiveTvFragment;
import com.vallenex.android.itvfusion.devices.shared.fragments.SharedFragment;
import com.vallenex.android.itvfusion.devices.shared.fragments.StripeFragment;
import com.vallenex.android.itvfusion.devices.shared.throwables.FragmentDetachedException;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;
import com.vallenex.android.itvfusion.devices.tablets.MainActivity;
import com.vallenex.android.itvfusion.devices.tablets.fragments.RecordingsFragment;
import com.vallenex.android.remotescheduler.ItvRecordingsRoot;
import com.vallenex.android.widget.TextDrawable;

import java.util.ArrayList;
import java.util.List;

public class DrawerController implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = DrawerController.class.getSimpleName();

    private Context context;
    /**
     * Saved fragment states keyed by fragment tag. Tags are menu ids as strings, so each drawer
     * entry holds at most one state: it is stored when that entry's fragment is left and removed
     * when the entry is shown again.
     */
    private final ArrayMap<String, Fragment.SavedState> rootViewsStates = new ArrayMap<>();

    /**
     * Kept as fields because companionDeviceUpdated and setParentalIconState change them later, so
     * initMenu must have run first.
     */
    private MenuItem remoteControllerItem, parentalMenuItem;
    private final SharedMain sharedMain;
    private final DrawerLayout drawerLayout;
    private final NavigationView navigationView;
    private final Menu menu;
    private final View headerView;
    private final List<NavItem> mNavItems;
    private final ManagerHolder holder;

    DrawerController(@NonNull final DrawerLayout drawerLayout, @NonNull final SharedMain sharedMain) {
        this.drawerLayout = drawerLayout;
        navigationView = (NavigationView) drawerLayout.findViewById(R.id.drawer_navigation_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Clearing the tint list makes the TextDrawable icons draw in their own colours instead of
        // the view's item tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            navigationView.setItemIconTintList(null);
        }

        headerView = navigationView.getHeaderView(0);
        this.sharedMain = sharedMain;
        final ItvSession session = ItvSession.getInstance();
        // The holder supplies the config, session data, parental, EPG and recordings managers used
        // by every method below.
        holder = new ManagerHolder(session, session.getSavedLoginData());
        menu = navigationView.getMenu();
        mNavItems = holder.configManager.getNavigation();
        context = drawerLayout.getContext();

        // These calls rely on holder, menu, mNavItems and context being set above, so they must
        // stay last.
        initHeader(session);
        initMenu(session);
    }

    private void initHeader(@NonNull ItvSession session) {
        final ImageView userAvatarIcon = (ImageView) headerView.findViewById(R.id.drawer_header_user_iv);
        final TextView nameTextView = (TextView) headerView.findViewById(R.id.drawer_header_user_tv);
        // If no account matches the session's account id, the header keeps the default avatar and
        // whatever name the layout already shows.
        final UserAccountObject accountObject = session.getUsers().getCurrentAccount(holder.sessionData.getAccountId());
        View switchUsers = headerView.findViewById(R.id.drawer_header_switch_user_iv);
        switchUsers.setVisibility(sharedMain.canSwitchAccount() ? View.VISIBLE : View.GONE);
        switchUsers.setOnClickListener(v -> sharedMain.switchUsers());

        int userAvatarResource = R.drawable.log_in_avatar_00;

        if (accountObject != null) {
            String urlUserAvatar = accountObject.getUrlUserAvatar();
            // The avatar URL is only a key into AppUtils.AVATARS; a null or unknown URL leaves
            // log_in_avatar_00.
            if (urlUserAvatar != null && AppUtils.AVATARS.containsKey(urlUserAvatar)) {
                userAvatarResource = AppUtils.AVATARS.get(urlUserAvatar);
            }

            nameTextView.setText(accountObject.getName());
        }

        userAvatarIcon.setImageResource(userAvatarResource);
    }

    private void initMenu(@NonNull ItvSession session) {
        //PRIMARY MENU ACTIONS
        for (int i = 0; i < mNavItems.size(); i++) {
            NavItem item = mNavItems.get(i);
            // Order i keeps the configured order. The id is item.id.hashCode(), which the default
            // branch of onNavigationItemSelected and selectNavItem use to find the item again.
            MenuItem menuItem = menu.add(R.id.drawer_menu_group_primary_actions, item.id.hashCode(), i, item.getTitle());
            menuItem.setCheckable(true);
            menuItem.setIcon(new TextDrawable(context, item.svgId));
        }

        //SECONDARY MENU ACTIONS
        boolean isMultiscreenEnabled = holder.sessionData.hasMultiScreen();

        remoteControllerItem = menu.findItem(R.id.drawer_menu_remote_controller);
        setIcon(remoteControllerItem, R.string.remote_controller_icon);
        // companionDeviceUpdated recomputes this same three-part condition when the companion
        // device changes.
        remoteControllerItem.setVisible(isMultiscreenEnabled && holder.sessionData.hasSoftRemote() && sharedMain.hasRemoteControlledCompanion());

        initSwitchCastMse(menu.findItem(R.id.drawer_menu_switch_mse_cast));

        parentalMenuItem = menu.findItem(R.id.drawer_menu_parental);
        // Hiding must happen before setParentalIconState, which treats visibility as the enabled
        // flag and leaves hidden items untouched.
        if (holder.sessionData.getParentalUnlockString() == null || holder.parental.isDisabled()) {
            parentalMenuItem.setVisible(false);
        }

        setParentalIconState();

        MenuItem menuItem = menu.findItem(R.id.drawer_menu_manage_account);
        setIcon(menuItem, R.string.manage_account_icon);
        // Manage account and manage devices are shown only when their URL string resource is
        // non-empty.
        menuItem.setVisible(!TextUtils.isEmpty(sharedMain.getString(R.string.url_manage_account)));

        menuItem = menu.findItem(R.id.drawer_menu_manage_devices);
        setIcon(menuItem, R.string.manage_devices_icon);
        menuItem.setVisible(!TextUtils.isEmpty(sharedMain.getString(R.string.url_manage_devices_drawer)));

        menuItem = menu.findItem(R.id.drawer_menu_settings);
        setIcon(menuItem, R.string.settings_icon);
        menuItem.setVisible(session.isDecoderPreferenceEnabled());


        menuItem = menu.findItem(R.id.drawer_menu_about);
        setIcon(menuItem, R.string.about_icon);
        // On tablets About is not checkable, so selectLandingPage's fallback search can never land
        // on it there.
        menuItem.setCheckable(!sharedMain.isTablet);

        setIcon(menu.findItem(R.id.drawer_menu_logout), R.string.logout_icon);
    }

    private void setIcon(MenuItem item, @StringRes int res) {
        item.setIcon(new TextDrawable(context, res));
    }

    private void initSwitchCastMse(MenuItem item) {
        item.setVisible(holder.sessionData.hasBothCastAndMse());
        // Icon and title name the mode to switch to: with cast integration active it offers
        // multiscreen (MSE), otherwise Chromecast. The entry shows only when both are available.
        setIcon(item, holder.sessionData.hasCastIntegration() ? R.string.multiscreen_icon : R.string.chromecast_icon);
        item.setTitle(holder.sessionData.hasCastIntegration() ? R.string.menu_switch_to_mse : R.string.menu_switch_to_cast);
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // targetFragment stays null for actions SharedMain handles itself, and only a non-null
        // fragment is presented. The animations stay -1 unless the phone remote control sets
        // bottom slides.
        SharedFragment targetFragment = null;
        String force_title = null;
        int animIn = -1, animOut = -1;
        final int menuItemId = menuItem.getItemId();
        boolean clicked = false;
        switch (menuItemId) {
            case R.id.drawer_menu_logout:
                sharedMain.logout();
                // Returning before closeDrawer leaves the drawer open, and returning false keeps
                // logout from being shown as the selected entry.
                return false;
            case R.id.drawer_menu_remote_controller:
                // Tablets show the remote inside MainActivity; phones push a RemoteControlFragment
                // bound to the companion device.
                if (sharedMain.isTablet) {
                    ((MainActivity) sharedMain).showRemoteController();
                } else {
                    targetFragment = SharedFragment.newInstance(RemoteControlFragment.class, sharedMain.getCompanionDevice());
                    animIn = R.anim.fragment_enter_from_bottom;
                    animOut = R.anim.fragment_exit_to_bottom;
                }
                break;
            case R.id.drawer_menu_manage_account:
            case R.id.drawer_menu_manage_devices:
                sharedMain.linkOut(menuItem);
                break;
            case R.id.drawer_menu_other:
                List<ItvParentObject> otherParentList = new ArrayList<>();
                otherParentList.add(AppLibraryItem.getRoot(drawerLayout.getContext()));
                // Other builds a storefront from the single app library root.
                targetFragment = StripeFragment.newInstance(ItvFragmentType.VOD_STOREFRONT, Stripe.buildStripes(sharedMain, otherParentList, false), true);
                break;
            case R.id.drawer_menu_parental:
                // Toggles parental control: locked opens the unlock dialog, unlocked locks
                // immediately. The entry's icon and title are not changed here but through
                // setParentalIconState.
                if (holder.parental.isLocked()) {
                    sharedMain.showUnlockDialog();
                } else {
                    sharedMain.lockParental();
                }
                break;
            case R.id.drawer_menu_settings:
                sharedMain.showSettings();
                break;
            case R.id.drawer_menu_about:
                sharedMain.presentAboutFragment();
                break;
            case R.id.drawer_menu_switch_mse_cast:
                sharedMain.attemptToSwitchCastMse();
                break;
            case R.id.drawer_menu_debug_settings:
                sharedMain.showDebugSettings();
                break;
            default:
                // Configured items are matched by comparing the hashCode of their id with the menu
                // id. EPG opens live TV on the EPG root and Recordings opens the tablet or phone
                // recordings fragment. GOP items get SharedMain's fragment for the page's first
                // stripe; all others get a stripe storefront, as recommendations for the home
                // item.
                for (NavItem navItem : mNavItems) {
                    if (navItem.id.hashCode() == menuItemId) {
                        // The home item passes the literal ACTIONBAR_NO_TITLE; other items use
                        // their configured title, which then wins over the menu title.
                        force_title = navItem.isHome ? "ACTIONBAR_NO_TITLE" : navItem.getTitle();
                        targetFragment = navItem.contentType == Stripe.ContentType.EPG ?
                                SharedFragment.newInstance(LiveTvFragment.class, holder.epg.getRoot()) :
                                navItem.contentType == Stripe.ContentType.Recordings ?
                                        SharedFragment.newInstance((Class<? extends SharedFragment<ItvRecordingsRoot>>) (sharedMain.isTablet ? RecordingsFragment.class : RecordingsCategoriesFragment.class), holder.recordings.getRoot())
                                        : navItem.isGOP() ? sharedMain.makeGOPFragment(navItem.getPage().getStripes().get(0)) :
                                        StripeFragment.newInstance(navItem.isHome ? ItvFragmentType.RECOMMENDATIONS : ItvFragmentType.VOD_STOREFRONT,
                                                navItem.getPage().getStripes(), true);
                        break;
                    }
                }

                if (targetFragment != null) {
                    // Only configured items set clicked, so the remote control and Other fragments
                    // are presented with analytics navigation off and no onTabEnter call.
                    clicked = true;
                }
                break;
        }

        if (targetFragment != null) {
            targetFragment.setActionBarTitle(TextUtils.isEmpty(force_title) ? menuItem.getTitle() : force_title);
            final ItvFragmentType fragmentType = targetFragment.getType();
            targetFragment.setAnalyticsNavigationEnabled(clicked);

            if (clicked) {
                // The tab reported is the ordinal of the fragment type, not the menu position.
                sharedMain.getAnalyticsListener().onTabEnter(fragmentType.ordinal());
            }

            // The state must be saved while the outgoing fragment is still current, so this comes
            // before presentFragment replaces it.
            saveCurrentFragmentState();
            // For a menu id of 12345 the tag is "12345". The fragment is presented under that tag,
            // so its getTag() later keys its saved state, and choosing the same entry again
            // restores it.
            String fragmentTag = String.valueOf(menuItemId);
            restoreState(targetFragment, fragmentTag);
            sharedMain.presentFragment(targetFragment, fragmentTag, animIn, animOut);
        }

        // Reached by every path except logout, so any other selection closes the drawer.
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    void companionDeviceUpdated() {
        remoteControllerItem.setVisible(holder.sessionData.hasMultiScreen() && holder.sessionData.hasSoftRemote() && sharedMain.hasRemoteControlledCompanion());
    }

    private void selectNavItem(NavItem navItem) {
        // If no menu entry has this hashCode, findItem returns null and selectMenuItem does
        // nothing.
        selectMenuItem(navigationView.getMenu().findItem(navItem.id.hashCode()));
    }

    private void selectMenuItem(MenuItem menuItem) {
        if (menuItem != null) {
            // A programmatic selection does not pass through NavigationView, so the item is
            // checked here and the handler is called directly.
            menuItem.setChecked(true);
            onNavigationItemSelected(menuItem);
        }
    }

    /**
     * Returns true only when a landing item is found that was not already checked.
     */
    boolean selectLandingPage() {
        boolean migrateWithoutConfig = false;

        MenuItem landingItem = null;
        for (NavItem navItem : mNavItems) {
            if (navItem.isHome) {
                landingItem = menu.findItem(navItem.id.hashCode());
                break;
            }
        }

        if (landingItem == null) {
            // Fallback when no home item exists: the first visible, checkable entry in menu order.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible() && item.isCheckable()) {
                    landingItem = item;
                    break;
                }
            }
        }

        // On a first call with nothing checked this yields true; a repeat call yields false, yet
        // the item is still selected and its fragment presented again.
        if (landingItem != null && !landingItem.isChecked()) {
            migrateWithoutConfig = true;
        }

        selectMenuItem(landingItem);

        return migrateWithoutConfig;
    }

    boolean selectPage(final String pageId) {
        for (NavItem item : mNavItems) {
            final NavigationPage page = item.getPage();
            // Items without a page are skipped and the first match wins; if nothing matches,
            // nothing is selected and false is returned.
            if (page != null && page.id.equals(pageId)) {
                selectNavItem(item);
                return true;
            }
        }

        return false;
    }

    /**
     * Will attempt to select a Nav Item based on the content type supplied.
     */
    public void selectItemByContentType(Stripe.ContentType contentType) {
        // Only the first item with the given content type is selected; if there is none, nothing
        // happens.
        for (NavItem item : mNavItems) {
            if (item.contentType == contentType) {
                selectNavItem(item);
                break;
            }
        }
    }

    void setParentalIconState() {
        // Visibility stands for enabled because initMenu hides the entry when parental control is
        // unavailable.
        boolean isParentEnabled = parentalMenuItem.isVisible();
        if (isParentEnabled) {
            int parentalTitleResId = holder.parental.isLocked() ? R.string.unlock : R.string.lock;
            int parentalIconResId = holder.parental.isLocked() ? R.string.parental_locked_icon : R.string.parental_unlocked_icon;
            setIcon(parentalMenuItem, parentalIconResId);
            parentalMenuItem.setTitle(parentalTitleResId);
        }
    }

    private void saveCurrentFragmentState() {
        Fragment currentFragment = null;
        // A detached current fragment is treated like having none, so nothing is saved.
        try {
            currentFragment = sharedMain.getCurrentFragment();
        } catch (FragmentDetachedException ignored) {
        }

        // saveFragmentInstanceState needs an added fragment, and one without a view is skipped as
        // well.
        if (currentFragment != null && currentFragment.getView() != null && currentFragment.isAdded()) {
            Fragment.SavedState savedState = sharedMain.getSupportFragmentManager().saveFragmentInstanceState(currentFragment);
            rootViewsStates.put(currentFragment.getTag(), savedState);
        }
    }

    private void restoreState(SharedFragment targetFragment, String tag) {
        Fragment.SavedState savedState = rootViewsStates.get(tag);
        // The state is removed once read, so it is applied once; the next departure saves a fresh
        // one.
        rootViewsStates.remove(tag);

        // setInitialSavedState is allowed only before the fragment is added; a null state leaves
        // the fragment starting fresh.
        if (!targetFragment.isAdded()) {
            targetFragment.setInitialSavedState(savedState);
        }
    }

    /**
     * True when the object equals the first stripe of any GOP item's page; GOP items without a
     * page are skipped.
     */
    public boolean isRoot(Object rootObject) {
        for (NavItem item : mNavItems) {
            if (item.isGOP()) {
                if (item.getPage() != null && item.getPage().getStripes().get(0).equals(rootObject)) {
                    return true;
                }
            }
        }

        return false;
    }
}
