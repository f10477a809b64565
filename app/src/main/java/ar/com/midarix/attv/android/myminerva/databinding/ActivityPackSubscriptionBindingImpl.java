/*
 * Fills the subscription screen's view fields and keeps packTitle and priceSubscribe in step with
 * two LiveData values of the view model. setViewmodel and LiveData changes only mark a single
 * dirty bit and ask for a rebind. Later the library runs executeBindings, which clears the bit,
 * registers both LiveData objects again and copies their current values into the two TextViews.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ar.com.midarix.attv.android.myminerva.myAccount.oldSubscriptions.disney.subscription.PackSubscriptionViewModel;

import ar.com.midarix.attv.android.myminerva.R;

public class ActivityPackSubscriptionBindingImpl extends ActivityPackSubscriptionBinding {

    public ActivityPackSubscriptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Views are found by id anywhere in the inflated tree. The 2 is the number of LiveData
        // slots and matches registrations 0 and 1 in executeBindings.
        super(bindingComponent, root, 2,
            root.findViewById(R.id.disneySubscriptionConstraint),
            root.findViewById(R.id.toolbar),
            root.findViewById(R.id.mainImage),
            root.findViewById(R.id.packTitle),
            root.findViewById(R.id.enjoyDisney),
            root.findViewById(R.id.priceSubscribe),
            root.findViewById(R.id.textMoreInfo),
            root.findViewById(R.id.separator),
            root.findViewById(R.id.checkTermsConditions),
            root.findViewById(R.id.termsConditions),
            root.findViewById(R.id.legal),
            root.findViewById(R.id.transitionView),
            root.findViewById(R.id.subscribeButton));
        setRootTag(root);
        // Marks the binding dirty so the first pass sets the texts even before any view model is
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
            setViewmodel((PackSubscriptionViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewmodel(@Nullable PackSubscriptionViewModel value) {
        // The model is stored before the bit is set, so the pass that follows reads the new model.
        this.mViewmodel = value;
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
        // Returning true makes the library schedule a rebind. The rebind reads both values again,
        // not only the one that changed.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Skips the pass when nothing has changed since the last one. The bit is cleared under
            // the lock, so a change that arrives during the pass sets it again and causes another
            // pass.
            if (mDirtyFlags == 0) return;
            mDirtyFlags = 0;
        }
        // Read once into a local so that both texts come from the same model, even if setViewmodel
        // runs during the pass.
        PackSubscriptionViewModel viewModel = mViewmodel;
        androidx.lifecycle.LiveData<String> live0 = viewModel != null ? viewModel.getPackTitleLiveData() : null;
        // Puts the title LiveData in slot 0 and replaces whatever was there before. With a null
        // model the slot is emptied, so updates from an old model stop. Live updates reach
        // onFieldChange only while a lifecycle owner is set on the binding.
        updateLiveDataRegistration(0, live0);
        // Reads the current value. With no model, or before the LiveData holds a value, setText
        // gets null, which a TextView shows as empty.
        String v0 = live0 != null ? live0.getValue() : null;
        this.packTitle.setText(v0);
        androidx.lifecycle.LiveData<String> live1 = viewModel != null ? viewModel.getPriceSubscribeLiveData() : null;
        updateLiveDataRegistration(1, live1);
        String v1 = live1 != null ? live1.getValue() : null;
        this.priceSubscribe.setText(v1);
    }

    /**
     * Only ever 0 or 1, because one bit covers the whole binding.
     */
    private long mDirtyFlags = 1L;
}
