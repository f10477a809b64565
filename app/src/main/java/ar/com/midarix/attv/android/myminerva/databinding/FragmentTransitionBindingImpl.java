/*
 * Concrete transition binding that keeps emailLabel's text in step with the view model's email
 * LiveData. setViewmodel sets dirty bit 0x2, and a change in the observed LiveData arrives through
 * onFieldChange and sets bit 0x1. Either one leads to a rebind, where executeBindings reads the
 * current LiveData, registers it again as local field 0 and copies its value into the label. The
 * other thirteen views are only mapped by id.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ar.com.midarix.attv.android.myminerva.R;
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.transition.TransitionViewModel;

public class FragmentTransitionBindingImpl extends FragmentTransitionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root ConstraintLayout, found without an id; slots 1 to 13 must match the
        // bindings[] casts below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.toolbarTitle, 2);
        sViewsWithIds.put(R.id.newToolbar, 3);
        sViewsWithIds.put(R.id.newToolbarTitle, 4);
        sViewsWithIds.put(R.id.mainImage, 5);
        sViewsWithIds.put(R.id.mainImagePack, 6);
        sViewsWithIds.put(R.id.redirectionTitle, 7);
        sViewsWithIds.put(R.id.ottRedirectionTitle, 8);
        sViewsWithIds.put(R.id.emailLabel, 9);
        sViewsWithIds.put(R.id.spinner_transition, 10);
        sViewsWithIds.put(R.id.linearLayout, 11);
        sViewsWithIds.put(R.id.textNoRedirection, 12);
        sViewsWithIds.put(R.id.clickHere, 13);
    }

    public FragmentTransitionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root plus 13 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private FragmentTransitionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 declares the single observed field, slot 0, which holds the email LiveData.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            );
        this.disneyTransitionConstraint.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets both bits, so the first executeBindings fetches the LiveData and sets the label
            // even before a view model arrives.
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (4 == variableId) { // 4: the viewmodel variable id, as in the other bindings
            setViewmodel((TransitionViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewmodel(@Nullable TransitionViewModel viewmodel) {
        this.mViewmodel = viewmodel;
        synchronized(this) {
            // Bit 0x2 marks the view model as changed, so the next rebind reads the LiveData again
            // from the new model.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // field 0: viewmodel.emailTextLiveData changed its value
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class to schedule a rebind. A change reported for any
            // other field is ignored.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so a change arriving during binding
            // sets a fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        TransitionViewModel viewmodel = mViewmodel;
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.lifecycle.LiveData<String> emailText = viewmodel != null ? viewmodel.getEmailTextLiveData() : null;
            // Moves the slot-0 observer to the new LiveData, dropping the old one, or clears it
            // when emailText is null. The LiveData is observed only while the binding has a
            // lifecycle owner.
            updateLiveDataRegistration(0, emailText);
            // Example: a model whose LiveData holds a value shows that value. A null model or a
            // null value sets null text, which shows an empty label.
            this.emailLabel.setText(emailText != null ? emailText.getValue() : null);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
