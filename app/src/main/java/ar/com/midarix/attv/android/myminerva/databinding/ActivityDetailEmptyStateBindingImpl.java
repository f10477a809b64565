/*
 * Drives the empty-state root ConstraintLayout from DetailViewModel.uiState. setViewmodel stores
 * the model, sets dirty bit 0x2, notifies property 4 and asks for a rebind. executeBindings then
 * reads getUiState(), registers that LiveData in observed slot 0 so that onFieldChange sets bit
 * 0x1 on each emission, and passes the current UIState to setUiStateForEmptyView. mDirtyFlags
 * holds all bits and is read and cleared under the object lock, so a change arriving during a
 * rebind is kept for the next pass.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

public class ActivityDetailEmptyStateBindingImpl extends ActivityDetailEmptyStateBinding  {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the bindings array that mapBindings fills; index 0 is left
     * for the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtEmptyStateDipLight, 1);
        sViewsWithIds.put(R.id.retryNetworkTxtDipEmptyState, 2);
        sViewsWithIds.put(R.id.guidelineDipEmptyState3, 3);
        sViewsWithIds.put(R.id.guidelineDipEmptyState, 4);
        sViewsWithIds.put(R.id.guidelineDipEmptyState2, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDetailEmptyStateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the bindings array size: the root plus the five views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityDetailEmptyStateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 gives one observed slot, used as slot 0 for uiState. The
        // casts pick array indices by the map above, e.g. guidelineDipEmptyState is index 4.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag that was read while mapping, then setRootTag records this binding
        // on the root so bind can find it later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces a first executeBindings even with no model, so the root receives
        // setUiStateForEmptyView with a null state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 lies inside the 0x7 mask tested in executeBindings, so an invalidation
                // reruns the whole chain; it also replaces the all-ones starting value.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the viewmodel variable id, the same id passed to notifyPropertyChanged; other ids
        // return false so the caller knows they were ignored, and a value of another type fails
        // the cast.
        if (4 == variableId) {
            setViewmodel((ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x2 records that the model reference changed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed slot; any other id reports no change.
                return onChangeViewmodelUiState((androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.UIState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelUiState(androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.UIState> ViewmodelUiState, int fieldId) {
        // Returning true tells the base class the change needs a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock keeps flags that are set during the pass for the
            // next executeBindings.
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.UIState> viewmodelUiState = null;
        ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel viewmodel = mViewmodel;
        ar.com.midarix.attv.android.myminerva.dip.service.utils.UIState viewmodelUiStateGetValue = null;

        // Mask 0x7 covers model, uiState and invalidation bits; the single output depends on all
        // three, so any of them reruns the reads.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.uiState
                    viewmodelUiState = viewmodel.getUiState();
                }
                // Also called with null, which drops the previous LiveData; after the model is
                // cleared or replaced, the old uiState no longer sets dirty bits.
                updateLiveDataRegistration(0, viewmodelUiState);


                if (viewmodelUiState != null) {
                    // read viewmodel.uiState.getValue()
                    viewmodelUiStateGetValue = viewmodelUiState.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Receives null when the model, its LiveData, or the LiveData's value is missing.
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.UiStateBindingAdaptersKt.setUiStateForEmptyView(this.mboundView0, viewmodelUiStateGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.uiState
        flag 1 (0x2L): viewmodel
        flag 2 (0x4L): null
    flag mapping end*/
}
