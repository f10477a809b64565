/*
 * Concrete binding for the parental control activation dialog. mapBindings collects six slots from
 * the tagged layout, and the private constructor casts slots 1 to 5 into the inherited fields in
 * id order. The root LinearLayout in slot 0 has its mapping tag cleared before this binding is
 * stored on it. One dirty bit tracks whether a rebind is due; executeBindings clears it and writes
 * nothing to the views.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ar.com.midarix.attv.android.myminerva.R;

public class FragmentDialogActivateParentalControlBindingImpl extends FragmentDialogActivateParentalControlBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot order here matches the parent constructor's argument order, so the casts read slots
        // 1 through 5 in sequence.
        sViewsWithIds.put(R.id.btnExit, 1);
        sViewsWithIds.put(R.id.txtPinLayout, 2);
        sViewsWithIds.put(R.id.txtPin, 3);
        sViewsWithIds.put(R.id.btnSuccess, 4);
        sViewsWithIds.put(R.id.btnCancel, 5);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDialogActivateParentalControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentDialogActivateParentalControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 marks the whole binding dirty; requestRebind below then schedules
            // executeBindings.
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
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits are set until the constructor's invalidateAll sets the value to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
