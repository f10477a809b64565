/*
 * Shows a retry button and a skip button from the failed_rs_fragment layout and passes each click
 * to the hosting SharedLogin activity, which shows the matching warning. The fragment keeps no
 * state of its own.
 */
package com.vallenex.android.itvfusion.devices.shared.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.vallenex.android.itvfusion.R;

public class RSFailedFragment extends Fragment implements View.OnClickListener {
    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.failed_rs_fragment, container, false);

        Button skipBtn = view.findViewById(R.id.failed_rs_skip_continue_btn);
        Button retryBtn = view.findViewById(R.id.failed_rs_retry_btn);
        retryBtn.setOnClickListener(this);
        skipBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        SharedLogin activity = (SharedLogin) getActivity();
        // getActivity returns null once the fragment is detached, so a click that arrives after
        // that is ignored.
        if (activity == null) {
            return;
        }

        // Ids that match neither button fall through and nothing happens.
        switch (v.getId()) {
            case R.id.failed_rs_retry_btn:
                activity.showRSRetryWarning();
                break;
            case R.id.failed_rs_skip_continue_btn:
                activity.showRSWillNotWorkWarning();
                break;
        }
    }
}
