/*
 * Phone details screen for a VOD asset or a TV programme, filled in when details arrive.
 * displayDetails shows either a plain title or a series section, depending on whether the asset
 * sits in a VOD series or a TV season. It then sets progress, asset info and similar items, and
 * dismisses the loading dialog. The series section builds collapsible season and episode lists,
 * and picking an episode shows the dialog and starts loading that item. For VOD seasons, a scroll
 * listener asks the season's paging promise for more episodes near the list's end; that listener
 * is replaced on every rebind and removed in onDestroyView.
 */
package com.vallenex.android.itvfusion.devices.phones.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.vallenex.android.interfaces.Episodic;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.Seasoned;
import com.vallenex.android.interfaces.TvSeason;
import com.vallenex.android.interfaces.VideoDetails;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.SharedMain;
import com.vallenex.android.itvfusion.devices.shared.adapters.VodSeriesEpisodeAdapter;
import com.vallenex.android.itvfusion.devices.shared.fragments.SharedDetailsInfo;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unchecked")
public class MXDetailsInfoFragment extends SharedDetailsInfo{

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.vod, container, false);
		root.setBackgroundColor(brandingDataManager.getBackground());
		// Created here, dismissed at the end of displayDetails or when no activity is present, and
		// shown again when an episode is picked.
		updateContentProgressDialog = AppUtils.getFiltersProgressDialog(getContext());
		presentView(root);
		return root;
	}

	@Override
	public void onDestroyView() {
		View root = getView();

		// Unregisters the paging listener so that it cannot fire after the view is gone. This is
		// done only when the layout holds the nested scroll view.
		if (root != null && onScrollChangedListener != null) {
			if (root.findViewById(R.id.details_nested_scroll_view) != null)
				root.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
		}

		super.onDestroyView();
	}

	@Override
	protected void displayDetails(VideoDetails details, View root) {

		root.setTag(details);

		SharedMain mainActivity = (SharedMain) getActivity();
		// With no activity attached, the dialog is closed and nothing is bound, so the -1 fallback
		// is never used further down.
		Long programCal = mainActivity != null ? mainActivity.getCurrentPlaybackDateTime() : -1L;
		if (mainActivity == null) {
			updateContentProgressDialog.dismiss();
			return;
		}

		hideRecordingView(root);

		setImagesAndButtons(root, parentObject, displayedSeason, details);
		// Tells initIsPlayableView whether the activity's cast controller is currently visible.
		initIsPlayableView(root, details, mainActivity.findViewById(R.id.cast_controller).getVisibility()== View.VISIBLE);

		TextView tvTitle = (TextView) root.findViewById(R.id.title);
		TextView tvSecondaryTitle = (TextView) root.findViewById(R.id.details_secondary_title);
		ProgressBar pbTitle = (ProgressBar) root.findViewById(R.id.details_progress_bar_title);

		// Set to false whenever the series section carries the episode's own progress. The flag is
		// passed on to setProgressBar.
		boolean titleVisible = true;

		if (details instanceof ItvVodAssetObject) {
			// For an episode of a VOD series, the heading shows the series title and year, and the
			// episode itself goes into the series section.
			if(this.parentObject.getType() == ItvObjectType.VOD_SERIES) {
				setTitles(tvTitle, tvSecondaryTitle, mInfoProvider.getTitleAndYear(((ItvVodSeriesObject) parentObject).getReleasedYear(), parentObject.getTitle(), parentObject.isRestricted()), "");
				initSeriesUI(details, root, programCal);
				titleVisible = false;
			}else {
				setTitles(details, tvTitle, tvSecondaryTitle);
				scrollToButtonsView(root);
			}
		}else if(details instanceof ItvTvAssetObject) {

			// A TV programme shown with a SEASON gets the season's title and year plus the series
			// section. Otherwise it gets a plain title. Either way, TV assets also get their
			// sources.
			if (displayedSeason != null && (displayedSeason.getType() == ItvObjectType.SEASON)) {
				setTitles(tvTitle, tvSecondaryTitle, mInfoProvider.getTitleAndYear(((VideoDetails)displayedSeason).getYear(), displayedSeason.getTitle(), displayedSeason.isRestricted()), "");
				initSeriesUI(details, root, programCal);
				titleVisible = false;
			} else {
				setTitles(details, tvTitle, tvSecondaryTitle);
				scrollToButtonsView(root);
			}
			initSources(root, programCal);
		}else{
			setTitles(details, tvTitle, tvSecondaryTitle);
			scrollToButtonsView(root);
		}

		setProgressBar(details, pbTitle, programCal, titleVisible);
		initAssetInfo(root, details, programCal);


		loadSimilar(root);
		updateContentProgressDialog.dismiss();
	}
	/**
	 * A restricted asset hides the whole season block. Otherwise this sets the season label,
	 * episode label and progress bar, and then wires the lists through initVodSeason or
	 * initTvSeason.
	 */
	private void initSeriesUI(VideoDetails details, View root, Long programCal) {
		LinearLayout linearAllSeason = (LinearLayout) root.findViewById(R.id.details_season);

		if (details.isRestricted()) {
			linearAllSeason.setVisibility(View.GONE);
			return;
		}

		LinearLayout linearSeason = (LinearLayout) root.findViewById(R.id.details_season_title);
		TextView seasonName = (TextView) root.findViewById(R.id.details_season_title_name);
		RelativeLayout linearEpisode = (RelativeLayout)root.findViewById(R.id.details_episode_title);
		TextView episodeName = (TextView) root.findViewById(R.id.details_episode_title_name);
		ProgressBar seriesPB = (ProgressBar) root.findViewById(R.id.details_progress_bar);

		final RecyclerView seasonRecycler = (RecyclerView)root.findViewById(R.id.details_season_content);
		final RecyclerView episodeRecycler = (RecyclerView)root.findViewById(R.id.details_episode_content);
		ViewCompat.setNestedScrollingEnabled(seasonRecycler, false);
		ViewCompat.setNestedScrollingEnabled(episodeRecycler, false);

		final ImageView seasonPointer = (ImageView) root.findViewById(R.id.details_season_arrow);
		final ImageView episodePointer = (ImageView) root.findViewById(R.id.details_episode_arrow);
		String seasonString;
		String episodeString;
		int maxDuration;
		int progress;
		if (displayedSeason.getType() == ItvObjectType.VOD_SEASON) {
			seasonString = getString(R.string.season_name, ((ItvVodSeasonObject)displayedSeason).getSeasonNumber());
			// Format is the episode number, a dot, then the episode title. An empty episode title
			// falls back to the asset title, so episode 3 with no episode title reads as "3. "
			// followed by the asset title.
			episodeString = String.format(Locale.ROOT, "%d. %s", ((Episodic) details).getEpisodeNumber(), TextUtils.isEmpty(((Episodic) details).getEpisodeTitle())? details.getTitle() : ((Episodic) details).getEpisodeTitle());
			maxDuration = ((Playable)details).getDuration();
			progress = ((Playable)details).getPosition();
			// A watched episode with position 0 is shown as fully watched: progress is set equal
			// to duration, so the bar is full.
			if (((Playable)details).isWatched() && progress == 0) {
				progress = maxDuration;
			}
		}else {
			seasonString = getSeason(displayedSeason);
			episodeString = mInfoProvider.getLiveTvEpisodeTitle(details, ((Seasoned)displayedSeason).getSeasonNumber(), epgDataManager);
			maxDuration = details.getDuration();
			progress = mInfoProvider.getCurrentProgressValueM10(details, programCal);
			// TV seasons have no season picker, so the season list and its arrow are hidden.
			seasonRecycler.setVisibility(View.GONE);
			seasonPointer.setVisibility(View.GONE);
		}

		seasonName.setText(seasonString);
		episodeName.setText(episodeString);
		seriesPB.setMax(maxDuration);
		seriesPB.setProgress(progress);

		int paddingBottom  = (int) getResources().getDimension(R.dimen.details_info_progress_bar_padding_bottom);

		// getProgress reads the value after ProgressBar has clamped it to the max. The bar and its
		// extra bottom padding appear only when that value is above zero; for example, a progress
		// of 0 hides the bar and removes the padding.
		if(seriesPB.getProgress() > 0) {
			seriesPB.setVisibility(View.VISIBLE);
			linearEpisode.setPadding(0, 0, 0, paddingBottom);
			if (displayedSeason.getType() == ItvObjectType.VOD_SEASON) {
				updateProgressBarDuration((Playable) details);
			}
		}else {
			linearEpisode.setPadding(0,0,0,0);
			seriesPB.setVisibility(View.GONE);
		}

		if(displayedSeason.getType() == ItvObjectType.VOD_SEASON) {
			initVodSeason(root, linearSeason, linearEpisode, seasonRecycler, episodeRecycler, seasonPointer, episodePointer);
		}else {
			initTvSeason(linearEpisode, episodeRecycler, episodePointer);
		}

		((AppBarLayout)root.findViewById(R.id.details_app_bar_layout)).setExpanded(true);
		// Expands the app bar and tells the parent that the season block wants focus, before the
		// block is made visible.
		linearAllSeason.getParent().requestChildFocus(linearAllSeason, linearAllSeason);

		linearAllSeason.setVisibility(View.VISIBLE);
	}
	/**
	 * The season header toggles its list only when the series has more than one season, and the
	 * episode header only when the season has more than one episode. Opening one list closes the
	 * other. Arrows turn from 0 to -180 degrees on open and back on close. With a single entry,
	 * the arrow is hidden, its animation cleared, and the click listener removed.
	 */
	private void initVodSeason(final View root, LinearLayout linearSeason, RelativeLayout linearEpisode, final RecyclerView seasonRecycler, final RecyclerView episodeRecycler, final ImageView seasonPointer, final ImageView episodePointer) {
		if(((ItvVodSeriesObject)parentObject).getSeasonsList().size() > 1){
			linearSeason.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(seasonRecycler.getVisibility() == View.GONE) {
						seasonRecycler.setVisibility(View.VISIBLE);
						rotate(0.f, -180.f, seasonPointer);

						if(episodeRecycler.getVisibility() == View.VISIBLE){
							episodeRecycler.setVisibility(View.GONE);
							rotate(-180.f, 0.f, episodePointer);
						}
					}else {
						rotate(-180.f, 0.f, seasonPointer);
						seasonRecycler.setVisibility(View.GONE);
					}
				}
			});
			seasonPointer.setVisibility(View.VISIBLE);
			setVodSeasonList(((ItvVodSeriesObject)parentObject).getSeasonsList(), seasonPointer, seasonRecycler);
		}else{
			linearSeason.setOnClickListener(null);
			seasonPointer.clearAnimation();
			seasonPointer.setVisibility(View.INVISIBLE);
		}
		if(((ItvVodSeasonObject)displayedSeason).getEpisodeList().size() > 1){
			linearEpisode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if(episodeRecycler.getVisibility() == View.GONE) {
						episodeRecycler.setVisibility(View.VISIBLE);

						rotate(0.f, -180.f, episodePointer);

						if(seasonRecycler.getVisibility() == View.VISIBLE){
							seasonRecycler.setVisibility(View.GONE);
							rotate(-180.f, 0.f, seasonPointer);
						}
					}else {
						rotate(-180.f, 0.f, episodePointer);
						episodeRecycler.setVisibility(View.GONE);
					}
				}
			});
			episodePointer.setVisibility(View.VISIBLE);
			setVodEpisodeList(((ItvVodSeasonObject)displayedSeason).getEpisodeList(), episodePointer, (NestedScrollView)root.findViewById(R.id.details_nested_scroll_view), episodeRecycler);
		}
		else{
			linearEpisode.setOnClickListener(null);
			episodePointer.clearAnimation();
			episodePointer.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The adapter is built with season number 0. A picked episode becomes displayedAsset, shows
	 * the dialog, starts loading its details, and collapses the list.
	 */
	private void setVodEpisodeList(List<ItvVodAssetObject> items, final ImageView pointer, final NestedScrollView nestedScrollView, final RecyclerView episodeList) {

		episodeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		this.episodeAdapter = new VodSeriesEpisodeAdapter(getContext(), (List) items, null, 0, hopes, mInfoProvider, epgDataManager);



		episodeAdapter.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				final Object item = view.getTag();

				MXDetailsInfoFragment.this.displayedAsset = (ItvVodAssetObject)item;
				updateContentProgressDialog.show();
				startPresentDetailsPromise((CommonInfo)item);
				rotate(-180.f, 0.f, pointer);

				episodeList.setVisibility(View.GONE);

			}
		});

		// Removes the previous binding's listener first, so that rebinding never leaves several
		// paging listeners on the same observer.
		if (onScrollChangedListener != null)
			nestedScrollView.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);

		// requests the next page of episodes once the end of the list is scrolled into view
		onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				View view = nestedScrollView.getChildAt(0).findViewById(R.id.details_episode_content);
				// diff is the bottom of the episode list minus the bottom edge of the visible
				// scroll area. For example, a list bottom of 2000, a height of 800 and a scrollY
				// of 1250 give -50, which triggers itemHit with the last loaded index. Every
				// further scroll change at the end calls itemHit again.
				int diff = (view.getBottom() - (nestedScrollView.getHeight() + nestedScrollView
						.getScrollY()));
				if (diff <= 0) {
					ItvVodSeasonObject season = ((ItvVodSeasonObject) displayedSeason);
					season.getPagingPromise().itemHit(season.getEpisodeList().size() - 1);
				}
			}
		};

		nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);

		// Removing before adding keeps the shared decoration from being applied twice when the
		// list is rebuilt.
		episodeList.removeItemDecoration(decoration);
		episodeList.addItemDecoration(decoration);
		episodeList.setAdapter(episodeAdapter);
	}

	/**
	 * Episodes come from the TV season's array. There is only one list here, so opening it never
	 * has to close a season list.
	 */
	private void initTvSeason(RelativeLayout linearEpisode, final RecyclerView episodeRecycler, final ImageView episodePointer) {
		List<EpisodeItem> episodeList = Arrays.asList(((TvSeason)displayedSeason).getEpisodes());
		if(episodeList.size() > 1){
			linearEpisode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if(episodeRecycler.getVisibility() == View.GONE) {
						rotate(0.f, -180.f, episodePointer);
						episodeRecycler.setVisibility(View.VISIBLE);
					}else {
						rotate(-180.f, 0.f, episodePointer);
						episodeRecycler.setVisibility(View.GONE);
					}
				}
			});
			episodePointer.setVisibility(View.VISIBLE);
			setTvEpisodeList(episodeList, episodePointer, episodeRecycler);
		}
		else{
			linearEpisode.setOnClickListener(null);
			episodePointer.clearAnimation();
			episodePointer.setVisibility(View.INVISIBLE);
		}
	}
	private void setTvEpisodeList(final List<EpisodeItem> items, final ImageView pointer, final RecyclerView episodeList) {

		episodeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		// Unlike the VOD list, this adapter gets the displayed season's number. A pick calls
		// switchEpisodePromise and leaves displayedAsset untouched.
		this.episodeAdapter = new VodSeriesEpisodeAdapter(getContext(), (List) items, null, ((Seasoned)displayedSeason).getSeasonNumber(), hopes, mInfoProvider, epgDataManager);



		episodeAdapter.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				final Object item = view.getTag();
				updateContentProgressDialog.show();
				switchEpisodePromise((CommonInfo) item);

				rotate(-180.f, 0.f, pointer);
				episodeList.setVisibility(View.GONE);
			}
		});

		episodeList.removeItemDecoration(decoration);
		episodeList.addItemDecoration(decoration);
		episodeList.setAdapter(episodeAdapter);
	}
	/**
	 * Each button is a quarter of the screen width; for example, 1080 px gives 270 px. Its height
	 * comes from a dimension resource.
	 */
	protected LinearLayout.LayoutParams getButtonLayoutParams() {
		int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		int width = screenWidth / 4;
		int height = (int) getResources().getDimension(R.dimen.details_info_button_image_height);

		return new LinearLayout.LayoutParams(width, height);

	}

	/**
	 * Passes the width-to-height ratio and twice that ratio; for example, 270 by 90 gives 3 and 6.
	 */
	protected Drawable getDrawableBorders(float width, float height){
		return getDrawable(width / height, (width * 2)/height);

	}
}
