/*
 * Binds a detail-metadata layout to a DetailViewModel. Five LiveData properties of the view model
 * drive the text and visibility of the views: content states, has-year flag, UI state, channel
 * title and metadata. An included cast-metadata binding receives the same view model. Setters and
 * LiveData callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits, re-reads and re-observes just the LiveData groups whose bits are
 * set, and then pushes the values to views through binding adapters. The included binding is
 * invalidated, given the lifecycle owner and executed together with this one.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

public class LayoutDipMetadataBindingImpl extends LayoutDipMetadataBinding  {

    /**
     * Describes one included layout inside the root view at index 0: the cast-metadata layout,
     * whose binding lands at index 12 of the 14-slot bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no expression; imgClockDetail is mapped to slot 13 so it is
     * reachable as a field without ever being bound.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"layout_dip_cast_metadata"},
            new int[] {12},
            new int[] {ar.com.midarix.attv.android.myminerva.R.layout.layout_dip_cast_metadata});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgClockDetail, 13);
    }
    /**
     * Root ConstraintLayout taken from bindings[0]; it has no public field and receives only the
     * UI-state adapter.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the inflated tree and fills a 14-slot array whose indexes match the casts
     * in the private constructor below.
     */
    public LayoutDipMetadataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private LayoutDipMetadataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observed local slots, matching cases 0 to 5 of onFieldChange; slot 13
        // is the id-only image and slot 12 the included binding.
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (ar.com.midarix.attv.android.myminerva.databinding.LayoutDipCastMetadataBinding) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // Tags used by mapBindings to locate each view are cleared once the view has been captured
        // in its field.
        this.calendarImgDetail.setTag(null);
        // Registers the included binding as a child, so its execution is driven from this binding.
        setContainedBinding(this.includeMetadataCast);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recordingDateDip.setTag(null);
        this.txtCCDetail.setTag(null);
        this.txtChannelDetail.setTag(null);
        this.txtDescriptionDetail.setTag(null);
        this.txtEpisodeName.setTag(null);
        this.txtHDDetail.setTag(null);
        this.txtRatingDetail.setTag(null);
        this.txtTimeDetail.setTag(null);
        this.txtYearDetail.setTag(null);
        this.txtYearSeparator.setTag(null);
        // invalidateAll comes last, so the first pass binds every view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces all pending bits with 0x100, the invalidate-all bit. That bit is part of every mask
     * tested in executeBindings, so the next pass re-reads each LiveData and updates every view;
     * the included binding is invalidated as well.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        includeMetadataCast.invalidateAll();
        requestRebind();
    }

    /**
     * Work is pending if any local dirty bit is set or the included binding still has bindings of
     * its own to run.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeMetadataCast.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Ids 5 and 4 select the recording and detail view models; any other id returns false, telling
     * the caller the variable does not belong to this layout.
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
     * Only stores the value: no dirty bit is set, no rebind is requested, and executeBindings
     * never reads mViewmodelrec.
     */
    public void setViewmodelrec(@Nullable ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailRecordingViewModel Viewmodelrec) {
        this.mViewmodelrec = Viewmodelrec;
    }

    /**
     * Bit 0x80 is in every LiveData mask of executeBindings, so a new view model makes each
     * LiveData of it be fetched and observed in place of the old ones.
     */
    public void setViewmodel(@Nullable ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Forwarding the owner ties the LiveData observers of the included binding to the same
     * lifecycle as this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeMetadataCast.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change from observed slot N to a handler that sets dirty bit 1<<N; returning true
     * makes ViewDataBinding request a rebind, and unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeMetadataCast((ar.com.midarix.attv.android.myminerva.databinding.LayoutDipCastMetadataBinding) object, fieldId);
            case 1 :
                return onChangeViewmodelContentStates((androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.ContentStatesModel>) object, fieldId);
            case 2 :
                return onChangeViewmodelHasYear((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewmodelUiState((androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.UIState>) object, fieldId);
            case 4 :
                return onChangeViewmodelChannelTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewmodelMetadata((androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DetailMetadataModel>) object, fieldId);
        }
        return false;
    }
    /**
     * A change from the included binding sets bit 0x1, which no mask in executeBindings contains,
     * so the resulting pass only reaches executeBindingsOn for the include.
     */
    private boolean onChangeIncludeMetadataCast(ar.com.midarix.attv.android.myminerva.databinding.LayoutDipCastMetadataBinding includeMetadataCast, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * This and the following handlers accept only fieldId 0, the whole-value change a LiveData
     * reports, each setting its slot's bit: contentStates 0x2, hasYear 0x4, uiState 0x8,
     * channelTitle 0x10, metadata 0x20.
     */
    private boolean onChangeViewmodelContentStates(androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.ContentStatesModel> ViewmodelContentStates, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelHasYear(androidx.lifecycle.LiveData<java.lang.Boolean> ViewmodelHasYear, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelUiState(androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.UIState> ViewmodelUiState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelChannelTitle(androidx.lifecycle.LiveData<java.lang.String> ViewmodelChannelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelMetadata(androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DetailMetadataModel> ViewmodelMetadata, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are read and cleared under the lock, so a change that arrives while views are being
        // updated sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand in when the view model or a LiveData value is null: strings stay
        // null and booleans false, so a null metadata value blanks the texts and passes false to
        // each visibility adapter.
        boolean metadataIsHd = false;
        boolean viewmodelTvChannel = false;
        androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.ContentStatesModel> viewmodelContentStatesGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewmodelHasYear = null;
        java.lang.Boolean viewmodelHasYearGetValue = null;
        androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.UIState> viewmodelUiState = null;
        ar.com.midarix.attv.android.myminerva.dip.service.utils.UIState viewmodelUiStateValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelChannelTitle = null;
        java.lang.String viewmodelChannelTitleGetValue = null;
        androidx.lifecycle.LiveData<ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DetailMetadataModel> viewmodelMetadata = null;
        java.lang.String viewmodelMetadataDescription = null;
        boolean viewmodelMetadataSeries = false;
        java.lang.String viewmodelMetadataTitle = null;
        boolean viewmodelMetadataValueCc = false;
        java.lang.String viewmodelMetadataValueTime = null;
        java.lang.String viewmodelMetadataValueYear = null;
        java.lang.String viewmodelMetadataValueRating = null;
        java.lang.String viewmodelMetadataValueDate = null;
        ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel viewmodel = mViewmodel;
        ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.DetailMetadataModel viewmodelMetadataValue = null;
        ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils.ContentStatesModel ViewmodelContentStatesValue = null;

        // 0x1be is the union of bits 0x2 to 0x20, 0x80 and 0x100; the include bit 0x1 alone skips
        // every read.
        if ((dirtyFlags & 0x1beL) != 0) {


                // 0x182 is contentStates, view model and invalidate-all. For example, dirty 0x20
                // (metadata only) fails this mask, so the content states are neither re-read nor
                // re-registered.
                if ((dirtyFlags & 0x182L) != 0) {
                        if (viewmodel != null) {
                            // read viewmodel.contentStates
                            viewmodelContentStatesGetValue = viewmodel.getContentStates();
                        }
                        // updateLiveDataRegistration points observer slot 1 at the current
                        // LiveData, or removes it when null, so a later value change reaches
                        // onChangeViewmodelContentStates.
                        updateLiveDataRegistration(1, viewmodelContentStatesGetValue);


                        if (viewmodelContentStatesGetValue != null) {
                            // read viewmodel.contentStates.getValue()
                            ViewmodelContentStatesValue = viewmodelContentStatesGetValue.getValue();
                        }


                        if (ViewmodelContentStatesValue != null) {
                            // read viewmodel.contentStates.getValue().tvChannel
                            viewmodelTvChannel = ViewmodelContentStatesValue.isTvChannel();
                        }
                }
                // 0x184 covers hasYear, with the same view-model and invalidate-all bits as every
                // block.
                if ((dirtyFlags & 0x184L) != 0) {
                        if (viewmodel != null) {
                            // read viewmodel.hasYear
                            viewmodelHasYear = viewmodel.getHasYear();
                        }
                        updateLiveDataRegistration(2, viewmodelHasYear);


                        if (viewmodelHasYear != null) {
                            // read viewmodel.hasYear.getValue()
                            viewmodelHasYearGetValue = viewmodelHasYear.getValue();
                        }
                }
                if ((dirtyFlags & 0x188L) != 0) {
                        if (viewmodel != null) {
                            // read viewmodel.uiState
                            viewmodelUiState = viewmodel.getUiState();
                        }
                        updateLiveDataRegistration(3, viewmodelUiState);


                        if (viewmodelUiState != null) {
                            // read viewmodel.uiState.getValue()
                            viewmodelUiStateValue = viewmodelUiState.getValue();
                        }
                }
                if ((dirtyFlags & 0x190L) != 0) {
                        if (viewmodel != null) {
                            // read viewmodel.channelTitle
                            viewmodelChannelTitle = viewmodel.getChannelTitle();
                        }
                        updateLiveDataRegistration(4, viewmodelChannelTitle);


                        if (viewmodelChannelTitle != null) {
                            // read viewmodel.channelTitle.getValue()
                            viewmodelChannelTitleGetValue = viewmodelChannelTitle.getValue();
                        }
                }
                // All nine metadata values are read from one snapshot; when that value is null,
                // every one of them keeps its default.
                if ((dirtyFlags & 0x1a0L) != 0) {
                        if (viewmodel != null) {
                            // read viewmodel.metadata
                            viewmodelMetadata = viewmodel.getMetadata();
                        }
                        updateLiveDataRegistration(5, viewmodelMetadata);


                        if (viewmodelMetadata != null) {
                            // read viewmodel.metadata.getValue()
                            viewmodelMetadataValue = viewmodelMetadata.getValue();
                        }


                        if (viewmodelMetadataValue != null) {
                            // read viewmodel.metadata.getValue().description
                            viewmodelMetadataDescription = viewmodelMetadataValue.getDescription();
                            // read viewmodel.metadata.getValue().hd
                            metadataIsHd = viewmodelMetadataValue.getHd();
                            // read viewmodel.metadata.getValue().series
                            viewmodelMetadataSeries = viewmodelMetadataValue.isSeries();
                            // read viewmodel.metadata.getValue().title
                            viewmodelMetadataTitle = viewmodelMetadataValue.getTitle();
                            // read viewmodel.metadata.getValue().cc
                            viewmodelMetadataValueCc = viewmodelMetadataValue.getCc();
                            // read viewmodel.metadata.getValue().time
                            viewmodelMetadataValueTime = viewmodelMetadataValue.getTime();
                            // read viewmodel.metadata.getValue().year
                            viewmodelMetadataValueYear = viewmodelMetadataValue.getYear();
                            // read viewmodel.metadata.getValue().rating
                            viewmodelMetadataValueRating = viewmodelMetadataValue.getRating();
                            // read viewmodel.metadata.getValue().date
                            viewmodelMetadataValueDate = viewmodelMetadataValue.getDate();
                        }
                }
        }

        // The view updates repeat the read masks, so a view is touched only when one of its inputs
        // was re-read in this pass.
        if ((dirtyFlags & 0x182L) != 0) {

            // The same content-states model drives the calendar icon and the recording date; the
            // channel text visibility uses only its tvChannel flag.
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setCalendarVisibility(this.calendarImgDetail, ViewmodelContentStatesValue);
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setCalendarVisibility(this.recordingDateDip, ViewmodelContentStatesValue);
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setVisibility(this.txtChannelDetail, viewmodelTvChannel);
        }
        // 0x180: the included binding gets the view model only when the view model itself changed
        // or all was invalidated, not on each LiveData change.
        if ((dirtyFlags & 0x180L) != 0) {

                this.includeMetadataCast.setViewmodel(viewmodel);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.UiStateBindingAdaptersKt.setUiStateForLoadedContent(this.mboundView0, viewmodelUiStateValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.recordingDateDip, viewmodelMetadataValueDate);
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setVisibility(this.txtCCDetail, viewmodelMetadataValueCc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDescriptionDetail, viewmodelMetadataDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtEpisodeName, viewmodelMetadataTitle);
            // txtEpisodeName gets its text from the title and, separately, its visibility from the
            // series flag.
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setVisibility(this.txtEpisodeName, viewmodelMetadataSeries);
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setVisibility(this.txtHDDetail, metadataIsHd);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtRatingDetail, viewmodelMetadataValueRating);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTimeDetail, viewmodelMetadataValueTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtYearDetail, viewmodelMetadataValueYear);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtChannelDetail, viewmodelChannelTitleGetValue);
        }
        // viewmodelHasYearGetValue is a Boolean that stays null when the view model or its
        // LiveData is missing; one value controls both the year text and its separator.
        if ((dirtyFlags & 0x184L) != 0) {

            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setVisibility(this.txtYearDetail, viewmodelHasYearGetValue);
            ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters.ButtonsBindingAdapterKt.setVisibility(this.txtYearSeparator, viewmodelHasYearGetValue);
        }
        // The include executes after its setViewmodel call above, so it binds with the view model
        // given in this pass.
        executeBindingsOn(includeMetadataCast);
    }
    /**
     * The all-ones initial value marks everything dirty until the constructor's invalidateAll
     * narrows it to 0x100.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: includeMetadataCast
        0x2L: viewmodel.contentStates
        0x4L: viewmodel.hasYear
        0x8L: viewmodel.uiState
        0x10L: viewmodel.channelTitle
        0x20L: viewmodel.metadata
        0x80L: viewmodel
        0x100L: invalidateAll
    */
}
