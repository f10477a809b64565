/*
 * Shows the details screen for a VOD, TV or recording item and runs its play, rent, trailer,
 * record and delete actions. showSelectedAsset picks a load path from the type of parentObject.
 * Each path starts a series, season, program, search, episode or details promise. Every arrival
 * callback stores the result in displayedAsset, displayedSeason and displayedAssetSourceList, then
 * calls displayAsset, which makes sure the content view exists and hands it to the subclass's
 * displayDetails. Subclasses then build the screen from the protected helpers:
 * setImagesAndButtons, initAssetInfo, initSources, loadSimilar and the title and progress setters.
 * Recording runs as a chain of view tags and dialogs, from the record button through
 * onRecordingClick and DVR selection to startRecord or startUnRecord. updateContentProgressDialog
 * is shown and dismissed throughout with no null check outside onStop, so it must be assigned
 * before any load starts.
 */
package com.vallenex.android.itvfusion.devices.shared.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.vallenex.android.PagerPromise;
import com.vallenex.android.SimilarObject;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.ItvPersonObject;
import com.vallenex.android.backoffice.configurables.Stripe;
import com.vallenex.android.backoffice.tv.ItvProgramObject;
import com.vallenex.android.backoffice.tv.ItvSourcedProgramObject;
import com.vallenex.android.backoffice.tv.ItvTvAssetObject;
import com.vallenex.android.backoffice.tv.ItvTvMovieObject;
import com.vallenex.android.backoffice.tv.ItvTvSeasonItemObject;
import com.vallenex.android.backoffice.tv.TvInfoBundleObject;
import com.vallenex.android.backoffice.vod.ItvVodAssetObject;
import com.vallenex.android.backoffice.vod.ItvVodSeasonObject;
import com.vallenex.android.backoffice.vod.ItvVodSeriesObject;
import com.vallenex.android.backoffice.vod.VodStorefrontManager;
import com.vallenex.android.cachers.ImageRequest;
import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.constants.Task;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.Purchasable;
import com.vallenex.android.interfaces.Seasoned;
import com.vallenex.android.interfaces.TvAsset;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.interfaces.TvRecording;
import com.vallenex.android.interfaces.VideoDetails;
import com.vallenex.android.interfaces.VodAsset;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.SharedMain;
import com.vallenex.android.itvfusion.devices.shared.adapters.MXRecSchedulesAdapter;
import com.vallenex.android.itvfusion.devices.shared.adapters.RecyclerAdapter;
import com.vallenex.android.itvfusion.devices.shared.adapters.SourceAdapter;
import com.vallenex.android.itvfusion.devices.shared.adapters.StripeItemAdapter;
import com.vallenex.android.itvfusion.devices.shared.adapters.VodSeriesEpisodeAdapter;
import com.vallenex.android.itvfusion.devices.shared.adapters.VodSeriesSeasonAdapter;
import com.vallenex.android.itvfusion.devices.shared.adapters.holders.stripe.RegularStripeViewHolder;
import com.vallenex.android.itvfusion.devices.shared.constants.ItvFragmentType;
import com.vallenex.android.itvfusion.devices.shared.throwables.FragmentDetachedException;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;
import com.vallenex.android.itvfusion.devices.shared.utils.ItemOffsetDecoration;
import com.vallenex.android.itvfusion.devices.shared.views.FlowLayout;
import com.vallenex.android.remotescheduler.Dvr;
import com.vallenex.android.remotescheduler.ExtendedRecTask;
import com.vallenex.android.remotescheduler.RecAsset;
import com.vallenex.android.remotescheduler.RecTask;
import com.vallenex.android.throwables.ParentallyRestrictedException;
import com.vallenex.android.utils.DetailedInfoProvider;
import com.vallenex.android.utils.Functions;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.UIUtils;
import com.vallenex.android.utils.async.ImagePromise;
import com.vallenex.android.utils.async.Promise;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract details fragment over CommonInfo items that also acts as the click listener for every
 * action button it builds; onClick tells the buttons apart by view id and reads the item to act on
 * from view tags set when each button is created.
 */
public abstract class SharedDetailsInfo extends SharedFragment<CommonInfo> implements View.OnClickListener
{
    /**
     * Angles for the season-list arrow; season selection animates from END_POSITION_DEGREE back to
     * START_POSITION_DEGREE, and fillAfter in rotate keeps the arrow at the final angle.
     */
    protected static final int START_POSITION_DEGREE = 0;
    protected static final int END_POSITION_DEGREE = -180;
    protected static final String TAG = "MXDetailsInfoFragment";
    /**
     * On tablets the working width is this share of the screen width; for example 1920 pixels
     * gives a displayWidth of 1267 in ensureMetrics.
     */
    private static final double TABLET_WIDTH_RATIO = 0.66;
    /**
     * Divides the tablet poster height to get its width; continuing the 1920 example, a height of
     * 519 gives a width of 360.
     */
    private static final double POSTER_ASPECT_RATIO = 1.44;
    /**
     * Tablet poster height as a share of displayWidth; 1267 * 0.41 is 519 after truncation to int.
     */
    private static final double POSTER_WIDTH_RATIO = 0.41;
    private static final char QUOTE_SYMBOL = '\"';
    /**
     * Alpha given to the secondary image when the delivered bitmap came from a blur request, so
     * the blurred backdrop stays dim behind the poster.
     */
    private static final float BLUR_ALPHA = 0.4f;
    /**
     * Resource id of the theme's borderless ripple, resolved once and shared by all instances;
     * zero means it has not been resolved yet.
     */
    @IdRes
    private static int borderlessRipple;
    private static int REQUEST_GROUP = 1;
    /**
     * Each promise field is non-null from its start until its callback finishes, when the callback
     * sets it back to null; isSomePromiseCurrentlyRunning and onStop read these fields.
     */
    protected PagerPromise<List<CommonInfo>> browseSeriesPromise;
    protected Promise<List<CommonInfo>> browseSeasonPromise;
    protected Promise<VideoDetails> presentDetailsPromise;
    protected Promise<TvInfoBundleObject> presentTvPromise;
    /**
     * Item currently shown. In the VOD series flow, null means no episode is chosen yet, so
     * episodesCallback picks the season's suggested episode instead of refreshing the episode
     * list.
     */
    protected VideoDetails displayedAsset;
    protected CommonInfo displayedSeason;
    /**
     * Alternative sources of the shown TV item, taken from the last TvInfoBundleObject and passed
     * back into the next TV request; initSources lists them, minus the current item.
     */
    protected List<ItvSourcedProgramObject> displayedAssetSourceList;
    protected DetailedInfoProvider mInfoProvider;
    protected VodSeriesEpisodeAdapter episodeAdapter;
    protected MXRecSchedulesAdapter recAdapter;
    protected RecyclerAdapter.HorizontalDividerItemDecoration decoration;
    protected ProgressDialog updateContentProgressDialog;
    protected ViewTreeObserver.OnScrollChangedListener onScrollChangedListener;
    /**
     * Layout metrics filled lazily by ensureMetrics; zero until the first call that has a Context.
     */
    private int displayWidth;
    private int posterHeight;
    private int posterWidth;

