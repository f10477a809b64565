/*
 * Data-binding implementation for a layout whose root is a ScrollView. The runtime's mapBindings
 * fills an array with the root at index 0 and eight views with ids at indexes 1 to 8, and the
 * private constructor casts each slot and hands it to the superclass in that order. The layout
 * binds no variables, so setVariable and onFieldChange always return false and executeBindings
 * only clears the dirty flag. invalidateAll sets that flag and requests a rebind, and
 * hasPendingBindings reports whether it is still set.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ar.com.midarix.attv.android.myminerva.R;

public class FragmentNewMyAccountBindingImpl extends FragmentNewMyAccountBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, and the casts below rely on these
        // numbers: R.id.myPlanBtn maps to 4, so bindings[4] is cast to Button and passed as the
        // fourth view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.closeBtn, 1);
        sViewsWithIds.put(R.id.textEmail, 2);
        sViewsWithIds.put(R.id.alertNewMyAccount, 3);
        sViewsWithIds.put(R.id.myPlanBtn, 4);
        sViewsWithIds.put(R.id.lastInvoiceContainer, 5);
        sViewsWithIds.put(R.id.settingsContainer, 6);
        sViewsWithIds.put(R.id.parentalControlSwitch, 7);
        sViewsWithIds.put(R.id.deleteAccountBtn, 8);
    }

    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentNewMyAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 9 is the root slot plus the eight mapped slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentNewMyAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (ar.com.midarix.attv.android.myminerva.widgets.AlertView) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Switch) bindings[7]
            , (android.widget.Button) bindings[8]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit is enough because there are no variables to track separately.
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

    private long mDirtyFlags = 0xffffffffffffffffL;
}
