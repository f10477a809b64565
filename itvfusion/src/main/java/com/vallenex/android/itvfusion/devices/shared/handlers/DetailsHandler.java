/*
 * Shows the details of one selected item in two places: a layout inflated into a holder frame, and
 * a set of text and image views inside an overlay root. displayDetails(CommonInfo) stores the item
 * and calls clear() to reset both places. It then picks one of three private overloads by object
 * type, and each of these inflates vod_details or live_tv_details into the holder. For any
 * VideoDetails it also calls onDetailsUpdated, which fills the overlay views, the poster and the
 * channel logo. Overlay fields stay null until setDetailsOverlay supplies a root, and every fill
 * step skips null views. clear() also undoes the layout changes made for wide posters, so each
 * item starts from the tall-poster layout.
 */
package com.vallenex.android.itvfusion.devices.shared.handlers;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.BrandingDataManager;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.backoffice.tv.EpgDataManager;
import com.vallenex.android.backoffice.vod.ItvTrailerObject;
import com.vallenex.android.backoffice.vod.ItvVodAssetObject;
import com.vallenex.android.backoffice.vod.VodDataManager;
import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.TvAsset;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.VideoDetails;
import com.vallenex.android.interfaces.VodAsset;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.interfaces.DetailsOverlay;
import com.vallenex.android.utils.DetailedInfoProvider;
import com.vallenex.android.utils.LayoutUtils;

/**
 * This class displays information about the currently viewed content in the
 * details overlay and the details holder.
 */
public class DetailsHandler implements DetailsOverlay {

    /**
     * Used for string and dimension lookups and for the layout inflater service.
     */
    private final Context mContext;

    // Layout elements.
    private final FrameLayout detailsHolder;
    /**
     * Root of the overlay, or null before setDetailsOverlay or after it is given null. Its layout
     * params are cast to RelativeLayout.LayoutParams, so it must sit inside a RelativeLayout.
     */
    private ViewGroup detailsOverlay;

    /**
     * After clear() the flipper shows child 0; recordings and schedules switch it to child 1 for
     * the channel views.
     */
    private ViewFlipper posterFlipper;

    /**
     * Each view reference is set by a lookup in setDetailsOverlay and may be null if the overlay
     * layout lacks that id, so every use is null-checked.
     */
    private ImageView poster;
    private ImageView channelLogo;
    private TextView channelNumber;
    private TextView channelCallSign;
    private TextView title;
    private TextView secondaryTitle;
    private TextView duration;
    private TextView rating;
    private TextView genre;
    private TextView date;
    private TextView cast;
    private TextView description;

    // Dimensions for vertical posters.
    private int verticalPosterWidth;
    /**
     * Pixel sizes loaded in setDetailsOverlay; clear() restores the poster to these values.
     */
    private int verticalPosterHeight;

    // Dimensions for horizontal posters.
    private int horizontalPosterWidth;
    /**
     * Used when the asset has an S_DESC image, for both the poster view and the thumbnail request.
     */
    private int horizontalPosterHeight;

    /**
     * Tablet container sizes: clear() applies the width and the tall-poster height, and
     * onDetailsUpdated switches to the wide-poster height.
     */
    private int containerWidth;
    private int containerVerticalPosterHeight;
    private int containerHorizontalPosterHeight;

    /**
     * Last item passed to displayDetails, kept even when nothing could be rendered for it, so
     * refreshDetails can replay it.
     */
    private CommonInfo displayedDetails;

    private final SessionDataManager sessionDataManager;
    private final BrandingDataManager brandingManager;

    private final EpgDataManager epgManager;
    private final VodDataManager vodManager;

    /**
     * Built once and used only for the start time in the TV holder layout; onDetailsUpdated asks
     * the provider for a fresh formatter instead.
     */
    private final DetailedInfoProvider.Formatter mFormatter;

    /**
     * The holder may be null, in which case only the overlay is ever filled. The managers are read
     * from the session once and kept for the handler's lifetime.
     */
    public DetailsHandler(final Context context, final FrameLayout holder, final ItvSession session) {
        mContext = context;
        detailsHolder = holder;
        displayedDetails = null;
        detailsOverlay = null;

        brandingManager = session.getBranding();
        epgManager = session.getEpg();
        vodManager = session.getVodCategoriesManager();

        sessionDataManager = session.getSessionData();

        Context appContext = mContext.getApplicationContext();
        // The formatter receives the application context rather than the one passed in.
        mFormatter = sessionDataManager.getInfoProvider().getNewFormatter(appContext);
    }

