/*
 * Observes the DetailViewModel's content model LiveData and passes its three image URLs to
 * setScenicImg for the scenic image. setViewmodel, invalidateAll and onFieldChange each set a bit
 * in mDirtyFlags while holding the object lock. executeBindings then takes and clears those bits
 * in a single step and, if any bit was set, re-reads the LiveData and calls the adapter. The flag
 * map at the end of the class ties these writers to that reader.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;
import ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt;

public class LayoutDipScenicBindingImpl extends LayoutDipScenicBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Places the second frame in slot 2 and the first frame in slot 3 of the bindings array,
        // which the casts in the private constructor rely on.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frameGradientDetail2, 2);
        sViewsWithIds.put(R.id.frameGradientDetail, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutDipScenicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array: slot 0 is the root ConstraintLayout and slot 1 is
        // the image. The count must cover the highest slot used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutDipScenicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the one observable slot, which executeBindings uses
        // for the content model LiveData.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.imgScenicDetail.setTag("overScroll");
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so it replaces the all-ones start value with
                // the single full-refresh bit. 0x4 still falls inside the 0x7 mask.
                mDirtyFlags = 0x4L;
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
        // Accepts only id 4, the id setViewmodel also passes to notifyPropertyChanged. Any other
        // id returns false and changes nothing.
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
        // A null model later yields null URLs and leaves no LiveData observed.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelGetContentModel((androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.models.ContentModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelGetContentModel(androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.models.ContentModel> ViewmodelGetContentModel, int fieldId) {
        // Field id 0 means the whole LiveData value changed. Setting bit 0 and returning true
        // makes the base class schedule a rebind.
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
            // Reading and zeroing the flags in one locked step means a change that arrives during
            // the view update sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelGetContentModelImgLandscapeUrl = null;
        java.lang.String viewmodelGetContentModelImgScenicUrl = null;
        ar.com.midarix.attv.android.myminerva.models.ContentModel viewmodelGetContentModelGetValue = null;
        java.lang.String viewmodelGetContentModelImgCoverUrl = null;
        androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.models.ContentModel> viewmodelGetContentModel = null;
        ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel viewmodel = mViewmodel;

        // 0x7 covers all three flags, so a content change (0x1), a new view model (0x2) or a full
        // refresh (0x4) each re-reads the whole chain.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.getContentModel()
                    viewmodelGetContentModel = viewmodel.getContentModel();
                }
                // Re-registering on every pass moves the observer to the current LiveData, or
                // clears it when the view model or its LiveData is null.
                updateLiveDataRegistration(0, viewmodelGetContentModel);


                if (viewmodelGetContentModel != null) {
                    // read viewmodel.getContentModel().getValue()
                    viewmodelGetContentModelGetValue = viewmodelGetContentModel.getValue();
                }


                if (viewmodelGetContentModelGetValue != null) {
                    // read viewmodel.getContentModel().getValue().getImgLandscapeUrl()
                    viewmodelGetContentModelImgLandscapeUrl = viewmodelGetContentModelGetValue.getImgLandscapeUrl();
                    // read viewmodel.getContentModel().getValue().getImgScenicUrl()
                    viewmodelGetContentModelImgScenicUrl = viewmodelGetContentModelGetValue.getImgScenicUrl();
                    // read viewmodel.getContentModel().getValue().getImgCoverUrl()
                    viewmodelGetContentModelImgCoverUrl = viewmodelGetContentModelGetValue.getImgCoverUrl();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // All three URLs can be null, for example when the LiveData holds no value yet, and
            // they reach the adapter as they are.
            ButtonsBindingAdapterKt.setScenicImg(this.imgScenicDetail, viewmodelGetContentModelImgScenicUrl, viewmodelGetContentModelImgCoverUrl, viewmodelGetContentModelImgLandscapeUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.getContentModel()
        flag 1 (0x2L): viewmodel
        flag 2 (0x4L): null
    flag mapping end*/
}
