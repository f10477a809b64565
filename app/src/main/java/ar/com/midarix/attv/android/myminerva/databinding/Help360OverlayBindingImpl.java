/*
 * Concrete binding for the 360 help layout. mapBindings fills eight slots, with the root at 0 and
 * seven views with ids at 1 to 7, and the private constructor passes slots 1 to 7 to the base
 * fields. There are no observed fields, so a rebind only clears the dirty flags.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** The 360 player's first-use help binds no variable: its views are found by id. */
public class Help360OverlayBindingImpl extends Help360OverlayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers must match the bindings[] indexes cast below. rootHelpOverlay takes
        // slot 6, separate from the root in slot 0.
        sViewsWithIds.put(R.id.arrowDownHelp, 1);
        sViewsWithIds.put(R.id.arrowLeftHelp, 2);
        sViewsWithIds.put(R.id.arrowRightHelp, 3);
        sViewsWithIds.put(R.id.arrowUpHelp, 4);
        sViewsWithIds.put(R.id.cube360, 5);
        sViewsWithIds.put(R.id.rootHelpOverlay, 6);
        sViewsWithIds.put(R.id.textView, 7);
    }

    public Help360OverlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus seven views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private Help360OverlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        ((View) bindings[0]).setTag(null);
        // The root's mapping tag was cleared just above; this line stores the binding on the root
        // so it can be found from the view.
        setRootTag(root);
        // Replaces the all-ones start value with 0x1 and requests a rebind, which then only clears
        // the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so this only marks the binding clean for hasPendingBindings.
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
