/*
 * Tablet variant of the shared details screen: it inflates the vod layout with its controller
 * hidden and shows the selected asset. displayDetails fills titles, buttons, progress, asset info
 * and similar items, and for an episode inside a season builds the season and episode lists. A VOD
 * season gets a collapsible season picker and an episode list that requests more episodes when
 * scrolled to its end; other seasons get a collapsible episode list. After layout, each episode
 * list scrolls so the current episode sits about three rows below the top. The paging scroll
 * listener lives in a shared field so it can be replaced, and removed in onDestroyView.
 */
package com.vallenex.android.itvfusion.devices.tablets.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallenex.android.backoffice.tv.ItvTvAssetObject;
import com.vallenex.android.backoffice.vod.ItvVodAssetObject;
import com.vallenex.android.backoffice.vod.ItvVodSeasonObject;
import com.vallenex.android.backoffice.vod.ItvVodSeriesObject;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.EpisodeItem;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.Seasoned;
import com.vallenex.android.interfaces.TvAsset;
import com.vallenex.android.interfaces.TvSeason;
import com.vallenex.android.interfaces.VideoDetails;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.SharedMain;
import com.vallenex.android.itvfusion.devices.shared.adapters.VodSeriesEpisodeAdapter;
import com.vallenex.android.itvfusion.devices.shared.fragments.SharedDetailsInfo;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;
import com.vallenex.android.itvfusion.devices.shared.views.FragmentLayout;
import com.vallenex.android.utils.DetailedInfoProvider;

import java.util.Arrays;
import java.util.List;

public class MXDetailsInfoFragment extends SharedDetailsInfo {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentLayout root = (FragmentLayout) inflater.inflate(R.layout.vod, container, false);

        View controller = root.findViewById(R.id.fragment_controller);

        // The shared controller area is not used on this screen.
        controller.setVisibility(View.GONE);

        root.setBackgroundColor(brandingDataManager.getBackground());

        // Created before the asset is shown, because displayDetails and the episode click handlers
        // show and dismiss this dialog.
        updateContentProgressDialog = AppUtils.getFiltersProgressDialog(getContext());

        presentView(root);

        showSelectedAsset();

