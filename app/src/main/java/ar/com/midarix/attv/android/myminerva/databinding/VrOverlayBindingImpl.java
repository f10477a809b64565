/*
 * Fills the 360 player overlay binding in one pass over the view tree. mapBindings uses the static
 * id table to place each view with an id in a numbered slot. The private constructor then casts
 * slots 1 to 10 to the image views, frame, seek bar and text views that the base class stores.
 * Slot 0 holds the root view. The root's plain tag is cleared before setRootTag records this
 * binding on it. Rebinding state is one dirty flag read and written under the instance lock:
 * invalidateAll sets it and executeBindings clears it.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** The 360 player's controls bind no variable: its views are found by id. */
public class VrOverlayBindingImpl extends VrOverlayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots follow the alphabetical order of the ids; txtTitlePlayer2 is last at 10, so the
        // array size passed to mapBindings is 11.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgBackPlayer2, 1);
        sViewsWithIds.put(R.id.imgForward30Player2, 2);
        sViewsWithIds.put(R.id.imgPlaybackPlayer, 3);
        sViewsWithIds.put(R.id.imgRewind30Player2, 4);
        sViewsWithIds.put(R.id.imgSettingsPlayer2, 5);
        sViewsWithIds.put(R.id.overlayConstraint, 6);
        sViewsWithIds.put(R.id.progressPlayer, 7);
        sViewsWithIds.put(R.id.txtCurrentTimePlayer, 8);
        sViewsWithIds.put(R.id.txtEndTimePlayer, 9);
        sViewsWithIds.put(R.id.txtTitlePlayer2, 10);
    }

    public VrOverlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private VrOverlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.SeekBar) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root under the data binding tag key, separate from the plain
        // tag cleared above, so the binding can later be fetched from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that invalidateAll and executeBindings write under, so a
            // flag set on another thread is seen here.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts nonzero, so pending bindings are reported until the first executeBindings clears the
     * flag.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
