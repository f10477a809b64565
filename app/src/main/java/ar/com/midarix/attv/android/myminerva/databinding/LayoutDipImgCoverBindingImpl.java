/*
 * Binds a DetailViewModel to the cover layout: two time labels, a progress bar tinted by content
 * state, and an included scenic-metadata layout that receives the same view model. Setters and
 * LiveData change callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings
 * later takes those bits, re-reads just the affected LiveData values, re-registers their observers
 * and writes the values into the views. The included binding is invalidated, given the lifecycle
 * owner and view model, and executed from within this binding's own passes, so both stay in step.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;

import ar.com.midarix.attv.android.myminerva.R;

public class LayoutDipImgCoverBindingImpl extends LayoutDipImgCoverBinding {

    /**
     * Describes one include: the root in slot 0 holds layout_dip_scenic_metadata, whose binding is
     * placed in slot 4 of the six-slot bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps imgCoverDetail to slot 5, so mapBindings places it even though no expression in
     * executeBindings writes to it.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"layout_dip_scenic_metadata"},
            new int[] {4},
            new int[] {R.layout.layout_dip_scenic_metadata});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgCoverDetail, 5);
    }
    /**
     * Root ConstraintLayout from slot 0; its only use here is clearing its tag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the root view tree and fills a six-element array whose indexes match
     * sIncludes and sViewsWithIds, then hands it to the private constructor.
     */
    public LayoutDipImgCoverBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * The 5 passed up is the number of observable slots, matching localFieldId 0 to 4 in
     * onFieldChange.
     */
    private LayoutDipImgCoverBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ProgressBar) bindings[1]
            , (ar.com.midarix.attv.android.myminerva.databinding.LayoutDipScenicMetadataBinding) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Tags on the bound views are cleared once each view is held in a field, since they were
        // only needed to locate the views during mapping.
        this.currentTimeDip.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        // Links the included binding to this one, so its rebind requests are routed through this
        // binding's pass.
        setContainedBinding(this.scenicMetadata);
        this.timeLeftDip.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view even before a model is set;
        // with a null model the labels get null text, progress 0 and a white tint.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x40 alone is enough because every mask tested in
                // executeBindings (0x77, 0x61, 0x62, 0x64, 0x70, 0x60) includes it, so one pass
                // re-reads every LiveData and refreshes all views.
                mDirtyFlags = 0x40L;
        }
        // The included layout is invalidated too, since its bindings run from this pass through
        // executeBindingsOn.
        scenicMetadata.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work when any own dirty bit is set, read under the lock, or when the
     * included binding has its own pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (scenicMetadata.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Id 4 is the viewmodel variable, the same id setViewmodel passes to notifyPropertyChanged;
     * any other id returns false so the caller knows the variable is not in this layout. A
     * non-DetailViewModel object under id 4 fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewmodel((ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the model and sets bit 0x20; observers on its LiveData are registered later in
     * executeBindings, and since every branch there tests 0x20, a new model causes all values to
     * be re-read.
     */
    @Override
    public void setViewmodel(@Nullable ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Forwards the owner to the included binding so the LiveData it observes follows the same
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        scenicMetadata.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration (0 contentStates, 1 progress, 2
     * timeLeft, 4 timePlayed) or 3 for the included binding; each handler sets bit 1 shifted by
     * its slot, e.g. slot 4 gives 0x10. Unknown slots return false, so no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelContentStates((androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.ContentStatesModel>) object, fieldId);
            case 1 :
                return onChangeViewmodelProgress((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewmodelTimeLeft((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeScenicMetadata((ar.com.midarix.attv.android.myminerva.databinding.LayoutDipScenicMetadataBinding) object, fieldId);
            case 4 :
                return onChangeViewmodelTimePlayed((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the bit and returns true, which asks for a rebind; any other fieldId is
     * ignored. The four handlers below follow the same pattern.
     */
    private boolean onChangeViewmodelContentStates(androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.ContentStatesModel> Viewmodel_contentStates, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelProgress(androidx.lifecycle.LiveData<java.lang.Integer> Viewmodel_progress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelTimeLeft(androidx.lifecycle.LiveData<java.lang.String> Viewmodel_timeLeft, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScenicMetadata(ar.com.midarix.attv.android.myminerva.databinding.LayoutDipScenicMetadataBinding ScenicMetadata, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelTimePlayed(androidx.lifecycle.LiveData<java.lang.String> Viewmodel_timePlayed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: if only progress emits, flags are 0x2, so only the 0x62 branch runs and only
     * progressBar.setProgress is called; the content-state block is skipped and its default tint
     * is never applied.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock, so a change arriving during the pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults below apply when the model, a LiveData or its value is null: null text,
        // progress 0 and isTvChannel false.
        java.lang.String viewmodelTimePlayedGetValue = null;
        ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel viewmodel = mViewmodel;
        int viewmodelProgressGetValue = 0;
        int colorTint = 0;
        java.lang.String viewmodelTimeLeftGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewmodelProgress = null;
        androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.ContentStatesModel> viewmodelContentStates = null;
        ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.ContentStatesModel viewmodelContentStatesGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelTimePlayed = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelTimeLeft = null;
        boolean isTvChannel = false;

        // 0x77 covers every bit that needs a LiveData read, that is all bits up to 0x40 except the
        // included-binding bit 0x8.
        if ((dirtyFlags & 0x77L) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.contentStates
                        viewmodelContentStates = viewmodel.getContentStates();
                    }
                    // Re-registers slot 0 on the current LiveData, replacing any earlier one; with
                    // a null model null is passed and the old observer is dropped.
                    updateLiveDataRegistration(0, viewmodelContentStates);


                    if (viewmodelContentStates != null) {
                        // read viewmodel.contentStates.getValue()
                        viewmodelContentStatesGetValue = viewmodelContentStates.getValue();
                    }


                    if (viewmodelContentStatesGetValue != null) {
                        // read viewmodel.contentStates.getValue().isTvChannel()
                        isTvChannel = viewmodelContentStatesGetValue.isTvChannel();
                    }
                // Records in the local flag copy which tint branch was taken, 0x100 for a TV
                // channel and 0x80 otherwise; the tint is resolved through progressBar's context,
                // white also when contentStates or its value is null.
                if((dirtyFlags & 0x61L) != 0) {
                    if(isTvChannel) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    // read isTvChannel ? R.color.accent : R.color.white
                    colorTint = getColorFromResource(progressBar, isTvChannel ? R.color.accent : R.color.white);
            }

            // safeUnbox below turns a null Integer into 0, so an empty progress LiveData sets the
            // bar to 0.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.progress
                        viewmodelProgress = viewmodel.getProgress();
                    }
                    updateLiveDataRegistration(1, viewmodelProgress);


                    if (viewmodelProgress != null) {
                        // read viewmodel.progress.getValue()
                        viewmodelProgressGetValue = ViewDataBinding.safeUnbox(viewmodelProgress.getValue());
                    }
            }

            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.timeLeft
                        viewmodelTimeLeft = viewmodel.getTimeLeft();
                    }
                    updateLiveDataRegistration(2, viewmodelTimeLeft);


                    if (viewmodelTimeLeft != null) {
                        // read viewmodel.timeLeft.getValue()
                        viewmodelTimeLeftGetValue = viewmodelTimeLeft.getValue();
                    }
            }

            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.timePlayed
                        viewmodelTimePlayed = viewmodel.getTimePlayed();
                    }
                    updateLiveDataRegistration(4, viewmodelTimePlayed);


                    if (viewmodelTimePlayed != null) {
                        // read viewmodel.timePlayed.getValue()
                        viewmodelTimePlayedGetValue = viewmodelTimePlayed.getValue();
                    }
            }
        }
        // Writes run only for groups whose bits were dirty, reusing values read above; a null
        // string clears the label.
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentTimeDip, viewmodelTimePlayedGetValue);
        }
        // All three views get the content state through the same adapter, which receives null when
        // no state is available.
        if ((dirtyFlags & 0x61L) != 0) {

            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setProgress(this.currentTimeDip, viewmodelContentStatesGetValue);
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setProgress(this.progressBar, viewmodelContentStatesGetValue);
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setProgress(this.timeLeftDip, viewmodelContentStatesGetValue);
            // setProgressTintList exists only from API 21, so older devices keep the default tint.
            if (getBuildSdkInt() >= 21) {
                this.progressBar.setProgressTintList(Converters.convertColorToColorStateList(colorTint));
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {

            this.progressBar.setProgress(viewmodelProgressGetValue);
        }
        // The included layout receives the same model when the model changes or on a full
        // invalidate.
        if ((dirtyFlags & 0x60L) != 0) {

            this.scenicMetadata.setViewmodel(viewmodel);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeLeftDip, viewmodelTimeLeftGetValue);
        }
        // Runs the included binding's pending work at the end of this pass, after it has received
        // the model above.
        executeBindingsOn(scenicMetadata);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.contentStates
        flag 1 (0x2L): viewmodel.progress
        flag 2 (0x4L): viewmodel.timeLeft
        flag 3 (0x8L): scenicMetadata
        flag 4 (0x10L): viewmodel.timePlayed
        flag 5 (0x20L): viewmodel
        flag 6 (0x40L): null
        flag 7 (0x80L): viewmodel.contentStates.getValue().isTvChannel ? R.color.accent : R.color.white
        flag 8 (0x100L): viewmodel.contentStates.getValue().isTvChannel ? R.color.accent : R.color.white
    flag mapping end*/
}
