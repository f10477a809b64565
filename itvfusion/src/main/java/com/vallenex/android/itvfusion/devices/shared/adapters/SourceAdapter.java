/*
 * Shows the sources a programme can be watched from as fixed-size cards. Each card has a channel
 * logo, a call sign, a source label and timing text. Card size is computed once in the constructor
 * and applied to every holder. presentItem asks the base class to load the channel logo, then
 * fills the label and timing according to the source kind. onImage shows the call sign whenever no
 * real logo arrived.
 */
package com.vallenex.android.itvfusion.devices.shared.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallenex.android.backoffice.tv.ItvSourcedProgramObject;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;
import com.vallenex.android.utils.DetailedInfoProvider;
import com.vallenex.android.utils.async.ImagePromise;
import com.vallenex.android.utils.async.Promise;

import java.util.List;

public class SourceAdapter extends RecyclerAdapter<ItvSourcedProgramObject> {

	private final List<ItvSourcedProgramObject> mDataSet;
	private final int mItemWidth;
	private final int mItemHeight;
	private DetailedInfoProvider mInfoProvider;
	private Context mContext;
	/**
	 * The play time given at construction is used only for the live progress bar.
	 */
	private Long mCurrPlayTime;

	public SourceAdapter(@NonNull final Context context, @NonNull Promise.Holder hopes, List<ItvSourcedProgramObject> data, Long playTime, DetailedInfoProvider infoProvider) {
		super(context, hopes);

		// Every card gets the same width and height, computed once here.
		final Pair<Integer, Integer> wh = AppUtils.getStripePosterWidthHeight(context, 8, 2);

		mItemWidth = wh.first;
		mItemHeight = wh.second;
		mDataSet = data;
		mContext = context;
		mCurrPlayTime = playTime;
		mInfoProvider = infoProvider;
	}

	@Override
	protected ItvSourcedProgramObject getItem(int position) {
		return mDataSet.get(position);
	}

	@Override
	protected List<ItvSourcedProgramObject> getData() {
		return mDataSet;
	}

	@Override
	protected RecyclerAdapter.RecyclerVH createViewHolder(View view, int type) {
		return new SourceViewHolder(view);
	}

	@Override
	public int getItemViewType(int position) {
		return R.layout.details_ways_to_watch_item;
	}

	class SourceViewHolder extends RecyclerVH<ItvSourcedProgramObject> {

		private final TextView sourceChannelCallSign;
		private final ProgressBar sourceProgressBar;
		private final TextView sourceType;
		private final TextView sourceTimeText;
		private final TextView sourceTimeValue;

		SourceViewHolder(View itemView) {
			// The channel logo view is the poster, so the base class's image loads go into it.
			super(itemView, R.id.source_channel_logo);

			// Fixed layout params replace the inflated ones, giving every card the size computed
			// in the constructor.
			itemView.setLayoutParams(new ViewGroup.LayoutParams(mItemWidth, mItemHeight));
			sourceChannelCallSign = (TextView) itemView.findViewById(R.id.source_channel_callsign);
			sourceProgressBar = (ProgressBar) itemView.findViewById(R.id.source_progress_bar);
			sourceType = (TextView) itemView.findViewById(R.id.source_type);
			sourceTimeText = (TextView) itemView.findViewById(R.id.source_time_text);
			sourceTimeValue = (TextView) itemView.findViewById(R.id.source_time_value);

		}

		@Override
		public void presentItem(ItvSourcedProgramObject object) {

			TvChannel channel = object.getChannel();
			if (channel != null) {
				// The logo is requested only when there is a channel; without one the call sign is
				// blank.
				presentImage(channel, channel.getDefaultImageUsage());
				sourceChannelCallSign.setText(channel.getCallSign());
			} else {
				sourceChannelCallSign.setText("");
			}

			String type;
			String timeText;
			String timeValue;
			// Only live TV shows the progress bar; every other source zeroes it and hides it with
			// INVISIBLE, which keeps its space in the layout.
			switch (object.getSource()) {
				case LIVE_TV: {
					type = mContext.getString(R.string.live_tv_source);
					timeText = mContext.getString(R.string.time_remaining);
					timeValue = mInfoProvider.getTimeLeft(object);
					sourceProgressBar.setMax(mInfoProvider.getMaxProgressValue(object));
					// Live progress is measured against the play time passed at construction, not
					// the current clock.
					sourceProgressBar.setProgress(mInfoProvider.getCurrentProgressValueM10(object, mCurrPlayTime));
					sourceProgressBar.setVisibility(View.VISIBLE);
					break;
				}
				case CATCHUP_TV: {
					type = mContext.getString(R.string.catch_up_source);
					timeText = mInfoProvider.getTimingString10(object);
					// Catch-up timing is worked out from the clock at the moment the row binds.
					timeValue = mInfoProvider.getTimingValue10(object, System.currentTimeMillis());
					sourceProgressBar.setProgress(0);
					sourceProgressBar.setVisibility(View.INVISIBLE);
					break;
				}
				case RECORDINGS: {
					type = mContext.getString(R.string.recording_source);
					// Recordings show no timing text.
					timeText = "";
					timeValue = "";
					sourceProgressBar.setProgress(0);
					sourceProgressBar.setVisibility(View.INVISIBLE);
					break;
				}
				case FUTURE_LIVE_TV: {
					type = mContext.getString(R.string.schedule_source);
					timeText = mInfoProvider.getTimingString10(object);
					// Scheduled programmes, like catch-up, use the clock at bind time.
					timeValue = mInfoProvider.getTimingValue10(object, System.currentTimeMillis());
					sourceProgressBar.setProgress(0);
					sourceProgressBar.setVisibility(View.INVISIBLE);
					break;
				}
				default: {
					type = mContext.getString(R.string.unknown_source);
					timeText = "";
					timeValue = "";
					sourceProgressBar.setProgress(0);
					sourceProgressBar.setVisibility(View.INVISIBLE);
					break;
				}
			}
			sourceType.setText(type);
			sourceTimeText.setText(timeText);
			sourceTimeValue.setText(timeValue);

		}

		@Override
		protected void onImage(ImagePromise.Result result) {
			// The call sign stays visible when the load failed (null) or only a default image
			// arrived, and is removed with GONE once a real logo is shown.
			if ((result == null) || result.isDefault) {
				sourceChannelCallSign.setVisibility(View.VISIBLE);
			} else {
				sourceChannelCallSign.setVisibility(View.GONE);
			}
		}
	}

}