    /**
     * Set the root overlay view. This should reference the outermost container
     * for the details overlay.
     *
     * Once the details overlay has been set, the views for individual pieces
     * of information will be found and stored as a convenience to minimize
     * future overhead.
     *
     * @param overlay The root overlay view, or null to release the stored views.
     */
    public void setDetailsOverlay(final ViewGroup overlay) {
        // Stored before the lookups so that clear() and onDetailsUpdated use the new root straight
        // away; the previous views are not cleared here.
        detailsOverlay = overlay;

        if (detailsOverlay != null) {
            posterFlipper = (ViewFlipper) detailsOverlay.findViewById(R.id.poster_flipper);

            // VOD
            poster = (ImageView) detailsOverlay.findViewById(R.id.poster);

            // TV.
            channelLogo = (ImageView) detailsOverlay.findViewById(R.id.channel_logo);
            channelNumber = (TextView) detailsOverlay.findViewById(R.id.channel_number);
            channelCallSign = (TextView) detailsOverlay.findViewById(R.id.channel_callsign);

            // VOD and TV.
            title = (TextView) detailsOverlay.findViewById(R.id.title);
            secondaryTitle = (TextView) detailsOverlay.findViewById(R.id.secondary_title);
            duration = (TextView) detailsOverlay.findViewById(R.id.duration);
            rating = (TextView) detailsOverlay.findViewById(R.id.rating);
            genre = (TextView) detailsOverlay.findViewById(R.id.genre);
            date = (TextView) detailsOverlay.findViewById(R.id.date);
            cast = (TextView) detailsOverlay.findViewById(R.id.details_cast);
            description = (TextView) detailsOverlay.findViewById(R.id.description);

            // Dimension resources are converted to whole pixels and read again on every non-null
            // overlay.
            verticalPosterWidth = mContext.getResources().getDimensionPixelSize(R.dimen.details_overlay_poster_vertical_width);
            verticalPosterHeight = mContext.getResources().getDimensionPixelSize(R.dimen.details_overlay_poster_vertical_height);
            horizontalPosterWidth = mContext.getResources().getDimensionPixelSize(R.dimen.details_overlay_poster_horizontal_width);
            horizontalPosterHeight = mContext.getResources().getDimensionPixelSize(R.dimen.details_overlay_poster_horizontal_height);

            containerWidth = mContext.getResources().getDimensionPixelSize(R.dimen.details_overlay_container_width);
            containerVerticalPosterHeight = mContext.getResources().getDimensionPixelSize(R.dimen.details_overlay_container_vertical_image_height);
            containerHorizontalPosterHeight = mContext.getResources().getDimensionPixelSize(R.dimen.details_overlay_container_horizontal_image_height);

            // A branded color applies only to the channel call sign, channel number and title; the
            // other text keeps its layout color.
            int textColor = brandingManager.getFullscreenInfoBarTitleColor();

            // -1 means no branded color is configured.
            if (textColor != -1) {
                if (channelCallSign != null) {
                    channelCallSign.setTextColor(textColor);
                }
                if (channelNumber != null) {
                    channelNumber.setTextColor(textColor);
                }
                if (title != null) {
                    title.setTextColor(textColor);
                }
            }

        } else {
            // Dropping every view reference means later calls skip the released overlay instead of
            // writing into detached views.
            posterFlipper = null;

            // VOD.
            poster = null;

            // TV.
            channelLogo = null;
            channelNumber = null;
            channelCallSign = null;

            // VOD and TV.
            title = null;
            secondaryTitle = null;
            duration = null;
            rating = null;
            genre = null;
            date = null;
            cast = null;
            description = null;

            // Only the tall-poster sizes are zeroed; the wide-poster and container sizes keep
            // their last values until the next overlay is set.
            verticalPosterWidth = 0;
            verticalPosterHeight = 0;
        }
    }

