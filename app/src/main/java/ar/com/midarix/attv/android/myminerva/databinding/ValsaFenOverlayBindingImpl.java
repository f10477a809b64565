/*
 * Binds a player overlay layout to a TheoViewModel. The views are mapped once, fourteen LiveData
 * properties of the view model are observed, and on each rebind their current values are pushed
 * into the views. Each property owns one bit of mDirtyFlags. A LiveData change or a call to
 * setViewModel sets bits under the object's lock, requestRebind schedules a pass, and
 * executeBindings takes and clears the bits before touching only the views whose inputs changed.
 * Bit 0x4000 (new view model) and bit 0x8000 (invalidateAll) are part of every mask that guards a
 * view update, so either one refreshes every bound view. A null view model, LiveData or value is
 * replaced by a default, except for the content title, which is passed through as read.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import ar.com.midarix.attv.android.myminerva.R;

/**
 * Concrete binding: the view fields such as appBarHome and the mViewModel field are not declared
 * here, but are written and read through the parent type it extends.
 */
public class ValsaFenOverlayBindingImpl extends ValsaFenOverlayBinding  {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array. These slots, 14 to 23, come after slots 0 to
     * 13, which the constructor also reads from the same array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, the view with id live_transmission lands in bindings[14], which the
        // constructor casts to a plain View.
        sViewsWithIds.put(R.id.live_transmission, 14);
        sViewsWithIds.put(R.id.vToolbar, 15);
        sViewsWithIds.put(R.id.imgBackPlayer, 16);
        sViewsWithIds.put(R.id.viewMenuPlayer, 17);
        sViewsWithIds.put(R.id.restartTvButton, 18);
        sViewsWithIds.put(R.id.imgFullscreenPlayer, 19);
        sViewsWithIds.put(R.id.imgNextEpisode, 20);
        sViewsWithIds.put(R.id.imgEpisodesPlayer, 21);
        sViewsWithIds.put(R.id.rlEpisodesPlayer, 22);
        sViewsWithIds.put(R.id.recyclerEpisodesPlayer, 23);
    }

    /**
     * Public entry point. mapBindings walks root and fills a 24-slot array, a size that covers the
     * highest slot index, 23, used in sViewsWithIds.
     */
    public ValsaFenOverlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array and hands each slot, cast to its view type, to the parent
     * constructor. A slot holding a view of another type would fail its cast here.
     */
    private ValsaFenOverlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 is the number of observable slots. It matches local field ids 0 to 13, which
        // onFieldChange handles and updateLiveDataRegistration uses in executeBindings.
        super(bindingComponent, root, 14
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.view.View) bindings[14]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (com.google.android.material.button.MaterialButton) bindings[18]
            , (android.widget.RelativeLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[15]
            , (androidx.compose.ui.platform.ComposeView) bindings[17]
            );
        // These fourteen views are the ones taken from slots 0 to 13, and the tags that
        // mapBindings used to find them are cleared here.
        this.appBarHome.setTag(null);
        this.btnAhora.setTag(null);
        this.castUnableTooltip.setTag(null);
        this.grayOutOverlay.setTag(null);
        this.loadingSpinner.setTag(null);
        this.playPauseButton.setTag(null);
        this.rootLayout.setTag(null);
        this.skipBackwardButton.setTag(null);
        this.skipForwardButton.setTag(null);
        this.theoSeekBar.setTag(null);
        this.trickModesRootLayout.setTag(null);
        this.txtContentTitle.setTag(null);
        this.txtCurrentTimePlayer.setTag(null);
        this.txtEndTimePlayer.setTag(null);
        // Attaches this binding to the root view as its tag, so it can be found from the view
        // later.
        setRootTag(root);
        // Schedules the first full pass. Until that pass runs, no view shows view model data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        // Bits set by several calls before the pass are ORed together and handled in a single
        // executeBindings.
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
        if (3 == variableId) {
            setViewModel((ar.com.midarix.attv.android.myminerva.valsaFen.viewmodel.TheoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ar.com.midarix.attv.android.myminerva.valsaFen.viewmodel.TheoViewModel ViewModel) {
        // The field is written before the bit is set, so the pass triggered below sees the new
        // model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4000 is in every view-update mask, so swapping the model rereads all fourteen
            // properties and moves their observers to the new LiveData objects.
            mDirtyFlags |= 0x4000L;
        }
        // Reports variable 3 as changed to anything observing this binding, then schedules the
        // rebind.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The unchecked casts rely on the slot numbers matching the registration order in
                // executeBindings. For example, slot 8 must hold the MutableLiveData from
                // isLiveNow.
                return onChangeViewModelDurationText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelDuration((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelShowCastUnableTooltip((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelContentTitleText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelIsPlaying((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelSkipBackwardEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelProgramLiveTime((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelSkipForwardEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelIsLiveNow((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelCurrentTimeText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelIsBuffering((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeViewModelCurrentTime((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 12 :
                return onChangeViewModelShowTrickmodes((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onChangeViewModelIsUIRequired((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        // An unknown slot id falls through to false, so nothing is marked dirty.
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1; any other fieldId is ignored and returns false. Every handler
     * below follows the same pattern with its own bit.
     */
    private boolean onChangeViewModelDurationText(androidx.lifecycle.LiveData<java.lang.String> ViewModelDurationText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 feeds mask 0xc002, which updates only the seek bar maximum.
     */
    private boolean onChangeViewModelDuration(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelDuration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 drives only the cast tooltip's visibility, through mask 0xc004.
     */
    private boolean onChangeViewModelShowCastUnableTooltip(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowCastUnableTooltip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 refreshes only the content title text.
     */
    private boolean onChangeViewModelContentTitleText(androidx.lifecycle.LiveData<java.lang.String> ViewModelContentTitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 swaps the play/pause button's background drawable.
     */
    private boolean onChangeViewModelIsPlaying(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsPlaying, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 toggles the enabled state of skipBackwardButton.
     */
    private boolean onChangeViewModelSkipBackwardEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSkipBackwardEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 updates the seek bar's secondary progress.
     */
    private boolean onChangeViewModelProgramLiveTime(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelProgramLiveTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 toggles the enabled state of skipForwardButton.
     */
    private boolean onChangeViewModelSkipForwardEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSkipForwardEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 recolours btnAhora's icon tint. This slot is typed as MutableLiveData, but here it
     * is only read.
     */
    private boolean onChangeViewModelIsLiveNow(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLiveNow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 refreshes the current time text.
     */
    private boolean onChangeViewModelCurrentTimeText(androidx.lifecycle.LiveData<java.lang.String> ViewModelCurrentTimeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 updates the loading spinner and the play/pause button visibility together.
     */
    private boolean onChangeViewModelIsBuffering(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsBuffering, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 moves the seek bar's primary progress.
     */
    private boolean onChangeViewModelCurrentTime(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelCurrentTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 matches both 0xd000 and 0xf000. A change therefore updates the trick-mode layout
     * and also recomputes the live transmission visibility, which depends on this value.
     */
    private boolean onChangeViewModelShowTrickmodes(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowTrickmodes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 matches 0xe000 and 0xf000, which drive the app bar, the gray overlay and the live
     * transmission visibility.
     */
    private boolean onChangeViewModelIsUIRequired(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsUIRequired, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen under the lock. A change that arrives mid-pass sets fresh
        // bits and schedules another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All locals start at null, false or 0. These are the values used when the view model or a
        // LiveData is null; a null Boolean also becomes false through safeUnbox.
        androidx.lifecycle.LiveData<java.lang.String> viewModelDurationText = null;
        java.lang.String viewModelDurationTextGetValue = null;
        boolean viewModelDurationTextGetValueNoTimeText1 = false;
        java.lang.String viewModelDurationTextGetValueNoTimeText = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelDuration = null;
        java.lang.Integer viewModelDurationGetValue = null;
        boolean viewModelDurationGetValueInt = false;
        int viewModelDurationGetValueInt1 = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowCastUnableTooltip = null;
        java.lang.Boolean viewModelShowCastUnableTooltipGetValue = null;
        boolean viewModelShowCastUnableTooltipGetValueBoolean = false;
        int ViewModelShowCastUnableTooltipViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelContentTitleText = null;
        java.lang.String viewModelContentTitleTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsPlaying = null;
        java.lang.Boolean viewModelIsPlayingGetValue = null;
        boolean viewModelIsPlayingGetValue1 = false;
        android.graphics.drawable.Drawable viewModelIsPlayingGetValueViewRootLayoutContextDrawableIcPauseviewRootLayoutContextDrawableIcPlay = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSkipBackwardEnabled = null;
        java.lang.Boolean viewModelSkipBackwardEnabledGetValue = null;
        boolean viewModelSkipBackwardEnabledGetValue1 = false;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelProgramLiveTime = null;
        java.lang.Integer viewModelProgramLiveTimeGetValue = null;
        boolean viewModelProgramLiveTimeGetValueInt = false;
        int viewModelProgramLiveTimeGetValueInt1 = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSkipForwardEnabled = null;
        java.lang.Boolean viewModelSkipForwardEnabledGetValue = null;
        boolean viewModelSkipForwardEnabledGetValue1 = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLiveNow = null;
        java.lang.Boolean viewModelIsLiveNowGetValue = null;
        boolean viewModelIsLiveNowGetValue1 = false;
        int viewModelIsLiveNowBtnAhoraIconTint = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelCurrentTimeText = null;
        java.lang.String viewModelCurrentTimeTextGetValue = null;
        boolean viewModelCurrentTimeTextGetValueNoTimeText1 = false;
        java.lang.String viewModelCurrentTimeTextGetValueNoTimeText = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsBuffering = null;
        java.lang.Boolean viewModelIsBufferingGetValue = null;
        boolean viewModelIsBufferingGetValue1 = false;
        int ViewModelIsBufferingPlayPauseButtonVisibility = 0;
        int ViewModelIsBuffering1LoadingSpinnerVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelCurrentTime = null;
        java.lang.Integer viewModelCurrentTimeGetValue = null;
        boolean viewModelCurrentTimeGetValueInt = false;
        int viewModelCurrentTimeGetValueInt1 = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowTrickmodes = null;
        java.lang.Boolean viewModelShowTrickmodesGetValue = null;
        boolean viewModelShowTrickmodesGetValue1 = false;
        int ViewModelShowTrickmodes1TrickModesRootLayoutVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsUIRequired = null;
        java.lang.Boolean viewModelIsUIRequiredGetValue = null;
        boolean viewModelIsUIRequiredGetValue1 = false;
        int ViewModelIsUIRequiredViewVISIBLEViewGONE = 0;
        boolean liveTransmissionShown = false;
        int liveTransmissionVisibility = 0;

        // Any of the sixteen low bits means a property, the view model or invalidateAll is dirty.
        if ((dirtyFlags & 0xffffL) != 0) {

                // Mask 0xc001 is bit 0x1 plus 0x4000 and 0x8000. The LiveData is fetched only when
                // a model exists.
                if ((dirtyFlags & 0xc001L) != 0) {
                        if (mViewModel != null) {
                            // read ViewModel.durationText
                            viewModelDurationText = mViewModel.getDurationText();
                        }
                    // Registers slot 0 to whatever LiveData came back. A model swap moves the
                    // observer to the new LiveData, and null removes it.
                    updateLiveDataRegistration(0, viewModelDurationText);

                    if (viewModelDurationText != null) {
                        // read ViewModel.durationText.getValue()
                        viewModelDurationTextGetValue = viewModelDurationText.getValue();
                    }

                    // Only the null test is done here. The fallback string is chosen later, in the
                    // second phase.
                    viewModelDurationTextGetValueNoTimeText1 = (viewModelDurationTextGetValue) == (null);
                    if ((dirtyFlags & 0xc001L) != 0) {
                        // Records the null outcome in a branch bit of the local copy.
                        if(viewModelDurationTextGetValueNoTimeText1) {
                                dirtyFlags |= 0x8000000000L;
                        }
                        else {
                                dirtyFlags |= 0x4000000000L;
                        }
                    }
                }
                // Duration, slot 1. A null value is noted here and replaced by 1 when the seek bar
                // max is computed.
                if ((dirtyFlags & 0xc002L) != 0) {
                        if (mViewModel != null) {
                            // read ViewModel.duration
                            viewModelDuration = mViewModel.getDuration();
                        }
                    updateLiveDataRegistration(1, viewModelDuration);

                    if (viewModelDuration != null) {
                        // read ViewModel.duration.getValue()
                        viewModelDurationGetValue = viewModelDuration.getValue();
                    }

                    viewModelDurationGetValueInt = (viewModelDurationGetValue) == (null);
                    if ((dirtyFlags & 0xc002L) != 0) {
                        if(viewModelDurationGetValueInt) {
                                dirtyFlags |= 0x80000000000L;
                        }
                        else {
                                dirtyFlags |= 0x40000000000L;
                        }
                    }
                }
                // showCastUnableTooltip, slot 2. safeUnbox turns null into false, so the tooltip
                // ends GONE; only true gives VISIBLE.
                if ((dirtyFlags & 0xc004L) != 0) {
                        if (mViewModel != null) {
                            // read ViewModel.showCastUnableTooltip
                            viewModelShowCastUnableTooltip = mViewModel.getShowCastUnableTooltip();
                        }
                    updateLiveDataRegistration(2, viewModelShowCastUnableTooltip);

                    if (viewModelShowCastUnableTooltip != null) {
                        // read ViewModel.showCastUnableTooltip.getValue()
                        viewModelShowCastUnableTooltipGetValue = viewModelShowCastUnableTooltip.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.showCastUnableTooltip.getValue())
                    viewModelShowCastUnableTooltipGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowCastUnableTooltipGetValue);
                    if ((dirtyFlags & 0xc004L) != 0) {
                        if(viewModelShowCastUnableTooltipGetValueBoolean) {
                                dirtyFlags |= 0x800000000L;
                        }
                        else {
                                dirtyFlags |= 0x400000000L;
                        }
                    }

                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.showCastUnableTooltip.getValue()) ? View.VISIBLE : View.GONE
                        ViewModelShowCastUnableTooltipViewVISIBLEViewGONE = ((viewModelShowCastUnableTooltipGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // The content title has no fallback: the raw value, null included, goes straight
                // to txtContentTitle.
                if ((dirtyFlags & 0xc008L) != 0) {
                        if (mViewModel != null) {
                            // read ViewModel.contentTitleText
                            viewModelContentTitleText = mViewModel.getContentTitleText();
                        }
                    updateLiveDataRegistration(3, viewModelContentTitleText);

                    if (viewModelContentTitleText != null) {
                        // read ViewModel.contentTitleText.getValue()
                        viewModelContentTitleTextGetValue = viewModelContentTitleText.getValue();
                    }
                }
                // isPlaying, slot 4. True loads ic_pause_64dp and false or null loads
                // ic_play_64dp, both through AppCompatResources with playPauseButton's context.
                if ((dirtyFlags & 0xc010L) != 0) {
                        if (mViewModel != null) {
                            // read ViewModel.isPlaying
                            viewModelIsPlaying = mViewModel.getIsPlaying();
                        }
                    updateLiveDataRegistration(4, viewModelIsPlaying);

                    if (viewModelIsPlaying != null) {
                        // read ViewModel.isPlaying.getValue()
                        viewModelIsPlayingGetValue = viewModelIsPlaying.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.isPlaying.getValue())
                    viewModelIsPlayingGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsPlayingGetValue);
                    if ((dirtyFlags & 0xc010L) != 0) {
                        if(viewModelIsPlayingGetValue1) {
                                dirtyFlags |= 0x2000000000L;
                        }
                        else {
                                dirtyFlags |= 0x1000000000L;
                        }
                    }

                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.isPlaying.getValue()) ? @drawable/ic_pause_64dp : @drawable/ic_play_64dp
                        viewModelIsPlayingGetValueViewRootLayoutContextDrawableIcPauseviewRootLayoutContextDrawableIcPlay = ((viewModelIsPlayingGetValue1) ? (AppCompatResources.getDrawable(playPauseButton.getContext(), R.drawable.ic_pause_64dp)) : (AppCompatResources.getDrawable(playPauseButton.getContext(), R.drawable.ic_play_64dp)));
                }
                // Skip backward, slot 5. The unboxed flag goes as-is to setEnabled, so null
                // disables the button.
                if ((dirtyFlags & 0xc020L) != 0) {
                        if (mViewModel != null) {
                            // read ViewModel.skipBackwardEnabled
                            viewModelSkipBackwardEnabled = mViewModel.getSkipBackwardEnabled();
                        }
                    updateLiveDataRegistration(5, viewModelSkipBackwardEnabled);

                    if (viewModelSkipBackwardEnabled != null) {
                        // read ViewModel.skipBackwardEnabled.getValue()
                        viewModelSkipBackwardEnabledGetValue = viewModelSkipBackwardEnabled.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.skipBackwardEnabled.getValue())
                    viewModelSkipBackwardEnabledGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSkipBackwardEnabledGetValue);
                }
                // Program live time, slot 6. A null value later becomes secondary progress 0.
                if ((dirtyFlags & 0xc040L) != 0) {
                        if (mViewModel != null) {
                            // read ViewModel.programLiveTime
                            viewModelProgramLiveTime = mViewModel.getProgramLiveTime();
                        }
                    updateLiveDataRegistration(6, viewModelProgramLiveTime);

                    if (viewModelProgramLiveTime != null) {
                        // read ViewModel.programLiveTime.getValue()
                        viewModelProgramLiveTimeGetValue = viewModelProgramLiveTime.getValue();
                    }

                    viewModelProgramLiveTimeGetValueInt = (viewModelProgramLiveTimeGetValue) == (null);
                    if ((dirtyFlags & 0xc040L) != 0) {
                        if(viewModelProgramLiveTimeGetValueInt) {
                                dirtyFlags |= 0x200000000L;
                        }
                        else {
                                dirtyFlags |= 0x100000000L;
                        }
                    }
                }
                // Skip forward, slot 7. It is handled like skip backward, so null disables the
                // button.
                if ((dirtyFlags & 0xc080L) != 0) {
                        if (mViewModel != null) {
                            // read ViewModel.skipForwardEnabled
                            viewModelSkipForwardEnabled = mViewModel.getSkipForwardEnabled();
                        }
                    updateLiveDataRegistration(7, viewModelSkipForwardEnabled);

                    if (viewModelSkipForwardEnabled != null) {
                        // read ViewModel.skipForwardEnabled.getValue()
                        viewModelSkipForwardEnabledGetValue = viewModelSkipForwardEnabled.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.skipForwardEnabled.getValue())
                    viewModelSkipForwardEnabledGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSkipForwardEnabledGetValue);
                }
                // isLiveNow, slot 8, read through isLiveNow() rather than a get-prefixed method.
                // True tints btnAhora with the accent colour and false or null with white, each
                // resolved by getColorFromResource against btnAhora.
                if ((dirtyFlags & 0xc100L) != 0) {
                        if (mViewModel != null) {
                            // read ViewModel.isLiveNow
                            viewModelIsLiveNow = mViewModel.isLiveNow();
                        }
                    updateLiveDataRegistration(8, viewModelIsLiveNow);

                    if (viewModelIsLiveNow != null) {
                        // read ViewModel.isLiveNow.getValue()
                        viewModelIsLiveNowGetValue = viewModelIsLiveNow.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.isLiveNow.getValue())
                    viewModelIsLiveNowGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLiveNowGetValue);
                    if ((dirtyFlags & 0xc100L) != 0) {
                        if(viewModelIsLiveNowGetValue1) {
                                dirtyFlags |= 0x2000000L;
                        }
                        else {
                                dirtyFlags |= 0x1000000L;
                        }
                    }

                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.isLiveNow.getValue()) ? @color/accent : @color/white
                        viewModelIsLiveNowBtnAhoraIconTint = ((viewModelIsLiveNowGetValue1) ? (getColorFromResource(btnAhora, R.color.accent)) : (getColorFromResource(btnAhora, R.color.white)));
                }
                // currentTimeText, slot 9. As with durationText, null later shows the noTimeText
                // string.
                if ((dirtyFlags & 0xc200L) != 0) {
                        if (mViewModel != null) {
                            // read ViewModel.currentTimeText
                            viewModelCurrentTimeText = mViewModel.getCurrentTimeText();
                        }
                    updateLiveDataRegistration(9, viewModelCurrentTimeText);

                    if (viewModelCurrentTimeText != null) {
                        // read ViewModel.currentTimeText.getValue()
                        viewModelCurrentTimeTextGetValue = viewModelCurrentTimeText.getValue();
                    }

                    viewModelCurrentTimeTextGetValueNoTimeText1 = (viewModelCurrentTimeTextGetValue) == (null);
                    if ((dirtyFlags & 0xc200L) != 0) {
                        if(viewModelCurrentTimeTextGetValueNoTimeText1) {
                                dirtyFlags |= 0x800000L;
                        }
                        else {
                                dirtyFlags |= 0x400000L;
                        }
                    }
                }
                // isBuffering, slot 10, drives two views. True gives spinner VISIBLE and
                // play/pause INVISIBLE; false or null gives spinner GONE and play/pause VISIBLE.
                // INVISIBLE keeps the button's space in the layout, while GONE removes the spinner
                // from it.
                if ((dirtyFlags & 0xc400L) != 0) {
                        if (mViewModel != null) {
                            // read ViewModel.isBuffering
                            viewModelIsBuffering = mViewModel.getIsBuffering();
                        }
                    updateLiveDataRegistration(10, viewModelIsBuffering);

                    if (viewModelIsBuffering != null) {
                        // read ViewModel.isBuffering.getValue()
                        viewModelIsBufferingGetValue = viewModelIsBuffering.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.isBuffering.getValue())
                    viewModelIsBufferingGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsBufferingGetValue);
                    if ((dirtyFlags & 0xc400L) != 0) {
                        if(viewModelIsBufferingGetValue1) {
                                dirtyFlags |= 0x20000000L;
                                dirtyFlags |= 0x20000000000L;
                        }
                        else {
                                dirtyFlags |= 0x10000000L;
                                dirtyFlags |= 0x10000000000L;
                        }
                    }

                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.isBuffering.getValue()) ? View.INVISIBLE : View.VISIBLE
                        ViewModelIsBufferingPlayPauseButtonVisibility = ((viewModelIsBufferingGetValue1) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.isBuffering.getValue()) ? View.VISIBLE : View.GONE
                        ViewModelIsBuffering1LoadingSpinnerVISIBLEViewGONE = ((viewModelIsBufferingGetValue1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // currentTime, slot 11. A null value later becomes progress 0.
                if ((dirtyFlags & 0xc800L) != 0) {
                        if (mViewModel != null) {
                            // read ViewModel.currentTime
                            viewModelCurrentTime = mViewModel.getCurrentTime();
                        }
                    updateLiveDataRegistration(11, viewModelCurrentTime);

                    if (viewModelCurrentTime != null) {
                        // read ViewModel.currentTime.getValue()
                        viewModelCurrentTimeGetValue = viewModelCurrentTime.getValue();
                    }

                    viewModelCurrentTimeGetValueInt = (viewModelCurrentTimeGetValue) == (null);
                    if ((dirtyFlags & 0xc800L) != 0) {
                        if(viewModelCurrentTimeGetValueInt) {
                                dirtyFlags |= 0x80000000L;
                        }
                        else {
                                dirtyFlags |= 0x40000000L;
                        }
                    }
                }
                // Mask 0xd000 is bit 0x1000 plus 0x4000 and 0x8000. The trick-mode layout becomes
                // VISIBLE only for a true value.
                if ((dirtyFlags & 0xd000L) != 0) {
                        if (mViewModel != null) {
                            // read ViewModel.showTrickmodes
                            viewModelShowTrickmodes = mViewModel.getShowTrickmodes();
                        }
                    updateLiveDataRegistration(12, viewModelShowTrickmodes);

                    if (viewModelShowTrickmodes != null) {
                        // read ViewModel.showTrickmodes.getValue()
                        viewModelShowTrickmodesGetValue = viewModelShowTrickmodes.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.showTrickmodes.getValue())
                    viewModelShowTrickmodesGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowTrickmodesGetValue);
                    if ((dirtyFlags & 0xd000L) != 0) {
                        if(viewModelShowTrickmodesGetValue1) {
                                dirtyFlags |= 0x200000L;
                        }
                        else {
                                dirtyFlags |= 0x100000L;
                        }
                    }

                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.showTrickmodes.getValue()) ? View.VISIBLE : View.GONE
                        ViewModelShowTrickmodes1TrickModesRootLayoutVISIBLEViewGONE = ((viewModelShowTrickmodesGetValue1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // Mask 0xf000 adds bit 0x1000 to isUIRequired's own 0x2000. A showTrickmodes
                // change alone therefore rereads isUIRequired, because the live transmission
                // visibility needs both values.
                if ((dirtyFlags & 0xf000L) != 0) {
                        if (mViewModel != null) {
                            // read ViewModel.isUIRequired
                            viewModelIsUIRequired = mViewModel.getIsUIRequired();
                        }
                    updateLiveDataRegistration(13, viewModelIsUIRequired);

                    if (viewModelIsUIRequired != null) {
                        // read ViewModel.isUIRequired.getValue()
                        viewModelIsUIRequiredGetValue = viewModelIsUIRequired.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.isUIRequired.getValue())
                    viewModelIsUIRequiredGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsUIRequiredGetValue);
                    if ((dirtyFlags & 0xf000L) != 0) {
                        // Bit 0x20000, set when the UI is required, gates the second read of
                        // showTrickmodes below.
                        if(viewModelIsUIRequiredGetValue1) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }
                    // Mask 0xe000 leaves out 0x1000. App bar and overlay visibility are recomputed
                    // only when isUIRequired, the model or invalidateAll changed; a showTrickmodes
                    // change leaves them alone.
                    if ((dirtyFlags & 0xe000L) != 0) {
                        if(viewModelIsUIRequiredGetValue1) {
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x40000L;
                        }
                    }

                    if ((dirtyFlags & 0xe000L) != 0) {
                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.isUIRequired.getValue()) ? View.VISIBLE : View.GONE
                        ViewModelIsUIRequiredViewVISIBLEViewGONE = ((viewModelIsUIRequiredGetValue1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    }
                }
        }
        // These derived values sit outside the 0xffff block but use the same masks, so they run
        // only when their source was read above. A null currentTimeText shows noTimeText from
        // txtCurrentTimePlayer's resources, and any other value is shown unchanged.
        if ((dirtyFlags & 0xc200L) != 0) {
            // read ViewModel.currentTimeText.getValue() == null ? @string/noTimeText : ViewModel.currentTimeText.getValue()
            viewModelCurrentTimeTextGetValueNoTimeText = ((viewModelCurrentTimeTextGetValueNoTimeText1) ? (txtCurrentTimePlayer.getResources().getString(R.string.noTimeText)) : (viewModelCurrentTimeTextGetValue));
        }
        // A null current time gives progress 0, and a value of 42 gives 42. The null test guards
        // the intValue call.
        if ((dirtyFlags & 0xc800L) != 0) {
            // read ViewModel.currentTime.getValue() == null ? 0 : ViewModel.currentTime.getValue()
            viewModelCurrentTimeGetValueInt1 = ((viewModelCurrentTimeGetValueInt) ? (0) : (viewModelCurrentTimeGetValue.intValue()));
        }
        // Program live time is handled the same way: null gives 0, otherwise its int value becomes
        // the secondary progress.
        if ((dirtyFlags & 0xc040L) != 0) {
            // read ViewModel.programLiveTime.getValue() == null ? 0 : ViewModel.programLiveTime.getValue()
            viewModelProgramLiveTimeGetValueInt1 = ((viewModelProgramLiveTimeGetValueInt) ? (0) : (viewModelProgramLiveTimeGetValue.intValue()));
        }
        // A null durationText shows the noTimeText string, looked up through txtEndTimePlayer's
        // resources.
        if ((dirtyFlags & 0xc001L) != 0) {
            // read ViewModel.durationText.getValue() == null ? @string/noTimeText : ViewModel.durationText.getValue()
            viewModelDurationTextGetValueNoTimeText = ((viewModelDurationTextGetValueNoTimeText1) ? (txtEndTimePlayer.getResources().getString(R.string.noTimeText)) : (viewModelDurationTextGetValue));
        }
        // the live transmission view is only shown while the UI is required and the trick modes are hidden
        if ((dirtyFlags & 0x20000L) != 0) {
            // Rereads showTrickmodes when a model exists; otherwise the locals from the first
            // phase are reused.
            androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowTrickmodes1;
            if(mViewModel != null) {
                // read ViewModel.showTrickmodes
                viewModelShowTrickmodes1 = mViewModel.getShowTrickmodes();
            }
            else {
                viewModelShowTrickmodes1 = viewModelShowTrickmodes;
            }
            // Keeps slot 12 registered to the LiveData just read.
            updateLiveDataRegistration(12, viewModelShowTrickmodes1);

            java.lang.Boolean viewModelShowTrickmodesGetValue2;
            if (viewModelShowTrickmodes1 != null) {
                // read ViewModel.showTrickmodes.getValue()
                viewModelShowTrickmodesGetValue2 = viewModelShowTrickmodes1.getValue();
            }
            else {
                viewModelShowTrickmodesGetValue2 = viewModelShowTrickmodesGetValue;
            }
            // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.showTrickmodes.getValue())
            boolean viewModelShowTrickmodesGetValue3 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowTrickmodesGetValue2);
            if ((dirtyFlags & 0xd000L) != 0) {
                if(viewModelShowTrickmodesGetValue3) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }

            // For example, with the UI required and showTrickmodes false this gives true, so live
            // transmission becomes VISIBLE; showTrickmodes true gives false.
            liveTransmissionShown = !viewModelShowTrickmodesGetValue3;
        }
        // A null duration yields a seek bar maximum of 1, not 0. A duration of 3600 gives a max of
        // 3600.
        if ((dirtyFlags & 0xc002L) != 0) {
            // read ViewModel.duration.getValue() == null ? 1 : ViewModel.duration.getValue()
            viewModelDurationGetValueInt1 = ((viewModelDurationGetValueInt) ? (1) : (viewModelDurationGetValue.intValue()));
        }
        if ((dirtyFlags & 0xf000L) != 0) {
            // When isUIRequired is false, the block gated by 0x20000 did not run, and the flag is
            // forced false here. For example, with the UI not required and trick modes hidden, the
            // result is still GONE.
            if (!viewModelIsUIRequiredGetValue1) {
                liveTransmissionShown = false;
            }
            if ((dirtyFlags & 0xf000L) != 0) {
                if(liveTransmissionShown) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }

            // GONE unless the UI is required and trick modes are hidden.
            liveTransmissionVisibility = ((liveTransmissionShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Each view is written only when its mask matches. A new currentTime alone, bit 0x800,
        // touches only the seek bar progress.
        if ((dirtyFlags & 0xe000L) != 0) {
            this.appBarHome.setVisibility(ViewModelIsUIRequiredViewVISIBLEViewGONE);
            this.grayOutOverlay.setVisibility(ViewModelIsUIRequiredViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc100L) != 0) {
            // The single colour int is wrapped in a ColorStateList, because setIconTint takes a
            // state list.
            this.btnAhora.setIconTint(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelIsLiveNowBtnAhoraIconTint));
        }
        if ((dirtyFlags & 0xc004L) != 0) {
            this.castUnableTooltip.setVisibility(ViewModelShowCastUnableTooltipViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xf000L) != 0) {
            this.liveTransmission.setVisibility(liveTransmissionVisibility);
        }
        // Both views are set from one value, so exactly one of the spinner and the button is
        // shown.
        if ((dirtyFlags & 0xc400L) != 0) {
            this.loadingSpinner.setVisibility(ViewModelIsBuffering1LoadingSpinnerVISIBLEViewGONE);
            this.playPauseButton.setVisibility(ViewModelIsBufferingPlayPauseButtonVisibility);
        }
        if ((dirtyFlags & 0xc010L) != 0) {
            // The drawable is set as the button's background, not as an icon.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.playPauseButton, viewModelIsPlayingGetValueViewRootLayoutContextDrawableIcPauseviewRootLayoutContextDrawableIcPlay);
        }
        if ((dirtyFlags & 0xc020L) != 0) {
            this.skipBackwardButton.setEnabled(viewModelSkipBackwardEnabledGetValue1);
        }
        if ((dirtyFlags & 0xc080L) != 0) {
            this.skipForwardButton.setEnabled(viewModelSkipForwardEnabledGetValue1);
        }
        if ((dirtyFlags & 0xc002L) != 0) {
            // Max is set before primary and secondary progress. SeekBar clamps progress to its
            // max, so when both change in one pass, such as after a model swap, the new progress
            // is measured against the new max.
            this.theoSeekBar.setMax(viewModelDurationGetValueInt1);
        }
        if ((dirtyFlags & 0xc800L) != 0) {
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.theoSeekBar, viewModelCurrentTimeGetValueInt1);
        }
        if ((dirtyFlags & 0xc040L) != 0) {
            // programLiveTime is drawn as secondary progress on the same bar, so it is limited by
            // the same max as currentTime.
            this.theoSeekBar.setSecondaryProgress(viewModelProgramLiveTimeGetValueInt1);
        }
        if ((dirtyFlags & 0xd000L) != 0) {
            this.trickModesRootLayout.setVisibility(ViewModelShowTrickmodes1TrickModesRootLayoutVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc008L) != 0) {
            // A null title goes straight to the adapter unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtContentTitle, viewModelContentTitleTextGetValue);
        }
        if ((dirtyFlags & 0xc200L) != 0) {
            // Already resolved to noTimeText when the source value was null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCurrentTimePlayer, viewModelCurrentTimeTextGetValueNoTimeText);
        }
        if ((dirtyFlags & 0xc001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtEndTimePlayer, viewModelDurationTextGetValueNoTimeText);
        }
    }
    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces it with
     * 0x8000. Every read and write in this class happens inside synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