        return root;
    }

    @Override
    public void onDestroyView() {
        View view = getView();

        // Detaches the paging listener installed by setVodEpisodeList, so it stops running against
        // the old scroll view once the view is torn down.
        if (view != null && onScrollChangedListener != null) {
            View scrollView = view.findViewById(R.id.tablet_scroll);
            if (scrollView != null) {
                scrollView.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
            }
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The details are refreshed on resume only when playback is not full screen.
        if (!isFullScreenPlayback) {
            refresh();
        }
    }

    @Override
    protected void displayDetails(VideoDetails details, View view) {
        view.setTag(details);
        SharedMain activity = (SharedMain) getActivity();
        Long playbackDateTime = activity != null ? activity.getCurrentPlaybackDateTime() : -1L;
        // Without an activity nothing is drawn; the dialog is still dismissed so it does not stay
        // on screen.
        if (activity == null) {
            updateContentProgressDialog.dismiss();
            return;
        }

        hideRecordingView(view);

        setImagesAndButtons(view, parentObject, displayedSeason, details);

        View castControllerView = getActivity().findViewById(R.id.cast_controller);
        // Whether the mini cast controller is showing is passed to initIsPlayableView.
        boolean miniControllerVisible = castControllerView.getVisibility() == View.VISIBLE;

        initIsPlayableView(view, details, miniControllerVisible);

        TextView txtTitle = (TextView) view.findViewById(R.id.title);
        TextView txtDescription = (TextView) view.findViewById(R.id.details_secondary_title);
        ProgressBar programProgressBar = (ProgressBar) view.findViewById(R.id.details_progress_bar_title);

        if (details instanceof ItvVodAssetObject) {
            // A VOD episode of a series: the title is built from the parent series' release year
            // and title, the subtitle from the episode's season and episode label.
            if (parentObject.getType() == ItvObjectType.VOD_SERIES) {
                // The parent's isRestricted result is passed to both title builders.
                final boolean isAllowed = parentObject.isRestricted();

                String title = ((ItvVodSeriesObject) parentObject).getReleasedYear();
                title = mInfoProvider.getTitleAndYear(title, parentObject.getTitle(), isAllowed);
                String episodeTitle = DetailedInfoProvider.getSeasonEpisodeFullTitle(getContext(), details, isAllowed);

                setTitles(txtTitle, txtDescription, title, episodeTitle);

                initSeriesUI(details, view);
            } else {
                setTitles(details, txtTitle, txtDescription);

                scrollToButtonsView(view);
            }
        } else if (details instanceof ItvTvAssetObject) {
            // A TV asset inside a SEASON takes its title and year from the displayed season
            // instead of a parent series.
            if (displayedSeason != null && displayedSeason.getType() == ItvObjectType.SEASON) {
                final boolean isAllowed = displayedSeason.isRestricted();

                String title = ((VideoDetails) displayedSeason).getYear();
                title = mInfoProvider.getTitleAndYear(title, displayedSeason.getTitle(), isAllowed);
                String episodeTitle = DetailedInfoProvider.getSeasonEpisodeFullTitle(getContext(), details, isAllowed);

                setTitles(txtTitle, txtDescription, title, episodeTitle);

                initSeriesUI(details, view);
            } else {
                setTitles(details, txtTitle, txtDescription);

                scrollToButtonsView(view);
            }

            // Only TV assets get sources, using the current playback time.
            initSources(view, playbackDateTime);
        } else {

            setTitles(details, txtTitle, txtDescription);

            scrollToButtonsView(view);
        }

        // Progress and asset info are set for every asset type after the titles.
        setProgressBar(details, programProgressBar, playbackDateTime, true);

        initAssetInfo(view, details, playbackDateTime);

        loadSimilar(view);

        updateContentProgressDialog.dismiss();
    }

    /**
     * Builds the season and episode block for an episode; restricted details hide the whole block
     * and stop here.
     */
    public void initSeriesUI(VideoDetails details, View root) {
        LinearLayout rlSeason = (LinearLayout) root.findViewById(R.id.season_list_scroll);

        if (details.isRestricted()) {
            rlSeason.setVisibility(View.GONE);
            return;
        }

        LinearLayout seasonBar = (LinearLayout) root.findViewById(R.id.details_season_title);
        TextView seasonName = (TextView) root.findViewById(R.id.details_season_title_name);
        RelativeLayout episodeBar = (RelativeLayout) root.findViewById(R.id.details_episode_title);
        TextView episodeName = (TextView) root.findViewById(R.id.details_episode_title_name);
        ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.details_progress_bar);
        RecyclerView seasonContent = (RecyclerView) root.findViewById(R.id.details_season_content);
        RecyclerView episodeContent = (RecyclerView) root.findViewById(R.id.details_episode_content);
        // Nested scrolling is off so both lists move with the enclosing NestedScrollView instead
        // of scrolling on their own.
        ViewCompat.setNestedScrollingEnabled(seasonContent, false);
        ViewCompat.setNestedScrollingEnabled(episodeContent, false);

        ImageView seasonArrow = (ImageView) root.findViewById(R.id.details_season_arrow);
        ImageView episodeArrow = (ImageView) root.findViewById(R.id.details_episode_arrow);

        NestedScrollView episodeScrollView = (NestedScrollView) root.findViewById(R.id.tablet_scroll);

        View episodeDivider = root.findViewById(R.id.episode_divider);


        // A VOD season shows its number in the season header, hides the episode header and
        // divider, and sets up the season picker and episode list.
        if (displayedSeason.getType() == ItvObjectType.VOD_SEASON) {
            seasonName.setText(getString(R.string.season_name, ((ItvVodSeasonObject) displayedSeason).getSeasonNumber()));

            updateProgressBarDuration((Playable) details);

            episodeBar.setVisibility(View.GONE);
            episodeDivider.setVisibility(View.GONE);

            initVodSeasons(seasonBar, seasonContent, episodeContent, seasonArrow, episodeScrollView);
        } else {
            // Any other season hides the season list and its arrow, labels the episode bar and
            // hides the progress bar.
            seasonName.setText(getSeason(displayedSeason));

            seasonContent.setVisibility(View.GONE);
            seasonArrow.setVisibility(View.GONE);

            episodeName.setText(getString(R.string.episodes));

            progressBar.setVisibility(View.GONE);

            initTvSeasons(seasonContent, episodeContent, episodeArrow, episodeBar, episodeScrollView, root);
        }

        scrollToButtonsView(root);

        // The block becomes visible only after its contents are filled in.
        rlSeason.setVisibility(View.VISIBLE);
    }

    private void initVodSeasons(LinearLayout seasonBar, final RecyclerView seasonContent, final RecyclerView episodeContent, final ImageView seasonArrow, final NestedScrollView episodeScrollView) {
        // The season picker is active only when the series has more than one season; the bar then
        // toggles between the season list and the episode list, rotating the arrow.
        if (((ItvVodSeriesObject) parentObject).getSeasonsList().size() > 1) {
            seasonBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (seasonContent.getVisibility() == View.GONE) {
                        seasonContent.setVisibility(View.VISIBLE);
                        // Scrolls the outer view so the opened season list starts at the top of
                        // the viewport.
                        episodeScrollView.scrollTo(0, seasonContent.getTop());
                        rotate(0, -180, seasonArrow);

                        episodeContent.setVisibility(View.GONE);
                    } else {
                        rotate(-180, 0, seasonArrow);
                        seasonContent.setVisibility(View.GONE);
                        episodeContent.setVisibility(View.VISIBLE);
                    }
                }
            });
            seasonArrow.setVisibility(View.VISIBLE);
            episodeContent.setVisibility(View.VISIBLE);
            setVodSeasonList(((ItvVodSeriesObject) parentObject).getSeasonsList(), seasonArrow, seasonContent);
        } else {
            // With a single season the bar does nothing and the arrow is hidden but keeps its
            // space.
            seasonBar.setOnClickListener(null);
            seasonArrow.clearAnimation();
            seasonArrow.setVisibility(View.INVISIBLE);
        }

        // The episode list is filled whether or not the picker is active.
        setVodEpisodeList(((ItvVodSeasonObject) displayedSeason).getEpisodeList(), episodeScrollView, episodeContent, seasonContent);

    }

    private void setVodEpisodeList(List<ItvVodAssetObject> episodes, final NestedScrollView episodeScrollView, final RecyclerView episodeContent, final RecyclerView seasonContent) {
        episodeContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        episodeAdapter = new VodSeriesEpisodeAdapter(getContext(), (List) episodes, displayedAsset.getContentId(), 0, hopes, mInfoProvider, epgDataManager);
        episodeAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clicking an episode makes its tagged asset the displayed asset and loads its
                // details with the progress dialog showing.
                displayedAsset = (ItvVodAssetObject) view.getTag();
                updateContentProgressDialog.show();
                startPresentDetailsPromise((CommonInfo) view.getTag());
            }
        });

        // Removing the old listener first keeps listeners from piling up when the episode list is
        // rebuilt.
        if (onScrollChangedListener != null) {
            episodeScrollView.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
        }

        // Request the next page once the end of the episode list is scrolled into view
        onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollViewHeight = episodeScrollView.getHeight();
                int scrollContentHeight = episodeScrollView.getChildAt(0).findViewById(R.id.details_episode_content).getBottom();
                // Remaining distance below the viewport; for example a list bottom of 2000, a
                // viewport of 800 and a scroll of 1200 give 0, so the end has been reached.
                int scrollPosition = scrollContentHeight - (scrollViewHeight + episodeScrollView.getScrollY());
                if (scrollPosition <= 0) {
                    ItvVodSeasonObject displayedSeasonObject = (ItvVodSeasonObject) displayedSeason;
                    // Reports the last loaded index to the season's paging promise; this repeats
                    // on each scroll change while the end stays in view.
                    displayedSeasonObject.getPagingPromise().itemHit(displayedSeasonObject.getEpisodeList().size() - 1);
                }
            }
        };
        episodeScrollView.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);

        // Removing before adding keeps the same decoration from being added twice when this method
        // runs again.
        episodeContent.removeItemDecoration(decoration);
        episodeContent.addItemDecoration(decoration);
        episodeContent.setAdapter(episodeAdapter);

        episodeContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A one-shot listener: it removes itself on the first layout pass.
                episodeContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Runs only when episodes exist, which also keeps the division below from using
                // zero, and when the season list is collapsed.
                if (((ItvVodSeasonObject) displayedSeason).getEpisodeList().size() != 0 && seasonContent.getVisibility() == View.GONE) {
                    if (!isSomePromiseCurrentlyRunning()) {
                        // indexOf gives -1 when the displayed asset is not in the list; that is
                        // clamped to the first row below.
                        int position = ((ItvVodSeasonObject) displayedSeason).getEpisodeList().indexOf((ItvVodAssetObject) displayedAsset);
                        View scrollIn = episodeScrollView.getChildAt(0).findViewById(R.id.details_episode_content);
                        int scrollInHeight = scrollIn.getBottom() - scrollIn.getTop();
                        // Row height is taken as the list height divided by the episode count,
                        // e.g. 1000 px over 10 episodes gives 100.
                        int episodeHeight = scrollInHeight / ((ItvVodSeasonObject) displayedSeason).getEpisodeList().size();
                        int top = scrollIn.getTop();
                        int episodeOffset = Math.max(position, 0) * episodeHeight;
                        int targetScroll = top + episodeOffset;
                        int scrollHeight = episodeHeight * 3;
                        // With top 300, row height 100 and position 5 the target is 300 + 500 -
                        // 300 = 500, placing the current episode three rows below the viewport
                        // top.
                        targetScroll -= scrollHeight;
                        episodeScrollView.scrollTo(0, targetScroll);
                    }
                }
            }
        });
    }

    private void initTvSeasons(final RecyclerView seasonContent, final RecyclerView episodeContent, final ImageView episodeArrow, RelativeLayout episodeBar, final NestedScrollView episodeScrollView, View root) {
        // A season number of -1 makes the episode list start collapsed further down.
        int currentSeasonNumber = ((Seasoned) displayedSeason).getSeasonNumber();
        final View episodeDivider = root.findViewById(R.id.episode_divider);
        final View bottomDivider = root.findViewById(R.id.bottom_divider);

        // The episode bar toggles the episode list and its divider, rotating the arrow to match.
        episodeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (episodeContent.getVisibility() == View.GONE) {
                    episodeContent.setVisibility(View.VISIBLE);
                    episodeDivider.setVisibility(View.VISIBLE);
                    rotate(0, -180, episodeArrow);
                } else {
                    rotate(-180, 0, episodeArrow);
                    episodeContent.setVisibility(View.GONE);
                    episodeDivider.setVisibility(View.GONE);
                }
            }
        });

        final List<EpisodeItem> episodes = Arrays.asList(((TvSeason) displayedSeason).getEpisodes());

        // With no episodes the episode bar and both dividers are hidden and no adapter is set.
        if (!episodes.isEmpty()) {
            episodeContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            episodeAdapter = new VodSeriesEpisodeAdapter(getContext(), (List) episodes, ((TvAsset) displayedAsset).getTvAssetUnit().getProgramId(), currentSeasonNumber, hopes, mInfoProvider, epgDataManager);
            episodeAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Unlike the VOD list, the click does not set displayedAsset here; it shows
                    // the dialog and starts the episode switch.
                    updateContentProgressDialog.show();
                    switchEpisodePromise((CommonInfo) view.getTag());
                }
            });

            episodeContent.removeItemDecoration(decoration);
            episodeContent.addItemDecoration(decoration);
            episodeContent.setAdapter(episodeAdapter);

            episodeContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    episodeContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // seasonContent was hidden by initSeriesUI on this path, so the check hinges
                    // on the episode count, which also keeps the later division from using zero.
                    if ((((TvSeason) displayedSeason).getEpisodes().length != 0 && seasonContent.getVisibility() == View.GONE)) {
                        if (!isSomePromiseCurrentlyRunning()) {
                            int currentEpisodePosition = 0;
                            // Matches the displayed program id against each episode; the last
                            // match wins and no match leaves row 0.
                            for (int i = 0; i < episodes.size(); i++) {
                                if (episodes.get(i).getContentId().equals(((TvAsset) displayedAsset).getTvAssetUnit().getProgramId())) {
                                    currentEpisodePosition = i;
                                }
                            }
                            View scrollIn = episodeScrollView.getChildAt(0).findViewById(R.id.details_episode_content);
                            int scrollInHeight = scrollIn.getBottom() - scrollIn.getTop();

                            int episodeHeight = scrollInHeight / ((TvSeason) displayedSeason).getEpisodes().length;

                            int top = scrollIn.getTop();
                            int position = Math.max(currentEpisodePosition, 0) * episodeHeight;
                            int targetScroll = top + position;
                            int scrollHeight = episodeHeight * 3;
                            targetScroll -= scrollHeight;
                            episodeScrollView.scrollTo(0, targetScroll);
                        }
                    }
                }
            });

            // For season -1 the arrow is reset with an extra 0 argument and the list starts
            // collapsed; otherwise the list stays open with the arrow rotated.
            if (currentSeasonNumber == -1) {
                rotate(-180, 0, episodeArrow, 0);
                episodeContent.setVisibility(View.GONE);
                episodeDivider.setVisibility(View.GONE);
            } else {
                rotate(0, -180, episodeArrow);
            }
        } else {
            episodeBar.setVisibility(View.GONE);
            episodeDivider.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
        }
    }

    @Override
    protected LinearLayout.LayoutParams getButtonLayoutParams() {
        int height = (int) getResources().getDimension(R.dimen.details_info_button_image_height);
        // Buttons are twice as wide as the height dimension, e.g. 48 high gives 96 by 48.
        int width = height * 2;

        return new LinearLayout.LayoutParams(width, height);
    }

    @Override
    protected Drawable getDrawableBorders(float scaledWidth, float scaledHeight) {
        // Passes the width-to-height ratio of the scaled size together with 0.3f.
        return getDrawable(scaledWidth / scaledHeight, 0.3f);
    }
}