    /**
     * Set the details to display in the overlay view.
     *
     * @param details The details to display.
     * @return The previously displayed details.
     */
    public CommonInfo displayDetails(final CommonInfo details) {
        // Passing null works as a reset: the stored item becomes null, both places are cleared,
        // and the previous item is returned.
        final CommonInfo detailsToDisplay = details;
        CommonInfo lastDetails = displayedDetails;
        // The new item is stored before any rendering, so getDisplayedDetails reports it even if
        // its type has no layout.
        displayedDetails = detailsToDisplay;
        // clear() empties the holder first, so after this call the holder contains at most the one
        // view added below.
        clear();
        if (detailsToDisplay != null) {

            // The holder layout is built only when a holder exists, but the overlay is still
            // filled further down.
            if (detailsHolder != null) {
                final ItvObjectType type = detailsToDisplay.getType();


                // A null type would make this enum switch throw a NullPointerException; types
                // without a case leave the holder empty.
                switch (type) {
                    case ASSET:
                        displayDetails((VodAsset) detailsToDisplay);
                        break;
                    // Recordings and EPG schedules share the TvAsset layout.
                    case RECORDING:
                    case TV_SCHEDULE:
                        displayDetails((TvAsset) detailsToDisplay);
                        break;
                    case TRAILER:
                        displayDetails((ItvTrailerObject) detailsToDisplay);
                        break;
                    default:
                        break;
                }
            }

            // Runs whether or not a holder exists, so the overlay alone can show details; items
            // that are not VideoDetails leave the overlay cleared.
            if (detailsToDisplay instanceof VideoDetails) {
                onDetailsUpdated((VideoDetails) detailsToDisplay);
            }
        }
        // Null on the first call or after a reset.
        return lastDetails;
    }

    /**
     * Reuses the VOD layout but hides the cast and director rows; the genre, rating and duration
     * views keep the text they were inflated with.
     */
    private void displayDetails(final ItvTrailerObject trailer) {
        final String title;
        final String description;
        // A restricted trailer shows only the placeholder title, with an empty description.
        if (trailer.isRestricted()) {
            title = mContext.getString(R.string.restricted);
            description = "";
        } else {
            title = trailer.getTitle();
            description = trailer.getDescription();
        }
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the XML layout parameters of the layout's root are not applied, and
        // addView gives the view the holder's default parameters.
        final View hdView = inflater.inflate(R.layout.vod_details, null);

        final TextView descriptionTextView = (TextView) hdView.findViewById(R.id.vod_details_description);
        descriptionTextView.setText(description);
        final TextView titleTextView = (TextView) hdView.findViewById(R.id.vod_details_title);
        titleTextView.setText(title);

        final TextView castTextView = (TextView) hdView.findViewById(R.id.vod_details_cast);
        final TextView directorTextView = (TextView) hdView.findViewById(R.id.vod_details_director);

        directorTextView.setVisibility(View.GONE);
        castTextView.setVisibility(View.GONE);

        detailsHolder.addView(hdView);
    }

    /**
     * Fills the VOD layout in the holder. A restricted asset replaces its text fields with a
     * placeholder title and empty strings.
     */
    private void displayDetails(final VodAsset vodAsset) {
        String title;
        String description;
        String genre;
        String cast;
        String director;
        // Restricted assets get empty strings, so the checks below hide the director and cast
        // rows.
        if (vodAsset.isRestricted()) {
            title = mContext.getString(R.string.restricted);
            description = "";
            genre = "";
            cast = "";
            director = "";
        } else {
            title = vodAsset.getTitle();
            description = vodAsset.getDescription();
            genre = vodAsset.getGenre();
            cast = vodAsset.getCast();
            director = vodAsset.getDirector();
        }

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View hdView = inflater.inflate(R.layout.vod_details, null);

        TextView descriptionTextView = (TextView) hdView.findViewById(R.id.vod_details_description);
        descriptionTextView.setText(description);
        TextView titleTextView = (TextView) hdView.findViewById(R.id.vod_details_title);
        titleTextView.setText(title);
        TextView genreTextView = (TextView) hdView.findViewById(R.id.vod_details_genre);
        genreTextView.setText(genre);
        TextView ratingTextView = (TextView) hdView.findViewById(R.id.vod_details_rating);
        // Rating and duration come straight from the asset and are shown even when it is
        // restricted, because only the text fields above are replaced.
        ratingTextView.setText(mContext.getResources().getString(R.string.rated) + " " + vodAsset.getRating());
        TextView durationTextView = (TextView) hdView.findViewById(R.id.vod_details_duration);
        // The duration is in seconds; for example, 5400 is rendered as the duration label followed
        // by "1 hour 30 minutes" from the string resources.
        durationTextView.setText(mContext.getResources().getString(R.string.duration) + " " + formatDuration(vodAsset.getDuration()));

        TextView castTextView = (TextView) hdView.findViewById(R.id.vod_details_cast);
        TextView directorTextView = (TextView) hdView.findViewById(R.id.vod_details_director);
        // An empty director hides its row entirely instead of showing a bare label.
        if (!director.equals("")) {
            directorTextView.setText(mContext.getResources().getString(R.string.director) + " " + director);
        } else {
            hdView.findViewById(R.id.vod_details_director).setVisibility(View.GONE);
        }
        // An empty cast hides its row the same way.
        if (!cast.equals("")) {
            castTextView.setText(mContext.getResources().getString(R.string.cast) + " " + cast);
        } else {
            hdView.findViewById(R.id.vod_details_cast).setVisibility(View.GONE);
        }

        detailsHolder.addView(hdView);
    }

