/*
 * Fills the shimmer layout's view fields from one mapBindings pass over the root and otherwise
 * does no binding work. setViewmodel only stores the model, with no dirty bit, notification or
 * rebind, and executeBindings only clears mDirtyFlags, so the model never changes a view. The bit
 * set by invalidateAll only lets hasPendingBindings report true until the first executeBindings
 * runs.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

public class ActivityDetailShimmerStateBindingImpl extends ActivityDetailShimmerStateBinding  {

    /**
     * No included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each of the 28 view ids to slots 1 through 28; slot 0 is left for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_bar, 1);
        sViewsWithIds.put(R.id.menuIconShimmer, 2);
        sViewsWithIds.put(R.id.castIconShimmer, 3);
        sViewsWithIds.put(R.id.favIconShimmer, 4);
        sViewsWithIds.put(R.id.clShimmerDipScenic, 5);
        sViewsWithIds.put(R.id.guidelineDipShimmer1, 6);
        sViewsWithIds.put(R.id.imgShimmerDip, 7);
        sViewsWithIds.put(R.id.titleOneShimmerDip, 8);
        sViewsWithIds.put(R.id.titleTwoShimmerDip, 9);
        sViewsWithIds.put(R.id.clShimmerDipButtons, 10);
        sViewsWithIds.put(R.id.buttonOneShimmerDip, 11);
        sViewsWithIds.put(R.id.buttonTwoShimmerDip, 12);
        sViewsWithIds.put(R.id.buttonThreeShimmerDip, 13);
        sViewsWithIds.put(R.id.buttonFourShimmerDip, 14);
        sViewsWithIds.put(R.id.clShimmerDipMetaData, 15);
        sViewsWithIds.put(R.id.metaDataOneShimmerDip, 16);
        sViewsWithIds.put(R.id.metaDataTwoShimmerDip, 17);
        sViewsWithIds.put(R.id.metaDataThreeShimmerDip, 18);
        sViewsWithIds.put(R.id.metaDataFourShimmerDip, 19);
        sViewsWithIds.put(R.id.metaDataFiveShimmerDip, 20);
        sViewsWithIds.put(R.id.metaDataSixShimmerDip, 21);
        sViewsWithIds.put(R.id.metaDataSevenShimmerDip, 22);
        sViewsWithIds.put(R.id.metaDataEightShimmerDip, 23);
        sViewsWithIds.put(R.id.clShimmerDipRecommended, 24);
        sViewsWithIds.put(R.id.metaDataNineShimmerDip, 25);
        sViewsWithIds.put(R.id.recommendedShimmerOne, 26);
        sViewsWithIds.put(R.id.recommendedShimmerTwo, 27);
        sViewsWithIds.put(R.id.recommendedShimmerThree, 28);
    }

    public ActivityDetailShimmerStateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the root plus the 28 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityDetailShimmerStateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[12]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // nestedScrollViewDetailShimmer holds slot 0, the root, so clearing its tag and then
        // calling setRootTag records this binding on the root for later bind calls.
        this.nestedScrollViewDetailShimmer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit used; nothing but hasPendingBindings reads it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Same variable id 4 as the empty-state binding, so one setVariable(4, model) call serves
        // both.
        if (4 == variableId) {
            setViewmodel((ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel Viewmodel) {
        // No dirty bit or rebind, since no view depends on the model.
        this.mViewmodel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no change can ever require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole bind pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
