/*
 * Concrete binding for layout_dip_cast_metadata: it locates nine child views by resource id plus
 * the ConstraintLayout root, and hands them to the base constructor. It observes no LiveData
 * (local field count 0). setViewmodel only stores the view model, without setting a dirty bit or
 * requesting a rebind. executeBindings just clears the flags, so the view model never writes to
 * any view from here.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ar.com.midarix.attv.android.myminerva.R;

public class LayoutDipCastMetadataBindingImpl extends LayoutDipCastMetadataBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to a slot of the bindings array; slot 0 is left for the root, so nine ids
        // plus the root fill ten slots.
        sViewsWithIds.put(R.id.llGenresDetail, 1);
        sViewsWithIds.put(R.id.txtGenreTitle, 2);
        sViewsWithIds.put(R.id.txtGenreDetail, 3);
        sViewsWithIds.put(R.id.llStarsDetail, 4);
        sViewsWithIds.put(R.id.txtCastTitle, 5);
        sViewsWithIds.put(R.id.recyclerStarsDetail, 6);
        sViewsWithIds.put(R.id.llDirectorsDetail, 7);
        sViewsWithIds.put(R.id.txtDirectorsTitle, 8);
        sViewsWithIds.put(R.id.recyclerDirectorsDetail, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutDipCastMetadataBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at index 0 and the nine id-mapped views at indices 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LayoutDipCastMetadataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means updateLiveDataRegistration is never needed. Arguments follow the
        // base constructor's order, not slot order; slot 7, the directors LinearLayout, comes
        // first.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root's tag is cleared; the id-mapped children keep theirs.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 1 (0x2), so hasPendingBindings reports true until the first executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits instead of ORing into them.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock executeBindings uses to clear them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (4 == variableId) {
            setViewmodel((ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Unlike a typical setter, this one neither sets a dirty bit nor notifies listeners, so a new
     * view model alone causes no rebind.
     */
    public void setViewmodel(@Nullable ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    /**
     * No LiveData is registered, so no change notification is ever handled here.
     */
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): null
    flag mapping end*/
}
