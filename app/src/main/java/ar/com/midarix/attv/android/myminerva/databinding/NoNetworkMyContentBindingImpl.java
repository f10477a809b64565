/*
 * Builds the concrete binding for the no_network_my_content layout, which declares no variables.
 * The constructor maps six views into an array by id, casts each slot to its view type, and passes
 * them to the parent. It then clears the root tag and calls invalidateAll, which schedules the
 * single executeBindings pass; that pass only clears mDirtyFlags.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

public class NoNetworkMyContentBindingImpl extends NoNetworkMyContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids take slots 1 to 5 and slot 0 holds the root container, so the array must have
        // six entries.
        sViewsWithIds.put(R.id.clNoNetworkMsg, 1);
        sViewsWithIds.put(R.id.txtNoNetworkMyContent, 2);
        sViewsWithIds.put(R.id.noNetworkMsgTxtMyContent, 3);
        sViewsWithIds.put(R.id.catNoNetworkImg, 4);
        sViewsWithIds.put(R.id.retryNetworkTxt, 5);
    }

    public NoNetworkMyContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 6 is the root slot plus the five ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NoNetworkMyContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts pick slots by id rather than in order. R.id.catNoNetworkImg was put at 4, so
        // bindings[4] becomes the ImageView argument, and bindings[0], the root, becomes
        // noNetworkContainer.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (ConstraintLayout) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            );
        // noNetworkContainer is the root here, so this clears the root's tag before setRootTag
        // links the root to this binding.
        this.noNetworkContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the layout has no variables with their own dirty bits.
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
            // Reports success for any id and keeps nothing, since there is no variable to hold.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Taking the same lock as invalidateAll stops a concurrent invalidate from being lost
            // between the check and the reset.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
