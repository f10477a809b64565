/*
 * Concrete binding for section_error_layout that maps the tree once at construction and hands the
 * views to the parent. The root itself is the sectionErrorContainer field. There are no variables
 * or observed fields, so a rebind only clears the dirty flag.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ar.com.midarix.attv.android.myminerva.R;

public class SectionErrorLayoutBindingImpl extends SectionErrorLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts are declared, so the includes argument stays null.
        sIncludes = null;
        // Ids map to slots 1 to 3; slot 0 belongs to the root, which carries no id mapping here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sectionErrorImg, 1);
        sViewsWithIds.put(R.id.sectionErrorTitle, 2);
        sViewsWithIds.put(R.id.sectionBtnError, 3);
    }

    public SectionErrorLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SectionErrorLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0], the root, is passed as sectionErrorContainer, so that field and the root
        // view are the same object.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Since the container is the root, its mapping tag is cleared through the field.
        // setRootTag then links this binding to the root view.
        this.sectionErrorContainer.setTag(null);
        setRootTag(root);
        // Sets the flags, which start with all bits set, down to 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Guarded by this object's lock, matching the reads and resets in
                // hasPendingBindings and executeBindings.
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
        // Accepts any id without storing anything and always reports success.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting to 0 marks the binding as up to date; there are no view properties to push.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
