/*
 * Finishes the fixture binding. mapBindings scans the layout once into a five-slot array. The
 * constructor passes four of the views to the superclass and keeps the root LinearLayout. Nothing
 * is bound to the views, so the dirty flag only marks a pending rebind, which executeBindings
 * clears.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

public class FragmentFixtureGroupBindingImpl extends FragmentFixtureGroupBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root LinearLayout, found without an id.
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow layout order, but the superclass constructor takes them as 2, 1, 4,
        // 3, so both sides must change together.
        sViewsWithIds.put(R.id.horizontalChips, 1);
        sViewsWithIds.put(R.id.chipGroup, 2);
        sViewsWithIds.put(R.id.selectedDate, 3);
        sViewsWithIds.put(R.id.rvMatch, 4);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentFixtureGroupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root at 0 plus four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentFixtureGroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // chipGroup is slot 2 and horizontalChips is slot 1, so the first two casts are swapped
        // against slot order.
        super(bindingComponent, root, 0
            , (android.widget.RadioGroup) bindings[2]
            , (android.widget.HorizontalScrollView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flags to 1 and schedules a rebind, so hasPendingBindings is true until
        // executeBindings runs.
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
        // Accepts any id and stores nothing.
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
     * Every bit stays set until the constructor lowers the value to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
