/*
 * Feeds a RecyclerView stripe with CommonInfo items that arrive from the stripe category's paging
 * promise, and gives each item a layout and a matching view holder. getItemViewType turns an item
 * into a layout id, or into the style's item mask for generic assets. onCreateViewHolder turns the
 * mask back into asset_item, and createViewHolder picks the holder class for that layout. The
 * paging callback cuts each delivery to stripe.maxItems and replaces the data, and an error
 * empties the stripe. All holders share one mutable SimpleDateFormat, one Date and the info
 * provider, and each bind changes their state.
 */
package com.vallenex.android.itvfusion.devices.shared.adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewCompat;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallenex.android.ManagerHolder;
import com.vallenex.android.backoffice.configurables.Stripe;
import com.vallenex.android.backoffice.tv.EpgDataManager;
import com.vallenex.android.backoffice.tv.ItvTvSeasonItemObject;
import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.ChannelScheduleCarrier;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.Episodic;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;
import com.vallenex.android.utils.DetailedInfoProvider;
import com.vallenex.android.utils.UIUtils;
import com.vallenex.android.utils.async.ImagePromise;
import com.vallenex.android.utils.async.Promise;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class StripeItemAdapter extends RecyclerAdapter<CommonInfo> {

    private static final String TAG = "StripeItemAdapter";

    /**
     * Holds the style flags, the maxItems limit and the category whose paging promise feeds this
     * adapter; it is also stored as a tag on every item view.
     */
    final Stripe stripe;
    /**
     * The list passed to the constructor is kept as the backing store and returned by getData, so
     * replacing data changes that same list.
     */
    private final List<CommonInfo> mDataSet;

    /**
     * Chosen once from the category type and used for every item that is not a MOVIE, SEASON or
     * SHOW.
     */
    private final int resId;
    /**
     * Localized word that getFormattedTime puts between the day part and the time part.
     */
    private final String at;
    private final String mSeason;
    private final int mPosterWidth;
    private final int mPosterHeight;
    final DetailedInfoProvider mInfoProvider;
    /**
     * A single formatter serves both the day and the time part, because getFormattedTime
     * re-applies a pattern before each format call.
     */
    private final SimpleDateFormat mDateFormatter;
    private final EpgDataManager epgDataManager;
    /**
     * Reused for every ScheduleVH bind; its time is overwritten with the program start before
     * formatting.
     */
    private final Date mDateInstance;

    /**
     * Either "HH:mm" or "h:mm a", taken from the device's 24-hour setting, so 14:05 shows as 14:05
     * or as 2:05 PM.
     */
    private String timePattern;
    private String dateYearPattern;
    private String datePattern;

    public StripeItemAdapter(Context context, Promise.Holder hopes, final Stripe stripe,
                             List<CommonInfo> dataSet, ManagerHolder managerHolder) {
        super(context, hopes);
        mDataSet = dataSet;
        this.stripe = stripe;

        epgDataManager = managerHolder.epg;
        if (DateFormat.is24HourFormat(context)) {
            timePattern = "HH:mm";
        } else {
            timePattern = "h:mm a";
        }

        mDateFormatter = UIUtils.createOtherYearDateFormat();
        dateYearPattern = UIUtils.getOtherYearDatePattern();
        datePattern = UIUtils.getCurrentYearDatePattern();

        mDateInstance = new Date();
        at = context.getString(R.string.search_tv_schedule_time);
        mSeason = context.getString(R.string.season);

        // Must be set before any view type is asked for, since getItemViewType falls back to it.
        resId = getResId(stripe.category);
        // The callback field is initialized before this constructor body runs, so it already
        // exists when subscribe registers it.
        subscribe();

        // The poster size depends on the stripe type and item style; the holders receive it so
        // every poster in the stripe has the same dimensions.
        Pair<Integer, Integer> posterSize = AppUtils.getStripePosterWidthHeight(context, stripe.style.stripeType, stripe.style.itemStyle);
        mPosterWidth = posterSize.first;
        mPosterHeight = posterSize.second;

        mInfoProvider = managerHolder.sessionData.getInfoProvider();
    }

    @Override
    protected CommonInfo getItem(int position) {
        return mDataSet.get(position);
    }

    @Override
    protected List<CommonInfo> getData() {
        return mDataSet;
    }

    /**
     * The returned value doubles as a layout id. For example, a MOVIE in a DVR stripe still gets
     * series_assets_item, a DVR program gets tv_assets_item, and a generic item in an asset_item
     * stripe gets the mask value.
     */
    @Override
    public int getItemViewType(int position) {
        //the item mask stands in for the generic asset layout
        final CommonInfo ci = getItem(position);
        switch (ci.getType()) {
            case MOVIE:
            case SEASON:
            case SHOW:
                return R.layout.series_assets_item;
            default:
                // The mask is only used when the category maps to the generic asset_item layout;
                // DVR and channel stripes keep their own layout id.
                if (resId == R.layout.asset_item) {
                    return stripe.style.getItemMask();
                }
                return resId;
        }
    }

    @NonNull
    @Override
    public RecyclerVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final int layoutId;
        // Reverses the mask substitution from getItemViewType; every other view type is already a
        // layout id.
        if (viewType == stripe.style.getItemMask()) {
            layoutId = R.layout.asset_item;
        } else {
            layoutId = viewType;
        }
        return super.onCreateViewHolder(parent, layoutId);
    }

    @Override
    public RecyclerVH createViewHolder(View view, int viewType) {
        // The holder class is chosen by layout id; asset_item and any layout not listed get
        // StripeViewHolder.
        RecyclerVH result;
        switch (viewType) {
            case R.layout.tv_assets_item:
                result = new ScheduleVH(view, mPosterHeight, mPosterWidth);
                break;
            case R.layout.channel_assets_item:
                result = new ChannelVH(view, mPosterHeight, mPosterWidth);
                break;
            case R.layout.series_assets_item:
                result = new SeriesVH(view, mPosterHeight, mPosterWidth);
                break;
            default:
                result = new StripeViewHolder(view, mPosterHeight, mPosterWidth);
                break;

        }
        return result;
    }

    /**
     * Removing the callback first means that calling this again leaves one registration instead of
     * two.
     */
    public void subscribe() {
        stripe.category.getPagingPromise().unsubscribe(callback);

        // When progress bars are shown, the stripe's children are invalidated before the new
        // subscription starts.
        if (stripe.style.isProgressBarVisible()) {
            stripe.invalidateChildren();
        }

        // A recurring subscription held through hopes calls the callback on each later delivery,
        // not only on the first one.
        hopes.hold(stripe.category.getPagingPromise()).subscribeRecurring(callback);
    }

    /**
     * DVR categories use the recording layout, LIVE_CHANNEL uses the channel layout, and
     * everything else uses the generic asset layout.
     */
    @LayoutRes
    private static int getResId(CommonInfo category) {
        switch (category.getType()) {
            case DVR: return R.layout.tv_assets_item;
            case LIVE_CHANNEL: return R.layout.channel_assets_item;
            default: return R.layout.asset_item;
        }
    }

    /**
     * Builds "<day> <at> <time>" by formatting the same date twice with the shared formatter; the
     * formatter is left on daytimePattern afterwards.
     */
    private String getFormattedTime(Date t, String dayPattern, String daytimePattern) {
        mDateFormatter.applyPattern(dayPattern);
        String day = mDateFormatter.format(t);
        String time = at;
        mDateFormatter.applyPattern(daytimePattern);
        time += " " + mDateFormatter.format(t);
        return day + " " + time;
    }

    /**
     * Clears the fallback title so that a recycled generic holder does not show the previous
     * item's text before onImage runs for the new item.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerVH holder) {
        super.onViewRecycled(holder);

        if (holder instanceof StripeViewHolder) {
            StripeViewHolder viewHolder = (StripeViewHolder) holder;
            viewHolder.title.setText("");
        }
    }

    /**
     * Generic poster holder: the title appears over the poster only when there is no real image,
     * and optional tint, progress and metadata rows follow the stripe style.
     */
    private class StripeViewHolder extends BaseViewHolder<CommonInfo> {

        private final TextView title;
        private final View tint;
        private final ProgressBar progressBar;
        private final TextView infoTitle;
        private final TextView infoAdditional;

        private StripeViewHolder(View itemView, int height, int width) {
            super(itemView, R.id.assets_item_poster);

            // The cast needs the poster to sit inside a ConstraintLayout; any other parent throws
            // ClassCastException here.
            final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) poster.getLayoutParams();
            params.height = height;
            params.width = width;
            poster.setLayoutParams(params);

            title = itemView.findViewById(R.id.assets_subcat_title);
            tint = itemView.findViewById(R.id.assets_item_tint);
            progressBar = itemView.findViewById(R.id.assets_progress_bar);
            infoTitle = itemView.findViewById(R.id.assets_title_below_the_poster);
            infoAdditional = itemView.findViewById(R.id.assets_additional_info_below_the_poster);

            // The metadata rows are only switched on here, never hidden, so when metadata is off
            // they keep the visibility set in the layout.
            if (stripe.style.isMetadataVisible()) {
                infoTitle.setVisibility(View.VISIBLE);
                infoAdditional.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void presentItem(CommonInfo info) {
            ItvObjectType type = info.getType();
            // ASSET and VOD_SERIES ask for DETAILS images and everything else asks for BROWSE; a
            // horizontal style overrides both with S_DESC.
            ImageUsage usage = info.getType() == ItvObjectType.ASSET || info.getType() == ItvObjectType.VOD_SERIES
                    ? ImageUsage.DETAILS : ImageUsage.BROWSE;
            boolean wide = stripe.style.isHorizontal();
            presentImage(info, wide ? ImageUsage.S_DESC : usage);

            boolean restricted = info.isRestricted();
            // The tint is shown only for items that are neither VOD_SERIES nor ASSET, not
            // technically playable and not restricted.
            int visibility = type == ItvObjectType.VOD_SERIES || type == ItvObjectType.ASSET || info.isTechnicallyPlayable() || restricted
                    ? View.INVISIBLE
                    : View.VISIBLE;
            tint.setVisibility(visibility);

            if (stripe.style.isProgressBarVisible()) {
                // The bar is shown only when both values are positive. A max of 0 or no progress
                // makes it INVISIBLE, which keeps its space, while a style without progress makes
                // it GONE.
                int maxValue = mInfoProvider.getMaxProgressValue(info);
                int currValue = mInfoProvider.getCurrentProgressValueM10(info, -1L);

                if (maxValue > 0 && currValue > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setMax(maxValue);
                    progressBar.setProgress(currValue);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            } else {
                progressBar.setVisibility(View.GONE);
            }

            if (stripe.style.isMetadataVisible()) {
                // Wide stripes show the title with its year and ask for the wide variant of the
                // subtitle.
                String titleText = wide ? mInfoProvider.getTitleAndYear(info) : mInfoProvider.getTitle(info);
                infoTitle.setText(titleText);
                infoAdditional.setText(mInfoProvider.getSubtitle(info, wide));
            }
        }

        @Override
        protected void onImage(ImagePromise.Result image) {
            // The text label is the fallback for a missing poster: it shows when the item is
            // restricted, has no image or has only the default image. Restricted items show the
            // restricted text in place of their title.
            boolean restricted = item.isRestricted();
            String text = restricted ? mRestricted : item.getTitle();
            boolean readyPoster = restricted
                    || image == null
                    || image.isDefault;
            if (readyPoster) {
                title.setText(text);
                title.setVisibility(View.VISIBLE);

            } else {
                title.setText("");
                title.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Used for MOVIE, SEASON and SHOW items in any stripe; both the whole item view and the poster
     * get the stripe's poster size.
     */
    private class SeriesVH extends BaseViewHolder<CommonInfo> {

        private final View textViews;
        private final TextView title;
        private final TextView season;

        SeriesVH(View view, int height, int width) {
            super(view, R.id.assets_item_poster);
            setLayoutParams(view, height, width);
            setLayoutParams(poster, height, width);
            textViews = view.findViewById(R.id.text_views);
            title = view.findViewById(R.id.assets_subcat_title);
            season = view.findViewById(R.id.assets_subcat_season);
        }

        @Override
        public void presentItem(CommonInfo info) {
            // Every bind resets the text block's right padding and removes the item background.
            setPaddingRight(0);
            ViewCompat.setBackground(itemView, null);
            presentImage(info, ImageUsage.BROWSE);
        }

        /**
         * The right padding is computed from the left padding plus the argument, so with 0 it
         * mirrors the left side; for example, left 8 and argument 4 give right 12.
         */
        private void setPaddingRight(int paddingRight) {
            textViews.setPadding(textViews.getPaddingLeft(), textViews.getPaddingTop(), textViews.getPaddingLeft() + paddingRight, textViews.getPaddingBottom());
        }

        @Override
        protected void onImage(ImagePromise.Result image) {
            // Both labels stay blank unless the item is restricted or lacks a real poster; in the
            // restricted and real-poster cases the season view keeps its previous visibility and
            // only its text is cleared.
            String text = "";
            String seasonNum = "";
            if (item.isRestricted()) {
                text = mRestricted;
            } else if (image == null || image.isDefault) {
                text = item.getTitle();
                // Only season objects get a season label: a positive number gets a numbered label,
                // zero gets the extras string, and a negative number hides the view.
                if (item instanceof ItvTvSeasonItemObject) {
                    ItvTvSeasonItemObject seasonObject = (ItvTvSeasonItemObject) item;
                    int num = seasonObject.getNumber();
                    if (num > 0) {
                        seasonNum = seasonObject.getNumberAsString(mSeason, 2);
                        season.setVisibility(View.VISIBLE);
                    } else if (num == 0) {
                        //extras
                        seasonNum = season.getResources().getString(R.string.extras);
                        season.setVisibility(View.VISIBLE);
                    } else { //negative season numbers are not shown
                        season.setVisibility(View.GONE);
                    }
                }
            }
            title.setText(text);
            season.setText(seasonNum);
        }
    }

    /**
     * Recording holder without a poster image. It casts every item to Episodic and TvProgram, so
     * an item that implements neither throws ClassCastException.
     */
    private class ScheduleVH extends BaseViewHolder<CommonInfo> {

        private final TextView recordingTitle;
        private final TextView recordingEpisodeInfo;
        private final TextView channelTitle;
        private final TextView on;
        private final TextView startTime;
        private final View tint;

        ScheduleVH(View view, int height, int width) {
            super(view);
            setLayoutParams(view, height, width);
            recordingTitle = view.findViewById(R.id.recording_title);
            recordingEpisodeInfo = view.findViewById(R.id.recording_episode_info);
            channelTitle = view.findViewById(R.id.channel_title);
            on = view.findViewById(R.id.assets_subcat_on);
            startTime = view.findViewById(R.id.assets_subcat_starttime);
            tint = view.findViewById(R.id.assets_item_tint);
        }

        @Override
        public void presentItem(CommonInfo info) {
            boolean restricted = info.isRestricted();
            String original = info.getTitle();
            String moded = restricted ? mRestricted : original;
            recordingTitle.setText(moded);
            recordingEpisodeInfo.setText(UIUtils.getSeasonEpisodeString(itemView.getContext(), ((Episodic) info).getSeasonNumber(), ((Episodic) info).getEpisodeNumber()));
            TvChannel channel = null;
            // When the EPG manager is present, the channel is looked up by the program's channel
            // id; otherwise the program's own channel is used. A missing channel leaves the call
            // sign empty.
            if (epgDataManager != null) {
                channel = epgDataManager.getChannelWithId(((TvProgram) info).getChannelId());
            } else {
                channel = ((TvProgram) info).getChannel();
            }
            original = channel != null
                    ? channel.getCallSign()
                    : "";
            channelTitle.setText(original);

            // Unlike the generic holder, this tint ignores the item type and depends only on
            // playability and restriction.
            tint.setVisibility(info.isTechnicallyPlayable() || restricted ? View.INVISIBLE : View.VISIBLE);

            long dateTime = ((TvProgram) info).getStartDateTime();
            String recordedOn = itemView.getContext().getString(R.string.recorded_on) + ":";
            on.setText(recordedOn);
            // The short current-year pattern is used unless the start falls in a different
            // calendar year than now; a recording from an earlier year gets the pattern that
            // includes the year.
            String relevantFormat = datePattern;

            // Both years come from a Calendar in the default time zone, so the comparison follows
            // the device's local year.
            Calendar myCal = Calendar.getInstance();
            int currYear = myCal.get(Calendar.YEAR);
            myCal.setTimeInMillis(dateTime);
            int scheduleYear = myCal.get(Calendar.YEAR);
            if (currYear != scheduleYear) {
                relevantFormat = dateYearPattern;
            }

            mDateInstance.setTime(dateTime);
            startTime.setText(getFormattedTime(mDateInstance, relevantFormat, timePattern));
        }
    }

    /**
     * Holder for live channels; it binds a ChannelScheduleCarrier and passes -1 as height so only
     * the width is changed.
     */
    private class ChannelVH extends BaseViewHolder<ChannelScheduleCarrier> {

        private final TextView channelCallSign;
        private final TextView channelNumber;
        private final TextView channelTitle;
        private final TextView currentScheduleTitle;
        private final TextView currentScheduleEpisodeInfo;
        private final ProgressBar currentScheduleProgressBar;
        private final View tint;

        ChannelVH(View view, int height, int width) {
            super(view, R.id.channel_logo);
            setLayoutParams(view, -1, width);
            channelCallSign = view.findViewById(R.id.channel_callsign);
            channelNumber = view.findViewById(R.id.channel_number);
            channelTitle = view.findViewById(R.id.channel_title);
            currentScheduleTitle = view.findViewById(R.id.current_schedule_title);
            currentScheduleEpisodeInfo = view.findViewById(R.id.current_schedule_episode_info);
            currentScheduleProgressBar = view.findViewById(R.id.current_schedule_progress_bar);
            tint = view.findViewById(R.id.assets_item_tint);
        }

        @Override
        protected void setTag(CommonInfo tag, int position) {
            if (tag instanceof ChannelScheduleCarrier) {
                super.setTag(((ChannelScheduleCarrier) tag).getChannel(), position);
            } else {
                throw new IllegalArgumentException("tag is not a ChannelScheduleCarrier");
            }
        }

        @Override
        public void presentItem(ChannelScheduleCarrier carrier) {
            TvProgram program = carrier.getSchedule();
            TvChannel channel = carrier.getChannel();
            if (channel == null) {
                throw new IllegalArgumentException("channel cannot be null");
            }

            // Playable channels hide the tint with GONE, unlike the other holders, which use
            // INVISIBLE.
            tint.setVisibility(channel.isTechnicallyPlayable() ? View.GONE : View.VISIBLE);

            presentImage(channel, channel.getDefaultImageUsage());
            channelNumber.setText(channel.getChannelNumber());

            String text = channel.getCallSign();
            boolean restricted = channel.isRestricted();
            String title = restricted ? mRestricted : text;
            channelTitle.setText(title);
            // Without a current program, all three schedule rows are GONE so they take no space.
            if (program != null) {
                currentScheduleTitle.setVisibility(View.VISIBLE);
                currentScheduleEpisodeInfo.setVisibility(View.VISIBLE);
                currentScheduleProgressBar.setVisibility(View.VISIBLE);
                boolean schedRestricted = program.isRestricted();
                String schedTitle = schedRestricted ? mRestricted : program.getTitle();
                currentScheduleTitle.setText(schedTitle);
                currentScheduleEpisodeInfo.setText(UIUtils.getSeasonEpisodeString(itemView.getContext(), ((Episodic) program).getSeasonNumber(), ((Episodic) program).getEpisodeNumber()));
                currentScheduleProgressBar.setMax(program.getDuration());
                // Progress is the number of whole seconds since the program started; for example,
                // a program that started 90,000 ms ago gives 90.
                currentScheduleProgressBar.setProgress((int) ((System.currentTimeMillis() - program.getStartDateTime()) / 1000L));
            } else {
                currentScheduleTitle.setVisibility(View.GONE);
                currentScheduleEpisodeInfo.setVisibility(View.GONE);
                currentScheduleProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onImage(ImagePromise.Result image) {
            // The call sign text is the fallback for a missing logo: it is hidden once a real,
            // non-default image arrives and otherwise shows the bound item's title.
            boolean readyPoster = image != null
                    && !image.isDefault;
            if (readyPoster) {
                channelCallSign.setVisibility(View.GONE);
            } else {
                channelCallSign.setText(item.getTitle());
                channelCallSign.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A value of -1 leaves that dimension unchanged. Because -1 is also the value of MATCH_PARENT,
     * MATCH_PARENT cannot be set through this method.
     */
    private void setLayoutParams(View v, int h, int w) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (h != -1) {
            params.height = h;
        }
        if (w != -1) {
            params.width = w;
        }
        v.setLayoutParams(params);
    }

    /**
     * Common base for every holder: images are requested with the stripe style's mandatory and
     * optional image tags, and each item view is tagged with the stripe.
     */
    protected abstract class BaseViewHolder<T> extends RecyclerVH<T> {

        protected BaseViewHolder(View itemView, int posterId) {
            super(itemView, posterId);
        }

        protected BaseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void presentImage(CommonInfo item, ImageUsage defaultUsage) {
            presentImage(item, defaultUsage, stripe.style.imageTagsMandatory, stripe.style.imageTagsOptional,
                    !stripe.style.isSuperhero() && item.getType().isStackOfPosters());
        }

        @Override
        protected void setTag(CommonInfo tag, int position) {
            super.setTag(tag, position);
            // Stores the stripe under R.id.stripe_tag so that code holding only the view can find
            // which stripe it belongs to.
            itemView.setTag(R.id.stripe_tag, stripe);
        }
    }

    /**
     * Receives each page from the category's paging promise and turns both successes and errors
     * into a single replaceAll call.
     */
    private Promise.UICallback<List<CommonInfo>> callback = new Promise.UICallback<List<CommonInfo>>(hopes.getFragile()) {
        @Override
        protected void onArrival(List<CommonInfo> y) {
            finished(y);
        }

        @Override
        protected void onError(Exception x) {
            // A failed load empties the stripe instead of keeping stale items.
            finished(Collections.<CommonInfo>emptyList());
        }

        private void finished(List<CommonInfo> y) {
            // For example, maxItems 10 and 25 arrivals keep the first 10, and maxItems 0 shows
            // nothing. subList gives a view of the received list, not a copy.
            if (stripe.maxItems < y.size()) {
                y = y.subList(0, stripe.maxItems);
            }
            // Goes through the overridable replaceAll, so subclasses such as the superhero adapter
            // can refresh differently.
            replaceAll(y);
        }
    };
}
