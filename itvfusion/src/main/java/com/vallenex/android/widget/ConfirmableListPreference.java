/*
 * A list preference whose single-choice dialog commits the picked entry only when the OK button is
 * pressed, not on each tap. choiceClickListener records the tapped position in
 * mClickedDialogEntryIndex, and onClick applies that entry once the change listener accepts it.
 * showDialogCompat builds the same dialog with the support AlertDialog, loads the current value
 * from the given SharedPreferences and, in that standalone mode, writes the confirmed value back
 * to them.
 */
package com.vallenex.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.vallenex.android.R;
import com.vallenex.android.utils.ItvLog;

public class ConfirmableListPreference extends ListPreference implements DialogInterface.OnClickListener {
    private static final String TAG = "ConfirmableListPreference";
    private boolean standAloneMode = false;
    private SharedPreferences mPreferences;
    /**
     * Entry highlighted in the dialog. It starts at the current value's index and is -1 when the
     * value matches no entry.
     */
    private int mClickedDialogEntryIndex;

    public ConfirmableListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfirmableListPreference(Context context) {
        this(context, null);
    }

    private final DialogInterface.OnClickListener choiceClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface which, int position) {
            mClickedDialogEntryIndex = position;
        }
    };

    /**
     * getValue() + "" turns a null value into the string "null"; when no entry value matches, the
     * result is -1 and no item starts checked.
     */
    private int getValueIndex() {
        return findIndexOfValue(getValue() + "");
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        mClickedDialogEntryIndex = getValueIndex();
        // Replaces the parent's list items with items that use choiceClickListener, so a tap only
        // records the position and waits for OK.
        builder.setSingleChoiceItems(this.getEntries(), mClickedDialogEntryIndex, choiceClickListener);
        builder.setPositiveButton(R.string.ok, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            ItvLog.d(TAG, "User cancelled the dialog");
        } else if (mClickedDialogEntryIndex >= 0) {
            ItvLog.d(TAG, "User confirmed selection");
            String value = this.getEntryValues()[mClickedDialogEntryIndex].toString();

            // A rejecting change listener blocks both setValue and the standalone
            // SharedPreferences write.
            if (!callChangeListener(value)) {
                return;
            }
            this.setValue(value);
            // The confirmed value is also stored under getKey() in the preferences passed to
            // showDialogCompat.
            if (standAloneMode) {
                mPreferences.edit().putString(getKey(), getValue()).apply();
            }
        }
    }

    /**
     * A missing key yields a null value, so the dialog opens with no item checked.
     */
    public void showDialogCompat(SharedPreferences mPreferences) {
        this.mPreferences = mPreferences;
        this.standAloneMode = true;
        this.setValue(mPreferences.getString(this.getKey(), null));

        Context context = getContext();
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle(this.getDialogTitle());
        mClickedDialogEntryIndex = getValueIndex();
        builder.setSingleChoiceItems(this.getEntries(), mClickedDialogEntryIndex, this.choiceClickListener);
        builder.setPositiveButton(android.R.string.ok, this);
        builder.setNegativeButton(R.string.cancel, this);
        builder.create().show();
    }
}
