/*
 * Concrete binding for fragment_sections_ho, a layout with no variables or expressions. The public
 * constructor maps the layout's views into a five-slot array and hands them to the parent
 * constructor by slot. A single dirty bit records whether a rebind is pending, and executeBindings
 * only clears it.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

public class FragmentSectionsHoBindingImpl extends FragmentSectionsHoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 hold the views found by these ids, and slot 0 is filled from the root,
        // which is why mapBindings is asked for five slots and container reads bindings[0].
        sViewsWithIds.put(R.id.imgTitleSection, 1);
        sViewsWithIds.put(R.id.titleSections, 2);
        sViewsWithIds.put(R.id.divider, 3);
        sViewsWithIds.put(R.id.descriptionSections, 4);
    }

    public FragmentSectionsHoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSectionsHoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears container's tag, then setRootTag tags root so the binding can later be found from
        // that view.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the layout has nothing else to invalidate.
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
        // There are no variables, so every id is reported as accepted and nothing is stored.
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
     * Starts with all bits set, so the binding counts as pending until executeBindings clears it
     * to 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
