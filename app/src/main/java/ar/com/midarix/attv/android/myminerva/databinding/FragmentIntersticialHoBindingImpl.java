/*
 * Concrete binding for the interstitial help layout, whose only content is the included overlay
 * binding. The constructor maps two slots, root and include, registers the overlay as a contained
 * binding and invalidates. Dirty bits are guarded by synchronizing on this. This binding has no
 * expressions of its own, so every pass clears its bits and runs the overlay's bindings.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentIntersticialHoBindingImpl extends FragmentIntersticialHoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Two slots: the root ConstraintLayout is in 0, and the overlay include's binding goes to
        // slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"dialog_intersticial_help_overlay"},
            new int[] {1},
            new int[] {ar.com.midarix.attv.android.myminerva.R.layout.dialog_intersticial_help_overlay});
        // No id-only views need mapping.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentIntersticialHoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentIntersticialHoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One watched object, id 0, the overlay, matching the single case in onFieldChange.
        super(bindingComponent, root, 1
            , (ar.com.midarix.attv.android.myminerva.databinding.DialogIntersticialHelpOverlayBinding) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.overlay);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) means a full rebind, and the overlay is invalidated along with this
                // binding.
                mDirtyFlags = 0x2L;
        }
        overlay.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (overlay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true for every id and stores nothing, since no variables are kept here.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        overlay.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOverlay((ar.com.midarix.attv.android.myminerva.databinding.DialogIntersticialHelpOverlayBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 of the overlay sets bit 0 and requests a rebind.
     */
    private boolean onChangeOverlay(ar.com.midarix.attv.android.myminerva.databinding.DialogIntersticialHelpOverlayBinding Overlay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears the bits and then delegates to the overlay, which is the only place work happens.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(overlay);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): overlay
        flag 1 (0x2L): null
    flag mapping end*/
}
