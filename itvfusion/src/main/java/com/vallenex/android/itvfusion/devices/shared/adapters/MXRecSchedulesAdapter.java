/*
 * Binds recording schedule tasks into rows of a single layout. It draws a tree of master tasks,
 * each followed by its sub-items. Branding colours are read once at construction, and every holder
 * applies them once when it is created. presentItem picks one of three row kinds:
 * forced-to-single, master or sub-item. Each kind sets its own icons, background and two text
 * lines. Every row's action button carries its task as a tag and shares the one listener given to
 * setOnClickListener, so that listener reaches only rows bound after it is set.
 */
package com.vallenex.android.itvfusion.devices.shared.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenex.android.backoffice.BrandingDataManager;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.remotescheduler.ExtendedRecTask;
import com.vallenex.android.remotescheduler.RecTask;
import com.vallenex.android.utils.DetailedInfoProvider;
import com.vallenex.android.utils.async.Promise;

import java.util.List;

public class MXRecSchedulesAdapter extends RecyclerAdapter<ExtendedRecTask>
{

	private Context mContext;
	/**
	 * The caller's list, held by reference; the base class's addAll and replaceAll change it in
	 * place, and sub-item rows read their neighbour from it.
	 */
	private List<ExtendedRecTask> mDataSet;
	private int titleColor;
	private int contentColor;
	private DetailedInfoProvider mInfoProvider;
	/**
	 * One listener shared by every row's button; while it is null the buttons get no click
	 * handling.
	 */
	private View.OnClickListener mListener;

	public MXRecSchedulesAdapter(Context context, List<ExtendedRecTask> data, BrandingDataManager brandingDataManager, Promise.Holder hopes, DetailedInfoProvider infoProvider)
	{
		super(context, hopes);
		mContext = context;
		mDataSet = data;
		titleColor = brandingDataManager.getTitleTextColor();
		contentColor = brandingDataManager.getContentTextColor();
		mInfoProvider = infoProvider;
	}

	public void setOnClickListener(View.OnClickListener listener)
	{
		mListener = listener;
	}

	@Override
	protected ExtendedRecTask getItem(int position)
	{
		return mDataSet.get(position);
	}

	@Override
	protected List<ExtendedRecTask> getData()
	{
		return mDataSet;
	}

	/**
	 * Joins the event-on label and the provider's start date and time with a single space.
	 */
	private String getEventDate(RecTask task)
	{
		return mContext.getString(R.string.rec_schedule_event_on) + " " + mInfoProvider.getStartDateAndTime(task);
	}

	private String getEventDuration(RecTask task)
	{
		return mContext.getString(R.string.rec_schedule_duration) + " " + mInfoProvider.getDuration(task);
	}

	/**
	 * Three outcomes: a null device name gives the unknown-device string; a forced-to-single task
	 * appends its duration, as in "<on> Kitchen, <duration label> <duration>"; any other task
	 * shows only the device.
	 */
	private String getDevice(ExtendedRecTask task){
		String device = task.getDeviceName();
		if(device != null){
			if(task.isForcedToSingle()){
				return mContext.getString(R.string.rec_schedule_on) + " " + device + ", " + getEventDuration(task);
			}
			else {
				return mContext.getString(R.string.rec_schedule_on) + " " + device;
			}
		}
		else {
			return mContext.getString(R.string.rec_schedule_on_unknown);
		}
	}

	@Override
	public RecyclerAdapter.RecyclerVH createViewHolder(View view, int type)
	{
		return new MXRecSchedulesViewHolder(view);
	}

	/**
	 * Every position returns the same layout id, which the base class inflates as the view type,
	 * so all rows share one holder type.
	 */
	@Override
	public int getItemViewType(int position)
	{
		return R.layout.rec_schedule_item;
	}

	private class MXRecSchedulesViewHolder extends RecyclerVH<ExtendedRecTask>
	{

		private ImageView recScheduleItemTree;
		private ImageView recScheduleItemButton;
		private TextView recScheduleItemName;
		private TextView recScheduleItemTime;

