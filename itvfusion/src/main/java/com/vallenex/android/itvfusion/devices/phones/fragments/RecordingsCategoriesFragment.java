/*
 * Shows the recordings sort menu together with the recording quota, and opens the recordings list
 * for the chosen sort order. onCreateView inflates the layout, looks up and fills the quota views,
 * and only then calls presentView. getContentView adds the four sort entries, all tinted with the
 * branding title color. A tap stores the sort order on the shared ItvRecordingsRoot and presents a
 * RecordingsFragment for that same object, which reads the order back when it builds its view. The
 * quota figures are redrawn whenever the recordings data manager reports a change.
 */
package com.vallenex.android.itvfusion.devices.phones.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallenex.android.AbsDataManager;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.phones.views.FragmentLayout;
import com.vallenex.android.itvfusion.devices.shared.constants.ItvFragmentType;
import com.vallenex.android.itvfusion.devices.shared.fragments.SharedFragment;
import com.vallenex.android.itvfusion.devices.shared.throwables.FragmentDetachedException;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;
import com.vallenex.android.remotescheduler.ItvRecordingsRoot;
import com.vallenex.android.remotescheduler.RecordingsDataManager;
import com.vallenex.android.utils.ItvLog;

public class RecordingsCategoriesFragment extends SharedFragment<ItvRecordingsRoot> implements View.OnClickListener {

