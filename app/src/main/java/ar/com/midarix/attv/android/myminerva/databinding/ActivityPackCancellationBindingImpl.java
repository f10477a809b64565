/*
 * Implements the pack cancellation binding by finding its six views directly by id and rewriting
 * four texts from the view model's LiveData. Setting the view model, any observed LiveData change
 * or invalidateAll sets one dirty flag and requests a rebind. executeBindings then clears the flag
 * and re-reads all four values. Each LiveData sits in its own observation slot, 0 to 3, so a newer
 * view model replaces the old registrations instead of adding to them.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.cancellation.PackCancellationViewModel;

import ar.com.midarix.attv.android.myminerva.R;

public class ActivityPackCancellationBindingImpl extends ActivityPackCancellationBinding {

    public ActivityPackCancellationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 reserves the observation slots 0 to 3 that executeBindings fills with the four
        // LiveData sources.
        super(bindingComponent, root, 4,
            root.findViewById(R.id.toolbar),
            root.findViewById(R.id.mainImage),
            root.findViewById(R.id.cancellationTitle),
            root.findViewById(R.id.cancellationSubtitle),
            root.findViewById(R.id.cancellationPhone),
            root.findViewById(R.id.textViewLegal));
        setRootTag(root);
        // Marks the binding dirty so the first pass fills the views, even before a view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (4 == variableId) { // 4: the viewmodel variable id, as in the other bindings
            setViewmodel((PackCancellationViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewmodel(@Nullable PackCancellationViewModel value) {
        this.mViewmodel = value;
        // The lock matches executeBindings, which reads and clears the same flag under this
        // object.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        super.requestRebind();
    }

    /** Any of the view model's texts changed: bind them again. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Returns early when no change is pending, so repeated passes do not rewrite the views
            // or touch the registrations.
            if (mDirtyFlags == 0) return;
            mDirtyFlags = 0;
        }
        PackCancellationViewModel viewModel = mViewmodel;
        // A null view model yields null sources, and each text is then set to null.
        // updateLiveDataRegistration with null releases whatever that slot observed before.
        androidx.lifecycle.LiveData<String> live0 = viewModel != null ? viewModel.getToolbarTitleLiveData() : null;
        // Slot 0 watches the toolbar title. LiveData registrations deliver changes only once a
        // lifecycle owner is set on the binding, and each change reaches onFieldChange.
        updateLiveDataRegistration(0, live0);
        String v0 = live0 != null ? live0.getValue() : null;
        this.toolbar.setTitle(v0);
        androidx.lifecycle.LiveData<String> live1 = viewModel != null ? viewModel.getPackTitleLiveData() : null;
        updateLiveDataRegistration(1, live1);
        String v1 = live1 != null ? live1.getValue() : null;
        this.cancellationTitle.setText(v1);
        androidx.lifecycle.LiveData<String> live2 = viewModel != null ? viewModel.getPackSubtitleLiveData() : null;
        updateLiveDataRegistration(2, live2);
        String v2 = live2 != null ? live2.getValue() : null;
        this.cancellationSubtitle.setText(v2);
        androidx.lifecycle.LiveData<String> live3 = viewModel != null ? viewModel.getPackPhoneLiveData() : null;
        updateLiveDataRegistration(3, live3);
        String v3 = live3 != null ? live3.getValue() : null;
        // Only these four views take values here. The toolbar title and the three labels follow
        // their slots 0 to 3 in that order, while mainImage and textViewLegal are left as the
        // layout defines them.
        this.cancellationPhone.setText(v3);
    }

    /**
     * Starts dirty so the binding reports pending work from the moment it is created.
     */
    private long mDirtyFlags = 1L;
}