		/**
		 * Colours are set here rather than in presentItem because a holder keeps them across every
		 * row it is reused for.
		 */
		private MXRecSchedulesViewHolder(final View view)
		{
			super(view);

			recScheduleItemTree = (ImageView)itemView.findViewById(R.id.rec_schedule_item_tree);
			recScheduleItemButton = (ImageView)itemView.findViewById(R.id.rec_schedule_item_button);

			recScheduleItemName = (TextView)itemView.findViewById(R.id.rec_schedule_item_name);
			recScheduleItemTime = (TextView)itemView.findViewById(R.id.rec_schedule_item_time);

			recScheduleItemName.setTextColor(titleColor);
			recScheduleItemTime.setTextColor(contentColor);
		}

		@Override
		public void presentItem(ExtendedRecTask object)
		{
			// An empty or null title falls back to the no-title string; a restricted task hides
			// only a non-empty title.
			String name = object.getTitle();
			if(name == null || name.equals("")){
				name = mContext.getString(R.string.no_title);
			}
			else {
				if(object.isRestricted()){
					name = mContext.getString(R.string.restricted);
				}
			}
			String time = getDevice(object);

			// A forced-to-single task is drawn like a master row, with icons chosen by its enabled
			// state: enabled gives rec and remove, disabled gives rec_disabled and add.
			if(object.isForcedToSingle()){
				if(object.isEnabled()){
					recScheduleItemTree.setImageResource(R.drawable.rec);
					recScheduleItemButton.setImageResource(R.drawable.remove_item);
				}
				else {
					recScheduleItemTree.setImageResource(R.drawable.rec_disabled);
					recScheduleItemButton.setImageResource(R.drawable.add_item);
				}
				itemView.setBackgroundResource(R.drawable.rec_schedule_master_bg);
			}
			else {
				// A master row picks the series icon for a series task and the plain recording
				// icon otherwise.
				if(object.isMasterTask()){
					if(object.isSeries()){
						recScheduleItemTree.setImageResource(R.drawable.rec_ser);
					}
					else {
						recScheduleItemTree.setImageResource(R.drawable.rec);
					}

					if(object.isForcedToSingle() && !object.isEnabled()){
						recScheduleItemButton.setImageResource(R.drawable.add_item);
					}
					else {
						recScheduleItemButton.setImageResource(R.drawable.remove_item);
					}
					itemView.setBackgroundResource(R.drawable.rec_schedule_master_bg);
				}
				else {
					// The last sub-item of a group gets the end-of-list tree image
					if(getAdapterPosition() == getItemCount() - 1 || mDataSet.get(getAdapterPosition() + 1).isMasterTask()){
						// The check above reads the next row only when this is not the final row,
						// so it stays inside the list.
						if(object.isEnabled()){
							recScheduleItemTree.setImageResource(R.drawable.rec_subitem_endlist);
						}
						else {
							recScheduleItemTree.setImageResource(R.drawable.rec_subitem_endlist_disabled);
						}
					}
					else {
						if(object.isEnabled()){
							recScheduleItemTree.setImageResource(R.drawable.rec_subitem);
						}
						else {
							recScheduleItemTree.setImageResource(R.drawable.rec_subitem_disabled);
						}
					}

					// For sub-items the button offers remove when the task is enabled and add when
					// it is disabled.
					if(object.isEnabled()){
						recScheduleItemButton.setImageResource(R.drawable.remove_subitem);
					}
					else {
						recScheduleItemButton.setImageResource(R.drawable.add_subitem);
					}

					// Sub-item rows replace the title and the device line with the event date and
					// duration, so the text getDevice built above is dropped for them.
					name = getEventDate(object);
					time = getEventDuration(object);
					if(object.isCurrentTask()){
						itemView.setBackgroundResource(R.drawable.rec_schedule_current_bg);
					}
					else {
						// The background is cleared so that a holder reused from a master row or
						// the current row does not keep that background.
						itemView.setBackgroundDrawable(null);
					}
				}
			}

			recScheduleItemName.setText(name);
			recScheduleItemTime.setText(time);

			// The task is stored as the button's tag so the shared listener can tell which task
			// was tapped.
			recScheduleItemButton.setTag(object);
			recScheduleItemButton.setOnClickListener(mListener);
		}
	}
}
