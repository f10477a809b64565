/*
 * Concrete binding for seasons_dialog. On construction it walks the inflated tree once, putting
 * the root ConstraintLayout in slot 0 and the five identified children in slots 1 to 5, and passes
 * those views to the abstract parent's fields. It declares no variables and observes no fields.
 * Its dirty flag therefore only drives a rebind pass that clears the flag.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ar.com.midarix.attv.android.myminerva.R;

public class SeasonsDialogBindingImpl extends SeasonsDialogBinding {

    /**
     * No included layouts, so mapBindings receives null for the includes.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array mapBindings fills; slot 0 is reserved for the
        // root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtTitleSerie, 1);
        sViewsWithIds.put(R.id.imgSerie, 2);
        sViewsWithIds.put(R.id.frameDividerDetail, 3);
        sViewsWithIds.put(R.id.recyclerSeasonsSerie, 4);
        sViewsWithIds.put(R.id.imgCloseSerie, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SeasonsDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 is the root plus the five ids mapped above, and every index read below must
        // stay under it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SeasonsDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views follow the parent constructor's order, not slot order: frameDividerDetail is
        // passed first but comes from slot 3. A localFieldCount of 0 means no observable fields
        // are tracked.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once mapping has used it; setRootTag then attaches this binding to
        // the root view so it can be retrieved from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers have already run after super, so mDirtyFlags goes from all bits set
        // to 1 here and a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are written under this object's lock because executeBindings reads and clears
        // them too.
        synchronized(this) {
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
        // Nothing is stored; any id is accepted and reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions to evaluate, so clearing the flags is the whole pass, and
        // hasPendingBindings returns false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
