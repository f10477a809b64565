/*
 * Holds the search icon, the back and clear icons, and the text field of the new_toolbar_search
 * layout as final fields, together with factories that inflate the layout or bind an existing
 * view. The two-argument inflate and the one-argument bind hand off to their component-taking
 * forms with the default component, so all paths reach the same layout id.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

public abstract class NewToolbarSearchBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivSearch;
    @NonNull
    public final ImageView ivSearchToolbarBack;
    @NonNull
    public final ImageView ivSearchToolbarCleanSearch;
    /**
     * The only editable view here; the other three references are images.
     */
    @NonNull
    public final EditText txtSearchToolbar;
    /**
     * The four views are stored in the order the caller passes them, and a subclass is responsible
     * for matching each argument to the right view.
     */
    protected NewToolbarSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivSearch, ImageView ivSearchToolbarBack, ImageView ivSearchToolbarCleanSearch,
        EditText txtSearchToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivSearch = ivSearch;
        this.ivSearchToolbarBack = ivSearchToolbarBack;
        this.ivSearchToolbarCleanSearch = ivSearchToolbarCleanSearch;
        this.txtSearchToolbar = txtSearchToolbar;
    }
    @NonNull
    public static NewToolbarSearchBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent, @NonNull boolean attachToParent) {
        // The parent is required in this overload, and attachToParent controls whether the new
        // root is added to it or only measured against its layout parameters.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NewToolbarSearchBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent, @NonNull boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.<NewToolbarSearchBinding>inflateInternal(inflater, R.layout.new_toolbar_search, parent, attachToParent, component);
    }
    @NonNull
    public static NewToolbarSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NewToolbarSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and no attaching, so the returned root has to be added to a
        // hierarchy by the caller.
        return ViewDataBinding.<NewToolbarSearchBinding>inflateInternal(inflater, R.layout.new_toolbar_search, null, false, component);
    }
    public static NewToolbarSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static NewToolbarSearchBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Looks up or creates the binding for an already inflated view, then casts it to this
        // type.
        return (NewToolbarSearchBinding)bind(component, view, R.layout.new_toolbar_search);
    }
}
