/*
 * Maps layout resource ids to binding objects, and root-view tags back to layout ids, for the
 * layouts listed here. getDataBinder compares the given id with each known layout in turn and
 * wraps the single root view in a new binding of that layout's class. getLayoutId turns a tag of
 * the form "layout/<name>_0" into the same layout's id. Both methods cover the same layouts in the
 * same order, so a layout added to one needs its twin case in the other. Nothing is stored between
 * calls, and an id or tag with no case gives null or 0.
 */
package ar.com.midarix.attv.android.myminerva;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.databinding.FragmentDipBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.DipHelpOverlayBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.FragmentSectionsHoBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.FragmentSlidingHoBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.FragmentPageSlidingHoBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.FragmentIntersticialHoBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.DialogIntersticialHelpOverlayBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.FragmentDialogOnboardingBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.FragmentFixtureGroupBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.MatchCellItemBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.LayoutDipButtonsBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.LayoutDipImgCoverBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.LayoutDipMetadataBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.LayoutDipRecRentBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.LayoutDipScenicBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.LayoutDipScenicMetadataBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.LayoutDipCastMetadataBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.ActivityDetailEmptyStateBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.ActivityDetailShimmerStateBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.ActivityPreLoginBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.ActivityRemoteDevicesBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.ActivitySplashBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.DialogPaternalControlBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.FragmentNewMyAccountBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.FragmentNewSettingsBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.FragmentSettingsBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.FragmentDialogActivateParentalControlBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.ActivityFeedbackBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.FragmentFeedbackBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.ActivityOttErrorBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.ActivityLoginSsoBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.ActivitySsoWebViewBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.*;
import ar.com.midarix.attv.android.myminerva.databinding.VrOverlayBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.Help360OverlayBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.FragmentTransitionBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.NewSearchRecommendedBindingImpl;
import ar.com.midarix.attv.android.myminerva.databinding.ValsaFenOverlayBindingImpl;
import ar.com.valrorel.playback.content.databinding.EpisodesNewCastTabSeasonsLayoutBindingImpl;
import ar.com.valrorel.playback.content.databinding.FragmentNewCastEpisodesBindingImpl;
import ar.com.valrorel.playback.content.databinding.SeasonNewCastItemBindingImpl;

