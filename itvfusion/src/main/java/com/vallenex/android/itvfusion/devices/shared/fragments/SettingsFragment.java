/*
 * Settings screen with one decoder row; tapping it opens a dialog with hardware and software radio
 * buttons, preselected from the stored decoder preference. Confirming tells the session whether
 * software decoding was chosen, and cancel just closes the dialog. The fragment inflates its whole
 * layout in onCreateView, returns null from the shared title and content view hooks, and leaves
 * refresh empty.
 */
package com.vallenex.android.itvfusion.devices.shared.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallenex.android.ItvSession;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.constants.ItvFragmentType;

public class SettingsFragment  extends SharedFragment<Pair<String, String>>  {

    /**
     * Preference keys offered as constants; the decoder type is read in this class under a literal
     * key instead.
     */
    public static final String KEY_CAST_APP_ID = "pref_cast_app_id";
    public static final String KEY_FORCE_LOGIN_SERVER = "pref_force_login_server";
    public static final String KEY_PLAYER_MAX_BUFFER_TIME_MILLIS = "pref_player_max_buffer_time_millis";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.settings_fragment_layout, container, false);
        // The decoder row reuses generic title and summary view ids, filled here with the decoder
        // strings.
        RelativeLayout decoderRow =  (RelativeLayout)mainView.findViewById(R.id.decoder_row);
        TextView textView = (TextView) decoderRow.findViewById(R.id.title);
        TextView summaryText = (TextView) decoderRow.findViewById(R.id.summary);
        textView.setText(getString(R.string.pref_player_decoder_type_title));
        summaryText.setText(R.string.pref_player_decoder_type_summary);

        decoderRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSelectionDialog(getContext());
            }
        });

        return mainView;
    }

    @Override
    public ItvFragmentType getType() {
        return ItvFragmentType.SETTINGS;
    }

    /**
     * Builds and shows a new dialog on each tap; nothing is kept in fields between taps.
     */
    private void initSelectionDialog(Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(getString(R.string.pref_player_decoder_type_title));

        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent because the dialog supplies the container through setView.
        final RadioGroup radioButtonsLayout = (RadioGroup) inflater.inflate(R.layout.decoder_type_dialog_layout, null);
        final RadioButton hardwareRadioButton = (RadioButton) radioButtonsLayout.findViewById(R.id.radio_hardware);
        final RadioButton softwareRadioButton = (RadioButton) radioButtonsLayout.findViewById(R.id.radio_software);
        // Any stored value other than the hardware string, including a missing one that defaults
        // to empty, preselects software.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String value = preferences.getString("pref_player_decoder_type", "");
        if (value.equals("decoder_type_hardware")) {
            hardwareRadioButton.setChecked(true);
        } else {
            softwareRadioButton.setChecked(true);
        }

        dialogBuilder.setView(radioButtonsLayout);
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    // newValue is always one of the two strings, so isSoftwareEnabled is true
                    // exactly when the software button was checked.
                    String newValue = null;
                    if (hardwareRadioButton.isChecked()) {
                        newValue = "decoder_type_hardware";
                    } else {
                        newValue = "decoder_type_software";
                    }
                    boolean isSoftwareEnabled =  "decoder_type_software".equals(newValue);
                    ItvSession.getInstance().setSoftwareDecoderEnabled(isSoftwareEnabled, true);

            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();

    }

    /**
     * Left empty: the decoder preference is read only when the dialog opens.
     */
    @Override
    public void refresh() {

    }

    @Override
    protected View getTitleView(ViewGroup container) {
        return null;
    }

    /**
     * Both shared view hooks return null because onCreateView builds the full layout itself.
     */
    @Override
    protected View getContentView(ViewGroup container) {
        return null;
    }
}