    /**
     * Show details for EPG schedule or recording.
     */
    private void displayDetails(final TvAsset tvAsset) {
        String title;
        String description;
        String genre;
        String cast;
        String director;
        // A restricted program shows the placeholder title, and its description, genre, cast and
        // director are blanked.
        if (tvAsset.isRestricted()) {
            title = mContext.getString(R.string.restricted);
            description = "";
            genre = "";
            cast = "";
            director = "";
        } else {
            title = tvAsset.getTitle();
            description = tvAsset.getDescription();
            genre = tvAsset.getGenre();
            cast = tvAsset.getCast();
            director = tvAsset.getDirector();
        }

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View hdView = inflater.inflate(R.layout.live_tv_details, null);

        TextView titleTextView = (TextView) hdView.findViewById(R.id.live_tv_details_title);
        titleTextView.setText(title);

        TextView genreTextView = (TextView) hdView.findViewById(R.id.live_tv_details_genre);
        genreTextView.setText(genre);

        TextView ratingTextView = (TextView) hdView.findViewById(R.id.live_tv_details_rating);
        ratingTextView.setText(mContext.getResources().getString(R.string.rated) + " "
                + tvAsset.getRating());

        // Without a channel the start-time line keeps the text it was inflated with.
        TvChannel chnl = tvAsset.getChannel();
        if (chnl != null) {
            // The start time is formatted with the shared formatter's day-of-week pattern, and the
            // channel call sign is appended after a space.
            String pattern = mFormatter.getDayOfWeekDateTimePattern();
            final String startDateTime = mFormatter.formatStartDateTime(tvAsset.getStartDateTime(), pattern);
            final String callSign = chnl.getCallSign();
            TextView startDateTimeView = (TextView) hdView.findViewById(R.id.live_tv_details_startdatetime_onchannel);
            startDateTimeView.setText(startDateTime + " " + callSign);
        }

        TextView durationTextView = (TextView) hdView.findViewById(R.id.live_tv_details_duration);
        durationTextView.setText(mContext.getResources().getString(R.string.duration) + " "
                + formatDuration(tvAsset.getDuration()));

        TextView descriptionTextView = (TextView) hdView.findViewById(
                R.id.live_tv_details_description);
        descriptionTextView.setText(description);

        TextView directorTextView = (TextView) hdView.findViewById(
                R.id.live_tv_details_director);
        // Empty director or cast strings hide their rows, as in the VOD layout.
        if (!director.isEmpty()) {
            directorTextView.setText(mContext.getResources().getString(R.string.director) + " " + director);
        } else {
            hdView.findViewById(R.id.live_tv_details_director).setVisibility(View.GONE);
        }

        TextView castTextView = (TextView) hdView.findViewById(R.id.live_tv_details_cast);
        if (!cast.isEmpty()) {
            castTextView.setText(mContext.getResources().getString(R.string.cast) + " " + cast);
        } else {
            hdView.findViewById(R.id.live_tv_details_cast).setVisibility(View.GONE);
        }

        detailsHolder.addView(hdView);
    }

