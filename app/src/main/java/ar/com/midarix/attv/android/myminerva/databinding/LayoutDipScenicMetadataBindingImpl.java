/*
 * Observes two LiveData values of the DetailViewModel. Content states drive the channel logo and
 * the txtNowDetail2 text through two adapters, and metadata supplies the main title. setViewmodel,
 * invalidateAll and onFieldChange set bits in mDirtyFlags under the object lock. executeBindings
 * takes and clears those bits at once and refreshes only the views whose masks match, so a change
 * in one LiveData does not redo the other.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutDipScenicMetadataBindingImpl extends LayoutDipScenicMetadataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, all four views are found by their binding tags: slot 0 is the root, 1 is
        // txtNowDetail2, 2 is the logo and 3 is the title, matching the casts below.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutDipScenicMetadataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutDipScenicMetadataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves slot 0 for the content states LiveData and slot 1 for
        // the metadata LiveData.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.imgChannelLogoDetail2.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtNowDetail2.setTag(null);
        this.txtTitleDetail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 is the full-refresh flag. It lies in both the 0xd and 0xe masks, so the
                // first pass fills every view.
                mDirtyFlags = 0x8L;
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
        // Accepts only id 4, the id setViewmodel reports through notifyPropertyChanged. Other ids
        // return false.
        if (4 == variableId) {
            setViewmodel((ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 2 lies in both masks, so a new or null view model refreshes the logo,
            // txtNowDetail2 and the title together.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These slots match the updateLiveDataRegistration calls in executeBindings. An unknown
        // slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelContentStates((androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.ContentStatesModel>) object, fieldId);
            case 1 :
                return onChangeViewmodelMetadata((androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DetailMetadataModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelContentStates(androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.ContentStatesModel> ViewmodelContentStates, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelMetadata(androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DetailMetadataModel> ViewmodelMetadata, int fieldId) {
        // Bit 1 later selects only the 0xe branch, so a metadata change leaves the logo and
        // txtNowDetail2 untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
            // Reading and clearing the flags under one lock means a change that lands during the
            // view updates sets fresh bits for another pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelMetadataGetMainTitle = null;
        ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.ContentStatesModel viewmodelContentStatesGetValue = null;
        androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.ContentStatesModel> viewmodelContentStates = null;
        ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel viewmodel = mViewmodel;
        androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DetailMetadataModel> viewmodelMetadata = null;
        ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DetailMetadataModel viewmodelMetadataGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd covers bits 0, 2 and 3. Example: a content-states change leaves 0x1, and 0x1 &
            // 0xd = 0x1, so this branch runs, while 0x1 & 0xe = 0 skips the metadata branch.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.getContentStates()
                    viewmodelContentStates = viewmodel.getContentStates();
                }
                // Re-registering slot 0 moves the observer to the current content states LiveData,
                // or clears it when there is none.
                updateLiveDataRegistration(0, viewmodelContentStates);


                if (viewmodelContentStates != null) {
                    // read viewmodel.getContentStates().getValue()
                    viewmodelContentStatesGetValue = viewmodelContentStates.getValue();
                }
            }
            // 0xe covers bits 1, 2 and 3, so a metadata-only change (0x2) reaches this branch but
            // not the one above.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.getMetadata()
                    viewmodelMetadata = viewmodel.getMetadata();
                }
                updateLiveDataRegistration(1, viewmodelMetadata);


                if (viewmodelMetadata != null) {
                    // read viewmodel.getMetadata().getValue()
                    viewmodelMetadataGetValue = viewmodelMetadata.getValue();
                }


                if (viewmodelMetadataGetValue != null) {
                    // read viewmodel.getMetadata().getValue().getMainTitle()
                    viewmodelMetadataGetMainTitle = viewmodelMetadataGetValue.getMainTitle();
                }
            }
        }
        // Uses the same 0xd mask as the read branch, so the adapters never receive the default
        // null left by a skipped read; the title below follows the same rule with 0xe.
        if ((dirtyFlags & 0xdL) != 0) {

            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setChannelLogo(this.imgChannelLogoDetail2, viewmodelContentStatesGetValue);
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.showNowText(this.txtNowDetail2, viewmodelContentStatesGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTitleDetail, viewmodelMetadataGetMainTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.contentStates
        flag 1 (0x2L): viewmodel.metadata
        flag 2 (0x4L): viewmodel
        flag 3 (0x8L): null
    flag mapping end*/
}