    /**
     * Receives the series' season pages. Any non-empty page on a VOD series starts browsing the
     * suggested season and clears displayedAsset, so the episodes callback then presents that
     * season's suggested episode. The progress dialog stays up until the details arrive.
     */
    private final Promise.UICallback<List<CommonInfo>> mSeriesCallback = new Promise.UICallback<List<CommonInfo>>(this)
    {
        @Override
        protected void onArrival(List<CommonInfo> seasonsList)
        {
            if (seasonsList.size() > 0)
            {
                if (parentObject instanceof ItvVodSeriesObject)
                {
                    ItvVodSeriesObject series = (ItvVodSeriesObject) parentObject;
                    startBrowseSeasonPromise(series.getSeasonsList().get(series.getSuggestedSeasonIdx()));
                }
                displayedAsset = null;
                browseSeriesPromise = null;
            } else
            {
                // An empty season list is treated as an error; passing null gives the default
                // communication message, because null never matches ParentallyRestrictedException.
                onError(null);
            }
        }

        @Override
        protected void onError(Exception e)
        {
            // Parental restriction gets its own message; every other failure uses the default
            // communication error.
            int messageId = getDefaultCommErrorMessage();
            if (e instanceof ParentallyRestrictedException)
            {
                messageId = R.string.parental_alert;
            }
            // onCommError throws once the fragment is detached; the throw is only logged, so the
            // promise field and the dialog below are still reset.
            try
            {
                onCommError(messageId);
            } catch (FragmentDetachedException ex)
            {
                ItvLog.w(TAG, ex.toString());
            }
            browseSeriesPromise = null;
            updateContentProgressDialog.dismiss();
        }
    };
    /**
     * Receives episode pages for displayedSeason. It is subscribed as recurring, so it can run
     * once per page.
     */
    private Promise.UICallback<List<CommonInfo>> episodesCallback = new Promise.UICallback<List<CommonInfo>>(this)
    {
        @Override
        protected void onArrival(List<CommonInfo> episodeList)
        {
            // No episode chosen yet, as after a season click or a series reload: take the season's
            // suggested episode and load its details. displayedSeason must be an
            // ItvVodSeasonObject here, which startBrowseSeasonPromise ensures.
            if (displayedAsset == null)
            {
                displayedAsset = ((ItvVodSeasonObject) displayedSeason).getEpisodeList().get(((ItvVodSeasonObject) displayedSeason).getSuggestedEpisodeIdx());
                startPresentDetailsPromise(displayedAsset);
            } else
            {
                // An episode is already shown, so only the list adapter is refreshed;
                // episodeAdapter must have been created by the subclass before this point.
                updateEpisodes(episodeList);
                updateContentProgressDialog.dismiss();
            }
        }

        @Override
        protected void onError(Exception e)
        {
            try
            {
                onCommError();
            } catch (FragmentDetachedException ex)
            {
                ItvLog.w(TAG, ex.toString());
            }
            updateContentProgressDialog.dismiss();
        }
    };
    /**
     * Source rows carry their CommonInfo as the view tag; the dialog shown here is dismissed by
     * the callbacks of switchSourcePromise.
     */
    protected AdapterView.OnItemClickListener onSourceClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id)
        {
            updateContentProgressDialog.show();
            switchSourcePromise((CommonInfo) clickedView.getTag());
        }
    };
    /**
     * Similar-title items also carry their CommonInfo as the tag and open a new details screen for
     * it.
     */
    protected AdapterView.OnItemClickListener onSimilarClickListener = (parent, clickedView, position, id) -> showDetails((CommonInfo) clickedView.getTag());
    /**
     * Action button container whose setEnabled also sets visibility. Disabling a button removes it
     * from the row (GONE) instead of greying it out, so every setEnabled(false) in the button
     * builders hides that button.
     */
    private class LinearLayoutButton extends LinearLayout
    {

        public LinearLayoutButton(Context context)
        {
            super(context, null);
        }

        @Override
        public void setEnabled(boolean enabled)
        {
            super.setEnabled(enabled);
            setVisibility(enabled ? VISIBLE : GONE);
        }

    }

    /**
     * Click handler for rows in the recording schedules list. It keeps the schedules view and the
     * record button so it can refresh both once the request finishes.
     */
    private class ButtonOnClickListener implements View.OnClickListener {
        private View mShowRecordingsView;
        private LinearLayout mRecButton;

        private ButtonOnClickListener(View showRecordingsView, LinearLayout recButton) {
            mShowRecordingsView = showRecordingsView;
            mRecButton = recButton;
        }

        @Override
        public void onClick(View v) {
            // Each schedule row carries its ExtendedRecTask as the tag; an enabled task is
            // cancelled after a confirmation dialog, and a disabled one is re-enabled at once.
            final ExtendedRecTask recTask = (ExtendedRecTask) v.getTag();
            if(recTask.isEnabled()) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                dialogBuilder.setTitle(R.string.confirm);
                dialogBuilder.setMessage(R.string.remove_event);

                dialogBuilder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                    updateContentProgressDialog.show();
                    startUnRecord(mRecButton, mShowRecordingsView, recTask);
                });

                dialogBuilder.setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.dismiss());

                dialogBuilder.create().show();
            }else {
                updateContentProgressDialog.show();
                // Re-enabling goes through startRecord with no DVR, update set to true, not as a
                // series, and with the existing task to update.
                startRecord(mRecButton, mShowRecordingsView, null, true, false, recTask);
            }
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Takes the info provider as soon as the fragment is attached, so helpers called before
        // any details request can already use it.
        mInfoProvider = sessionDataManager.getInfoProvider();
    }

    @Override
    public void onStop()
    {
        // Unsubscribes using the fragment as the key, the same object passed to every UICallback
        // here, so no callback touches views after stop. The fields are not cleared, so
        // isSomePromiseCurrentlyRunning keeps relying on isRunning.
        if (browseSeriesPromise != null)
        {
            browseSeriesPromise.unsubscribe(this);
        }
        if(browseSeasonPromise!=null) {
            browseSeasonPromise.unsubscribe(this);
        }
        if (presentDetailsPromise != null)
        {
            presentDetailsPromise.unsubscribe(this);
        }
        if (presentTvPromise != null)
        {
            presentTvPromise.unsubscribe(this);
        }
        if (updateContentProgressDialog != null)
        {
            updateContentProgressDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void notifyPlaybackChanged(CommonInfo assetForPlayback)
    {
    }

    @Override
    protected View getTitleView(ViewGroup container)
    {
        // This screen has no separate title view; titles are set inside the content by setTitles.
        return null;
    }

    @Override
    protected View getContentView(ViewGroup container)
    {
        // The flipper holds a loading placeholder and a loaded slot; displayAsset later hides the
        // first and shows the second.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.details_flipper, container, false);
        View loadedView = root.findViewById(R.id.details_loaded);
        // The season-list divider is created once here so setVodSeasonList can remove and re-add
        // the same instance.
        decoration = new RecyclerAdapter.HorizontalDividerItemDecoration(ResourcesCompat.getDrawable(getResources(), R.drawable.vod_series_content_divider, null));

        // The loaded slot can still be an un-inflated ViewStub; inflating it puts the details
        // layout in its place.
        if (loadedView instanceof ViewStub)
        {
            ViewStub details = (ViewStub) loadedView;
            details.setLayoutResource(R.layout.mx_details_info);
            details.inflate();
        }
        return root;
    }

    @Override
    public boolean isRootFragment()
    {
        return false;
    }

    @Override
    public ItvFragmentType getType()
    {
        return ItvFragmentType.MX_DETAILS_INFO;
    }

    @Override
    public void refresh()
    {
        // Refreshes only while a view exists; showSelectedAsset itself does nothing while any load
        // is running.
        View root = getView();
        if (root != null)
        {
            ItvLog.d(TAG, "refreshing");
            showSelectedAsset();
        }
    }
    @Override
    public void notifyParentalLockChanged()
    {
        ItvLog.d(TAG, "notifyParentalLockChanged");
        reloadContent();
    }

    @Override
    public void notifyPlayableUpdated()
    {
        ItvLog.d(TAG, "notifyPlayableUpdated");
        reloadContent();
    }

    /**
     * Reloads after parental-lock or playable changes. Clearing displayedAsset sends VOD series
     * back through the full series, season and episode chain, and series first rebuild their view
     * with presentView(root, false).
     */
    protected void reloadContent()
    {
        View root = getView();
        if (root != null)
        {
            displayedAsset = null;
            updateContentProgressDialog.show();
            if(parentObject.getType()== ItvObjectType.VOD_SERIES){
                presentView(root,false);
            }
            showSelectedAsset();
        }
    }

    /**
     * True while any of the four loads is in flight; showSelectedAsset uses it to avoid starting a
     * second overlapping load.
     */
    protected boolean isSomePromiseCurrentlyRunning()
    {
        return (presentDetailsPromise != null && presentDetailsPromise.isRunning())
                || (browseSeasonPromise != null && browseSeasonPromise.isRunning())
                || (browseSeriesPromise != null && browseSeriesPromise.isRunning())
                || (presentTvPromise != null && presentTvPromise.isRunning());
    }

    protected void ensureContentView()
    {
        View root = getView();
        // Rebuilds the view through presentView only when the loaded content is missing from the
        // current hierarchy.
        if (root != null && root.findViewById(R.id.details_loaded) == null)
        {
            presentView(root);
        }
    }

    /**
     * Picks the load path from parentObject: a VOD series with no episode, or a restricted one,
     * reloads the series; other series re-present the current episode; ItvProgramObject uses the
     * program browse; TV season items and TV movies use the search browse; everything else loads
     * details directly.
     */
    protected void showSelectedAsset()
    {

        if(isSomePromiseCurrentlyRunning()){
            return;
        }
        if (parentObject.getType() == ItvObjectType.VOD_SERIES)
        {
            if (displayedAsset == null || displayedAsset.isRestricted())
            {
                startBrowseSeriesPromise((ItvVodSeriesObject) parentObject);
            } else
            {
                startPresentDetailsPromise(displayedAsset);
            }
        } else if (parentObject instanceof ItvProgramObject)
        {
            startBrowseProgramPromise(parentObject);
        } else if (parentObject instanceof ItvTvSeasonItemObject || parentObject instanceof ItvTvMovieObject)
        {
            startBrowseSearchPromise(parentObject);
        } else
        {
            startPresentDetailsPromise(parentObject);
        }
    }

    protected void startPresentDetailsPromise(final CommonInfo assetToDisplay)
    {
        // Links a VOD episode to the current season, when it has none, and to the parent series
        // before the request, so the arrived details can report their series.
        if (assetToDisplay instanceof ItvVodAssetObject)
        {
            ItvVodAssetObject vodAsset = (ItvVodAssetObject) assetToDisplay;
            if (vodAsset.getSeason() == null)
            {
                vodAsset.setSeason((ItvVodSeasonObject) displayedSeason);
            }
            if (parentObject instanceof ItvVodSeriesObject)
            {
                vodAsset.setSeries((ItvVodSeriesObject) parentObject);
            }
        }
        // Fetches the info provider again, so text helpers use the session's current provider for
        // this asset.
        mInfoProvider = sessionDataManager.getInfoProvider();
        presentDetailsPromise = edgeManager.createPresentDetailsPromise(assetToDisplay);
        presentDetailsPromise.subscribe(new Promise.UICallback<VideoDetails>(this)
        {

            @Override
            protected void onArrival(VideoDetails assetToDisplay)
            {
                // A VOD episode with a series makes the series the parentObject; without a season
                // yet, the series' suggested season is chosen. Later refreshes therefore go
                // through the series path in showSelectedAsset.
                if (assetToDisplay instanceof ItvVodAssetObject)
                {
                    ItvVodSeriesObject parentSeries = ((ItvVodAssetObject) assetToDisplay).getSeries();
                    if (parentSeries != null)
                    {
                        parentObject = parentSeries;
                        if (displayedSeason == null)
                        {
                            displayedSeason = (CommonInfo) parentSeries.getSeasonsList().get(parentSeries.getSuggestedSeasonIdx());
                        }
                    }
                }
                displayAsset(assetToDisplay);
                presentDetailsPromise = null;
            }

            @Override
            protected void onError(Exception e)
            {
                try
                {
                    onCommError();
                } catch (FragmentDetachedException ex)
                {
                    ItvLog.w(TAG, ex.toString());
                }
                presentDetailsPromise = null;
                updateContentProgressDialog.dismiss();
            }
        });
    }

    /**
     * Makes the series the parent and subscribes the shared mSeriesCallback as recurring, so it
     * runs for each delivered page of seasons.
     */
    protected void startBrowseSeriesPromise(final ItvVodSeriesObject seriesObject)
    {
        parentObject = seriesObject;
        browseSeriesPromise = seriesObject.getPagingPromise();
        browseSeriesPromise.subscribeRecurring(mSeriesCallback);
    }

    /**
     * Fills the season picker. A click clears displayedAsset so the new season opens on its
     * suggested episode, starts browsing that season, turns the arrow back and hides the list.
     */
    protected void setVodSeasonList(final List<ItvVodSeasonObject> list, final ImageView arrow,
                                    final RecyclerView seasonsListView)
    {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        seasonsListView.setLayoutManager(layoutManager);
        VodSeriesSeasonAdapter seasonAdapter = new VodSeriesSeasonAdapter(getContext(), (List) list, hopes);
        seasonAdapter.setOnItemClickListener((parent, clickedView, position, id) ->
        {
            final ItvVodSeasonObject selectedSeason = (ItvVodSeasonObject) clickedView.getTag();
            updateContentProgressDialog.show();
            displayedAsset = null;
            startBrowseSeasonPromise(selectedSeason);
            rotate(END_POSITION_DEGREE, START_POSITION_DEGREE, arrow);
            seasonsListView.setVisibility(View.GONE);
        });
        // Removing before adding keeps the one shared divider from being added twice when this
        // method runs again for the same list.
        seasonsListView.removeItemDecoration(decoration);
        seasonsListView.addItemDecoration(decoration);
        seasonsListView.setAdapter(seasonAdapter);
    }

    /**
     * Switches the episode subscription to a new season. The old season's promise is unsubscribed
     * first, so pages from it no longer reach the episode list.
     */
    protected void startBrowseSeasonPromise(final ItvVodSeasonObject season)
    {
        if(browseSeasonPromise!=null) {
            browseSeasonPromise.unsubscribe(episodesCallback);
        }
        displayedSeason = season;
        browseSeasonPromise = season.getPagingPromise();
        season.getPagingPromise().subscribeRecurring(episodesCallback);
    }

    private void updateEpisodes(List<CommonInfo> list)
    {
        episodeAdapter.replaceAll(list);
    }

    /**
     * Program, search and episode loads all send the current displayed state as a
     * TvInfoBundleObject and get back a complete new bundle through getDisplayCallback.
     */
    protected void startBrowseProgramPromise(final CommonInfo assetToDisplay)
    {
        presentTvPromise = edgeManager.createBrowseProgramPromise(new TvInfoBundleObject(displayedAsset, displayedSeason, displayedAssetSourceList), assetToDisplay);
        presentTvPromise.subscribe(getDisplayCallback(false));
    }

    protected void startBrowseSearchPromise(final CommonInfo assetToDisplay)
    {
        presentTvPromise = edgeManager.createBrowseSearchPromise(new TvInfoBundleObject(displayedAsset, displayedSeason, displayedAssetSourceList), assetToDisplay);
        presentTvPromise.subscribe(getDisplayCallback(false));
    }

    /**
     * Only episode switching passes true, so the chosen episode also becomes parentObject and
     * later refreshes start from it.
     */
    protected void switchEpisodePromise(final CommonInfo assetToDisplay)
    {
        presentTvPromise = edgeManager.createEpisodePromise(new TvInfoBundleObject(displayedAsset, displayedSeason, displayedAssetSourceList), assetToDisplay);
        presentTvPromise.subscribe(getDisplayCallback(true));
    }

    /**
     * Builds the shared TV callback: on arrival it copies asset, season and source list from the
     * bundle into the fields, optionally replaces parentObject, and displays the asset; on failure
     * it reports the error and dismisses the dialog.
     */
    protected Promise.UICallback<TvInfoBundleObject> getDisplayCallback(boolean resetParentObject)
    {
        return new Promise.UICallback<TvInfoBundleObject>(this)
        {

            @Override
            protected void onArrival(TvInfoBundleObject bundle)
            {
                if (resetParentObject)
                {
                    parentObject = bundle.getAsset();
                }
                displayedSeason = bundle.getSeason();
                displayedAssetSourceList = bundle.getSourceList();
                displayedAsset = bundle.getAsset();
                displayAsset(displayedAsset);
                presentTvPromise = null;
            }

            @Override
            protected void onError(Exception e)
            {
                try
                {
                    onCommError();
                } catch (FragmentDetachedException ex)
                {
                    ItvLog.w(TAG, ex.toString());
                }
                presentTvPromise = null;
                updateContentProgressDialog.dismiss();
            }
        };
    }

    /**
     * Loads the details of an alternative source and makes it both the parent and the shown item,
     * so a later refresh loads that source and not the one first opened.
     */
    protected void switchSourcePromise(final CommonInfo selectedAsset)
    {
        presentDetailsPromise = edgeManager.createPresentDetailsPromise(selectedAsset);
        presentDetailsPromise.subscribe(new Promise.UICallback<VideoDetails>(this)
        {

            @Override
            protected void onArrival(VideoDetails asset)
            {
                parentObject = asset;
                displayedAsset = asset;
                displayAsset(displayedAsset);
                presentDetailsPromise = null;
            }

            @Override
            protected void onError(Exception e)
            {
                try
                {
                    onCommError();
                } catch (FragmentDetachedException ex)
                {
                    ItvLog.w(TAG, ex.toString());
                }
                presentDetailsPromise = null;
                updateContentProgressDialog.dismiss();
            }
        });
    }

    /**
     * Shows arrived details. When the view or the loaded slot is missing, nothing is drawn, but
     * the progress dialog is still dismissed, so a load never leaves it on screen.
     */
    protected void displayAsset(final VideoDetails displayAsset)
    {
        View root = getView();
        if (root != null)
        {
            ensureContentView();
            View loaded = root.findViewById(R.id.details_loaded);
            if (loaded != null)
            {
                // displayedAsset is set here as well as in the callbacks, so the subclass's
                // displayDetails always sees the same item it is drawing.
                displayedAsset = displayAsset;
                displayDetails(displayAsset, loaded);
                loaded.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the loading placeholder's space in the flipper while the content
                // is shown.
                root.findViewById(R.id.details_loading).setVisibility(View.INVISIBLE);
            }
        }
        updateContentProgressDialog.dismiss();
    }

    /**
     * Title text combines year and title, and the subtitle carries the season and episode title;
     * both respect the asset's restriction flag.
     */
    protected void setTitles(final VideoDetails selectedAsset, final TextView titleTextView, final TextView subTitleTextView){
        setTitles(titleTextView, subTitleTextView,
                mInfoProvider.getTitleAndYear(selectedAsset.getYear(), selectedAsset.getTitle(),selectedAsset.isRestricted()),
                DetailedInfoProvider.getSeasonEpisodeFullTitle(getContext(), selectedAsset,selectedAsset.isRestricted()));
    }

    protected void setTitles(final TextView titleTextView, final TextView subTitleTextView, String title, String subTitle)
    {
        // Both strings must be non-null since trim is called. A blank title leaves the title view
        // as it was, while a blank subtitle hides the subtitle view.
        if (!TextUtils.isEmpty(title.trim()))
        {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(subTitle.trim()))
        {
            subTitleTextView.setText(subTitle);
            subTitleTextView.setVisibility(View.VISIBLE);
        }else {
            subTitleTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Maximum comes from the provider for these details; progress is filled from the given
     * position only for Playable items, all others show zero. shouldUpdate false hides the bar.
     */
    protected void setProgressBar(final VideoDetails details, final ProgressBar progressBar, final Long position, boolean shouldUpdate){
        if(shouldUpdate) {
            progressBar.setMax(mInfoProvider.getMaxProgressValue(details));
            if (details instanceof Playable) {
                progressBar.setProgress(mInfoProvider.getCurrentProgressValueM10(details, position));
            }else{
                progressBar.setProgress(0);
            }
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }
    }

    protected void scrollToButtonsView(final View view){
        LinearLayout buttonsLayout = (LinearLayout) view.findViewById(R.id.details_buttons);
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.details_app_bar_layout);
        // Expanding the app bar before requesting child focus lets the scroll parent bring the
        // button row into view.
        appBarLayout.setExpanded(true);
        buttonsLayout.getParent().requestChildFocus(buttonsLayout, buttonsLayout);
    }

    @Override
    public void onClick(View buttonView)
    {
        switch (buttonView.getId())
        {
            case R.id.details_play_btn:
            case R.id.details_resume_btn:
            case R.id.details_restart_btn:
            case R.id.details_trailer_btn:
            case R.id.details_rent_btn:
            {
                // All playback buttons share this path; each button stores the item to play and
                // its start position as tags when it is built.
                final CommonInfo assetForPlayback = (CommonInfo) buttonView.getTag(R.id.playback_object);
                Integer startPosition = (Integer) buttonView.getTag(R.id.playback_position);
                // A missing position tag becomes -1. Resume and rent buttons end up with -1
                // (resume sets it, rent sets no tag), while play, restart and trailer set 0.
                if (startPosition == null)
                {
                    startPosition = -1;
                }
                try {
                    getMainActivity().startPlaybackOf(assetForPlayback, false, startPosition);
                } catch (FragmentDetachedException e) {
                    e.printStackTrace();
                }
            }
            break;
            // The record button toggles: if the recording options or the schedules list is open it
            // is closed and the button deselected; otherwise the button is selected and
            // onRecordingClick opens the panel that fits the program's state.
            case R.id.details_record_btn:
                final TvProgram program = (TvProgram) buttonView.getTag(R.id.detailed_object);
                final View root = getView();
                if (root != null)
                {
                    ensureContentView();
                    final View loaded = root.findViewById(R.id.details_loaded);
                    View recordingView = loaded.findViewById(R.id.recording_view);
                    View showRecordingsView = loaded.findViewById(R.id.recordings_schedules_list);

                    if(recordingView.getVisibility()==View.VISIBLE){
                        recordingView.setVisibility(View.GONE);
                        buttonView.setSelected(false);
                    }else if(showRecordingsView.getVisibility()==View.VISIBLE) {
                        showRecordingsView.setVisibility(View.GONE);
                        buttonView.setSelected(false);
                    }else {
                        buttonView.setSelected(true);
                        // The arguments go in as recording_view first and
                        // recordings_schedules_list second, which is the order onRecordingClick's
                        // own logic uses.
                        onRecordingClick(recordingView, showRecordingsView, (LinearLayout) buttonView, program);
                    }
                }
                break;
            case R.id.details_delete_btn:
                final CommonInfo assetForDelete = (CommonInfo) buttonView.getTag(R.id.detailed_object);
                deleteRecording(assetForDelete);
        }
    }

    /**
     * Copies the playback position of a played episode into the matching entry of the current
     * season's list, found with indexOf, so that entry shows the new progress. displayedSeason
     * must be an ItvVodSeasonObject.
     */
    protected void updateProgressBarDuration(Playable playable)
    {
        final List<ItvVodAssetObject> episodeList = ((ItvVodSeasonObject) displayedSeason).getEpisodeList();
        int playablePos = episodeList.indexOf(playable);
        if (playablePos >= 0 && playablePos < episodeList.size())
        {
            ItvVodAssetObject currentPlayable = (episodeList.get(playablePos));
            currentPlayable.getPlayableUnit().setPosition(playable.getPosition());
        }
    }

    /**
     * Sizes the poster and secondary image and loads both, then rebuilds the action buttons. A
     * restricted asset hides all three image views, and then the buttons are not rebuilt at all.
     */
    protected void setImagesAndButtons(final View view, final CommonInfo series, final CommonInfo season, final VideoDetails assetToDisplay){
        CommonInfo shouldSeries = null;
        if (series != null && series.getType() == ItvObjectType.VOD_SERIES)
        {
            shouldSeries = series;
        }
        ImageView posterView = (ImageView) view.findViewById(R.id.details_poster);
        ImageView secondaryImage = (ImageView) view.findViewById(R.id.details_secondary_image);
        View imageOverlap = view.findViewById(R.id.details_secondary_image_tint);

        if (assetToDisplay.isRestricted())
        {
            posterView.setVisibility(View.GONE);
            secondaryImage.setVisibility(View.GONE);
            imageOverlap.setVisibility(View.GONE);
        } else
        {
            posterView.setVisibility(View.VISIBLE);
            secondaryImage.setVisibility(View.VISIBLE);
            imageOverlap.setVisibility(View.VISIBLE);

            int posterHeight;
            int posterWidth;
            // The method-local posterHeight and posterWidth shadow the fields; the poster view
            // below gets the field sizes, and only the secondary image gets the sizes chosen here.
            ensureMetrics();

            CommonInfo posterObject = getPosterObject(shouldSeries, season, assetToDisplay);
            // Series and season art prefers a 16:9 image at poster height. With none, an S_DESC
            // image takes the full width; for example a 1080 pixel display gives 1080 by 607.
            if (posterObject.getType() == ItvObjectType.VOD_SERIES
                    || posterObject.getType() == ItvObjectType.VOD_SEASON || posterObject.getType() == ItvObjectType.SEASON)
            {
                if ((posterObject.hasImage(ImageUsage.DETAILS) || posterObject.hasImage(ImageUsage.BROWSE)
                        || assetToDisplay.hasImage(ImageUsage.DETAILS)) && !posterObject.isRestricted())
                {
                    // 16:9 at poster height; with a poster height of 519 the width is 519 * 16 / 9
                    // = 922.
                    posterHeight = this.posterHeight;
                    posterWidth = posterHeight * 16 / 9;
                } else if (assetToDisplay.hasImage(ImageUsage.S_DESC))
                {
                    posterWidth = displayWidth;
                    posterHeight = posterWidth * 9 / 16;
                } else if (assetToDisplay.hasImage(ImageUsage.DETAILS) || assetToDisplay.hasImage(ImageUsage.BROWSE))
                {
                    posterHeight = this.posterHeight;
                    posterWidth = posterHeight * 16 / 9;
                } else
                {
                    posterWidth = displayWidth;
                    posterHeight = posterWidth * 9 / 16;
                }
            } else
            {
                // Assets without a series or season parent go by their own DETAILS or BROWSE image
                // only, and otherwise fall back to full width at 16:9.
                if (assetToDisplay.hasImage(ImageUsage.DETAILS) || assetToDisplay.hasImage(ImageUsage.BROWSE))
                {
                    posterHeight = this.posterHeight;
                    posterWidth = posterHeight * 16 / 9;
                } else
                {
                    posterWidth = displayWidth;
                    posterHeight = posterWidth * 9 / 16;
                }
            }

            CollapsingToolbarLayout.LayoutParams posterViewParams = (CollapsingToolbarLayout.LayoutParams) posterView.getLayoutParams();
            posterViewParams.width = this.posterWidth;
            posterViewParams.height = this.posterHeight;
            posterView.setLayoutParams(posterViewParams);

            CollapsingToolbarLayout.LayoutParams secondaryImageParams = (CollapsingToolbarLayout.LayoutParams) secondaryImage.getLayoutParams();
            secondaryImageParams.width = posterWidth;
            secondaryImageParams.height = posterHeight;
            secondaryImage.setLayoutParams(secondaryImageParams);

            view.requestLayout();
            final CommonInfo episode = shouldSeries;
            // Posted so the new layout sizes apply first; promiseLoadImages reads the views'
            // measured sizes and skips loading while any is zero. The activity check stops work
            // once the fragment has lost its activity.
            view.post(() -> {
                if (getActivity() == null) return;
                promiseLoadImages(posterView, secondaryImage, imageOverlap, view, episode, season, assetToDisplay);
                addButtons(assetToDisplay, view);
            });
        }
    }

    /**
     * Computes the display width and poster size once; later calls return at once because
     * displayWidth is no longer zero. Tablets derive the sizes from screen-width ratios, phones
     * use the screen width and dimension resources.
     */
    private void ensureMetrics()
    {
        Context context = getContext();
        if (displayWidth == 0 && context != null)
        {
            if (context.getResources().getBoolean(R.bool.tablet))
            {
                displayWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * TABLET_WIDTH_RATIO);
                posterHeight = (int) (displayWidth * POSTER_WIDTH_RATIO);
                posterWidth = (int) (posterHeight / POSTER_ASPECT_RATIO);
            } else
            {
                displayWidth = context.getResources().getDisplayMetrics().widthPixels;
                posterHeight = (int) context.getResources().getDimension(R.dimen.details_info_secondary_image_height);
                posterWidth = (int) context.getResources().getDimension(R.dimen.details_info_poster_width);
            }
        }
    }

    /**
     * Chooses the object whose art fills the poster: for a VOD series, the season when it has an
     * unrestricted DETAILS image, otherwise the series; a TV SEASON is used as is; anything else
     * falls back to the asset.
     */
    private CommonInfo getPosterObject(CommonInfo series, CommonInfo season, CommonInfo assetToDisplay)
    {
        if (series != null && series.getType() == ItvObjectType.VOD_SERIES)
        {
            if (season != null && season.hasImage(ImageUsage.DETAILS) && !season.isRestricted())
            {
                return season;
            }
            return series;
        } else if (season != null && season.getType() == ItvObjectType.SEASON)
        {
            return season;
        }
        return assetToDisplay;
    }



    /**
     * Starts image loads for the poster (left) and the secondary backdrop (right). Each view first
     * drops the promise it is still subscribed to, so art from an earlier asset cannot arrive
     * after the new request.
     */
    private void promiseLoadImages(ImageView posterView, ImageView secondaryImage, View imageOverlap, View root, CommonInfo series, CommonInfo season, VideoDetails episode)
    {
        ImagePromise episodeDetails, episodeDesc, serial, seasonPromise, poster;
        Promise<ImagePromise.Result> leftImage, rightImage, blur;
        final Functions.F1 identityTransformer = (Functions.F1) Promise.IDENTITY_TRANSFORMER;
        unsubscribePromise(posterView);
        unsubscribePromise(secondaryImage);
        secondaryImage.setBackgroundColor(brandingDataManager.getBackground());
        posterView.setImageDrawable(null);
        secondaryImage.setImageDrawable(null);
        ImageRequest.Builder detailsSource = new ImageRequest.Builder(edgeManager, this.posterWidth, this.posterHeight).setCommonInfo(episode).setImageUsage(ImageUsage.DETAILS);
        episodeDetails = new ImagePromise(detailsSource);

        // Until both views have been laid out the images stay cleared and no request is
        // subscribed; the DETAILS request above is only used as an alternative source below.
        if (posterView.getWidth() == 0 || posterView.getHeight() == 0 || secondaryImage.getWidth() == 0 || secondaryImage.getHeight() == 0)
        {
            return;
        }
        ImageRequest.Builder descSource = new ImageRequest.Builder(edgeManager, secondaryImage.getWidth(), secondaryImage.getHeight()).setCommonInfo(episode).setImageUsage(ImageUsage.S_DESC);
        episodeDesc = new ImagePromise(descSource);
        // Several requests are combined with then(identityTransformer, other) and also(...),
        // always passing another image promise as the extra argument; what each combination yields
        // is defined by Promise.
        final Promise<ImagePromise.Result> episodeLoaded = episodeDesc.then(identityTransformer, episodeDetails);
        ImageRequest.Builder seasonSource = new ImageRequest.Builder(edgeManager, posterView.getWidth(), posterView.getHeight())
                .setCommonInfo(season).setImageUsage(ImageUsage.DETAILS);
        seasonPromise = new ImagePromise(seasonSource);
        ImageRequest.Builder serialSource = new ImageRequest.Builder(edgeManager, posterView.getWidth(), posterView.getHeight())
                .setCommonInfo(series).setImageUsage(ImageUsage.DETAILS);
        serial = new ImagePromise(serialSource);
        ImageRequest.Builder seasonBrowseSource = new ImageRequest.Builder(edgeManager, posterView.getWidth(), posterView.getHeight())
                .setCommonInfo(season).setImageUsage(ImageUsage.BROWSE);
        final ImagePromise seasonBrowse = new ImagePromise(seasonBrowseSource);
        ImageRequest.Builder posterSource = new ImageRequest.Builder(edgeManager, posterView.getWidth(), posterView.getHeight())
                .setCommonInfo(episode).setImageUsage(ImageUsage.BROWSE);
        poster = new ImagePromise(posterSource);


        // Season DETAILS, season BROWSE and series DETAILS are combined into one group image,
        // which is also the source of the blurred backdrop.
        Promise<ImagePromise.Result> browseImage = seasonPromise.then(identityTransformer, seasonBrowse.then(identityTransformer, serial));

        blur = ImagePromise.blur(browseImage);

        Promise<ImagePromise.Result> blurGroup = ImagePromise.blur(episodeDetails).then(identityTransformer, blur);
        // Left image sources depend on context: TV seasons use the S_DESC image with the season
        // browse art or the asset poster, plain assets use the group image with the episode
        // DETAILS, and other items use the asset poster or its DETAILS.
        if (season != null && season.getType() == ItvObjectType.SEASON)
        {
            leftImage = episodeDesc.also(seasonBrowse.then(identityTransformer, poster), null);
        } else if (episode.getType() == ItvObjectType.ASSET)
        {
            leftImage = episodeDesc.also(browseImage, episodeDetails.then(identityTransformer, browseImage));
        } else
        {
            leftImage = episodeDesc.also(poster.then(identityTransformer, episodeDetails), null);
        }

        // The right image can come from the S_DESC request or from a blurred request, which is why
        // its callback branches on the result's builder.
        rightImage = episodeDesc.then(identityTransformer, blurGroup);

        Promise.Callback<ImagePromise.Result> leftCallback = setLeftImagePromise(posterView, secondaryImage, imageOverlap);
        Promise.Callback<ImagePromise.Result> rightCallback = setRightImagePromise(secondaryImage, imageOverlap);
        // Each promise is stored on its view before subscribing, so the next load for the same
        // view can find it and unsubscribe.
        subscribePromise(leftCallback, leftImage, posterView);
        subscribePromise(rightCallback, rightImage, secondaryImage);


        logPromise(episodeDesc, "episodeDesc");
        logPromise(episodeDetails, "episodeDetails");
        logPromise(episodeLoaded, "episode");
        logPromise(seasonPromise, "season");
        logPromise(serial, "serial");
        logPromise(leftImage, "leftImage");
        logPromise(rightImage, "rightImage");
        logPromise(browseImage, "groupImage");
        logPromise(blur, "blurGroup");
        logPromise(blurGroup, "blurGroup");
        REQUEST_GROUP++;
    }

    /**
     * Keeps the promise in the view's tag_promise slot and subscribes the callback;
     * unsubscribePromise reads the same slot.
     */
    private <T> void subscribePromise(Promise.Callback<T> callback, Promise<T> descPromise, ImageView posterView)
    {
        posterView.setTag(R.id.tag_promise, descPromise);
        descPromise.subscribe(callback);
    }

    /**
     * Detaches the fragment from any image promise stored on this view; nothing happens when none
     * is stored.
     */
    private void unsubscribePromise(ImageView secondaryImage)
    {
        Promise promise = (Promise) secondaryImage.getTag(R.id.tag_promise);
        if (promise != null)
        {
            promise.unsubscribe(this);
        }
    }



    /**
     * The poster stays INVISIBLE, keeping its layout space, until an image arrives. On failure it
     * is hidden with its tint, and the secondary image is widened to the full display width at
     * 16:9.
     */
    @NonNull
    private Promise.UICallback<ImagePromise.Result> setLeftImagePromise(final ImageView image, final ImageView rightImage, final View secondaryImageTint)
    {
        image.setVisibility(View.INVISIBLE);
        return new Promise.UICallback<ImagePromise.Result>(this)
        {
            @Override
            protected void onArrival(ImagePromise.Result result)
            {
                image.setVisibility(View.VISIBLE);
                if (result.drawable != null)
                {
                    image.setImageDrawable(result.drawable);
                } else
                {
                    // Results carry either a drawable or a bitmap; the drawable wins when both are
                    // set.
                    image.setImageBitmap(result.bitmap);
                }
            }

            @Override
            protected void onError(Exception e)
            {
                image.setVisibility(View.GONE);
                secondaryImageTint.setVisibility(View.GONE);
                ViewGroup.LayoutParams rightImageParam = rightImage.getLayoutParams();
                rightImageParam.width = displayWidth;
                rightImageParam.height = rightImageParam.width * 9 / 16;
                rightImage.setLayoutParams(rightImageParam);
            }
        };
    }

    /**
     * Adjusts the backdrop to the kind of image that arrived, then sizes and shows the gradient
     * tint over the poster overlap.
     */
    @NonNull
    private Promise.UICallback<ImagePromise.Result> setRightImagePromise(final ImageView image, final View secondaryImageTint)
    {
        return new Promise.UICallback<ImagePromise.Result>(this)
        {
            @Override
            protected void onArrival(ImagePromise.Result result)
            {
                ensureMetrics();
                int newVisibility = View.VISIBLE;
                ViewGroup.LayoutParams visibleParams = image.getLayoutParams();
                // A blurred result is dimmed, cropped and made 16:9 from its current height; for
                // example a height of 519 gives a width of 922.
                if (result.builder.isBlurImageRequested())
                {
                    image.setAlpha(BLUR_ALPHA);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    visibleParams.width = visibleParams.height * 16 / 9;
                } else
                {
                    image.setAlpha(1.0f);
                    // A DETAILS result is shrunk to the poster width and fitted. An S_DESC result
                    // is cropped, and its tint is dropped once it already spans the whole display.
                    // Any other usage shows without a tint.
                    if (result.builder.getUsage() == ImageUsage.DETAILS)
                    {
                        visibleParams.width = posterWidth;
                        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else if (result.builder.getUsage() == ImageUsage.S_DESC)
                    {
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        if (visibleParams.width >= displayWidth)
                        {
                            newVisibility = View.GONE;
                        }
                    } else
                    {
                        newVisibility = View.GONE;
                    }
                }

                if (newVisibility != View.GONE)
                {
                    // The tint covers the part of the poster that overlaps the backdrop; the tint
                    // view takes the image's own layout params so the two match exactly.
                    float overLapSize = getOverLapSize(displayWidth, visibleParams.width, posterWidth);
                    Drawable background = getDrawableBorders(overLapSize, displayWidth);
                    secondaryImageTint.setLayoutParams(visibleParams);
                    secondaryImageTint.setBackgroundDrawable(background);
                }
                secondaryImageTint.setVisibility(newVisibility);
                image.setLayoutParams(visibleParams);
                if (result.drawable != null)
                {
                    image.setImageDrawable(result.drawable);
                } else
                {
                    image.setImageBitmap(result.bitmap);
                }
            }

            @Override
            protected void onError(Exception e)
            {
                image.setVisibility(View.GONE);
                secondaryImageTint.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Builds a rectangle filled with a horizontal gradient from an opaque colour to a fully
     * transparent version of the same colour; the shader factory recreates the gradient for every
     * new size.
     */
    protected Drawable getDrawable(final float firstBorder, final float secondBorder)
    {
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory()
        {
            @Override
            public Shader resize(int width, int height)
            {
                return new LinearGradient(0, 0, width, 0,
                        new int[]{0xFF181818, 0xFF181818, 0x181818, 0x181818},
                        new float[]{0, firstBorder, secondBorder, width},
                        Shader.TileMode.REPEAT);
            }
        };

        PaintDrawable p = new PaintDrawable();
        p.setShape(new RectShape());
        p.setShaderFactory(shaderFactory);
        return p;
    }

    /**
     * Supplies the tint drawable drawn over the backdrop; it receives the poster overlap width and
     * the display width.
     */
    protected abstract Drawable getDrawableBorders(float firstBorder, float secondBorder);

    /**
     * Rebuilds the action row for the shown item. Buttons that end up disabled hide themselves, so
     * only usable actions remain. Recordings get resume, play and delete. TV assets get playback
     * buttons chosen by their timing, then record. VOD assets get resume and play, or rent, then
     * trailer.
     */
    private void addButtons(VideoDetails displayAsset, View layout)
    {
        Playable promoAsset;
        LinearLayout mButtons = (LinearLayout) layout.findViewById(R.id.details_buttons);
        mButtons.removeAllViews();
        mButtons.setVisibility(View.VISIBLE);
        if (displayAsset instanceof TvRecording)
        {
            promoAsset = null;
            if (displayAsset instanceof Playable)
            {
                promoAsset = (Playable) displayAsset;
            }

            mButtons.addView(getResumeButton(displayAsset, promoAsset));
            mButtons.addView(getPlayButton(displayAsset, promoAsset));
            mButtons.addView(getDeleteButton(displayAsset));

        } else if (displayAsset instanceof TvAsset)
        {
            promoAsset = null;
            final TvAsset asset = (TvAsset) displayAsset;
            TvChannel channel = null;
            if (asset.isCurrentlyRunning())
            {
                channel = asset.getChannel();
            }

            // An aired program can be played through catch-up when still allowed; otherwise
            // through its recording, when a recordings manager exists and the recording is
            // Playable.
            if (asset.getEndDateTime() < System.currentTimeMillis())
            {
                if (asset.isCatchupEnabled(System.currentTimeMillis()))
                {
                    promoAsset = (Playable) asset;
                } else if (recordingsDataManager != null)
                {
                    TvRecording the_recording = mInfoProvider.getRecording(asset);
                    if (the_recording instanceof Playable)
                    {
                        promoAsset = (Playable) the_recording;
                    }
                }
                mButtons.addView(getResumeButton(displayAsset,promoAsset));
                mButtons.addView(getPlayButton(displayAsset, promoAsset));
            } else
            {
                // For an upcoming or running program, play targets the channel and restart the
                // program, but both only when it is running. For an upcoming one both stay null,
                // so both buttons hide.
                if (asset.isCurrentlyRunning())
                {
                    promoAsset = (Playable) asset;
                }
                mButtons.addView(getPlayButton(displayAsset, channel));
                mButtons.addView(getRestartButton(displayAsset, promoAsset));
            }
            mButtons.addView(getRecordButton(displayAsset, asset));

        } else if (displayAsset instanceof VodAsset)
        {
            // VOD assets are assumed to be Playable and Purchasable here; free or purchased items
            // show resume and play, others only rent.
            promoAsset = ((Playable) displayAsset);
            Playable trailer = ((VodAsset) displayAsset).getTrailerPlayable();

            final Purchasable purchasableAsset = (Purchasable) displayAsset;
            if (purchasableAsset.isFree() || purchasableAsset.isPurchased())
            {
                mButtons.addView(getResumeButton(displayAsset,promoAsset));
                mButtons.addView(getPlayButton(displayAsset, promoAsset));
            } else
            {
                mButtons.addView(getRentButton(purchasableAsset,promoAsset));
            }
            mButtons.addView(getTrailerButton(promoAsset, trailer));

        }
    }

    /**
     * Play label is "watch" for channels and "play" otherwise. Scheduled recording tasks and
     * unplayable targets hide the button; an enabled one starts at position 0.
     */
    private LinearLayout getPlayButton(VideoDetails displayAsset, Playable assetForPlayback)
    {
        String btnContent = getString(R.string.play_btn);

        if(assetForPlayback instanceof TvChannel){
            btnContent = getString(R.string.watch_btn);
        }else if( assetForPlayback instanceof Purchasable){
            Purchasable purchasableAsset = (Purchasable) assetForPlayback;
            if(purchasableAsset.isPurchased()||purchasableAsset.isFree()){
                btnContent = getString(R.string.play_btn);
            }else{
                btnContent = getString(R.string.play_btn);
            }
        }
        LinearLayout button = createButtonLayout(R.drawable.ic_new_details_play, btnContent);
        button.setId(R.id.details_play_btn);

        if(displayAsset instanceof TvRecording && ((TvRecording) displayAsset).isTask()) {
            button.setEnabled(false);
            return button;
        }
        button.setTag(R.id.detailed_object, displayAsset);
        if (assetForPlayback != null && isTechnicallyPlayable(assetForPlayback))
        {
            button.setEnabled(true);
            button.setTag(R.id.playback_position, 0);
            button.setTag(R.id.playback_object, assetForPlayback);
            button.setOnClickListener(this);
            // Restriction is checked after wiring, so a restricted item keeps its tags but the
            // button is still hidden.
            if (displayAsset.isRestricted())
                button.setEnabled(false);

        } else
        {
            button.setEnabled(false);
        }
        return button;
    }

    /**
     * Resume needs a saved position above zero on a technically playable item. VOD items that are
     * neither free nor purchased are excluded when purchasing is not allowed, and the button then
     * passes -1 as the start position.
     */
    private LinearLayout getResumeButton(VideoDetails displayAsset, Playable assetForPlayback)
    {
        LinearLayout button = createButtonLayout(R.drawable.ic_new_details_continue, getString(R.string.resume_btn));
        button.setId(R.id.details_resume_btn);
        if(displayAsset instanceof TvRecording && ((TvRecording) displayAsset).isTask()) {
            button.setEnabled(false);
            return button;
        }
        button.setTag(R.id.detailed_object, displayAsset);
        if (displayAsset instanceof VodAsset)
        {
            final Purchasable purchasableAsset = (Purchasable) displayAsset;
            if (!ItvEdgeManager.PURCHASE_ALLOWED && !purchasableAsset.isFree() && !purchasableAsset.isPurchased())
            {
                button.setEnabled(false);
            } else
            {
                setResumeButtonProperties(assetForPlayback, button, displayAsset);
            }
        } else
        {
            setResumeButtonProperties(assetForPlayback,button,displayAsset);
        }

        return button;
    }

    /**
     * Delete is available only when a recordings manager exists and the item is not restricted.
     */
    private LinearLayout getDeleteButton(VideoDetails displayAsset)
    {
        LinearLayout button = createButtonLayout(R.drawable.ic_new_details_delete, getString(R.string.delete_btn));
        button.setId(R.id.details_delete_btn);
        button.setTag(R.id.detailed_object, displayAsset);
        if (recordingsDataManager != null)
        {
            button.setOnClickListener(this);
            if (displayAsset.isRestricted())
                button.setEnabled(false);
        } else
        {
            button.setEnabled(false);
        }

        return button;
    }

    private void setResumeButtonProperties(Playable assetForPlayback, LinearLayout button, VideoDetails displayAsset)
    {
        if (assetForPlayback != null && isTechnicallyPlayable(assetForPlayback) && assetForPlayback.getPosition() > 0)
        {
            button.setEnabled(true);
            button.setTag(R.id.playback_position, -1);
            button.setTag(R.id.playback_object, assetForPlayback);
            button.setOnClickListener(this);
            if (displayAsset.isRestricted())
                button.setEnabled(false);
        } else
        {
            button.setEnabled(false);
        }
    }

    /**
     * Restart needs a TvProgram with restart enabled and a technically playable target, and starts
     * playback at position 0.
     */
    private LinearLayout getRestartButton(VideoDetails displayAsset, Playable assetForPlayback)
    {
        LinearLayout button = createButtonLayout(R.drawable.ic_new_details_restart, getString(R.string.restart_btn));
        button.setId(R.id.details_restart_btn);
        if(displayAsset instanceof TvRecording && ((TvRecording) displayAsset).isTask()) {
            button.setEnabled(false);
            return button;
        }
        boolean isRestartEnabled = false;
        if(displayAsset instanceof TvProgram){
            isRestartEnabled = ((TvProgram) displayAsset).isRestartEnabled();
        }
        button.setTag(R.id.detailed_object, displayAsset);
        if (assetForPlayback != null && isTechnicallyPlayable(assetForPlayback) && isRestartEnabled)
        {
            button.setEnabled(true);
            button.setTag(R.id.playback_position, 0);
            button.setTag(R.id.playback_object, assetForPlayback);
            button.setOnClickListener(this);
            if (displayAsset.isRestricted())
                button.setEnabled(false);

        } else
        {
            button.setEnabled(false);
        }

        return button;
    }

    /**
     * Record is offered only for programs the recordings manager reports as recordable; its icon,
     * text and state are then set from the current schedule.
     */
    private LinearLayout getRecordButton(VideoDetails displayAsset, TvProgram promoAsset)
    {
        LinearLayout button = createButtonLayout(R.drawable.ic_new_details_rec, getString(R.string.record));
        button.setId(R.id.details_record_btn);
        button.setTag(R.id.detailed_object, displayAsset);
        if (recordingsDataManager != null && recordingsDataManager.isRecordable(promoAsset))
        {
            setRecordButtonStatus(button, promoAsset);
            button.setOnClickListener(this);
            if (displayAsset.isRestricted())
                button.setEnabled(false);
        } else
        {
            button.setEnabled(false);
        }
        return button;
    }

    /**
     * Shows the scheduled icon with cancel text for every scheduled state and the record icon with
     * record text when unscheduled. The button stays enabled only while the program's end time is
     * in the future.
     */
    private void setRecordButtonStatus(LinearLayout button, TvProgram promoAsset) {
        ImageView rec_button_icon = (ImageView) button.findViewById(R.id.button_image);
        TextView rec_button_text = (TextView) button.findViewById(R.id.button_text);
        if(recordingsDataManager!=null) {
            if (promoAsset != null) {
                Task task = recordingsDataManager.getScheduledState(promoAsset);
                int button_image = -1;
                String button_text = null;
                switch (task) {
                    case CONFLICTING_RECORDING:
                        button_image = R.drawable.ic_new_details_rec_scheduled;
                        button_text = getString(R.string.cancel_recording);
                        break;
                    case SERIES_RECORDING:
                        button_image = R.drawable.ic_new_details_rec_scheduled;
                        button_text = getString(R.string.cancel_recording);
                        break;
                    case SERIES_RECORDING_DISABLED:
                        button_image = R.drawable.ic_new_details_rec_scheduled;
                        button_text = getString(R.string.cancel_recording);
                        break;
                    case SINGLE_RECORDING:
                        button_image = R.drawable.ic_new_details_rec_scheduled;
                        button_text = getString(R.string.cancel_recording);
                        break;
                    case SINGLE_RECORDING_DISABLED:
                        button_image = R.drawable.ic_new_details_rec_scheduled;
                        button_text = getString(R.string.cancel_recording);
                        break;
                    case UNSCHEDULED:
                        button_image = R.drawable.ic_new_details_rec;
                        button_text = getString(R.string.record);
                        break;
                }

                // For a state outside the switch button_image is still -1, so the icon is left as
                // it is.
                if (button_image > 0) {
                    rec_button_icon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), button_image, null));
                }
                rec_button_text.setText(button_text);
                if(promoAsset.getEndDateTime()>System.currentTimeMillis()){
                    button.setEnabled(true);
                }else{
                    button.setEnabled(false);
                }
            }
        }else{
            button.setEnabled(false);
        }
    }

    /**
     * Rent stores the purchasable item itself as the playback object, so clicking it goes through
     * the same playback call as play, with a start position of -1.
     */
    private LinearLayout getRentButton(Purchasable displayAsset, Playable assetForPlayback)
    {
        LinearLayout button = createButtonLayout(R.drawable.ic_new_details_rent, getString(R.string.rent_btn));
        button.setId(R.id.details_rent_btn);

        if (!ItvEdgeManager.PURCHASE_ALLOWED || ((CommonInfo) displayAsset).isRestricted() || mInfoProvider.isPlaybackPlatformDenied(assetForPlayback))
        {
            button.setEnabled(false);
        } else
        {
            button.setEnabled(true);
            button.setTag(R.id.detailed_object, displayAsset);
            button.setTag(R.id.playback_object, displayAsset);
            button.setOnClickListener(this);
        }

        return button;
    }

    /**
     * Trailer shows only for a technically playable trailer whose parent item is not denied on
     * this platform, and starts it at position 0.
     */
    private LinearLayout getTrailerButton(Playable displayAsset, Playable trailer)
    {
        LinearLayout button = createButtonLayout(R.drawable.ic_new_details_trailer, getString(R.string.trailer));
        button.setId(R.id.details_trailer_btn);
        if(displayAsset instanceof TvRecording && ((TvRecording) displayAsset).isTask()) {
            button.setEnabled(false);
            return button;
        }
        button.setTag(R.id.detailed_object, displayAsset);
        if (trailer != null && isTechnicallyPlayable(trailer) && !mInfoProvider.isPlaybackPlatformDenied(displayAsset))
        {
            button.setEnabled(true);
            button.setTag(R.id.playback_position, 0);
            button.setTag(R.id.playback_object, trailer);
            button.setOnClickListener(this);
            if (displayAsset.isRestricted())
                button.setEnabled(false);
        } else
        {
            button.setEnabled(false);
        }
        return button;
    }

    /**
     * Builds one action button: icon above a title of at most two ellipsized lines, whose width
     * matches the icon width from the subclass's params. The button_image and button_text ids are
     * what setRecordButtonStatus looks up later.
     */
    private LinearLayout createButtonLayout(int imageRes, String title)
    {
        Context context = getContext();
        LinearLayout buttonLayout = new LinearLayoutButton(context);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonLayout.setBackgroundResource(getBorderlessRippleRes());
        buttonLayout.setOrientation(LinearLayout.VERTICAL);

        ImageView buttonImageView = new ImageView(context);
        buttonImageView.setLayoutParams(getButtonLayoutParams());
        Resources resources = getResources();
        buttonImageView.setImageDrawable(ResourcesCompat.getDrawable(resources, imageRes, null));
        buttonImageView.setScaleType(ImageView.ScaleType.CENTER);
        buttonImageView.setId(R.id.button_image);

        buttonLayout.addView(buttonImageView);

        TextView buttonTitleView = new TextView(context);
        buttonTitleView.setLayoutParams(new LinearLayout.LayoutParams(getButtonLayoutParams().width, ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonTitleView.setId(R.id.button_text);
        buttonTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.details_info_button_text_size));
        buttonTitleView.setTextColor(ResourcesCompat.getColor(resources, R.color.details_info_button_title_color, null));

        int padding_left_right = (int) resources.getDimension(R.dimen.details_info_padding_left_right);
        buttonTitleView.setPadding(padding_left_right, 0, padding_left_right, 0);
        buttonTitleView.setEllipsize(TextUtils.TruncateAt.END);
        buttonTitleView.setMaxLines(2);
        buttonTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonTitleView.setText(title);

        buttonLayout.addView(buttonTitleView);

        return buttonLayout;
    }

    /**
     * Subclasses supply the icon size, which also sets each button's text width.
     */
    protected abstract LinearLayout.LayoutParams getButtonLayoutParams();

    /**
     * Resolves the theme's borderless ripple once and keeps it in the static field for all later
     * buttons.
     */
    private int getBorderlessRippleRes()
    {
        if (borderlessRipple == 0)
        {
            TypedValue themeAttribute = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless, themeAttribute, true);
            borderlessRipple = themeAttribute.resourceId;
        }
        return borderlessRipple;
    }

    /**
     * Asks the provider whether this device can play the item, passing whether a connected Cast
     * session exists; the Cast check runs only when the session reports Cast integration.
     */
    protected boolean isTechnicallyPlayable(Playable assetToPlay)
    {
        boolean casting = false;
        if (sessionDataManager.hasCastIntegration())
        {
            CastContext castContext = CastContext.getSharedInstance(getContext());
            CastSession castSession = castContext.getSessionManager().getCurrentCastSession();
            casting = castSession != null && castSession.isConnected();
            return mInfoProvider.isCompanionDeviceCapableOfPlaying(assetToPlay, casting);
        }
        return mInfoProvider.isCompanionDeviceCapableOfPlaying(assetToPlay, casting);
    }

    /**
     * Loads the channel logo into the given image view; the call sign is shown instead if loading fails.
     *
     * @param programRunningOnChannel The channel whose logo is loaded.
     * @param chLogoImage     The ImageView in which the logo is set.
     * @param channelCallSignTextView The view showing the channel call sign.
     */
    private void setChannelLogo(TvChannel programRunningOnChannel, ImageView chLogoImage, TextView channelCallSignTextView)
    {
        // Uses the logo view's current size for the request and replaces any logo request still
        // attached to the view.
        unsubscribePromise(chLogoImage);
        ImageRequest.Builder detailsSource = new ImageRequest.Builder(edgeManager, chLogoImage.getWidth(), chLogoImage.getHeight())
                .setCommonInfo(programRunningOnChannel).setImageUsage(ImageUsage.CH_LOGO);
        ImagePromise chLogoPromise = new ImagePromise(detailsSource);
        subscribePromise( getChannelLogoCallback(chLogoImage, channelCallSignTextView), chLogoPromise, chLogoImage);
    }

    private Promise.UICallback<ImagePromise.Result> getChannelLogoCallback(final ImageView image, final TextView channelCallSignTextView) {
        return new Promise.UICallback<ImagePromise.Result>(this) {
            @Override
            protected void onArrival(ImagePromise.Result result) {
                if (result.drawable != null) {
                    image.setImageDrawable(result.drawable);
                } else {
                    image.setImageBitmap(result.bitmap);
                }
            }

            // When the logo fails, the call sign text takes its place.
            @Override
            protected void onError(Exception e) {
                image.setVisibility(View.GONE);
                channelCallSignTextView.setVisibility(View.VISIBLE);
                Log.d(TAG, String.valueOf(e));

            }
        };
    }

    /**
     * Shows the provider's unplayable message unless the item is premium; otherwise the view is
     * hidden.
     */
    protected void initIsPlayableView(View scrollView, VideoDetails assetForInfo, boolean isPremium)
    {
        TextView isPlayableView = (TextView) scrollView.findViewById(R.id.details_playable);
        if (mInfoProvider.getUnplayableMessage(assetForInfo) != null && !isPremium)
        {
            isPlayableView.setText(mInfoProvider.getUnplayableMessage(assetForInfo));
            isPlayableView.setVisibility(View.VISIBLE);
            return;
        }
        isPlayableView.setVisibility(View.GONE);
    }

    /**
     * Fills status, duration, genre, description, rating chips, people and channel info for the
     * item, and hides buttons, genre and people when it is restricted.
     */
    protected void initAssetInfo(View scrollView, VideoDetails promoAsset, Long assetForInfo)
    {
        TextView statusView = (TextView) scrollView.findViewById(R.id.details_asset_status);
        String date = mInfoProvider.getTimingString10(promoAsset);
        String day = mInfoProvider.getTimingValue10(promoAsset, assetForInfo);
        // Despite its name this is true for any TvAsset; for those, the channel title is appended
        // to the status value after a separator.
        boolean startedAndNotEnded = promoAsset instanceof TvAsset;
        if (startedAndNotEnded)
        {
            TvChannel channel = ((TvAsset) promoAsset).getChannel();
            if (channel != null)
            {
                day += " " + getString(R.string.episode_number_title_separator) + " " + channel.getTitle();
            }
        }

        setLabelAndText(statusView, date, day, R.color.details_info_cast_title_text_color);
        TextView durationView = (TextView) scrollView.findViewById(R.id.asset_duration);
        String durationLabel;
        String durationValue;
        TvProgram tvProgram;
        // A running TV program that is not a RecAsset shows the remaining time; everything else
        // shows its full duration.
        if (startedAndNotEnded && !(promoAsset instanceof RecAsset) && (tvProgram = (TvProgram) promoAsset).isCurrentlyRunning())
        {
            durationLabel = getString(R.string.time_remaining);
            durationValue = mInfoProvider.getTimeLeft(tvProgram);
        } else
        {
            durationLabel = getString(R.string.duration);
            durationValue = mInfoProvider.getDuration(promoAsset);
        }
        setLabelAndText(durationView, durationLabel, durationValue, R.color.details_info_cast_title_text_color);

        TextView genreView = (TextView) scrollView.findViewById(R.id.details_genre);
        String genre = mInfoProvider.getGenre(promoAsset);
        setLabelAndText(genreView, getString(R.string.genre), genre, R.color.details_info_cast_title_text_color);

        TextView descView = (TextView) scrollView.findViewById(R.id.details_details);
        descView.setLineSpacing(0.0f, 1.2f);
        String details = mInfoProvider.getDescription(promoAsset);

        // details must be non-null since trim is called; a blank description hides the view.
        if (!TextUtils.isEmpty(details.trim()))
        {
            descView.setText(details);
            descView.setVisibility(View.VISIBLE);
        } else
        {
            descView.setVisibility(View.GONE);
        }

        FlowLayout directorsLayout = (FlowLayout) scrollView.findViewById(R.id.details_director);
        FlowLayout castLayout = (FlowLayout) scrollView.findViewById(R.id.details_cast);
        createRatingViews((FlowLayout) scrollView.findViewById(R.id.details_asset_categories), promoAsset);
        SharedMain activity = (SharedMain) getActivity();
        createFlowView(directorsLayout, mInfoProvider.getDirectorsList(promoAsset), getString(R.string.director), activity);
        createFlowView(castLayout, mInfoProvider.getCastList(promoAsset), getString(R.string.cast), activity);
        RelativeLayout channelInfoLayout = (RelativeLayout) scrollView.findViewById(R.id.details_channel_info);
        if (startedAndNotEnded)
        {
            TvChannel channel = ((TvAsset) promoAsset).getChannel();
            if (channel != null)
            {

                channelInfoLayout.setVisibility(View.VISIBLE);
                TextView channelNumberTextView = (TextView) scrollView.findViewById(R.id.channel_number);
                TextView channelCallSignTextView = (TextView) scrollView.findViewById(R.id.channel_callsign);
                ImageView channelImageView = (ImageView) scrollView.findViewById(R.id.channel_logo);

                channelNumberTextView.setText(channel.getChannelNumber());
                channelCallSignTextView.setText(channel.getCallSign());

                setChannelLogo(channel, channelImageView, channelCallSignTextView);
            } else
            {
                channelInfoLayout.setVisibility(View.GONE);
            }
        } else
        {
            channelInfoLayout.setVisibility(View.GONE);
        }

        if (promoAsset.isRestricted())
        {
            scrollView.findViewById(R.id.details_buttons).setVisibility(View.GONE);
            genreView.setVisibility(View.GONE);
            directorsLayout.setVisibility(View.GONE);
            castLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows label and value in one text, with only the label coloured; for example label "Genre"
     * and value "Drama" give "Genre   Drama" with the colour on the first five characters. An
     * empty value hides the view.
     */
    private void setLabelAndText(TextView textView, String label, String value, @ColorRes int labelColor)
    {
        Resources resources = getResources();
        int labelColorValue = ResourcesCompat.getColor(resources, labelColor, null);
        if (!TextUtils.isEmpty(value))
        {
            SpannableStringBuilder builder = new SpannableStringBuilder(label);
            addSpaces(builder);
            builder.append(value);
            builder.setSpan(new ForegroundColorSpan(labelColorValue), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
            textView.setVisibility(View.VISIBLE);
        } else
        {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Three spaces separate label and value, added only when the label is not empty.
     */
    private void addSpaces(SpannableStringBuilder builder)
    {
        if (builder.length() > 0)
        {
            builder.append(" ").append(" ").append(" ");
        }
    }

    /**
     * Adds HD, CC and rating chips in that order; each chip appears only when its flag or rating
     * is present.
     */
    private void createRatingViews(FlowLayout layout, VideoDetails promoAsset)
    {
        layout.removeAllViews();

        Context context = layout.getContext();
        Resources resources = context.getResources();
        FlowLayout.LayoutParams viewsLayoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        viewsLayoutParams.setMargins(0, 0, (int) resources.getDimension(R.dimen.details_info_padding_left_right_elements), 0);
        if (promoAsset.isHD())
        {
            TextView hdView = (TextView) LayoutInflater.from(context).inflate(R.layout.details_info_type_layout, layout, false);
            hdView.setLayoutParams(viewsLayoutParams);
            hdView.setText(getString(R.string.hd));
            hdView.setGravity(Gravity.BOTTOM);
            layout.addView(hdView);
        }
        if (promoAsset.isCC())
        {
            TextView ccView = (TextView) LayoutInflater.from(context).inflate(R.layout.details_info_type_layout, layout, false);
            ccView.setLayoutParams(viewsLayoutParams);
            ccView.setText(getString(R.string.cc));
            ccView.setGravity(Gravity.BOTTOM);
            layout.addView(ccView);
        }
        if (!TextUtils.isEmpty(promoAsset.getRating()))
        {
            TextView ratingView = (TextView) LayoutInflater.from(context).inflate(R.layout.details_info_type_layout, layout, false);
            ratingView.setLayoutParams(viewsLayoutParams);
            ratingView.setText(promoAsset.getRating());
            ratingView.setGravity(Gravity.BOTTOM);
            layout.addView(ratingView);
        }
    }

    /**
     * Adds a title chip and one chip per person. A null or empty list hides the whole row. Each
     * name chip starts a search for the name wrapped in double quotes, for example X becomes "X".
     */
    private void createFlowView(FlowLayout layout, List<ItvPersonObject> list, String title, SharedMain activity)
    {
        layout.removeAllViews();
        Context context = layout.getContext();
        Resources resources = context.getResources();

        if (list == null || list.isEmpty())
        {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        FlowLayout.LayoutParams viewsLayoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        viewsLayoutParams.setMargins(0, 0, (int) resources.getDimension(R.dimen.details_info_padding_left_right_elements), (int) resources.getDimension(R.dimen.details_info_padding_top_normal));

        TextView titleView = (TextView) LayoutInflater.from(context).inflate(R.layout.details_info_title_layout, layout, false);
        titleView.setLayoutParams(viewsLayoutParams);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        layout.addView(titleView);
        for (ItvPersonObject personObject : list)
        {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.details_info_content_layout, layout, false);
            textView.setLayoutParams(viewsLayoutParams);
            textView.setText(personObject.name);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(v -> activity.presentSearch(QUOTE_SYMBOL + textView.getText().toString() + QUOTE_SYMBOL));
            layout.addView(textView);
        }
    }

    /**
     * Default arrow rotation takes 200 ms.
     */
    protected void rotate(float bottomLimit, float topLimit, ImageView arrows)
    {
        rotate(bottomLimit, topLimit, arrows, 200);
    }

    protected void rotate(float bottomLimit, float topLimit, ImageView arrows, int duration)
    {
        // Rotates around the view's centre; fillAfter keeps the final angle after the animation
        // ends.
        RotateAnimation rotate = new RotateAnimation(bottomLimit, topLimit, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        rotate.setFillAfter(true);
        arrows.startAnimation(rotate);
    }


    /**
     * Based on the used clicked and wether the asset is scheduled or not the action is different
     * In case that the asset is already scheduled he could press the schedule button to cancel the scheduling
     */
    private void onRecordingClick(View showRecordingsView, View newRecordingTask, LinearLayout recButton, final TvProgram recordingAsset) {
        // The recording_view passed first is hidden for any scheduled state, and the schedules
        // list passed second then shows the schedules that can be cancelled; when unscheduled the
        // schedules list is hidden and recording_view offers new recordings. Each chosen view is
        // tagged with the program for the later steps.
        Task status = recordingsDataManager.getScheduledState(recordingAsset);

        switch (status) {
            case CONFLICTING_RECORDING:
            case SERIES_RECORDING:
            case SERIES_RECORDING_DISABLED:
            case SINGLE_RECORDING:
            case SINGLE_RECORDING_DISABLED:
                showRecordingsView.setVisibility(View.GONE);
                newRecordingTask.setTag(recordingAsset);
                cancelScheduleForRecording(newRecordingTask, recButton);
                break;
            case UNSCHEDULED:
                newRecordingTask.setVisibility(View.GONE);
                showRecordingsView.setTag(recordingAsset);
                showCreateRecordingView(showRecordingsView, recButton);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the view to press in order to schedule a program either as series or as single
     * Depending on the Program the buttons could be disabled or not
     * In case that the asset is a series program both to series recording and to single are allowed
     * Otherwise only to single recording
     */
    private void showCreateRecordingView(final View showRecordingsView, final LinearLayout recButton) {
        // The program comes from the view tag set by onRecordingClick, and each choice stores its
        // recording kind under rec_type for executeSchedule.
        ItvTvAssetObject recordingData = (ItvTvAssetObject) showRecordingsView.getTag();
        Button seriesButton, singleButton;

        singleButton = (Button) showRecordingsView.findViewById(R.id.recordings_single_rec);
        seriesButton = (Button) showRecordingsView.findViewById(R.id.recordings_series_rec);

        seriesButton.setOnClickListener(v -> {
            showRecordingsView.setTag(R.id.rec_type, Task.SERIES_RECORDING);
            scheduleForRecording(showRecordingsView, recButton);
        });

        singleButton.setOnClickListener(v -> {
            showRecordingsView.setTag(R.id.rec_type, Task.SINGLE_RECORDING);
            scheduleForRecording(showRecordingsView, recButton);
        });

        // Series recording is allowed only when the program has a series id that is not the empty
        // string.
        seriesButton.setEnabled(!recordingData.getSeriesId().equals(""));

        showRecordingsView.setVisibility(View.VISIBLE);
        // Collapsing the app bar and requesting focus scrolls the opened panel into view.
        AppBarLayout appBarLayout = (AppBarLayout) getView().findViewById(R.id.details_app_bar_layout);
        appBarLayout.setExpanded(false);
        showRecordingsView.getParent().requestChildFocus(showRecordingsView, showRecordingsView);
    }

    /**
     * Based on the available DVRs selects the correct method to proceed
     * If the user has a Whdvr then we show no selection dialog
     * If the user has only one dvr then we proceed with recording
     * Otherwise we show the appropriate selection dialog
     */
    private void scheduleForRecording(View showRecordingsView, LinearLayout recButton) {
        // A whole-home DVR always wins; with exactly one DVR it is used at once; several open a
        // chooser; with none, only a log line is written and nothing is scheduled.
        ItvTvAssetObject recordingData = (ItvTvAssetObject) showRecordingsView.getTag();
        ArrayList<Dvr> dvrs = recordingsDataManager.getAllDVRsForProgram(recordingData);

        if (recordingsDataManager.hasWHDVR()) {
            showRecordingsView.setTag(R.id.rec_dest, Dvr.WHDVR);
            executeSchedule(showRecordingsView, recButton);
        } else {
            if (dvrs.size() == 1) {
                showRecordingsView.setTag(R.id.rec_dest, dvrs.get(0));
                executeSchedule(showRecordingsView, recButton);
            } else if (dvrs.size() > 0) {
                showDvrSelectionDialog(showRecordingsView, recButton, dvrs);
            } else {
                ItvLog.d(TAG, "Missing Dvr device");
            }
        }
    }

    /**
     * In the case where the user has more than one dvr choices then the following dialog is shown
     * we add a radio button for each dvr and an ok/cancel button
     * as soon as the user selects one dvr and click ok we proceed to scheduling
     */
    private void showDvrSelectionDialog(final View showRecordingsView, final LinearLayout recButton, final ArrayList<Dvr> dvrs) {
        Context context = getContext();
        // Radio ids start at 1000 and go up by one, so each button in the group has its own id.
        int i = 1000;
        final float dialogMargin = getResources()
                .getDimension(R.dimen.recording_dialog_margin);
        boolean autoSelected = false;
        AlertDialog.Builder builder;
        // The helper sorts the DVR list and returns the id of the DVR to preselect; if no DVR
        // matches that id, the first button is checked instead.
        String dvr_selected = AppUtils.autoSelectDvrAndSortDvrs(context, recordingsDataManager, dvrs);
        builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.record_on_device));

        final RadioGroup group = new RadioGroup(context);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        group.setOrientation(RadioGroup.VERTICAL);
        group.setLayoutParams(params);
        group.setPadding(0, (int) dialogMargin, 0, (int) dialogMargin);
        params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) dialogMargin, (int) dialogMargin,
                (int) dialogMargin, 0);
        for (Dvr dvr : dvrs) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setLayoutParams(params);
            String displayName = dvr.getName();
            if ("Network DVR".equals(displayName)){
                displayName = getString(R.string.network_dvr);
            }
            radioButton.setText(displayName);
            radioButton.setTextColor(getResources().getColor(R.color.title_text_color));
            radioButton.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            radioButton.setTag(dvr);
            radioButton.setId(i++);
            if (dvr.getRSDeviceId().equals(dvr_selected)) {
                radioButton.setChecked(true);
                autoSelected = true;
            }
            group.addView(radioButton);
        }
        if (!autoSelected) {
            ((RadioButton) group.getChildAt(0)).setChecked(true);
        }
        builder.setView(group);


        builder.setPositiveButton(R.string.ok, (dialog, which) ->
        {
            // Buttons were added in list order, so index j in the group matches dvrs; the checked
            // button's tag is the DVR to use.
            for (int j = 0; j < dvrs.size(); j++) {
                RadioButton dvrToDisplay = (RadioButton) group.getChildAt(j);
                if (dvrToDisplay.isChecked()) {
                    showRecordingsView.setTag(R.id.rec_dest, dvrToDisplay.getTag());
                    executeSchedule(showRecordingsView, recButton);
                    dialog.dismiss();
                    break;
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Once the previous steps are executed and the required info is updated in the view tags we call this method
     * to proceed with recording.
     */
    private void executeSchedule(View showRecordingsView, LinearLayout recButton) {
        // Both the destination DVR and the recording kind must already be stored as view tags; if
        // either is missing nothing happens.
        Dvr selectedDvr = (Dvr) showRecordingsView.getTag(R.id.rec_dest);
        Task series_rec = (Task) showRecordingsView.getTag(R.id.rec_type);
        if(selectedDvr!=null && series_rec!=null) {
            // Warns before a network DVR recording once the used quota reaches the warning
            // percentage, for example 92 against a limit of 90; a whole-home DVR skips the
            // warning.
            if (recordingsDataManager.getQuotaPercentage() >= sessionDataManager.getQuotaWarningPercent() && !recordingsDataManager.hasWHDVR() && selectedDvr.isNDVR()) {
                //show warning
                showRecordingsView.setTag(R.id.main_content_dvr, selectedDvr);
                showRecordingsView.setTag(R.id.recording_task, series_rec);
                presentWarningQuotaLimit(showRecordingsView, recButton);
            } else {
                startRecord(recButton, showRecordingsView, selectedDvr, false, series_rec.equals(Task.SERIES_RECORDING), null);
            }
        }
    }

    private void presentWarningQuotaLimit(final View showRecordingsView, final LinearLayout recButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.insufficient_quota);
        builder.setMessage(R.string.insufficient_quota_warning_message);
        builder.setPositiveButton(R.string.continue_btn, getRecordingsQuotaWarning());
        builder.setNegativeButton(R.string.cancel_scheduling, getRecordingsQuotaWarning());
        // The increase-quota button appears only when the link resource is not empty.
        if (!TextUtils.isEmpty(getString(R.string.ndvr_increase_quota_linkout))) {
            builder.setNeutralButton(R.string.increase_quota, getRecordingsQuotaWarning());
        }

        AlertDialog dialog = builder.create();
        // The positive button's listener is replaced once the dialog is shown, so continuing
        // starts the recording and the dialog has to be dismissed here explicitly.
        dialog.setOnShowListener(dialogInterface -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTag(R.id.detailed_object, showRecordingsView.getTag(R.id.detailed_object));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
                updateContentProgressDialog.show();
                startRecord(recButton, showRecordingsView, (Dvr) showRecordingsView.getTag(R.id.main_content_dvr), false, showRecordingsView.getTag(R.id.recording_task).equals(Task.SERIES_RECORDING), null);
                dialog.dismiss();
            });
        });
        dialog.show();
    }

    /**
     * The neutral button opens the quota link; every button closes the dialog.
     */
    private DialogInterface.OnClickListener getRecordingsQuotaWarning() {

        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case DialogInterface.BUTTON_NEUTRAL:
                        AppUtils.goToExternalUrl(getActivity(), getString(R.string.ndvr_increase_quota_linkout), getContext());
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialogInterface.dismiss();
                        break;
                }
                dialogInterface.dismiss();
            }
        };
    }

    /**
     * If the user clicked the scheduled button then we show a list of schedules recordings to cancel together with a cancel button
     * in order to cancel this schedules
     */
    private void cancelScheduleForRecording(View showRecordingsView, LinearLayout recButton) {
        // Refreshes the program's scheduled state first, then lists either the whole series'
        // schedules or the single ones; each row's click goes to ButtonOnClickListener.
        ItvTvAssetObject recordingData = (ItvTvAssetObject) showRecordingsView.getTag();
        recordingsDataManager.markScheduled(recordingData);
        Task status = recordingData.isScheduled();
        ArrayList<ExtendedRecTask> schedules = null;
        if ((status == Task.SERIES_RECORDING || status == Task.SERIES_RECORDING_DISABLED)) {
            schedules = recordingsDataManager.getAllSchedulesForSeries(recordingData);
        } else {
            schedules = recordingsDataManager.getAllSchedulesForSingle(recordingData);
        }
        RecyclerView schedulesRecycler = (RecyclerView) showRecordingsView.findViewById(R.id.recordings_schedules_list);
        // Nested scrolling is turned off so the list scrolls with the page and not on its own.
        ViewCompat.setNestedScrollingEnabled(schedulesRecycler, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        schedulesRecycler.setLayoutManager(layoutManager);
        recAdapter = new MXRecSchedulesAdapter(getContext(), schedules, brandingDataManager, hopes, mInfoProvider);
        recAdapter.setOnClickListener(new ButtonOnClickListener(showRecordingsView, recButton));
        schedulesRecycler.setAdapter(recAdapter);
        showRecordingsView.setVisibility(View.VISIBLE);
        AppBarLayout appBarLayout = (AppBarLayout) getView().findViewById(R.id.details_app_bar_layout);
        appBarLayout.setExpanded(false);
        showRecordingsView.getParent().requestChildFocus(showRecordingsView, showRecordingsView);
    }

    /**
     * Remembers the chosen DVR for next time, then creates or updates the recording. Either
     * outcome closes the panel; success also refreshes the record button from the recordings
     * manager.
     */
    private void startRecord(final LinearLayout recButton, final View showRecordingsView, final Dvr selectedDvr, final boolean update, boolean isSeries, RecTask existingRecTask) {
        final TvProgram recordingData = (TvProgram) showRecordingsView.getTag();
        updateContentProgressDialog.show();
        AppUtils.setLastSelectedDvr(getContext(), selectedDvr);
        Promise<Void> recordPromise = edgeManager.createRecordPromise(existingRecTask, selectedDvr, (ItvTvAssetObject) recordingData, isSeries, update, recordingsDataManager);

        recordPromise.subscribe(new Promise.UICallback<Void>(this) {
            @Override
            protected void onArrival(Void argument) {
                showRecordingsView.setVisibility(View.GONE);
                setRecordButtonStatus(recButton, recordingData);
                updateContentProgressDialog.dismiss();
            }

            @Override
            protected void onError(Exception e) {
                showRecordingsView.setVisibility(View.GONE);
                updateContentProgressDialog.dismiss();
                showRSError();
            }
        });
    }

    /**
     * Removes one scheduled task. If the program is then fully unscheduled the panel closes;
     * otherwise the list reloads the program's remaining series or single schedules.
     */
    private void startUnRecord(final LinearLayout recButton, final View showRecordingsView, ExtendedRecTask recordingTask) {
        updateContentProgressDialog.show();
        final TvProgram recordingData = (TvProgram) showRecordingsView.getTag();
        final ItvTvAssetObject recordingAsset = (ItvTvAssetObject) recordingData;
        Promise<Void> unRecordPromise = edgeManager.deleteRecordTaskPromise(recordingTask,recordingAsset,recordingsDataManager);
        unRecordPromise.subscribe(new Promise.UICallback<Void>(this) {
            @Override
            protected void onArrival(Void argument) {
                if (recordingsDataManager.getScheduledState(recordingData) == Task.UNSCHEDULED) {
                    showRecordingsView.setVisibility(View.GONE);
                } else {
                    ArrayList<ExtendedRecTask> schedules = null;
                    Task seriesRecording = recordingAsset.isScheduled();
                    if ((seriesRecording == Task.SERIES_RECORDING || seriesRecording == Task.SERIES_RECORDING_DISABLED)) {
                        schedules = recordingsDataManager.getAllSchedulesForSeries(recordingAsset);
                    } else {
                        schedules = recordingsDataManager.getAllSchedulesForSingle(recordingAsset);
                    }
                    recAdapter.replaceAll(schedules);
                }

                setRecordButtonStatus(recButton, recordingData);

                updateContentProgressDialog.dismiss();
            }

            @Override
            protected void onError(Exception e) {
                showRecordingsView.setVisibility(View.GONE);
                updateContentProgressDialog.dismiss();
                showRSError();
            }
        });
    }

    /**
     * Generic recording failure alert used by the record, unrecord and delete flows.
     */
    final void showRSError() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
        alertBuilder.setTitle(R.string.error);
        alertBuilder.setMessage(R.string.recording_unhandled_error);
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }


    /**
     * Subclasses draw the item into the loaded content view; displayAsset calls this after setting
     * displayedAsset.
     */
    protected abstract void displayDetails(VideoDetails assetToDisplay, View loadedView);

    /**
     * The item must implement Seasoned. Season 3 gives the season_name string formatted with 3;
     * zero or negative numbers give the plain season label.
     */
    protected String getSeason(CommonInfo displayAsset)
    {
        Seasoned seasoned = (Seasoned) displayAsset;
        int seasonNumber = seasoned.getSeasonNumber();
        if (seasonNumber <= 0)
        {
            return getString(R.string.season);
        }
        return getString(R.string.season_name, seasonNumber);

    }

    /**
     * Lists other ways to watch: every source whose content id differs from the shown item and
     * that is not restricted. With none left the section is hidden.
     */
    protected void initSources(View scrollView, Long promoAsset)
    {
        ViewGroup sourcesView = (ViewGroup) scrollView.findViewById(R.id.details_sources);
        List<ItvSourcedProgramObject> sourcesList = new ArrayList<>();
        for (ItvSourcedProgramObject sourceProgram : displayedAssetSourceList)
        {
            if (!sourceProgram.getContentId().equals(displayedAsset.getContentId()) && !sourceProgram.isRestricted())
            {
                sourcesList.add(sourceProgram);
            }
        }
        if (sourcesList.size() > 0)
        {
            sourcesView.setClipToPadding(false);
            TextView titleView = (TextView) sourcesView.findViewById(R.id.vod_expanded_single_gallery_title);
            titleView.setText(R.string.other_ways_to_watch);

            SourceAdapter sourceAdapter = new SourceAdapter(scrollView.getContext(), hopes, sourcesList, promoAsset, mInfoProvider);

            RecyclerView recyclerView = (RecyclerView) sourcesView.findViewById(R.id.stripe_recycler_view);
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = AppUtils.getPosterHeight(getContext(), 8);
            ViewCompat.setPaddingRelative(recyclerView,
                    getResources().getDimensionPixelSize(R.dimen.stripe_margin_left),
                    recyclerView.getPaddingTop(),
                    ViewCompat.getPaddingEnd(recyclerView),
                    recyclerView.getPaddingBottom());

            // The offset decoration is added only once, because the same RecyclerView is filled
            // again on later displays.
            if (recyclerView.getItemDecorationCount() == 0)
            {
                recyclerView.addItemDecoration(new ItemOffsetDecoration(getContext(), R.dimen.stripe_items_offset));
            }
            recyclerView.setLayoutParams(layoutParams);
            sourceAdapter.setOnItemClickListener(onSourceClickListener);
            recyclerView.setAdapter(sourceAdapter);
            sourcesView.setVisibility(View.VISIBLE);
        } else
        {
            sourcesView.setVisibility(View.GONE);
        }
    }

    /**
     * Closes both recording panels.
     */
    protected void hideRecordingView(View view) {
        View recordingView = view.findViewById(R.id.recording_view);
        View schedulesView = view.findViewById(R.id.recordings_schedules_list);
        recordingView.setVisibility(View.GONE);
        schedulesView.setVisibility(View.GONE);
    }

    /**
     * Asks for confirmation before deleting the recording or event.
     *
     * @param assetForDelete the asset to delete
     */
    private void deleteRecording(final CommonInfo assetForDelete) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle(R.string.confirm);
        if (assetForDelete instanceof RecAsset) {
            dialogBuilder.setMessage(R.string.remove_recording);
        } else {
            dialogBuilder.setMessage(R.string.remove_event);
        }

        dialogBuilder.setPositiveButton(getString(R.string.yes), (dialog, which) ->
        {
            updateContentProgressDialog.show();
            Promise<Void> deletePromise = edgeManager.deleteRecordingPromise(assetForDelete, recordingsDataManager);
            deletePromise.subscribe(new Promise.UICallback<Void>(this) {
                @Override
                protected void onArrival(Void argument) {
                    try {
                        getMainActivity().reloadCarousel();
                    } catch (FragmentDetachedException e) {
                        e.printStackTrace();
                    }
                    updateContentProgressDialog.dismiss();
                }

                @Override
                protected void onError(Exception e) {
                    updateContentProgressDialog.dismiss();
                    showRSError();
                }
            });
        });

        dialogBuilder.setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.dismiss());

        dialogBuilder.create().show();
    }

    /**
     * Loads a similar-titles stripe into the details_similar layout. TV items use their season
     * when one is shown, otherwise a TV_SCHEDULE keyed by program id; other items use their own
     * type and content id. An empty first result or an error hides the section.
     */
    protected void loadSimilar(View sv)
    {
        SimilarObject similarObject;
        if(displayedAsset instanceof TvAsset) {
            if (displayedSeason != null) {
                similarObject = new SimilarObject(displayedSeason.getType(), displayedSeason.getContentId());
            } else {
                similarObject = new SimilarObject(ItvObjectType.TV_SCHEDULE, ((TvAsset) displayedAsset).getProgramId());
            }
        }else{
            similarObject = new SimilarObject(displayedAsset.getType(),displayedAsset.getContentId());
        }
        final ViewGroup similarListLayout = (ViewGroup) sv.findViewById(R.id.details_similar);

        Context context = sv.getContext();
        String stripeTitle = context.getString(R.string.similar_titles);
        similarObject.setTitle(stripeTitle);

        // The layout id turned into a string serves as the stripe id.
        Stripe stripe = new Stripe.Builder(similarObject, String.valueOf(R.id.details_similar))
                .progressBarVisibility(VodStorefrontManager.getProgressBarState(similarObject) )
                .addStripeTitle(UIUtils.getCurrentLanguageCode(), similarObject.getTitle()).build();

        StripeItemAdapter stripeItemAdapter = new StripeItemAdapter(context, hopes, stripe, new ArrayList<>(), getManagers());
        stripeItemAdapter.setOnItemClickListener(onSimilarClickListener);
        RegularStripeViewHolder regularStripeViewHolder = new RegularStripeViewHolder(similarListLayout, stripe.style.getStripeMask(), "", hopes, null);
        regularStripeViewHolder.bind(stripe, stripeItemAdapter, 0);

        similarObject.getPagingPromise().subscribeRecurring(new Promise.UICallback<List<CommonInfo>>(this) {
            @Override
            protected void onArrival(List<CommonInfo> listObject)
            {
                if (listObject.isEmpty()) hideSimilarView();
            }

            @Override
            protected void onError(Exception e)
            {
                hideSimilarView();
            }

            private void hideSimilarView()
            {
                similarListLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Width of the poster that sits over the backdrop: the poster width minus the space left
     * beside the backdrop; for example 360 - (1080 - 922) = 202.
     */
    private int getOverLapSize(int displayTotalWidth, int availableWidth, int posterWidth)
    {
        return posterWidth - (displayTotalWidth - availableWidth);
    }

    private void logPromise(Promise<ImagePromise.Result> promise, final String tag)
    {
    }

}