/**
 * The app's layouts that have a data binding class, and the binding each one gets (the data
 * binding compiler's generated class, hand-kept here: add a case for each built binding).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Walks a chain of id checks and, at the first one equal to layoutId, builds that layout's
     * binding over view, the layout's one root view, passing component through unchanged. For
     * example, R.layout.activity_splash matches the splash check and yields a new
     * ActivitySplashBindingImpl on the given view. Each matching call returns a new object, so
     * binding the same view twice gives two separate bindings.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each layout has its own resource id, so at most one check can match, and the order of
        // the checks only changes how many comparisons run before the match. The order follows
        // getLayoutId's tag list, which keeps the two lists easy to compare side by side.
        if (layoutId == R.layout.fragment_dip) {
            return new FragmentDipBindingImpl(component, view);
        }
        if (layoutId == R.layout.vr_overlay) {
            return new VrOverlayBindingImpl(component, view);
        }
        // This case matches help_360_overlay by its id, while getLayoutId matches its tag
        // "layout/help_360_overlay_0". Both must name the same layout for a tagged view to reach
        // this binding.
        if (layoutId == R.layout.help_360_overlay) {
            return new Help360OverlayBindingImpl(component, view);
        }
        if (layoutId == R.layout.dip_help_overlay) {
            return new DipHelpOverlayBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_sections_ho) {
            return new FragmentSectionsHoBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_sliding_ho) {
            return new FragmentSlidingHoBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_page_sliding_ho) {
            return new FragmentPageSlidingHoBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_intersticial_ho) {
            return new FragmentIntersticialHoBindingImpl(component, view);
        }
        if (layoutId == R.layout.dialog_intersticial_help_overlay) {
            return new DialogIntersticialHelpOverlayBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_dialog_onboarding) {
            return new FragmentDialogOnboardingBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_fixture_group) {
            return new FragmentFixtureGroupBindingImpl(component, view);
        }
        if (layoutId == R.layout.match_cell_item) {
            return new MatchCellItemBindingImpl(component, view);
        }
        // From here through layout_dip_cast_metadata, each layout_dip_* layout has its own case. A
        // view inflated from one of these gets that layout's own binding and not
        // FragmentDipBindingImpl, whose case matches only R.layout.fragment_dip.
        if (layoutId == R.layout.layout_dip_buttons) {
            return new LayoutDipButtonsBindingImpl(component, view);
        }
        if (layoutId == R.layout.layout_dip_img_cover) {
            return new LayoutDipImgCoverBindingImpl(component, view);
        }
        if (layoutId == R.layout.layout_dip_metadata) {
            return new LayoutDipMetadataBindingImpl(component, view);
        }
        if (layoutId == R.layout.layout_dip_rec_rent) {
            return new LayoutDipRecRentBindingImpl(component, view);
        }
        if (layoutId == R.layout.layout_dip_scenic) {
            return new LayoutDipScenicBindingImpl(component, view);
        }
        if (layoutId == R.layout.layout_dip_scenic_metadata) {
            return new LayoutDipScenicMetadataBindingImpl(component, view);
        }
        if (layoutId == R.layout.layout_dip_cast_metadata) {
            return new LayoutDipCastMetadataBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_detail_empty_state) {
            return new ActivityDetailEmptyStateBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_detail_shimmer_state) {
            return new ActivityDetailShimmerStateBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_splash) {
            return new ActivitySplashBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_pre_login) {
            return new ActivityPreLoginBindingImpl(component, view);
        }
        if (layoutId == R.layout.dialog_paternal_control) {
            return new DialogPaternalControlBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_new_my_account) {
            return new FragmentNewMyAccountBindingImpl(component, view);
        }
        // fragment_new_settings and fragment_settings are both listed, so views from either layout
        // can be bound. Removing one of these cases would send that layout's id down to the final
        // null.
        if (layoutId == R.layout.fragment_new_settings) {
            return new FragmentNewSettingsBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_settings) {
            return new FragmentSettingsBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_dialog_activate_parental_control) {
            return new FragmentDialogActivateParentalControlBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_feedback) {
            return new ActivityFeedbackBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_feedback) {
            return new FragmentFeedbackBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_ott_error) {
            return new ActivityOttErrorBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_login_sso) {
            return new ActivityLoginSsoBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_sso_web_view) {
            return new ActivitySsoWebViewBindingImpl(component, view);
        }
        // the pack screens
        if (layoutId == R.layout.fragment_pack_landing) return new FragmentPackLandingBindingImpl(component, view);
        // This pack-screen case, the one above it and the ones through activity_pack_cancellation
        // use binding classes that are not imported by name. They are reached only through the
        // wildcard import of the databinding package, so each class must exist there for this file
        // to build.
        if (layoutId == R.layout.fragment_new_pack_landing) return new FragmentNewPackLandingBindingImpl(component, view);
        if (layoutId == R.layout.offer_in_app_layout) return new OfferInAppLayoutBindingImpl(component, view);
        if (layoutId == R.layout.details_offer_layout) return new DetailsOfferLayoutBindingImpl(component, view);
        if (layoutId == R.layout.new_offer_flex_layout) return new NewOfferFlexLayoutBindingImpl(component, view);
        if (layoutId == R.layout.offer_flex_layout) return new OfferFlexLayoutBindingImpl(component, view);
        if (layoutId == R.layout.offer_flex_futbol_layout) return new OfferFlexFutbolLayoutBindingImpl(component, view);
        if (layoutId == R.layout.activity_pack_subscription) return new ActivityPackSubscriptionBindingImpl(component, view);
        if (layoutId == R.layout.activity_pack_cancellation) return new ActivityPackCancellationBindingImpl(component, view);
        if (layoutId == R.layout.fragment_transition) {
            return new FragmentTransitionBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_remote_devices) {
            return new ActivityRemoteDevicesBindingImpl(component, view);
        }
        // This case and the two after it build bindings imported from the playback content
        // module's databinding package. The ids compared are still this package's R.layout values,
        // so those layouts must be reachable through this R.
        if (layoutId == R.layout.fragment_new_cast_episodes) {
            return new FragmentNewCastEpisodesBindingImpl(component, view);
        }
        if (layoutId == R.layout.episodes_new_cast_tab_seasons_layout) {
            return new EpisodesNewCastTabSeasonsLayoutBindingImpl(component, view);
        }
        if (layoutId == R.layout.season_new_cast_item) {
            return new SeasonNewCastItemBindingImpl(component, view);
        }
        // new_search_recommended and valsa_fen_overlay close the list. A layout appended after
        // them also needs a tag line at the end of getLayoutId, before its return 0.
        if (layoutId == R.layout.new_search_recommended) {
            return new NewSearchRecommendedBindingImpl(component, view);
        }
        if (layoutId == R.layout.valsa_fen_overlay) {
            return new ValsaFenOverlayBindingImpl(component, view);
        }
        // Reached when no check matched, for example for a layout id with no binding class or one
        // never added here. null tells the caller that this mapper has no binding for the id.
        return null;
    }

    /**
     * The overload for a layout bound over several root views returns null for every layoutId.
     * None of the layouts above can be bound this way, so each is handled only through the
     * single-view overload.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Turns a root view's tag back into a layout id by comparing it with each known tag string in
     * turn. Each tag is the layout's name between "layout/" and "_0": for example,
     * "layout/fragment_feedback_0" gives R.layout.fragment_feedback. The comparisons call equals
     * on the literal, so a null tag matches nothing and reaches the final return instead of
     * throwing.
     */
    @Override
    public int getLayoutId(String tag) {
        // The literal must spell the layout's resource name exactly. A tag that differs by a
        // single character falls through to 0, even when getDataBinder has a case for that layout.
        if ("layout/fragment_dip_0".equals(tag)) {
            return R.layout.fragment_dip;
        }
        if ("layout/vr_overlay_0".equals(tag)) {
            return R.layout.vr_overlay;
        }
        if ("layout/help_360_overlay_0".equals(tag)) {
            return R.layout.help_360_overlay;
        }
        if ("layout/dip_help_overlay_0".equals(tag)) {
            return R.layout.dip_help_overlay;
        }
        if ("layout/fragment_sections_ho_0".equals(tag)) {
            return R.layout.fragment_sections_ho;
        }
        if ("layout/fragment_sliding_ho_0".equals(tag)) {
            return R.layout.fragment_sliding_ho;
        }
        if ("layout/fragment_page_sliding_ho_0".equals(tag)) {
            return R.layout.fragment_page_sliding_ho;
        }
        if ("layout/fragment_intersticial_ho_0".equals(tag)) {
            return R.layout.fragment_intersticial_ho;
        }
        // String.equals is case-sensitive, so a tag such as "Layout/..." or one with a suffix
        // other than "_0" never matches.
        if ("layout/dialog_intersticial_help_overlay_0".equals(tag)) {
            return R.layout.dialog_intersticial_help_overlay;
        }
        if ("layout/fragment_dialog_onboarding_0".equals(tag)) {
            return R.layout.fragment_dialog_onboarding;
        }
        if ("layout/fragment_fixture_group_0".equals(tag)) {
            return R.layout.fragment_fixture_group;
        }
        if ("layout/match_cell_item_0".equals(tag)) {
            return R.layout.match_cell_item;
        }
        if ("layout/layout_dip_buttons_0".equals(tag)) {
            return R.layout.layout_dip_buttons;
        }
        if ("layout/layout_dip_img_cover_0".equals(tag)) {
            return R.layout.layout_dip_img_cover;
        }
        if ("layout/layout_dip_metadata_0".equals(tag)) {
            return R.layout.layout_dip_metadata;
        }
        if ("layout/layout_dip_rec_rent_0".equals(tag)) {
            return R.layout.layout_dip_rec_rent;
        }
        if ("layout/layout_dip_scenic_0".equals(tag)) {
            return R.layout.layout_dip_scenic;
        }
        if ("layout/layout_dip_scenic_metadata_0".equals(tag)) {
            return R.layout.layout_dip_scenic_metadata;
        }
        if ("layout/layout_dip_cast_metadata_0".equals(tag)) {
            return R.layout.layout_dip_cast_metadata;
        }
        if ("layout/activity_detail_empty_state_0".equals(tag)) {
            return R.layout.activity_detail_empty_state;
        }
        if ("layout/activity_detail_shimmer_state_0".equals(tag)) {
            return R.layout.activity_detail_shimmer_state;
        }
        if ("layout/activity_splash_0".equals(tag)) {
            return R.layout.activity_splash;
        }
        if ("layout/activity_pre_login_0".equals(tag)) {
            return R.layout.activity_pre_login;
        }
        if ("layout/dialog_paternal_control_0".equals(tag)) {
            return R.layout.dialog_paternal_control;
        }
        if ("layout/fragment_new_my_account_0".equals(tag)) {
            return R.layout.fragment_new_my_account;
        }
        if ("layout/fragment_new_settings_0".equals(tag)) {
            return R.layout.fragment_new_settings;
        }
        if ("layout/fragment_settings_0".equals(tag)) {
            return R.layout.fragment_settings;
        }
        if ("layout/fragment_dialog_activate_parental_control_0".equals(tag)) {
            return R.layout.fragment_dialog_activate_parental_control;
        }
        if ("layout/activity_feedback_0".equals(tag)) {
            return R.layout.activity_feedback;
        }
        if ("layout/fragment_feedback_0".equals(tag)) {
            return R.layout.fragment_feedback;
        }
        if ("layout/activity_ott_error_0".equals(tag)) {
            return R.layout.activity_ott_error;
        }
        if ("layout/activity_login_sso_0".equals(tag)) {
            return R.layout.activity_login_sso;
        }
        if ("layout/activity_sso_web_view_0".equals(tag)) {
            return R.layout.activity_sso_web_view;
        }
        // the pack screens
        if ("layout/fragment_pack_landing_0".equals(tag)) return R.layout.fragment_pack_landing;
        // The pack-screen tags sit in the same place as the pack-screen ids in getDataBinder. A
        // pack layout added there needs its tag line here too, or its tagged views resolve to 0.
        if ("layout/fragment_new_pack_landing_0".equals(tag)) return R.layout.fragment_new_pack_landing;
        if ("layout/offer_in_app_layout_0".equals(tag)) return R.layout.offer_in_app_layout;
        if ("layout/details_offer_layout_0".equals(tag)) return R.layout.details_offer_layout;
        if ("layout/new_offer_flex_layout_0".equals(tag)) return R.layout.new_offer_flex_layout;
        if ("layout/offer_flex_layout_0".equals(tag)) return R.layout.offer_flex_layout;
        if ("layout/offer_flex_futbol_layout_0".equals(tag)) return R.layout.offer_flex_futbol_layout;
        if ("layout/activity_pack_subscription_0".equals(tag)) return R.layout.activity_pack_subscription;
        if ("layout/activity_pack_cancellation_0".equals(tag)) return R.layout.activity_pack_cancellation;
        if ("layout/fragment_transition_0".equals(tag)) {
            return R.layout.fragment_transition;
        }
        if ("layout/activity_remote_devices_0".equals(tag)) {
            return R.layout.activity_remote_devices;
        }
        // The cast episode layouts from the playback content module are looked up by tag like the
        // app's own layouts, through this package's R.layout ids.
        if ("layout/fragment_new_cast_episodes_0".equals(tag)) {
            return R.layout.fragment_new_cast_episodes;
        }
        if ("layout/episodes_new_cast_tab_seasons_layout_0".equals(tag)) {
            return R.layout.episodes_new_cast_tab_seasons_layout;
        }
        if ("layout/season_new_cast_item_0".equals(tag)) {
            return R.layout.season_new_cast_item;
        }
        if ("layout/new_search_recommended_0".equals(tag)) {
            return R.layout.new_search_recommended;
        }
        if ("layout/valsa_fen_overlay_0".equals(tag)) {
            return R.layout.valsa_fen_overlay;
        }
        // No tag matched, which includes a null tag. 0 is not a valid resource id on Android, so
        // callers can tell an unknown tag apart from any real layout.
        return 0;
    }

    /**
     * Returns null for every id, so no binding-variable id gets a readable name from this mapper.
     */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
