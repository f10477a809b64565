/*
 * Concrete binding for the new pack landing layout that resolves each view with findViewById on
 * root and passes the results straight to the base constructor. It tracks no variables and no
 * dirty state: invalidateAll and executeBindings are empty, and hasPendingBindings always returns
 * false, so a rebind request finds nothing to apply.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ar.com.midarix.attv.android.myminerva.R;

public class FragmentNewPackLandingBindingImpl extends FragmentNewPackLandingBinding {

    public FragmentNewPackLandingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Lookups are listed in the base constructor's parameter order, and the 0 means there are
        // no observable fields.
        super(bindingComponent, root, 0,
            root.findViewById(R.id.toolbar),
            root.findViewById(R.id.toolbarTitle),
            root.findViewById(R.id.shimmerContainer),
            root.findViewById(R.id.landingScrollView),
            root.findViewById(R.id.dataContainer),
            root.findViewById(R.id.imageViewHero),
            root.findViewById(R.id.viewMainCard),
            root.findViewById(R.id.imageViewPackLandingBanner),
            root.findViewById(R.id.imageViewPackLandingLogo),
            root.findViewById(R.id.textViewPackLandingSubtitle),
            LayoutPromotionAlertBinding.bind(root.findViewById(R.id.promotionAlert)),
            root.findViewById(R.id.details),
            root.findViewById(R.id.offersTitle),
            root.findViewById(R.id.packOfferLayout),
            root.findViewById(R.id.landingStripesTitle),
            root.findViewById(R.id.recyclerviewLandingStripes),
            root.findViewById(R.id.linearLayoutContainerLegalSubscribe),
            root.findViewById(R.id.termsConditionsText),
            root.findViewById(R.id.contraintlayoutDisneyFooter),
            root.findViewById(R.id.textViewPackLandingCopyright),
            root.findViewById(R.id.textViewPackLandingDisneyHelp));
        // Stores this binding on root so the runtime can return it when asked for the binding of
        // that view.
        setRootTag(root);
        // invalidateAll is empty in this class, so this call changes nothing.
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
