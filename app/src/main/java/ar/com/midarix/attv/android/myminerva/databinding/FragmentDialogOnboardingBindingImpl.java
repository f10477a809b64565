/*
 * Builds the onboarding dialog's binding. One scan of the inflated layout fills a seven-slot array
 * with the root and six id-tagged views. The constructor hands those six views to the superclass
 * and keeps the root for itself. No variables or observable fields are bound, so only the
 * dirty-flag cycle runs: the constructor marks the binding dirty and asks for a rebind, and
 * executeBindings just clears the flag.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

public class FragmentDialogOnboardingBindingImpl extends FragmentDialogOnboardingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root LinearLayout, found without an id.
        sViewsWithIds = new SparseIntArray();
        // Each value is a slot in the array that mapBindings returns, and every slot must stay
        // below the size of 7 passed in the constructor.
        sViewsWithIds.put(R.id.btnExitDialog, 1);
        sViewsWithIds.put(R.id.txtTitleDialog, 2);
        sViewsWithIds.put(R.id.txtDescriptionDialog, 3);
        sViewsWithIds.put(R.id.indicatorOnboardingBundles, 4);
        sViewsWithIds.put(R.id.btnNegativeDialog, 5);
        sViewsWithIds.put(R.id.btnPositiveDialog, 6);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDialogOnboardingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the highest slot (6) plus one, which counts slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentDialogOnboardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass's parameter order, not slot order: slot 1 comes first
        // but slot 2 comes last. A renumbered slot or a reordered parameter must be matched on
        // both sides. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (com.rd.PageIndicatorView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The root's tag has just been cleared, and setRootTag then records this binding on the
        // root view so the library can find it again from that view.
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 1, so hasPendingBindings stays
        // true until the scheduled executeBindings runs.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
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
     * Starts with every bit set, and the constructor's invalidateAll lowers it to 1 before any
     * rebind.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
