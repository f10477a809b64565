/*
 * Keeps six of the seven DipButton views in a scrolling button panel in step with two view models:
 * a DetailViewModel drives the download, play, trailer, restart, more-episodes and rec-visibility
 * state, and a DetailRecordingViewModel drives the rec button's content. Setting either view
 * model, or a change in any of the seven observed LiveData values, ORs a bit into mDirtyFlags and
 * asks the base class for a rebind. executeBindings later takes and clears those bits under the
 * object lock. It re-reads only the LiveData groups whose bits are set, re-registers their
 * observers, and passes the values to static adapters in ButtonsBindingAdapterKt.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ar.com.midarix.attv.android.myminerva.R;

public class LayoutDipButtonsBindingImpl extends LayoutDipButtonsBinding  {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only dipButtonMyList is located by resource id; mapBindings puts it in slot 7, which the
        // constructor passes as the third DipButton argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dipButtonMyList, 7);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public LayoutDipButtonsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an 8-slot array: slot 0 is the ScrollView root, slots 1
        // to 6 are the bound buttons and slot 7 is the id-mapped button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutDipButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 7 reserves observer slots 0 to 6, the ids used by
        // updateLiveDataRegistration and matched in onFieldChange. Arguments follow the base
        // constructor's parameter order, not slot order; for example, slot 6 comes first and slot
        // 7 third.
        super(bindingComponent, root, 7
            , (ar.com.midarix.attv.android.myminerva.widgets.DipButton) bindings[6]
            , (ar.com.midarix.attv.android.myminerva.widgets.DipButton) bindings[5]
            , (ar.com.midarix.attv.android.myminerva.widgets.DipButton) bindings[7]
            , (ar.com.midarix.attv.android.myminerva.widgets.DipButton) bindings[1]
            , (ar.com.midarix.attv.android.myminerva.widgets.DipButton) bindings[4]
            , (ar.com.midarix.attv.android.myminerva.widgets.DipButton) bindings[3]
            , (ar.com.midarix.attv.android.myminerva.widgets.DipButton) bindings[2]
            );
        // Tags are cleared on the six bound buttons and on the root; dipButtonMyList is not
        // touched here or in executeBindings.
        this.dipButtonDownload.setTag(null);
        this.dipButtonMoreEpisodes.setTag(null);
        this.dipButtonPlay.setTag(null);
        this.dipButtonRec.setTag(null);
        this.dipButtonRestart.setTag(null);
        this.dipButtonTrailer.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so the view can be mapped back to it.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x200, so the first pass runs
        // every branch of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops any pending bits; nothing is lost, because
                // 0x200 is part of every mask tested in executeBindings.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock their writers use, so a bit set by another thread is
        // seen.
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
        // Variable ids 5 and 4 select the recording and detail view models. Any other id returns
        // false and changes nothing, and a value of the wrong type fails the cast with
        // ClassCastException.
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

    public void setViewmodelrec(@Nullable ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailRecordingViewModel Viewmodelrec) {
        // The field is written before the bit is set, and executeBindings reads the field after
        // taking the bits, so a pass that sees 0x80 also sees this value.
        this.mViewmodelrec = Viewmodelrec;
        synchronized(this) {
            // Bit 0x80 appears only in mask 0x282, so replacing the recording view model refreshes
            // the rec button's content and nothing else.
            mDirtyFlags |= 0x80L;
        }
        // Reports the change under the same id that setVariable uses for this variable.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setViewmodel(@Nullable ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x100 is in every detail mask (0x341, 0x304, 0x308, 0x310, 0x320), so a new
            // DetailViewModel re-reads all six of its LiveData values but not the rec LiveData.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and each handler sets the
        // bit with the matching number (slot 3 sets 0x8). A true result makes the base class
        // request a rebind; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelIsDownloadButtonEnable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewmodelrecRecButtonLiveData((androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DipButtonModel>) object, fieldId);
            case 2 :
                return onChangeViewmodelContentStates((androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.ContentStatesModel>) object, fieldId);
            case 3 :
                return onChangeViewmodelDownloadModelLiveData((androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.models.DownloadModel>) object, fieldId);
            case 4 :
                return onChangeViewmodelPlayButtonLiveData((androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DipButtonModel>) object, fieldId);
            case 5 :
                return onChangeViewmodelHasTrailer((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewmodelDownloadButtonLiveData((androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DipButtonModel>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-value change a LiveData reports; any other id is ignored and returns
     * false. The six handlers below follow the same pattern.
     */
    private boolean onChangeViewmodelIsDownloadButtonEnable(androidx.lifecycle.LiveData<java.lang.Boolean> ViewmodelIsDownloadButtonEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelrecRecButtonLiveData(androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DipButtonModel> ViewmodelrecRecButtonLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelContentStates(androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.ContentStatesModel> ViewmodelContentStates, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelDownloadModelLiveData(androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.models.DownloadModel> ViewmodelDownloadModelLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelPlayButtonLiveData(androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DipButtonModel> ViewmodelPlayButtonLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelHasTrailer(androidx.lifecycle.LiveData<java.lang.Boolean> ViewmodelHasTrailer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelDownloadButtonLiveData(androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DipButtonModel> ViewmodelDownloadButtonLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits in one locked step means a change that arrives while views
        // are being updated sets fresh bits and triggers another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (null or false) are what reach the adapters whenever a view model,
        // LiveData or value is null.
        boolean viewmodelContentStatesSeries = false;
        java.lang.Boolean viewmodelIsDownloadButtonEnableGetValue = null;
        androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.models.DownloadModel> viewmodelDownloadModelLiveData = null;
        java.lang.Boolean viewmodelHasTrailerGetValue = null;
        ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailRecordingViewModel viewmodelrec = mViewmodelrec;
        ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DipButtonModel viewmodelrecRecButtonLiveDataGetValue = null;
        ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.ContentStatesModel viewmodelContentStatesGetValue = null;
        ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel viewmodel = mViewmodel;
        boolean viewmodelIsDownloadButtonEnableGetValueViewDataBindingSafeUnboxViewmodelIsDownloadButtonEnableGetValue = false;
        boolean viewmodelContentStatesHasRestart = false;
        ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DipButtonModel viewmodelPlayButtonLiveDataGetValue = null;
        ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DipButtonModel viewmodelDownloadButtonLiveDataGetValue = null;
        androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DipButtonModel> viewmodelDownloadButtonLiveData = null;
        androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.ContentStatesModel> viewmodelContentStates = null;
        boolean viewmodelContentStatesNdvrAllowed = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewmodelHasTrailer = null;
        ar.com.midarix.attv.android.myminerva.models.DownloadModel viewmodelDownloadModelLiveDataGetValue = null;
        boolean viewmodelPlayButtonLiveDataGetValueVisible = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewmodelIsDownloadButtonEnable = null;
        androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DipButtonModel> viewmodelRecButtonLiveData = null;
        androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DipButtonModel> viewmodelPlayButtonLiveData = null;

        // 0x282 covers three cases: the recording view model was replaced, the rec LiveData
        // changed, or a full invalidation is pending.
        if ((dirtyFlags & 0x282L) != 0) {

                if (viewmodelrec != null) {
                    // read viewmodelrec.recButtonLiveData
                    viewmodelRecButtonLiveData = viewmodelrec.getRecButtonLiveData();
                }
            // This is called even when the LiveData is null, so the slot-1 observer moves to the
            // current LiveData or is dropped. That observer is how later rec changes reach
            // onFieldChange.
            updateLiveDataRegistration(1, viewmodelRecButtonLiveData);


                if (viewmodelRecButtonLiveData != null) {
                    // read viewmodelrec.recButtonLiveData.getValue()
                    viewmodelrecRecButtonLiveDataGetValue = viewmodelRecButtonLiveData.getValue();
                }
        }
        // 0x37d is the union of every DetailViewModel bit plus 0x200, and each inner block tests
        // its own subset. Example: dirtyFlags 0x10 (play LiveData changed) enters here and passes
        // only the 0x310 test. The other values stay at their defaults, but the adapter blocks
        // below use the same masks, so those defaults are never applied.
        if ((dirtyFlags & 0x37dL) != 0) {


            // Download enablement and the download button model share mask 0x341, so a change to
            // either re-reads both and feeds them together to setDownloadButton.
            if ((dirtyFlags & 0x341L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.isDownloadButtonEnable
                        viewmodelIsDownloadButtonEnable = viewmodel.isDownloadButtonEnable();
                        // read viewmodel.downloadButtonLiveData
                        viewmodelDownloadButtonLiveData = viewmodel.getDownloadButtonLiveData();
                    }
                updateLiveDataRegistration(0, viewmodelIsDownloadButtonEnable);
                updateLiveDataRegistration(6, viewmodelDownloadButtonLiveData);


                    // If the LiveData or its value is null, safeUnbox below yields false.
                    if (viewmodelIsDownloadButtonEnable != null) {
                        // read viewmodel.isDownloadButtonEnable.getValue()
                        viewmodelIsDownloadButtonEnableGetValue = viewmodelIsDownloadButtonEnable.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewmodel.isDownloadButtonEnable.getValue())
                    viewmodelIsDownloadButtonEnableGetValueViewDataBindingSafeUnboxViewmodelIsDownloadButtonEnableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelIsDownloadButtonEnableGetValue);
                if (viewmodelDownloadButtonLiveData != null) {
                    // read viewmodel.downloadButtonLiveData.getValue()
                    viewmodelDownloadButtonLiveDataGetValue = viewmodelDownloadButtonLiveData.getValue();
                }
            }
            // contentStates supplies three flags; when the LiveData or its value is null, all
            // three stay false.
            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.contentStates
                        viewmodelContentStates = viewmodel.getContentStates();
                    }
                // Slot 2 observer follows the current contentStates LiveData, or is dropped when
                // it is null.
                updateLiveDataRegistration(2, viewmodelContentStates);


                    if (viewmodelContentStates != null) {
                        // read viewmodel.contentStates.getValue()
                        viewmodelContentStatesGetValue = viewmodelContentStates.getValue();
                    }


                    if (viewmodelContentStatesGetValue != null) {
                        // read viewmodel.contentStates.getValue().hasRestart
                        viewmodelContentStatesHasRestart = viewmodelContentStatesGetValue.getHasRestart();
                        // read viewmodel.contentStates.getValue().isNdvrAllowed()
                        viewmodelContentStatesNdvrAllowed = viewmodelContentStatesGetValue.isNdvrAllowed();
                        // read viewmodel.contentStates.getValue().isSeries()
                        viewmodelContentStatesSeries = viewmodelContentStatesGetValue.isSeries();
                    }
            }
            // The download model value may be null, and the download ring adapters receive it as
            // is.
            if ((dirtyFlags & 0x308L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.downloadModelLiveData
                        viewmodelDownloadModelLiveData = viewmodel.getDownloadModelLiveData();
                    }
                updateLiveDataRegistration(3, viewmodelDownloadModelLiveData);


                    if (viewmodelDownloadModelLiveData != null) {
                        // read viewmodel.downloadModelLiveData.getValue()
                        viewmodelDownloadModelLiveDataGetValue = viewmodelDownloadModelLiveData.getValue();
                    }
            }
            // The play button model and its visible flag are re-read together under mask 0x310.
            if ((dirtyFlags & 0x310L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.playButtonLiveData
                        viewmodelPlayButtonLiveData = viewmodel.getPlayButtonLiveData();
                    }
                updateLiveDataRegistration(4, viewmodelPlayButtonLiveData);


                    if (viewmodelPlayButtonLiveData != null) {
                        // read viewmodel.playButtonLiveData.getValue()
                        viewmodelPlayButtonLiveDataGetValue = viewmodelPlayButtonLiveData.getValue();
                    }


                    // visible stays false when no play button model is present.
                    if (viewmodelPlayButtonLiveDataGetValue != null) {
                        // read viewmodel.playButtonLiveData.getValue().visible
                        viewmodelPlayButtonLiveDataGetValueVisible = viewmodelPlayButtonLiveDataGetValue.isVisible();
                    }
            }
            // The trailer value stays boxed, so the adapter receives null when the view model,
            // LiveData or value is absent.
            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.hasTrailer
                        viewmodelHasTrailer = viewmodel.getHasTrailer();
                    }
                updateLiveDataRegistration(5, viewmodelHasTrailer);


                    if (viewmodelHasTrailer != null) {
                        // read viewmodel.hasTrailer.getValue()
                        viewmodelHasTrailerGetValue = viewmodelHasTrailer.getValue();
                    }
            }
        }
        // The adapter blocks reuse the read masks, so a view is touched only when a value it
        // depends on was re-read in this pass.
        if ((dirtyFlags & 0x308L) != 0) {

            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setDownloadRingVisibility(this.dipButtonDownload, viewmodelDownloadModelLiveDataGetValue);
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setDownloadProgress(this.dipButtonDownload, viewmodelDownloadModelLiveDataGetValue);
        }
        if ((dirtyFlags & 0x341L) != 0) {

            // Receives the download button model (possibly null) together with the enablement
            // flag, which null unboxes to false.
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setDownloadButton(this.dipButtonDownload, viewmodelDownloadButtonLiveDataGetValue, viewmodelIsDownloadButtonEnableGetValueViewDataBindingSafeUnboxViewmodelIsDownloadButtonEnableGetValue);
        }
        // The rec button's visibility comes from the detail view model's content states, while its
        // content (0x282 block) comes from the recording view model.
        if ((dirtyFlags & 0x304L) != 0) {

            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setVisibility(this.dipButtonMoreEpisodes, viewmodelContentStatesSeries);
            // The full content-state model is passed, which may be null, not just one of its
            // flags.
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setEpisodesText(this.dipButtonMoreEpisodes, viewmodelContentStatesGetValue);
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setVisibility(this.dipButtonRec, viewmodelContentStatesNdvrAllowed);
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setVisibility(this.dipButtonRestart, viewmodelContentStatesHasRestart);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // setPlayButton applies the model first, then setVisibility applies the visible flag
            // read from that same model.
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setPlayButton(this.dipButtonPlay, viewmodelPlayButtonLiveDataGetValue);
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setVisibility(this.dipButtonPlay, viewmodelPlayButtonLiveDataGetValueVisible);
        }
        if ((dirtyFlags & 0x282L) != 0) {

            // Runs when the recording view model or its rec LiveData changes, independent of any
            // detail view model bits.
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setRecButton(this.dipButtonRec, viewmodelrecRecButtonLiveDataGetValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            // Trailer visibility updates only under mask 0x320, that is, on a hasTrailer change, a
            // new DetailViewModel or a full invalidation.
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setVisibility(this.dipButtonTrailer, viewmodelHasTrailerGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.isDownloadButtonEnable
        flag 1 (0x2L): viewmodelrec.recButtonLiveData
        flag 2 (0x4L): viewmodel.contentStates
        flag 3 (0x8L): viewmodel.downloadModelLiveData
        flag 4 (0x10L): viewmodel.playButtonLiveData
        flag 5 (0x20L): viewmodel.hasTrailer
        flag 6 (0x40L): viewmodel.downloadButtonLiveData
        flag 7 (0x80L): viewmodelrec
        flag 8 (0x100L): viewmodel
        flag 9 (0x200L): null
    flag mapping end*/
}
