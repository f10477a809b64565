/*
 * Concrete binding for the help overlay. mapBindings fills a five-slot array from the tagged
 * layout, and the private constructor casts slots 1 to 4 into the container, hole, image and
 * description. A single dirty bit tracks pending rebinds: invalidateAll sets it and requests a
 * rebind, and executeBindings clears it without writing to any view.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** The help overlay binds no variable: its views are found by id. */
public class DipHelpOverlayBindingImpl extends DipHelpOverlayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers differ from the parent constructor's argument order, so the casts
        // below pick slots 2, 1, 4 and 3.
        sViewsWithIds.put(R.id.punchingHoleDarkContainer, 1);
        sViewsWithIds.put(R.id.punchingHoleDark, 2);
        sViewsWithIds.put(R.id.vOverlayImgRight, 3);
        sViewsWithIds.put(R.id.vOverlayDescription, 4);
    }

    public DipHelpOverlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DipHelpOverlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        // The root's mapping tag was cleared on the line above; this stores the binding on the
        // root instead.
        setRootTag(root);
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
        // Returns false for every id, because there is no variable to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