    private final static String TAG = RecordingsCategoriesFragment.class.getSimpleName();
    /**
     * Format resource handed to the data manager for the quota text, next to the short hour and
     * minute unit resources.
     */
    private final static int QUOTA_STRING_RES = R.string.ndvr_values;
    /**
     * Looked up in onCreateView. Only updateQuota makes this block visible, and only when hasNDVR
     * is true and the quota pair is valid.
     */
    private View quotaView;
    private TextView quotaValues;
    private ProgressBar quotaProgress;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FragmentLayout mainContent = (FragmentLayout) inflater.inflate(R.layout.recordings_categories, container, false);
        mainContent.setBackgroundColor(brandingDataManager.getBackground());
        quotaView = mainContent.findViewById(R.id.quota);
        quotaValues = (TextView) mainContent.findViewById(R.id.ndvr_quota_values);
        quotaProgress = (ProgressBar) mainContent.findViewById(R.id.ndvr_quota_progress);
        // The quota fields must be assigned first, because updateQuota writes straight into them.
        updateQuota();
        initIncreaseQuotaBtn(mainContent);
        presentView(mainContent);
        return mainContent;
    }

    private void initIncreaseQuotaBtn(FragmentLayout mainContent) {
        Button increaseQuota = (Button) mainContent.findViewById(R.id.btn_increase_quota);
        final String linkOut = getString(R.string.ndvr_increase_quota_linkout);
        // An empty link-out string hides the button and attaches no click handler. Otherwise a tap
        // opens that link through AppUtils.
        if (TextUtils.isEmpty(linkOut)) {
            increaseQuota.setVisibility(View.GONE);
        } else {
            increaseQuota.setVisibility(View.VISIBLE);
            increaseQuota.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(linkOut)) {
                        AppUtils.goToExternalUrl(getActivity(), linkOut, getContext());
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (FragmentDetachedException ex) {
            ItvLog.e(TAG, ex.toString());
        }
    }

    @Override
    public ItvFragmentType getType() {
        return ItvFragmentType.RECORDINGS;
    }

    @Override
    public View getContentView(ViewGroup container) {
        final View mainContent = LayoutInflater.from(getActivity()).inflate(R.layout.recordings_categories_content, container, false);
        mainContent.findViewById(R.id.recordings_sort_title).setOnClickListener(this);
        mainContent.findViewById(R.id.recordings_sort_date).setOnClickListener(this);
        mainContent.findViewById(R.id.recordings_sort_channel).setOnClickListener(this);
        mainContent.findViewById(R.id.recordings_sort_device).setOnClickListener(this);
        int color = brandingDataManager.getTitleTextColor();
        ((TextView)mainContent.findViewById(R.id.recordings_sort_title_text)).setTextColor(color);
        ((TextView)mainContent.findViewById(R.id.recordings_sort_date_text)).setTextColor(color);
        ((TextView)mainContent.findViewById(R.id.recordings_sort_channel_text)).setTextColor(color);
        ((TextView)mainContent.findViewById(R.id.recordings_sort_device_text)).setTextColor(color);

        hideDeviceSort(mainContent);

        return mainContent;
    }

    @Override
    public void onClick(View v) {
        // An unknown id leaves the current sort order in place but still opens the list with it.
        int id = v.getId();
        if (id == R.id.recordings_sort_title) {
            getParentObject().setSortType(ItvRecordingsRoot.SortCategories.TITLE);
        } else if (id == R.id.recordings_sort_date) {
            getParentObject().setSortType(ItvRecordingsRoot.SortCategories.DATE);
        } else if (id == R.id.recordings_sort_channel) {
            getParentObject().setSortType(ItvRecordingsRoot.SortCategories.CHANNEL);
        } else if (id == R.id.recordings_sort_device) {
            getParentObject().setSortType(ItvRecordingsRoot.SortCategories.DEVICE);
        }
        try {
            // The sort order's string form is passed to presentFragment alongside the new
            // fragment. RecordingsFragment reads the order back from the same parent object in its
            // onCreateView.
            getMainActivity().presentFragment(newInstance(RecordingsFragment.class, getParentObject())
                            .setActionBarTitle(getString(R.string.recordings)),
                    getParentObject().getSortType().toString());
        } catch (FragmentDetachedException ex) {
            ItvLog.w(TAG, ex.toString());
        }
    }

    @Override
    public void refresh() {
        ItvLog.d(TAG, "View Refreshed");
        // The parent refresh runs first. The quota views belong to the layout from onCreateView,
        // so they are re-read here separately.
        super.refresh();
        updateQuota();
    }

    private void updateQuota() {
        Pair<Long, Long> quota = recordingsDataManager.getQuotaPair();
        // A missing pair or a negative total leaves the quota views as they are. The same happens
        // when hasNDVR returns false.
        if (quota == null || quota.first < 0) {
            return;
        }
        if (recordingsDataManager.hasNDVR()) {
            quotaView.setVisibility(View.VISIBLE);
            quotaValues.setText(recordingsDataManager.getQuotaString(getContext(), QUOTA_STRING_RES
                    , R.string.hour_short, R.string.minute_short));
            // quota values are in milliseconds, the progress bar works in minutes
            int max = (int) (quota.first / 60000L);
            // For example, a total of 7200000 ms and a used value of 1800000 ms give a maximum of
            // 120 and a progress of 30.
            int progress = (int) (quota.second / 60000L);
            // Values under a minute round both to 0, for example 30000 ms and 20000 ms. They are
            // then set to 1 and 1, so the bar gets a nonzero maximum and shows as full.
            if (max == 0 && progress == 0) {
                max = 1;
                progress = 1;
            }
            quotaProgress.setMax(max);
            quotaProgress.setProgress(progress);
        }
    }

    @Override
    public void notifyDataChanged(AbsDataManager absDataManager, @Nullable CommonInfo commonInfo, Exception e) {
        super.notifyDataChanged(absDataManager, commonInfo, e);
        // The exact class is compared, so a subclass of RecordingsDataManager would not trigger a
        // refresh. Changes from other managers reach only the parent handler.
        if (absDataManager.getClass() == RecordingsDataManager.class) {
            refresh();
        }
    }

    private void hideDeviceSort(View mainContent) {
        // At an edge API level of 4 or higher the device sort entry is hidden, while the other
        // three entries stay visible.
        if (ItvEdgeManager.getApiLevel() >= 4) {
            mainContent.findViewById(R.id.recordings_sort_device).setVisibility(View.GONE);
        }
    }

    @Override
    public View getTitleView(ViewGroup parent) {
        return null;
    }
}
