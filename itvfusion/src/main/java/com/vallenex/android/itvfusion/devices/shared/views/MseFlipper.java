package com.vallenex.android.itvfusion.devices.shared.views;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.multiscreen.ItvScreenDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The multiscreen panel: a list of the screens around, and, for the screen picked, the actions
 * that can be sent to it. Each action view carries the picked device as its tag.
 */
public class MseFlipper extends ViewFlipper {

    private static final int LIST = 0;
    private static final int ACTIONS = 1;

    private final ListView list;
    private final LinearLayout actions;
    /** Actions that need the device to be reachable by commands (it has a communicator). */
    private final List<View> commandActions = new ArrayList<>();
    private CommonInfo playable;

    public MseFlipper(Context context) {
        this(context, null);
    }

    public MseFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        actions = new LinearLayout(context);
        actions.setOrientation(LinearLayout.VERTICAL);
        addView(list);
        addView(actions);
        list.setOnItemClickListener((parent, view, position, id) ->
                showActions((ItvScreenDevice) parent.getItemAtPosition(position)));
    }

    /**
     * Adds an action for the picked device.
     *
     * @param always true when the action applies to any device; false when it is a command that
     *               only a device reachable by commands can take
     */
    public void addAction(@StringRes int title, @IdRes int id, boolean always, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(title);
        button.setOnClickListener(listener);
        actions.addView(button);
        if (!always) {
            commandActions.add(button);
        }
    }

    public void setListAdapter(ListAdapter adapter) {
        list.setAdapter(adapter);
    }

    public boolean isShowingActions() {
        return getDisplayedChild() == ACTIONS;
    }

    /** Shows the device list; the playable is what is played here now (may be null). */
    public void showList(CommonInfo playable) {
        this.playable = playable;
        setDisplayedChild(LIST);
    }

    private void showActions(ItvScreenDevice device) {
        for (int i = 0; i < actions.getChildCount(); i++) {
            View action = actions.getChildAt(i);
            action.setTag(device);
            action.setEnabled(!commandActions.contains(action) || (device != null && device.getCommunicator() != null));
        }
        setDisplayedChild(ACTIONS);
    }

    /** The devices or the companion changed: the list is redrawn and shown again. */
    public void update() {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
        showList(playable);
    }
}
