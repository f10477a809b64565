/*
 * Gives typed, final references to the list and title views of the new_search_recommended_item
 * layout, along with static factories that either inflate that layout or wrap a view already
 * inflated from it. Every inflate overload ends in inflateInternal with the same layout id, and
 * every bind overload ends in the base bind, so the layout resource is fixed here.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.midarix.attv.android.myminerva.R;

public abstract class NewSearchRecommendedItemBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvRecommendedSearch;
    @NonNull
    public final TextView tvTitleRecommendedStripe;
    /**
     * The two view arguments come from a subclass that has already looked them up in the inflated
     * tree, and they are stored unchanged.
     */
    protected NewSearchRecommendedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView rvRecommendedSearch, TextView tvTitleRecommendedStripe) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvRecommendedSearch = rvRecommendedSearch;
        this.tvTitleRecommendedStripe = tvTitleRecommendedStripe;
    }
    @NonNull
    public static NewSearchRecommendedItemBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent, @NonNull boolean attachToParent) {
        // Uses the default binding component. When attachToParent is true the root is added to
        // parent; otherwise parent only supplies layout parameters.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NewSearchRecommendedItemBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent, @NonNull boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.<NewSearchRecommendedItemBinding>inflateInternal(inflater, R.layout.new_search_recommended_item, parent, attachToParent, component);
    }
    @NonNull
    public static NewSearchRecommendedItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NewSearchRecommendedItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent with false leaves the root detached and without parent layout parameters,
        // so the caller must attach it.
        return ViewDataBinding.<NewSearchRecommendedItemBinding>inflateInternal(inflater, R.layout.new_search_recommended_item, null, false, component);
    }
    public static NewSearchRecommendedItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static NewSearchRecommendedItemBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast assumes the binding found for the view belongs to this layout id.
        return (NewSearchRecommendedItemBinding)bind(component, view, R.layout.new_search_recommended_item);
    }
}
