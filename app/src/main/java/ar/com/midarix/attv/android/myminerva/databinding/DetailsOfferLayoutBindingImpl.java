/*
 * Concrete binding for details_offer_layout that finds its three views by id and binds no
 * variables, so it never reports pending work.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ar.com.midarix.attv.android.myminerva.R;

public class DetailsOfferLayoutBindingImpl extends DetailsOfferLayoutBinding {

    public DetailsOfferLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Views come from findViewById rather than tag mapping, with zero local observable fields;
        // a missing id leaves that field null.
        super(bindingComponent, root, 0,
            root.findViewById(R.id.txtDetailsPrice),
            root.findViewById(R.id.subscriptionDetailsRecycler),
            root.findViewById(R.id.subscribeBtn));
        setRootTag(root);
        // Has no effect, because the override below is empty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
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
    }
}
