/*
 * Finishes an OfferFlexLayoutBinding by looking up seven views by id, a separator among them, and
 * passing them to the superclass constructor. It binds no variables, so every binding override is
 * empty or returns false, and no rebind is ever pending.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ar.com.midarix.attv.android.myminerva.R;

public class OfferFlexLayoutBindingImpl extends OfferFlexLayoutBinding {

    public OfferFlexLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The argument order must follow the superclass parameters. Each found view is cast to its
        // parameter type, so a mismatch throws ClassCastException at this call.
        super(bindingComponent, root, 0,
            root.findViewById(R.id.consLayoutOneStep),
            root.findViewById(R.id.iconPromo),
            root.findViewById(R.id.promoContainer),
            root.findViewById(R.id.separator),
            root.findViewById(R.id.txtPackPromotion),
            root.findViewById(R.id.txtViewSubscribeTo),
            root.findViewById(R.id.txtViewSubscribeToDescription));
        setRootTag(root);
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
