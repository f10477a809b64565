/*
 * Binds the detail screen's view tree to two view models and keeps its eight nested include
 * bindings in step with them. The constructor maps the root into 19 slots using the static include
 * and id tables, then fills typed fields from those slots. The setters and onFieldChange record
 * what changed as bits in mDirtyFlags, which every reader and writer guards by synchronizing on
 * this. executeBindings later takes and clears those bits and reads the UI state LiveData for two
 * state adapters. It then forwards the view models to the includes and runs each include's own
 * bindings.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Concrete binding behind FragmentDipBinding; the base class holds the public view and include
 * fields that the constructor fills from the slot array.
 */
public class FragmentDipBindingImpl extends FragmentDipBinding {

    /**
     * Tells mapBindings, for each parent slot, which layouts are included there and which slot
     * receives each include's binding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 19 is the total slot count and must equal the count passed to mapBindings in the public
        // constructor; slots 0 to 18 are all used below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(19);
        // Root slot 0 holds two includes whose bindings land in slots 12 and 13; names, slot
        // numbers and layout ids are matched by position, so all three arrays must stay in the
        // same order.
        sIncludes.setIncludes(0, 
            new String[] {"activity_detail_empty_state", "dip_help_overlay"},
            new int[] {12, 13},
            new int[] {ar.com.midarix.attv.android.myminerva.R.layout.activity_detail_empty_state,
                ar.com.midarix.attv.android.myminerva.R.layout.dip_help_overlay});
        sIncludes.setIncludes(2, 
            new String[] {"layout_dip_scenic"},
            new int[] {6},
            new int[] {ar.com.midarix.attv.android.myminerva.R.layout.layout_dip_scenic});
        sIncludes.setIncludes(3, 
            new String[] {"layout_dip_img_cover"},
            new int[] {7},
            new int[] {ar.com.midarix.attv.android.myminerva.R.layout.layout_dip_img_cover});
        // The constraint layout in slot 4 holds three includes, stored as buttons in 8, rec-rent
        // in 9 and metadata in 10.
        sIncludes.setIncludes(4, 
            new String[] {"layout_dip_buttons", "layout_dip_rec_rent", "layout_dip_metadata"},
            new int[] {8, 9, 10},
            new int[] {ar.com.midarix.attv.android.myminerva.R.layout.layout_dip_buttons,
                ar.com.midarix.attv.android.myminerva.R.layout.layout_dip_rec_rent,
                ar.com.midarix.attv.android.myminerva.R.layout.layout_dip_metadata});
        sIncludes.setIncludes(5, 
            new String[] {"activity_detail_shimmer_state"},
            new int[] {11},
            new int[] {ar.com.midarix.attv.android.myminerva.R.layout.activity_detail_shimmer_state});
        // Views with ids but no binding expressions are found by id and put in slots 14 to 18.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ar.com.midarix.attv.android.myminerva.R.id.toolbarDetail, 14);
        sViewsWithIds.put(ar.com.midarix.attv.android.myminerva.R.id.nestedScrollViewDetail, 15);
        sViewsWithIds.put(ar.com.midarix.attv.android.myminerva.R.id.frameDividerDetail, 16);
        sViewsWithIds.put(ar.com.midarix.attv.android.myminerva.R.id.frameRelatedDetail, 17);
        sViewsWithIds.put(ar.com.midarix.attv.android.myminerva.R.id.spaceEndScrollDetail, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final ar.com.midarix.attv.android.myminerva.databinding.ActivityDetailShimmerStateBinding mboundView5;

    /**
     * mapBindings walks the root once and returns the filled slot array that the private
     * constructor unpacks.
     */
    public FragmentDipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentDipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of locally watched objects, ids 0 to 7, which must match the cases in
        // onFieldChange. Each cast index must agree with the tables above; for example,
        // bindings[12] is the empty-state include because setIncludes(0, ...) sent it to slot 12.
        super(bindingComponent, root, 8
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (ar.com.midarix.attv.android.myminerva.databinding.ActivityDetailEmptyStateBinding) bindings[12]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[17]
            , (ar.com.midarix.attv.android.myminerva.databinding.DipHelpOverlayBinding) bindings[13]
            , (ar.com.midarix.attv.android.myminerva.databinding.LayoutDipButtonsBinding) bindings[8]
            , (ar.com.midarix.attv.android.myminerva.databinding.LayoutDipImgCoverBinding) bindings[7]
            , (ar.com.midarix.attv.android.myminerva.databinding.LayoutDipMetadataBinding) bindings[10]
            , (ar.com.midarix.attv.android.myminerva.databinding.LayoutDipRecRentBinding) bindings[9]
            , (ar.com.midarix.attv.android.myminerva.databinding.LayoutDipScenicBinding) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[15]
            , (xyz.peridy.shimmerlayout.ShimmerLayout) bindings[5]
            , (android.widget.Space) bindings[18]
            , (androidx.appcompat.widget.Toolbar) bindings[14]
            );
        // Views found by tag during mapping have the tag cleared once they are captured in a
        // field.
        this.appBarDetail.setTag(null);
        this.collapsingBarDip.setTag(null);
        this.dipContainer.setTag(null);
        // Registering each include as a contained binding ties it to this binding, so its rebinds
        // are driven from this one.
        setContainedBinding(this.dipEmptyState);
        setContainedBinding(this.helpOverlayRootContainer);
        setContainedBinding(this.includeButtons);
        setContainedBinding(this.includeImgCover);
        setContainedBinding(this.includeMetadata);
        setContainedBinding(this.includeRecRent);
        setContainedBinding(this.includeScenic);
        this.mainConstraint.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        // Slot 5 is the ShimmerLayout view itself, while slot 11 is the shimmer include inside it;
        // the include is kept in a private field because the base class has no field for it.
        this.mboundView5 = (ar.com.midarix.attv.android.myminerva.databinding.ActivityDetailShimmerStateBinding) bindings[11];
        setContainedBinding(this.mboundView5);
        this.shimmerDip.setTag(null);
        // setRootTag links this binding to the root so later bind calls on that view can find it;
        // invalidateAll comes last so the first pass binds everything.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 10 (0x400), which all three masks in executeBindings contain (0x602, 0x600, 0x500),
     * so the next pass runs every branch. Each include is also invalidated.
     */
    @Override
    public void invalidateAll() {
        // Plain assignment replaces any pending bits, which loses nothing because bit 10 already
        // selects every branch.
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        includeScenic.invalidateAll();
        includeImgCover.invalidateAll();
        includeButtons.invalidateAll();
        includeRecRent.invalidateAll();
        includeMetadata.invalidateAll();
        mboundView5.invalidateAll();
        dipEmptyState.invalidateAll();
        helpOverlayRootContainer.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any bit set or any include has pending bindings,
     * checking in order and stopping at the first true.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeScenic.hasPendingBindings()) {
            return true;
        }
        if (includeImgCover.hasPendingBindings()) {
            return true;
        }
        if (includeButtons.hasPendingBindings()) {
            return true;
        }
        if (includeRecRent.hasPendingBindings()) {
            return true;
        }
        if (includeMetadata.hasPendingBindings()) {
            return true;
        }
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        if (dipEmptyState.hasPendingBindings()) {
            return true;
        }
        if (helpOverlayRootContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Variable id 5 is the recording view model and 4 is the detail view model. Any other id
     * returns false so the caller knows nothing was set, and a value of the wrong type throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setViewmodelrec((ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailRecordingViewModel) variable);
        }
        else if (4 == variableId) {
            setViewmodel((ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodelrec(@Nullable ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailRecordingViewModel Viewmodelrec) {
        this.mViewmodelrec = Viewmodelrec;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setViewmodel(@Nullable ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Passes the owner to every include as well, so LiveData observed inside them follows the same
     * lifecycle as the uiState observation here.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeScenic.setLifecycleOwner(lifecycleOwner);
        includeImgCover.setLifecycleOwner(lifecycleOwner);
        includeButtons.setLifecycleOwner(lifecycleOwner);
        includeRecRent.setLifecycleOwner(lifecycleOwner);
        includeMetadata.setLifecycleOwner(lifecycleOwner);
        mboundView5.setLifecycleOwner(lifecycleOwner);
        dipEmptyState.setLifecycleOwner(lifecycleOwner);
        helpOverlayRootContainer.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId names the watched object that changed, and only fieldId 0 is acted on.
     * Returning true tells the base class a rebind is needed; unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeScenic((ar.com.midarix.attv.android.myminerva.databinding.LayoutDipScenicBinding) object, fieldId);
            case 1 :
                // Id 1 matches the updateLiveDataRegistration(1, ...) call in executeBindings.
                return onChangeViewmodelUiState((androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.UIState>) object, fieldId);
            case 2 :
                return onChangeHelpOverlayRootContainer((ar.com.midarix.attv.android.myminerva.databinding.DipHelpOverlayBinding) object, fieldId);
            case 3 :
                return onChangeIncludeImgCover((ar.com.midarix.attv.android.myminerva.databinding.LayoutDipImgCoverBinding) object, fieldId);
            case 4 :
                return onChangeIncludeRecRent((ar.com.midarix.attv.android.myminerva.databinding.LayoutDipRecRentBinding) object, fieldId);
            case 5 :
                return onChangeDipEmptyState((ar.com.midarix.attv.android.myminerva.databinding.ActivityDetailEmptyStateBinding) object, fieldId);
            case 6 :
                return onChangeIncludeButtons((ar.com.midarix.attv.android.myminerva.databinding.LayoutDipButtonsBinding) object, fieldId);
            case 7 :
                return onChangeIncludeMetadata((ar.com.midarix.attv.android.myminerva.databinding.LayoutDipMetadataBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0 is in none of the masks in executeBindings, so a change here only leads to the
     * trailing executeBindingsOn calls.
     */
    private boolean onChangeIncludeScenic(ar.com.midarix.attv.android.myminerva.databinding.LayoutDipScenicBinding IncludeScenic, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 1 (0x2) is in mask 0x602 but not 0x600. A new LiveData value re-reads the value and
     * re-runs the two adapters without re-forwarding the view models to the includes.
     */
    private boolean onChangeViewmodelUiState(androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.UIState> ViewmodelUiState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHelpOverlayRootContainer(ar.com.midarix.attv.android.myminerva.databinding.DipHelpOverlayBinding HelpOverlayRootContainer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeImgCover(ar.com.midarix.attv.android.myminerva.databinding.LayoutDipImgCoverBinding IncludeImgCover, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeRecRent(ar.com.midarix.attv.android.myminerva.databinding.LayoutDipRecRentBinding IncludeRecRent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDipEmptyState(ar.com.midarix.attv.android.myminerva.databinding.ActivityDetailEmptyStateBinding DipEmptyState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeButtons(ar.com.midarix.attv.android.myminerva.databinding.LayoutDipButtonsBinding IncludeButtons, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeMetadata(ar.com.midarix.attv.android.myminerva.databinding.LayoutDipMetadataBinding IncludeMetadata, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * The bits are copied and zeroed under the lock, so a change that arrives during the pass sets
     * fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailRecordingViewModel viewmodelrec = mViewmodelrec;
        ar.com.midarix.attv.android.myminerva.dip.service.utils.UIState viewmodelUiStateValue = null;
        androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.UIState> viewmodelUiState = null;
        ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel viewmodel = mViewmodel;

        // If the view model is null, both locals stay null and updateLiveDataRegistration(1, null)
        // drops any previous LiveData observation.
        if ((dirtyFlags & 0x602L) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.uiState
                    viewmodelUiState = viewmodel.getUiState();
                }
                updateLiveDataRegistration(1, viewmodelUiState);


                if (viewmodelUiState != null) {
                    // read viewmodel.uiState.getValue()
                    viewmodelUiStateValue = viewmodelUiState.getValue();
                }
        }
        // The adapters receive null whenever the view model, its LiveData or the LiveData value is
        // null.
        if ((dirtyFlags & 0x602L) != 0) {

            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.UiStateBindingAdaptersKt.setUiStateForLoadedContent(this.appBarDetail, viewmodelUiStateValue);
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.UiStateBindingAdaptersKt.setUiStateForLoading(this.shimmerDip, viewmodelUiStateValue);
        }
        // A null view model is forwarded as null too, so every include drops its old reference.
        if ((dirtyFlags & 0x600L) != 0) {

            this.dipEmptyState.setViewmodel(viewmodel);
            this.includeButtons.setViewmodel(viewmodel);
            this.includeImgCover.setViewmodel(viewmodel);
            this.includeMetadata.setViewmodel(viewmodel);
            this.includeRecRent.setViewmodel(viewmodel);
            this.includeScenic.setViewmodel(viewmodel);
            this.mboundView5.setViewmodel(viewmodel);
        }
        // Only includeButtons and includeRecRent take the recording view model.
        if ((dirtyFlags & 0x500L) != 0) {

            this.includeButtons.setViewmodelrec(viewmodelrec);
            this.includeRecRent.setViewmodelrec(viewmodelrec);
        }
        // Runs every pass whatever the local bits are, so any include with pending work is flushed
        // along with this binding.
        executeBindingsOn(includeScenic);
        executeBindingsOn(includeImgCover);
        executeBindingsOn(includeButtons);
        executeBindingsOn(includeRecRent);
        executeBindingsOn(includeMetadata);
        executeBindingsOn(mboundView5);
        executeBindingsOn(dipEmptyState);
        executeBindingsOn(helpOverlayRootContainer);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeScenic
        flag 1 (0x2L): viewmodel.uiState
        flag 2 (0x4L): helpOverlayRootContainer
        flag 3 (0x8L): includeImgCover
        flag 4 (0x10L): includeRecRent
        flag 5 (0x20L): dipEmptyState
        flag 6 (0x40L): includeButtons
        flag 7 (0x80L): includeMetadata
        flag 8 (0x100L): viewmodelrec
        flag 9 (0x200L): viewmodel
        flag 10 (0x400L): null
    flag mapping end*/
}
