package com.vallenex.android.itvfusion.devices.shared.views;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.vallenex.android.playback.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up list of the audio or subtitle tracks of the playing stream. Picking one tells the
 * listener which kind of track (the type given to add) was chosen.
 */
public class MediaStreamSelector extends PopupWindow {

    public interface OnItemSelectionChangedListener {
        void onItemSelectionChanged(int type, Track track);
    }

    private final List<Track> tracks = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final ListView list;
    private OnItemSelectionChangedListener listener;
    private int type;

    public MediaStreamSelector(Context context) {
        super(context);
        list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) listener.onItemSelectionChanged(type, tracks.get(position));
                dismiss();
            }
        });
        setContentView(list);
        setFocusable(true);
    }

    public void setOnItemSelectionChangedListener(OnItemSelectionChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the tracks of one group; the one at elementaryIndex is checked when the group has an
     * enabled track.
     */
    public void add(boolean hasEnabledTrack, int groupId, int type, int elementaryIndex, Track... newTracks) {
        this.type = type;
        int first = tracks.size();
        for (Track track : newTracks) {
            tracks.add(track);
            adapter.add(track.getFullTrackName());
        }
        if (hasEnabledTrack && elementaryIndex >= 0 && elementaryIndex < newTracks.length) {
            list.setItemChecked(first + elementaryIndex, true);
        }
    }

    public void clearAll() {
        tracks.clear();
        adapter.clear();
        list.clearChoices();
    }

    public boolean isDisplayed() {
        return isShowing();
    }
}