    /**
     * Builds text such as "2 hours 1 minute" from a count of seconds. For example, 7260 gives 2
     * hours and 1 minute. 3600 gives "1 hour " with a trailing space. Anything under 60, and any
     * negative value, gives an empty string because neither branch matches.
     */
    private String formatDuration(final int durationInSeconds) {
        String duration = "";
        final int hours = durationInSeconds / 3600;
        // Integer division drops leftover seconds, and the modulo removes whole hours: 5430 gives
        // 90 minutes, then 30.
        final int minutes = (durationInSeconds / 60) % 60;
        if (hours == 1) {
            duration = hours + " " + mContext.getResources().getString(R.string.hour) + " ";
        } else if (hours > 1) {
            duration = hours + " " + mContext.getResources().getString(R.string.hours) + " ";
        }
        if (minutes == 1) {
            duration += minutes + " " + mContext.getResources().getString(R.string.minute);
        } else if (minutes > 1) {
            duration += minutes + " " + mContext.getResources().getString(R.string.minutes);
        }
        return duration;
    }

    /**
     * Get the asset currently being shown in the overlay.
     *
     * @return The asset currently being shown in the overlay, or null if there
     * is none.
     */
    public CommonInfo getDisplayedDetails() {
        // Returns the reference stored by the last displayDetails call, even if nothing was
        // rendered for it.
        return displayedDetails;
    }

    /**
     * Clear all information displayed in the overlay.
     */
    @Override
    public void clear() {
        // Removes the inflated holder view and, when an overlay exists, resets its size. On a
        // tablet the container gets its fixed width and the tall-poster height, undoing the
        // wide-poster height; on other devices -1 (MATCH_PARENT) is used for both.
        if (detailsHolder != null) {
            detailsHolder.removeAllViews();
            if (detailsOverlay != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailsOverlay.getLayoutParams();
                if (LayoutUtils.isTablet()) {
                    layoutParams.width = containerWidth;
                    layoutParams.height = containerVerticalPosterHeight;
                } else {
                    layoutParams.width = -1;
                    layoutParams.height = -1;
                }
                detailsOverlay.setLayoutParams(layoutParams);
            }
        }

        // Returns the flipper to its first child and its top-start anchoring.
        if (posterFlipper != null) {
            posterFlipper.setDisplayedChild(0);
            resetPosterFliperLayoutParams();
        }

        if (title != null) {
            title.setText("");
            // Title, secondary title, genre and date are moved back beside the flipper, undoing
            // updateViewsForHorizontalImage.
            alignViewToRightOfPosterFlipper(title);
        }

        if (duration != null) {
            duration.setText("");
        }

        if (secondaryTitle != null) {
            secondaryTitle.setText("");
            alignViewToRightOfPosterFlipper(secondaryTitle);
        }

        if (rating != null) {
            rating.setText("");
        }

        if (genre != null) {
            genre.setText("");
            alignViewToRightOfPosterFlipper(genre);
        }

        if (date != null) {
            date.setText("");
            alignViewToRightOfPosterFlipper(date);
        }

        if (cast != null) {
            cast.setText("");
            // Made visible again because the VOD overlay hides it.
            cast.setVisibility(View.VISIBLE);
        }

        if (description != null) {
            description.setText("");
        }

        // The poster is emptied and given the tall-poster size, since onDetailsUpdated may have
        // widened it for an S_DESC image.
        if (poster != null) {
            poster.setImageDrawable(null);
            ViewGroup.LayoutParams lp = poster.getLayoutParams();
            lp.width = verticalPosterWidth;
            lp.height = verticalPosterHeight;
            poster.setLayoutParams(lp);
        }

        if (channelLogo != null) {
            channelLogo.setImageDrawable(null);
        }

        if (channelCallSign != null) {
            channelCallSign.setText("");
        }

        if (channelNumber != null) {
            channelNumber.setText("");
        }
    }

