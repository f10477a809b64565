/*
 * Shows recordings as an expandable list, sorted by the order chosen on the shared
 * ItvRecordingsRoot, and lets the user remove or re-enable a recording. onCreateView captures the
 * sort order. getContentView then loads the recordings for the current time, expands them into
 * child rows, builds the adapter and applies the sort. Row buttons post remove or enable requests
 * to the recordings data manager behind a blocking progress dialog. When the manager reports back
 * through notifyDataChanged, the dialog is closed, a remote scheduler failure is shown as an
 * alert, and the list is reloaded and sorted again. Group and child taps open details when the
 * manager's API level is at least 2.
 */
package com.vallenex.android.itvfusion.devices.phones.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.vallenex.android.AbsDataManager;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.TvRecording;
import com.vallenex.android.interfaces.UIRecItem;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.phones.adapters.RecordingsAdapter;
import com.vallenex.android.itvfusion.devices.phones.views.FragmentLayout;
import com.vallenex.android.itvfusion.devices.shared.constants.ItvFragmentType;
import com.vallenex.android.itvfusion.devices.shared.fragments.SharedFragment;
import com.vallenex.android.itvfusion.devices.shared.throwables.FragmentDetachedException;
import com.vallenex.android.remotescheduler.ItvRecordingsRoot;
import com.vallenex.android.remotescheduler.RecTask;
import com.vallenex.android.remotescheduler.RecordingsDataManager;
import com.vallenex.android.throwables.RemoteSchedulerException;
import com.vallenex.android.utils.ItvLog;

import java.util.ArrayList;
import java.util.Calendar;

public class RecordingsFragment extends SharedFragment<ItvRecordingsRoot> {

    private static final String TAG = RecordingsFragment.class.getSimpleName();
    private ExpandableListView expandableList;
    private RecordingsAdapter adapter;
    /**
     * Holds the loaded recordings in the order the manager returns them; the adapter instead
     * receives a sorted copy.
     */
    private ArrayList<UIRecItem> groups;
    private ArrayList<ArrayList<UIRecItem>> children;
    /**
     * At most one progress dialog exists at a time. The field is cleared on dismissal so that
     * showProgressDialog can create the next one.
     */
    private ProgressDialog dialog;
    private ItvRecordingsRoot.SortCategories sortType;

    @Override
    public View getTitleView(ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isRootFragment() {
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order is read when the view is created. refresh keeps sorting with this captured
        // value, so later changes on the parent object are not picked up by it.
        sortType = getParentObject().getSortType();
        final FragmentLayout mainContent = (FragmentLayout) inflater.inflate(R.layout.recordings, container, false);
        mainContent.setBackgroundColor(brandingDataManager.getBackground());
        presentView(mainContent);
        return mainContent;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            // The data manager is resumed each time the fragment starts, after the up arrow is
            // enabled. A detached fragment skips both steps.
            if (recordingsDataManager != null) {
                recordingsDataManager.resume();
            }
        } catch (FragmentDetachedException ex) {
            ItvLog.e(TAG, ex.toString());
        }
    }

    @Override
    public ItvFragmentType getType() {
        return ItvFragmentType.RECORDINGS_LIST;
    }

