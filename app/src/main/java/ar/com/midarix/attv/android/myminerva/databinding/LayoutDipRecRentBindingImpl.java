/*
 * Binds the rent/recording layout to two view models. The recording view model's dock LiveData
 * controls the recording status block, and the detail view model's content model and rent due date
 * control the paid-content text. Setters and LiveData callbacks set dirty bits and request a
 * rebind. executeBindings then takes and clears the bits, re-reads and re-observes only the
 * affected LiveData, and applies binding adapters to the views.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

public class LayoutDipRecRentBindingImpl extends LayoutDipRecRentBinding  {

    /**
     * No included layouts; frameDivider is the only view mapped by id, at slot 5, and it gets no
     * expression.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.frameDivider, 5);
    }

    /**
     * mapBindings fills a 6-slot array; slot 0 is the root containerRentRec and slots 1 to 4 are
     * the bound views.
     */
    public LayoutDipRecRentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutDipRecRentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed slots, matching onFieldChange: content model (0), rent due date (1) and
        // recording dock (2).
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.clRecordingStatus.setTag(null);
        this.containerRentRec.setTag(null);
        this.recordingImgStatus.setTag(null);
        this.recordingTxtStatus.setTag(null);
        this.txtPaidContent.setTag(null);
        // invalidateAll comes last, so the first pass binds all views.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x20 is the invalidate-all bit and is part of every mask tested in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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

    /**
     * Ids 5 and 4 select the recording and detail view models; any other id returns false.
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

    /**
     * Bit 0x8 lies only in mask 0x2c, so a new recording view model refreshes the dock status
     * views and leaves the paid-content text untouched.
     */
    public void setViewmodelrec(@Nullable ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailRecordingViewModel Viewmodelrec) {
        this.mViewmodelrec = Viewmodelrec;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Bit 0x10 lies in masks 0x33 and 0x31, so a new detail view model re-reads both of its
     * LiveData and recomputes the price flag.
     */
    public void setViewmodel(@Nullable ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Slot N maps to dirty bit 1<<N; each handler reacts only to fieldId 0 and returns true so
     * that a rebind is requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelGetContentModel((androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.models.ContentModel>) object, fieldId);
            case 1 :
                return onChangeViewmodelRentDueDate((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewmodelrecRecDockLiveData((androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DipButtonModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelGetContentModel(androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.models.ContentModel> ViewmodelGetContentModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelRentDueDate(androidx.lifecycle.LiveData<java.lang.String> ViewmodelRentDueDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelrecRecDockLiveData(androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DipButtonModel> ViewmodelrecRecDockLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are taken and cleared under the lock, so changes that arrive during the pass are
        // kept for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.models.ContentModel> viewmodelGetContentModel = null;
        // price defaults to 0, so a missing view model or a null content model yields a false
        // paid-content visibility.
        float viewmodelGetContentModelGetPrice = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelRentDueDate = null;
        ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailRecordingViewModel viewmodelrec = mViewmodelrec;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewmodelGetContentModelGetPriceGtOfloat0f = false;
        ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel viewmodel = mViewmodel;
        ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DipButtonModel viewmodelRecRecDockLiveDataValue = null;
        boolean viewmodelRecRecDockLiveDataValueIsVisible = false;
        java.lang.String viewmodelRentDueDateValue = null;
        ar.com.midarix.attv.android.myminerva.models.ContentModel viewmodelGetContentModelValue = null;
        androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DipButtonModel> viewmodelRecRecDockLiveData = null;

        // 0x2c is invalidate-all, viewmodelrec and recDockLiveData.
        if ((dirtyFlags & 0x2cL) != 0) {
                if (viewmodelrec != null) {
                    // read viewmodelrec.recDockLiveData
                    viewmodelRecRecDockLiveData = viewmodelrec.getRecDockLiveData();
                }
                updateLiveDataRegistration(2, viewmodelRecRecDockLiveData);


                if (viewmodelRecRecDockLiveData != null) {
                    // read viewmodelrec.recDockLiveData.getValue()
                    viewmodelRecRecDockLiveDataValue = viewmodelRecRecDockLiveData.getValue();
                }


                // A null dock value leaves visible false and passes null to both setRecButton
                // calls.
                if (viewmodelRecRecDockLiveDataValue != null) {
                    // read viewmodelrec.recDockLiveData.getValue().visible
                    viewmodelRecRecDockLiveDataValueIsVisible = viewmodelRecRecDockLiveDataValue.isVisible();
                }
        }
        // 0x33 is invalidate-all, viewmodel, rentDueDate and getContentModel; both LiveData are
        // re-read and re-registered together even when only one of them changed.
        if ((dirtyFlags & 0x33L) != 0) {
                if (viewmodel != null) {
                    // read viewmodel.getContentModel
                    viewmodelGetContentModel = viewmodel.getContentModel();
                    // read viewmodel.rentDueDate
                    viewmodelRentDueDate = viewmodel.getRentDueDate();
                }
                updateLiveDataRegistration(0, viewmodelGetContentModel);
                updateLiveDataRegistration(1, viewmodelRentDueDate);


                if (viewmodelGetContentModel != null) {
                    // read viewmodel.getContentModel.getValue()
                    viewmodelGetContentModelValue = viewmodelGetContentModel.getValue();
                }
                if (viewmodelRentDueDate != null) {
                    // read viewmodel.rentDueDate.getValue()
                    viewmodelRentDueDateValue = viewmodelRentDueDate.getValue();
                }


                // 0x31 drops the rentDueDate bit. With dirty 0x2, both values are re-read but the
                // price is skipped, and only setRentDock runs below. With dirty 0x1, a price of
                // 4.5 gives 4.5 > 0 = true, and a price of 0 gives false.
                if ((dirtyFlags & 0x31L) != 0) {
                        if (viewmodelGetContentModelValue != null) {
                            // read viewmodel.getContentModel.getValue().price
                            viewmodelGetContentModelGetPrice = viewmodelGetContentModelValue.getPrice();
                        }


                        // read viewmodel.getContentModel.getValue().price > 0f
                        androidxDatabindingViewDataBindingSafeUnboxViewmodelGetContentModelGetPriceGtOfloat0f = (viewmodelGetContentModelGetPrice) > (0f);
                }
        }

        if ((dirtyFlags & 0x2cL) != 0) {

            // The visible flag and the whole dock model are applied separately, so a null model
            // hides the block and still reaches setRecButton.
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setVisibility(this.clRecordingStatus, viewmodelRecRecDockLiveDataValueIsVisible);
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setRecButton(this.recordingImgStatus, viewmodelRecRecDockLiveDataValue);
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setRecButton(this.recordingTxtStatus, viewmodelRecRecDockLiveDataValue);
        }
        // Runs before setRentDock, which targets the same txtPaidContent view; when both masks
        // match, setRentDock is applied second.
        if ((dirtyFlags & 0x31L) != 0) {

            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setVisibility(this.txtPaidContent, androidxDatabindingViewDataBindingSafeUnboxViewmodelGetContentModelGetPriceGtOfloat0f);
        }
        if ((dirtyFlags & 0x33L) != 0) {

            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setRentDock(this.txtPaidContent, viewmodelGetContentModelValue, viewmodelRentDueDateValue);
        }
    }
    /**
     * The all-ones initial value marks everything dirty until the constructor's invalidateAll
     * narrows it to 0x20.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewmodel.getContentModel
        0x2L: viewmodel.rentDueDate
        0x4L: viewmodelrec.recDockLiveData
        0x8L: viewmodelrec
        0x10L: viewmodel
        0x20L: invalidateAll
    */
}
