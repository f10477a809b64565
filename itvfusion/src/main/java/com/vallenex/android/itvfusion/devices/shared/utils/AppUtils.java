/*
 * Holds stateless static helpers shared by screens across the app. They build selector drawables
 * and fill the about screen. They also store and auto-pick the preferred DVR, inflate filter
 * chips, lock screen orientation, send push-notification tags and size stripe posters.
 * setLastSelectedDvr writes the preference key that autoSelectDvrAndSortDvrs later reads back
 * through getLastSelectedDvrIdFromSharedPrefs. getStripePosterWidthHeight and getStripeHeight both
 * start from getPosterHeight, which derives a height from the screen width and the ratio constants
 * declared here.
 */
package com.vallenex.android.itvfusion.devices.shared.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.BrandingDataManager;
import com.vallenex.android.backoffice.UserAddress;
import com.vallenex.android.backoffice.configurables.StripeStyle;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.backoffice.vod.VodFilterItem;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.Recorder;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.phones.fragments.MXDetailsInfoFragment;
import com.vallenex.android.itvfusion.devices.shared.constants.ItvFragmentType;
import com.vallenex.android.itvfusion.devices.shared.fragments.SharedFragment;
import com.vallenex.android.itvfusion.devices.shared.interfaces.OnFilterClickListener;
import com.vallenex.android.itvfusion.devices.shared.views.FlowLayout;
import com.vallenex.android.remotescheduler.Dvr;
import com.vallenex.android.remotescheduler.RecordingsDataManager;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.LayoutUtils;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    public static final String ABOUT_PLAYER_NAME_AND_VERSION = "player";
    public static final String ABOUT_DRM_VERSION = "drmVersion";
    /**
     * Maps string keys to avatar drawables; a key not in the map gives null from get.
     */
    public static final Map<String, Integer> AVATARS = new HashMap<String, Integer>() {{
        put("6", R.drawable.log_in_avatar_01);
        put("2", R.drawable.log_in_avatar_02);
        put("8", R.drawable.log_in_avatar_03);
        put("4", R.drawable.log_in_avatar_04);
    }};

    // Poster width coefficients are expressed relative to the poster height. The poster
    // height is static but the width depends on the orientation and poster type.
    private static final float VISIBILITY_COEF = 1.05f; //calculate width
    /**
     * Width over height for horizontal posters; for example, a 300 px height gives (int)(300 ×
     * 1.7777778) = 533 px.
     */
    private static final float REGULAR_STRIPE_HORIZONTAL_WIDTH_TO_HEIGHT_COEFFICIENT = 1.7777778f;
    private static final float REGULAR_STRIPE_VERTICAL_WIDTH_TO_HEIGHT_COEFFICIENT = 0.6923077f; //corresponds to 1.444444 ratio between height and width for vertical posters
    private static final float REGULAR_STRIPE_HEIGHT_TO_WIDTH_COEFFICIENT = 1.4444444f;
    private static final float SUPERHERO_TABLET_HEIGHT_TO_WIDTH_COEFFICIENT = 0.34615386f;
    private static final float SUPERHERO_PHONE_HEIGHT_TO_WIDTH_COEFFICIENT = 0.5625f;

    private static final String TAG = AppUtils.class.getSimpleName();
    private static final String PREFERRED_DVR_ID = "preferredDvrId";

    /**
     * Any null argument falls back to a default: transparent for the normal state and the bundled
     * list_pressed/list_focused drawables for the others.
     */
    private static StateListDrawable makeSelector(Context context, Drawable asNormal, Drawable asPressed, Drawable asFocused) {

        Resources res = context.getResources();

        Drawable stateNormal;
        if (asNormal == null) {
            stateNormal = new ColorDrawable(Color.TRANSPARENT);
        } else {
            stateNormal = asNormal;
        }

        Drawable statePressed;
        if (asPressed == null) {
            statePressed = ResourcesCompat.getDrawable(res, R.drawable.list_pressed_minerva, null);
        } else {
            statePressed = asPressed;
        }

        Drawable stateFocused;
        if (asFocused == null) {
            stateFocused = ResourcesCompat.getDrawable(res, R.drawable.list_focused_minerva, null);
        } else {
            stateFocused = asFocused;
        }

        int[] stateSetFocused = new int[]{
                android.R.attr.state_focused
        };

        int[] stateSetPressed = new int[]{
                android.R.attr.state_pressed
        };

        int[] stateSetNormal = new int[]{
        };

        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so a view that is both focused
        // and pressed shows the focused drawable.
        selector.addState(stateSetFocused, stateFocused);
        selector.addState(stateSetPressed, statePressed);
        // The empty state set matches every state, so it has to be added last or it would hide the
        // focused and pressed entries.
        selector.addState(stateSetNormal, stateNormal);

        return selector;
    }


    /**
     * A value of -1 means "use the default drawable". Opaque white (0xFFFFFFFF) also equals -1 as
     * an int, so it too gets the default.
     */
    public static StateListDrawable makeSelector(Context context, int clickColor, int focusColor) {

        Drawable clickDrawable = null;
        if (clickColor != -1) {
            clickDrawable = new ColorDrawable(clickColor);
        }

        Drawable focusDrawable = null;
        if (focusColor != -1) {
            focusDrawable = new ColorDrawable(focusColor);
        }

        return makeSelector(context, null, clickDrawable, focusDrawable);
    }


    /**
     * Resolves a theme attribute to a color resource. When the attribute does not resolve to a
     * resource id, for example when it is unset, the given default is returned.
     */
    private static int getColorForAttribute(Context context, int whichColorResource, int defaultColor) {
        TypedValue colorAttr = new TypedValue();
        context.getTheme().resolveAttribute(whichColorResource, colorAttr, true);

        if (colorAttr.resourceId != 0) {
            return ResourcesCompat.getColor(context.getResources(), colorAttr.resourceId, null);
        }

        return defaultColor;
    }

    /**
     * Starts the view intent with the activity but builds the fallback dialog with the separate
     * context. Only ActivityNotFoundException is handled, by showing an error dialog.
     */
    public static void goToExternalUrl(Activity activity, String linkUrl, Context context) {
        Uri u = Uri.parse(linkUrl);
        Intent t = new Intent(Intent.ACTION_VIEW, u);
        try {
            activity.startActivity(t);
        } catch (ActivityNotFoundException e) {
            final Resources res = activity.getResources();
            AlertDialog ad;
            ad = new AlertDialog.Builder(context).create();
            ad.setTitle(res.getString(R.string.error));
            ad.setMessage(res.getString(R.string.unhandled_url_intent));
            // The listener does nothing itself; pressing the button just lets the dialog close.
            ad.setButton(DialogInterface.BUTTON_POSITIVE, res.getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            ad.show();
        }
    }

    public static boolean isConnectedOrConnectingToInternet(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Returns false when the device reports no active network at all.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Inflates the about layout and fills each row, hiding rows that have no value.
     * videoProperties.first is the player version and .second is the DRM version.
     */
    @NonNull
    public static View getAboutFragmentView(LayoutInflater inflater, ViewGroup container, Pair<String, String> videoProperties, BrandingDataManager brandingDataManager) {
        View view = inflater.inflate(R.layout.about_fragment, container, false);
        TextView appVersion = (TextView) view.findViewById(R.id.fm_about_app_version_tv);
        TextView appBuild = (TextView) view.findViewById(R.id.fm_about_build_number_tv);
        TextView playerVersion = (TextView) view.findViewById(R.id.fm_about_player_version_tv);
        TextView drmVersion = (TextView) view.findViewById(R.id.fm_about_cas_drm_version_tv);
        TextView castVersion = (TextView) view.findViewById(R.id.fm_about_chromecast_version_tv);
        boolean hidePlayerRow = true;
        boolean hideDrmVersion = true;
        if (brandingDataManager != null)
            view.setBackgroundColor(brandingDataManager.getBackground());

        // Splits on "-": "2.0.0-197769" gives two parts, so the version row shows "2.0.0" and the
        // build row shows "197769".
        String[] split = "2.0.0-197769".split("-");
        if (split.length >= 2) {
            appVersion.setText(split[0]);
            appBuild.setText(split[1]);
        } else if (split.length == 1) {
            appVersion.setText(split[0]);
            view.findViewById(R.id.fm_about_build_number_row).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.fm_about_app_version_row).setVisibility(View.GONE);
            view.findViewById(R.id.fm_about_build_number_row).setVisibility(View.GONE);
        }
        if (videoProperties != null) {
            if (!TextUtils.isEmpty(videoProperties.first)) {
                // The player version is inserted into a formatted string resource, while the DRM
                // version below is shown as it is.
                playerVersion.setText(view.getContext().getResources().getString(R.string.player_version_message, videoProperties.first));
                hidePlayerRow = false;
            }
            if (!TextUtils.isEmpty(videoProperties.second)) {
                drmVersion.setText(videoProperties.second);
                hideDrmVersion = false;
            }
        }

        if (hidePlayerRow) {
            view.findViewById(R.id.fm_about_player_version_row).setVisibility(View.GONE);
        }

        if (hideDrmVersion) {
            view.findViewById(R.id.fm_about_cas_drm_version_row).setVisibility(View.GONE);
        }
        // Always filled with this fixed text; it is never hidden.
        castVersion.setText("16.1.0");
        return view;
    }


    /**
     * Instances a progress dialog that's used to show we're updating filters/categories
     * @param context the context
     * @return the search filter progress dialog
     */
    @NonNull
    public static ProgressDialog getFiltersProgressDialog(@NonNull Context context) {
        Resources res = context.getResources();

        ProgressDialog requestProgress = new ProgressDialog(context);
        requestProgress.setIndeterminate(true);
        // Cannot be dismissed by the user, so the caller has to dismiss it once the update
        // finishes.
        requestProgress.setCancelable(false);
        requestProgress.setTitle(res.getString(R.string.ccl_loading));
        requestProgress.setMessage(res.getString(R.string.updating_content));

        return requestProgress;
    }

    public static void setLastSelectedDvr(Context context, Dvr dvr) {
        if (context != null) {
            // A null DVR stores a null value, and SharedPreferences treats that as removing the
            // key.
            String dvrDeviceId = dvr != null ? dvr.getRSDeviceId() : null;
            SharedPreferences.Editor sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
            sharedPrefs.putString(PREFERRED_DVR_ID, dvrDeviceId);
            sharedPrefs.apply();
        }
    }

    /**
     * Returns an empty string when no DVR id has been saved or the key was removed.
     */
    @NonNull
    private static String getLastSelectedDvrIdFromSharedPrefs(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREFERRED_DVR_ID, "");
    }

    /**
     * Return auto selected DVR device ID and sort the requested DVR list according to the ID
     *
     * @param context used to read the last selected DVR from the shared preferences
     * @param dvrs    the list to sort
     * @return auto selected DVR device ID
     */
    public static String autoSelectDvrAndSortDvrs(Context context, RecordingsDataManager recordingsDataManager, ArrayList<Dvr> dvrs) {
        // The pick is made in this order: the saved DVR if it exists and is running, then the
        // first running non-NDVR in the list, then the last running NDVR seen before any such
        // match. Otherwise the saved id is kept, even when empty.
        final String anyAvailableDvrId;
        String autoSelectedDvrId = getLastSelectedDvrIdFromSharedPrefs(context.getApplicationContext());
        Recorder selectedDvr = recordingsDataManager.getDVRById(autoSelectedDvrId);
        boolean autoSelectedDvrIsGoodChoice = selectedDvr != null && selectedDvr.isRunning();
        String tempAnyRunningDvrDeviceId = null;
        if (!autoSelectedDvrIsGoodChoice) {
            //select custom and running DVR
            for (Dvr dvr : dvrs) {
                // Breaks on the first running non-NDVR. For example, [NDVR A running, NDVR B
                // running, custom C stopped] finds no match, so temp ends as B.
                if (!dvr.isNDVR() && dvr.isRunning()) {

                    autoSelectedDvrId = dvr.getRSDeviceId();
                    autoSelectedDvrIsGoodChoice = true;
                    break;
                } else if (dvr.isRunning()) {
                    tempAnyRunningDvrDeviceId = dvr.getRSDeviceId();
                }
            }
        }
        // Falls back to a running NDVR only when the saved choice was unusable and no running
        // custom DVR was found.
        if (!autoSelectedDvrIsGoodChoice && tempAnyRunningDvrDeviceId != null) {
            autoSelectedDvrId = tempAnyRunningDvrDeviceId;
        }

        anyAvailableDvrId = autoSelectedDvrId;
        //sort to have selected DVR always first
        Collections.sort(dvrs, new Comparator<Dvr>() {
            @Override
            public int compare(Dvr lhs, Dvr rhs) {
                return lhs.getRSDeviceId().equals(anyAvailableDvrId) ? -1 : rhs.getRSDeviceId().equals(anyAvailableDvrId) ? 1 : 0;
            }
        });

        return autoSelectedDvrId;
    }

    /**
     * Launches the installed app when it has a launch intent; otherwise it opens its store page
     * through a market: URI.
     */
    public static void startApplication(Context context, String appPackageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appPackageName));
        }

        // Needed because the context passed in may not be an Activity, and starting an activity
        // from outside one requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns filter text based on the specific string resource
     * The ##QUERY## placeholder is replaced with the search string
     *
     * @param res   resources
     * @param query search string
     * @return the text to be used
     */
    public static String getSearchProviderString(Resources res, @NonNull String query) {
        // String.replace swaps every ##QUERY## occurrence in the resource text, not just the
        // first.
        return res.getString(R.string.phone_search_title).replace("##QUERY##", query);
    }

    /**
     * Wraps MXDetailsInfoFragment in a SharedFragment, passing the item and an optional element
     * for a shared transition, and titles it from the details string.
     */
    public static SharedFragment getDetailsInfoFragment(Context context, CommonInfo info, @Nullable View sharedElement) {
        SharedFragment sharedFrag = SharedFragment.newInstance(MXDetailsInfoFragment.class, info, sharedElement);
        sharedFrag.setActionBarTitle(context.getString(R.string.details));
        return sharedFrag;
    }

    public static boolean isUsingNewDetailsInfo(SharedFragment sharedFragment) {
        return sharedFragment.getType() == ItvFragmentType.MX_DETAILS_INFO;
    }

    public static TextView makeTitleView(LayoutInflater inflater, ViewGroup container, @ColorInt int textColor) {
        TextView titleView = (TextView) inflater.inflate(R.layout.epg_day, container, false);
        // Replaces the inflated layout params so the title fills its container in both directions.
        titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView.setTextColor(textColor);
        return titleView;
    }

    /**
     * Clears the flow container and adds the chips to it directly.
     */
    public static void generateFilterView(FlowLayout filterCategoryContainer,
                                          OnFilterClickListener listener,
                                          List<VodFilterItem> items,
                                          long sortFiledId) {
        filterCategoryContainer.removeAllViews();
        generateFilterList(filterCategoryContainer, listener, items, sortFiledId);
    }

    public static void generateFilterView(HorizontalScrollView filterCategoryContainer,
                                          OnFilterClickListener listener,
                                          List<VodFilterItem> items, long sortFiledId) {
        // A HorizontalScrollView can host only one direct child, so the chips are added to a
        // wrapping LinearLayout that becomes that child.
        filterCategoryContainer.removeAllViews();

        LinearLayout wrapperLayout = new LinearLayout(filterCategoryContainer.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wrapperLayout.setLayoutParams(layoutParams);

        generateFilterList(wrapperLayout, listener, items, sortFiledId);

        filterCategoryContainer.addView(wrapperLayout);
    }

    /**
     * Inflates one chip per item in list order; an empty list adds nothing. A sortFiledId of
     * Long.MIN_VALUE gives the applied style with a remove icon, and any other value gives the
     * plain style.
     */
    private static void generateFilterList(final ViewGroup itemContainer,
                                           OnFilterClickListener listener,
                                           List<VodFilterItem> items, long sortFiledId) {
        for (final VodFilterItem item : items) {

            LayoutInflater inflater = LayoutInflater.from(itemContainer.getContext());
            final LinearLayout filterItem = (LinearLayout) inflater.inflate(R.layout.vod_filter_item, itemContainer, false);

            final TextView name = (TextView) filterItem.findViewById(R.id.vod_filter_name);
            final ImageView remove = (ImageView) filterItem.findViewById(R.id.vod_filter_item_remove_iv);
            final int white = ContextCompat.getColor(itemContainer.getContext(), android.R.color.white);
            final int black = ContextCompat.getColor(itemContainer.getContext(), android.R.color.black);

            name.setText(item.getName());


            filterItem.setOnClickListener(view -> {
                // The chip removes its own click listener before notifying, so a second tap on the
                // same chip does not fire the callback again.
                filterItem.setOnClickListener(null);
                listener.onFilterClicked(item);
            });

            if (sortFiledId != Long.MIN_VALUE) {

                name.setTextColor(white);
                filterItem.setBackgroundResource(R.drawable.vod_filter_background);
                remove.setVisibility(View.GONE);
            } else {
                //TODO: there is other way to check if the item is selected
                name.setTextColor(black);
                filterItem.setBackgroundResource(R.drawable.vod_filter_background_applied);
                remove.setVisibility(View.VISIBLE);
            }

            itemContainer.addView(filterItem);
        }
    }


    /**
     * Checks preferences to see if the system rotation is allowed
     *
     * @param contentResolver Content resolver that is used to query for preferences
     * @return <code>true</code> if rotation is allowed
     */
    public static boolean isSystemRotationAllowed(ContentResolver contentResolver) {
        // The setting's absence is read as 0, so rotation counts as allowed only when the setting
        // is exactly 1.
        return Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * Sets tablet orientation for activity
     *
     * @param contentResolver content resolver that's gonna be used in rotation check
     * @param activity        activity that is being affected
     */
    public static void setTabletOrientation(ContentResolver contentResolver, Activity activity) {
        /*
        * For tablets, if system rotation is allowed then orientation follows the sensor within landscape.
        * However, if system rotation isn't allowed, orientation is fixed to landscape
        */

        activity.setRequestedOrientation(isSystemRotationAllowed(contentResolver) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Sets the Activity's orientation based on the user's preference and the device
     *
     * @param resolver ContentResolver that will be used for preference checking if the user even allows rotation
     * @param activity The activity to be affected
     */
    public static void setOrientation(ContentResolver resolver, Activity activity) {

        if (LayoutUtils.isTablet()) {
            //tablet-specific orientation code

            setTabletOrientation(resolver, activity);

        } else {
            /* the phone orientation is not allowed to acts as a sensor, so we need to lock its orientation to portrait */
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Builds the account, device and region tags, adding zip code and city only when an address
     * exists. It then turns the push subscription on and sends the tags. The result is only
     * logged, asynchronously, and a JSON build failure is logged as well.
     */
    public static void sendOneSignalTags() {
        try {
            SessionDataManager sessionDataManager = ItvSession.getInstance().getSessionData();
            UserAddress userAddress = sessionDataManager.getUserAddress();
            JSONObject tags = new JSONObject();
            tags.put("account_id", sessionDataManager.getAccountId());
            tags.put("device_id", sessionDataManager.getDeviceId());
            if (userAddress != null) {
                tags.put("zip_code", userAddress.zip);
                tags.put("city", userAddress.city);
            }
            tags.put("region_id", sessionDataManager.getRegionId());
            OneSignal.setSubscription(true);
            OneSignal.sendTags(tags, new OneSignal.ChangeTagsUpdateHandler() {
                @Override
                public void onSuccess(JSONObject tags) {
                    ItvLog.d(TAG, "sendOneSignalTags() successfully set: tags = [" + tags + "]");
                }

                @Override
                public void onFailure(OneSignal.SendTagsError error) {
                    ItvLog.w(TAG, "sendOneSignalTags() failed with: error = [" + error.getMessage() + "]");
                }
            });
        } catch (JSONException e) {
            ItvLog.w(TAG, "sendOneSignalTags() failed to create JSON!", e);
        }
    }

    /**
     * Compute Width x Height Pair to be used in retrieving stripe poster from backoffice
     *
     * @return Pair with Integers of Width and Height
     */
    public static Pair<Integer, Integer> getStripePosterWidthHeight(final @NonNull Context context, int stripeStyle,
                                                                    int orientation) {
        // On tablets the base is the longer screen side and on phones the shorter one, so the
        // result does not change with the current rotation.
        final int baseWidth = context.getResources().getBoolean(R.bool.tablet) ?
                LayoutUtils.getScreenWidth() > LayoutUtils.getScreenHeight() ? LayoutUtils.getScreenWidth() : LayoutUtils.getScreenHeight()
                : LayoutUtils.getScreenWidth() > LayoutUtils.getScreenHeight() ? LayoutUtils.getScreenHeight() : LayoutUtils.getScreenWidth();

        int height = getPosterHeight(context, stripeStyle);

        // Style 32 returns the full base width with the computed height, without any ratio
        // applied.
        if (stripeStyle == 32) {
            return new Pair<>(baseWidth, height);
        }
        // Any orientation other than 1 or 2 keeps the coefficient at 1.0, which gives a square
        // poster.
        float coefficient = 1.0f;
        if (orientation == 1) {
            coefficient = REGULAR_STRIPE_HORIZONTAL_WIDTH_TO_HEIGHT_COEFFICIENT;
        } else if (orientation == 2) {
            coefficient = REGULAR_STRIPE_VERTICAL_WIDTH_TO_HEIGHT_COEFFICIENT;
        }

        // For example, a height of 300 gives 533 for orientation 1 and (int)(300 × 0.6923077) =
        // 207 for orientation 2.
        int width = (int) (height * coefficient);

        return new Pair<>(width, height);
    }

    /**
     * Derives the height only from the screen width. For superhero styles this is a fixed fraction
     * of the width; for other styles it fits the configured number of items per row.
     */
    public static int getPosterHeight(@NonNull final Context context, int stripeStyle) {
        int screenWidth = LayoutUtils.getScreenWidth(); //screen width
        int height;

        if (StripeStyle.isSuperhero(stripeStyle)) {
            final float superheroHeightToWidthCoef = LayoutUtils.isTablet() ? SUPERHERO_TABLET_HEIGHT_TO_WIDTH_COEFFICIENT : SUPERHERO_PHONE_HEIGHT_TO_WIDTH_COEFFICIENT;

            // For example, a phone 1080 px wide gives (int)(1080 × 0.5625) = 607.
            height = (int) (screenWidth * superheroHeightToWidthCoef); //default
        } else {
            Resources resources = context.getResources();
            final int totalItemsCount = resources.getInteger(R.integer.grid_row_items_count);
            final int startOffset = resources.getDimensionPixelOffset(R.dimen.stripe_margin_left);
            // The per-item offset is counted once for each item. For example, with a width of
            // 1080, 3 items, a start margin of 16 and an offset of 8: (1080 − 40) / (3 × 1.05) =
            // 330.16, so the poster width is 330.
            final int endOffset = resources.getDimensionPixelOffset(R.dimen.stripe_items_offset) * totalItemsCount;

            //calculate height
            int posterWidth = (int) ((screenWidth - (startOffset + endOffset)) / (totalItemsCount * VISIBILITY_COEF));

            // Continuing the example, (int)(330 × 1.4444444) = 476.
            height = (int) (posterWidth * REGULAR_STRIPE_HEIGHT_TO_WIDTH_COEFFICIENT);
        }
        return height;
    }

    /**
     * Superhero styles use the poster height unchanged. Other styles add text space when bit 0x100
     * is clear and a progress bar when bit 0x200 is set.
     */
    public static int getStripeHeight(@NonNull final Context context, final int stripeStyle) {
        int height = getPosterHeight(context, stripeStyle);
        if (!StripeStyle.isSuperhero(stripeStyle)) {
            Resources resources = context.getResources();
            // Adds three times the info-area text-size dimension plus its bottom padding. For
            // example, 476 + 3 × 14 + 8 = 526.
            if ((stripeStyle & 0x100) == 0) {
                height = height
                        + 3 * resources.getDimensionPixelOffset(R.dimen.asset_item_info_area_text_size)
                        + resources.getDimensionPixelOffset(R.dimen.asset_item_info_area_padding_bottom);
            }
            // Adds the progress-bar height; for example, 526 + 4 = 530 when both additions apply.
            if ((stripeStyle & 0x200) != 0) {
                height = height
                        + resources.getDimensionPixelOffset(R.dimen.stripe_progress_bar_height);
            }
        }
        return height;
    }
}
