/*
 * Looks up six views of the recorded episodes screen once, when the binding is created, and keeps
 * them as fields next to the LinearLayout root. inflate is the only way to create an instance: it
 * inflates the layout with no parent and wraps the result.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** Typed handles for the views of R.layout.activity_record_episodes (a recorded season's episodes). */
public final class ActivityRecordEpisodesBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final Button btnCancelRecordEpisodes;
    @NonNull public final Button btnDeleteRecordEpisodes;
    @NonNull public final LinearLayout clDeleteModeRecordEpisodes;
    @NonNull public final LinearLayout recordsEpisodesShimmerContainer;
    @NonNull public final RecyclerView recyclerViewRecordEpisodes;
    @NonNull public final Toolbar toolbarRecordEpisodes;

    /**
     * Each lookup searches the whole tree under rootView. If an id is absent from the layout, its
     * field is left null.
     */
    private ActivityRecordEpisodesBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        btnCancelRecordEpisodes = rootView.findViewById(R.id.btnCancelRecordEpisodes);
        btnDeleteRecordEpisodes = rootView.findViewById(R.id.btnDeleteRecordEpisodes);
        clDeleteModeRecordEpisodes = rootView.findViewById(R.id.clDeleteModeRecordEpisodes);
        recordsEpisodesShimmerContainer = rootView.findViewById(R.id.recordsEpisodesShimmerContainer);
        recyclerViewRecordEpisodes = rootView.findViewById(R.id.recyclerViewRecordEpisodes);
        toolbarRecordEpisodes = rootView.findViewById(R.id.toolbarRecordEpisodes);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRecordEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the layout params from the root's layout_ attributes are dropped.
        // Whatever later holds the view supplies its own params.
        View root = inflater.inflate(R.layout.activity_record_episodes, null, false);
        // The cast requires the layout's root to be a LinearLayout; any other type throws
        // ClassCastException.
        return new ActivityRecordEpisodesBinding((LinearLayout) root);
    }
}