    /**
     * Anchors the flipper to the parent's top and start edges. It is called from clear() only
     * after a null check, because it dereferences posterFlipper directly.
     */
    private void resetPosterFliperLayoutParams() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) posterFlipper.getLayoutParams();
        // Start and end rules need API 17; older versions fall back to left and right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        posterFlipper.setLayoutParams(params);
    }

    /**
     * Used only on non-tablet devices for wide posters. It moves the flipper below the date view
     * and the text views to the parent's start edge, so the wide image sits under the text instead
     * of beside it.
     */
    private void updateViewsForHorizontalImage() {
        if (posterFlipper != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) posterFlipper.getLayoutParams();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Before API 17 there is no removeRule, and addRule with anchor 0 clears the rule
                // instead.
                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            }
            params.addRule(RelativeLayout.BELOW, R.id.date);
            posterFlipper.setLayoutParams(params);
        }

        if (title != null) {
            alignViewToParentLeftStart(title);
        }

        if (secondaryTitle != null) {
            alignViewToParentLeftStart(secondaryTitle);
        }

        if (genre != null) {
            alignViewToParentLeftStart(genre);
        }

        if (date != null) {
            alignViewToParentLeftStart(date);
        }
    }

    /**
     * Drops the parent-start anchor and places the view after the flipper; this pairs with
     * alignViewToParentLeftStart, which reverses it.
     */
    private void alignViewToRightOfPosterFlipper(final View targetView) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) targetView.getLayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.removeRule(RelativeLayout.ALIGN_PARENT_START);
            params.addRule(RelativeLayout.END_OF, R.id.poster_flipper);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.poster_flipper);
        }
        targetView.setLayoutParams(params);
    }

    /**
     * Reverses alignViewToRightOfPosterFlipper by dropping the after-flipper rule and anchoring
     * the view to the parent's start edge.
     */
    private void alignViewToParentLeftStart(final View targetView) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) targetView.getLayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.removeRule(RelativeLayout.END_OF);
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
        } else {
            params.addRule(RelativeLayout.RIGHT_OF, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        targetView.setLayoutParams(params);
    }

    @Override
    public void onDetailsUpdated(final VideoDetails videoDetails) {
        if (detailsOverlay != null) {
            // The tag is set before the null check, so a null item also clears it.
            detailsOverlay.setTag(videoDetails);
        }

        if (videoDetails == null) {
            return;
        }

        // The plain title is the default. ASSET replaces it with the title and year, and
        // restriction replaces it with the placeholder.
        String titleText = videoDetails.getTitle();
        String secondaryTitleText;
        String descriptionText;
        String durationText = "";
        String genreText;
        String castText = "";
        // Duration, cast and date stay empty unless the TV branch sets them.
        String dateText = "";

        // TRAILER fills only the shared fields. Unlisted types return here, leaving whatever
        // clear() left behind.
        switch (videoDetails.getType()) {
            case ASSET:
                // An ASSET must be an ItvVodAssetObject, or this cast throws.
                ItvVodAssetObject asset = (ItvVodAssetObject) videoDetails;

                titleText = sessionDataManager.getInfoProvider().getTitleAndYear(videoDetails);
                if (poster != null) {

                    ViewGroup.LayoutParams lp = poster.getLayoutParams();
                    // An S_DESC image gets the wide poster size. On tablets the container grows to
                    // the wide-poster height; on other devices the views are rearranged instead.
                    if (asset.hasImage(ImageUsage.S_DESC)) {
                        lp.width = horizontalPosterWidth;
                        lp.height = horizontalPosterHeight;

                        if (LayoutUtils.isTablet()) {
                            // The poster is non-null only while an overlay root is set, since
                            // setDetailsOverlay assigns both together, so the root needs no null
                            // check here.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailsOverlay.getLayoutParams();
                            layoutParams.height = containerHorizontalPosterHeight;
                            detailsOverlay.setLayoutParams(layoutParams);
                        } else {
                            updateViewsForHorizontalImage();
                        }
                        vodManager.putThumbnail(asset, ImageUsage.S_DESC,
                                horizontalPosterWidth, horizontalPosterHeight, poster);
                    } else {
                        lp.width = verticalPosterWidth;
                        lp.height = verticalPosterHeight;
                        vodManager.putThumbnail(asset, verticalPosterWidth,
                                verticalPosterHeight, poster);
                    }
                    poster.setLayoutParams(lp);

                    // The cast row is hidden for VOD assets whenever a poster view exists; clear()
                    // shows it again for the next item.
                    if (cast != null) {
                        cast.setVisibility(View.GONE);
                    }
                }
                break;
            case RECORDING:
            case TV_SCHEDULE:
                final TvAsset tvAsset = (TvAsset) videoDetails;

                TvChannel chnl = tvAsset.getChannel();
                if (posterFlipper != null) {
                    // Child 1 of the flipper holds the channel views, and the poster is emptied so
                    // no VOD image remains on child 0.
                    posterFlipper.setDisplayedChild(1);

                    if (poster != null) {
                        poster.setImageDrawable(null);
                    }

                    // The logo is requested at the tall-poster width with a 1.75:1 ratio,
                    // truncated to whole pixels: for example, a width of 175 gives a height of
                    // 100.
                    if (channelLogo != null && chnl != null) {
                        channelNumber.setText(chnl.getChannelNumber());
                        channelCallSign.setText(chnl.getCallSign());
                        epgManager.putThumbnail(chnl, verticalPosterWidth,
                                (int) (verticalPosterWidth / 1.75f), channelLogo);
                    }
                }

                // Only recordings and schedules produce duration and cast text.
                durationText = formatDuration(videoDetails.getDuration());
                castText = videoDetails.getCast();

                DetailedInfoProvider provider = sessionDataManager.getInfoProvider();
                DetailedInfoProvider.Formatter formatter =
                        provider.getNewFormatter(mContext.getApplicationContext());

                // Recordings show when they were recorded. A schedule that is currently running
                // shows its air time; any other schedule shows when it expires.
                if (tvAsset.getType() == ItvObjectType.RECORDING) {

                    final String recordedStartDate =
                            formatter.formatStartDateTime(
                                    tvAsset.getStartDateTime(),
                                    formatter.getDayOfWeekDateTimePattern());

                    dateText = mContext.getResources().getString(R.string.recorded_on) + " " + recordedStartDate;

                } else {
                    if (tvAsset.isCurrentlyRunning()) {
                        final String startDate =
                                formatter.formatStartDateTime(
                                        tvAsset.getStartDateTime(),
                                        formatter.getDayOfWeekDateTimePattern());
                        dateText = mContext.getResources().getString(R.string.air_time) + " " + startDate;
                    } else {
                        dateText = mContext.getResources().getString(R.string.expires_on) + " " + tvAsset.getExpiresDateTimeString();
                    }
                }

                break;
            case TRAILER:
                break;
            default:
                return;
        }

        // Restriction blanks the secondary title, description, genre and cast, but the date,
        // duration and rating are still shown.
        if (videoDetails.isRestricted()) {
            titleText = mContext.getString(R.string.restricted);
            secondaryTitleText = "";
            descriptionText = "";
            genreText = "";
            castText = "";
        } else {
            // The secondary title comes from the item's season and episode data through
            // DetailedInfoProvider.
            secondaryTitleText = DetailedInfoProvider.getSeasonEpisodeFullTitle(mContext, videoDetails);
            descriptionText = videoDetails.getDescription();
            genreText = sessionDataManager.getInfoProvider().getGenre(videoDetails);
        }

        if (title != null) {
            title.setText(titleText);
        }

        if (secondaryTitle != null) {
            secondaryTitle.setText(secondaryTitleText);
        }

        if (description != null) {
            description.setText(descriptionText);
        }

        // Empty duration or cast text is skipped, so those views keep the empty text clear() gave
        // them.
        if (duration != null && !TextUtils.isEmpty(durationText)) {
            duration.setText(durationText);
        }

        if (cast != null && !TextUtils.isEmpty(castText)) {
            cast.setText(mContext.getResources().getString(R.string.cast) + " " + castText);
        }

        if (rating != null) {
            String ratingText = videoDetails.getRating();
            // Captioned items get the cc string after a separator; for example, a rating of "PG"
            // becomes "PG | " followed by that string.
            if (videoDetails.isCC()) {
                ratingText += " | " + mContext.getResources().getString(R.string.cc);
            }
            rating.setText(ratingText);
        }

        if (genre != null) {
            genre.setText(genreText);
        }

        if (date != null) {
            date.setText(dateText);
        }
    }

    /**
     * Re-runs the full display for the stored item, rebuilding the holder view and the overlay.
     * The returned previous item is the same object and is discarded.
     */
    public void refreshDetails() {
        displayDetails(displayedDetails);
    }


}