    private final View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The tree toggle carries its group index as an Integer tag, and a tap flips that
            // group's expanded state.
            if (id == R.id.recordings_item_tree) {
                int tag = (int) v.getTag();
                boolean isExpanded = expandableList.isGroupExpanded(tag);
                if (isExpanded) {
                    expandableList.collapseGroup(tag);
                } else {
                    expandableList.expandGroup(tag);
                }

            } else if (id == R.id.recordings_item_management_btn) {
                final UIRecItem item = (UIRecItem) v.getTag();
                // An enabled item goes through a confirmation dialog before removal. A disabled
                // item is cast to RecTask and its enable request is posted at once, with the
                // progress dialog shown until the manager answers.
                if (item.isEnabled()) {
                    removeItem(item);
                } else {
                    showProgressDialog();
                    recordingsDataManager.postEnableRecording((RecTask) item);
                }
            }
        }
    };

    @Override
    public void notifyDataChanged(AbsDataManager absDataManager, @Nullable CommonInfo commonInfo, Exception e) {
        super.notifyDataChanged(absDataManager, commonInfo, e);
        if (absDataManager.getClass() == RecordingsDataManager.class) {
            // Only a change that carries a TvRecording while a dialog is open ends the pending
            // request. Any RecordingsDataManager change still reloads the list below.
            if (commonInfo instanceof TvRecording && dialog != null) {
                dialog.dismiss();
                dialog = null;
                if (e instanceof RemoteSchedulerException) {
                    // A RemoteSchedulerException always gets the same generic message; the
                    // exception's own details are not shown.
                    showRSError((RemoteSchedulerException) e);
                }
            }
            refresh();
        }
    }

    private void showProgressDialog() {
        FragmentActivity context = getActivity();
        // Without an activity, or with a dialog already open, no new dialog is created, so
        // repeated taps do not stack dialogs.
        if (context != null && dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setTitle(R.string.purchase_dialog_message);
            // Neither the back key nor an outside touch can close it. It goes away through
            // notifyDataChanged or refresh.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clears the field whichever path dismisses the dialog.
                    RecordingsFragment.this.dialog = null;
                }
            });

            dialog.show();
        }
    }

    private void showRSError(RemoteSchedulerException e) {
        FragmentActivity context = getActivity();
        if (context != null) {
            int resId = R.string.recording_unhandled_error;
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(R.string.error);
            dialog.setMessage(resId);
            dialog.setPositiveButton(android.R.string.ok, null);
            dialog.show().setCanceledOnTouchOutside(true);
        }
    }

    private void removeItem(final UIRecItem item) {
        // Yes shows the progress dialog and posts the removal. No only closes the confirmation.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setTitle(R.string.confirm)
                .setMessage(R.string.remove_recording)
                    .setPositiveButton(getActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            showProgressDialog();
                            recordingsDataManager.postRemoveItem(item);
                        }
                    })
                    .setNegativeButton(getActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        builder.create().show();
    }

    private void sortAfterListReorder() {
        // Sorting works on a shallow copy, so groups keeps the manager's order. The adapter
        // receives the sorted copy together with children rebuilt from it, which keeps the two
        // aligned.
        ArrayList<UIRecItem> listClone = (ArrayList<UIRecItem>)groups.clone();
        // Every order sorts ascending. An order outside these four cases leaves the copy in its
        // loaded order.
        switch (sortType) {
            case TITLE:
                RecordingsDataManager.sortScheduleGroupsByTitle(listClone, "asc");
                break;
            case CHANNEL:
                RecordingsDataManager.sortScheduleGroupsByChannel(listClone, "asc");
                break;
            case DATE:
                RecordingsDataManager.sortScheduleGroupsByDate(listClone, "asc");
                break;
            case DEVICE:
                RecordingsDataManager.sortScheduleGroupsByDevice(listClone, "asc");
                break;
        }
        children = RecordingsDataManager.expandRecordings(listClone);
        adapter.changeListsAndNotifyDataSet(listClone, children);
    }

    private boolean openDetails(UIRecItem item) {
        if (item == null) {
            return false;
        }
        return showDetails(item);
    }

    @Override
    public View getContentView(ViewGroup container) {
        final FrameLayout mainContent = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.recordings_content, container, false);
        expandableList = (ExpandableListView)mainContent.findViewById(android.R.id.list);
        expandableList.setDividerHeight(2);
        expandableList.setGroupIndicator(null);
        expandableList.setChildIndicator(null);
        expandableList.setClickable(false);
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets ExpandableListView expand or collapse the group as usual.
                // Only an item forced to single, at API level 2 or higher, opens details instead.
                // A false result from showDetails also falls back to expanding.
                UIRecItem item = (UIRecItem) v.getTag();
                if (item == null) {
                    return false;
                }
                if (recordingsDataManager.getApiLevel() >= 2 && item.isForcedToSingle()){
                    return openDetails(item);
                }
                return false;
            }
        });

        // Below API level 2, child rows get no click listener at all.
        if (recordingsDataManager.getApiLevel() >= 2) {
            expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    UIRecItem item = (UIRecItem) v.getTag();
                    if (item == null) {
                        return false;
                    }
                    openDetails(item);
                    // The click counts as handled even if the details could not be shown.
                    return true;
                }
            });
        }

        // The current time in milliseconds is passed to the manager along with the request for all
        // recordings.
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        groups = recordingsDataManager.getAllRecordings(timeInMillis);

        children = RecordingsDataManager.expandRecordings(groups);
        adapter = new RecordingsAdapter(getActivity(), groups, children
                , listener, brandingDataManager);
        expandableList.setAdapter(adapter);
        expandableList.setEmptyView(mainContent.findViewById(android.R.id.empty));
        // Sorting runs after the adapter is attached, so the adapter's lists are swapped for the
        // sorted ones before the view is returned.
        sortAfterListReorder();
        return mainContent;
    }

    @Override
    public void refresh() {
        long timeInMilis = Calendar.getInstance().getTimeInMillis();
        // Reloads from the manager and re-sorts with the order captured in onCreateView, then
        // closes any progress dialog that is still showing.
        groups = recordingsDataManager.getAllRecordings(timeInMilis);
        sortAfterListReorder();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
