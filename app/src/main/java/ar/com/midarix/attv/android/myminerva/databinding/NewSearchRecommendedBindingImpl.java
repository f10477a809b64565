/*
 * Binds a layout of four views that declares no data variables, so each rebind only clears a dirty
 * flag. The static id table tells the base class which array slot each id-tagged view fills. The
 * public constructor fills those slots and passes them to the parent's fields, then invalidateAll
 * schedules the first pass, which executeBindings completes by zeroing mDirtyFlags.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.midarix.attv.android.myminerva.R;

public class NewSearchRecommendedBindingImpl extends NewSearchRecommendedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is left out of the table because it holds the root view, so the three ids take
        // slots 1 to 3, the same indexes the private constructor casts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraint_recommended_search, 1);
        sViewsWithIds.put(R.id.tv_information_search, 2);
        sViewsWithIds.put(R.id.rv_recommended_search, 3);
    }

    public NewSearchRecommendedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NewSearchRecommendedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, so onFieldChange can return false every
        // time.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (NestedScrollView) bindings[0]
            , (RecyclerView) bindings[3]
            , (TextView) bindings[2]
            );
        // The root's tag is cleared once mapping has used it, and setRootTag then records this
        // binding against the root view.
        this.nestedRecommendedSearch.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit replaces the all-ones starting value, and any nonzero value keeps
                // hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Every id is reported as set, but the value is never stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to write to the views, resetting the flag under the same lock as
            // invalidateAll is the entire pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
