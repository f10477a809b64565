/*
 * Wraps an existing search_content_layout view in typed handles. These cover the prediction text,
 * the history recycler view, the initial-state text, a no-result layout, ten numbered containers
 * in two sets of five, a recommendations container, and a stripes container inside a scroll view.
 * There is no inflate, only bind, so the view is inflated elsewhere. bind casts it to FrameLayout,
 * and the private constructor looks each handle up once.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** Typed handles for the views of R.layout.search_content_layout (the search's results). */
public final class SearchContentLayoutBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    /**
     * Typed as a LinearLayout, so code that shows or hides the no-result state works through
     * LinearLayout or View methods.
     */
    @NonNull public final LinearLayout clNoResultSearch;
    /**
     * The five numbered containers and the five CNC containers are separate views, each looked up
     * by its own id.
     */
    @NonNull public final LinearLayout llContainer1;
    @NonNull public final LinearLayout llContainer2;
    @NonNull public final LinearLayout llContainer3;
    @NonNull public final LinearLayout llContainer4;
    @NonNull public final LinearLayout llContainer5;
    @NonNull public final LinearLayout llContainerCNC1;
    @NonNull public final LinearLayout llContainerCNC2;
    @NonNull public final LinearLayout llContainerCNC3;
    @NonNull public final LinearLayout llContainerCNC4;
    @NonNull public final LinearLayout llContainerCNC5;
    @NonNull public final LinearLayout llContainerRecommSearch;
    @NonNull public final TextView predictionTxt;
    @NonNull public final RecyclerView recyclerHistorySearch;
    /**
     * Typed as a ScrollView, so scroll position can be read or set through it without a cast.
     */
    @NonNull public final ScrollView searchContainer;
    @NonNull public final LinearLayout stripesContainer;
    @NonNull public final TextView txtInitialStateSearch;

    /**
     * Each lookup searches the root's whole subtree, and findViewById returns null for an id the
     * layout lacks. All seventeen are found once here and never reassigned.
     */
    private SearchContentLayoutBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        clNoResultSearch = rootView.findViewById(R.id.clNoResultSearch);
        llContainer1 = rootView.findViewById(R.id.llContainer1);
        llContainer2 = rootView.findViewById(R.id.llContainer2);
        llContainer3 = rootView.findViewById(R.id.llContainer3);
        llContainer4 = rootView.findViewById(R.id.llContainer4);
        llContainer5 = rootView.findViewById(R.id.llContainer5);
        llContainerCNC1 = rootView.findViewById(R.id.llContainerCNC1);
        llContainerCNC2 = rootView.findViewById(R.id.llContainerCNC2);
        llContainerCNC3 = rootView.findViewById(R.id.llContainerCNC3);
        llContainerCNC4 = rootView.findViewById(R.id.llContainerCNC4);
        llContainerCNC5 = rootView.findViewById(R.id.llContainerCNC5);
        llContainerRecommSearch = rootView.findViewById(R.id.llContainerRecommSearch);
        predictionTxt = rootView.findViewById(R.id.predictionTxt);
        recyclerHistorySearch = rootView.findViewById(R.id.recyclerHistorySearch);
        searchContainer = rootView.findViewById(R.id.searchContainer);
        stripesContainer = rootView.findViewById(R.id.stripesContainer);
        txtInitialStateSearch = rootView.findViewById(R.id.txtInitialStateSearch);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchContentLayoutBinding bind(@NonNull View view) {
        // The cast throws ClassCastException unless the view is a FrameLayout.
        return new SearchContentLayoutBinding((FrameLayout) view);
    }
}
