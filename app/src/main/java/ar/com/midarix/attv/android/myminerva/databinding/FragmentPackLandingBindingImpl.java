/*
 * Builds the pack landing screen's binding by looking up each view under the given root by id and
 * handing them, in order, to the base binding's constructor. No variable or observable field is
 * bound, and the rebind hooks do nothing, so callers drive the views through the references they
 * were handed.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ar.com.midarix.attv.android.myminerva.R;

public class FragmentPackLandingBindingImpl extends FragmentPackLandingBinding {

    public FragmentPackLandingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The arguments must stay in the base constructor's order, and 0 declares no observed
        // fields. The promotion alert is wrapped in its own binding through
        // LayoutPromotionAlertBinding.bind; the other views are passed as found.
        super(bindingComponent, root, 0,
            root.findViewById(R.id.toolbar),
            root.findViewById(R.id.shimmerContainer),
            root.findViewById(R.id.landingScrollView),
            root.findViewById(R.id.dataContainer),
            root.findViewById(R.id.imageViewHero),
            root.findViewById(R.id.spaceView),
            root.findViewById(R.id.packLogoIv),
            LayoutPromotionAlertBinding.bind(root.findViewById(R.id.promotionAlert)),
            root.findViewById(R.id.packOfferLayout),
            root.findViewById(R.id.subscribeDetailTitle),
            root.findViewById(R.id.subscriptionDetailsRV),
            root.findViewById(R.id.landingStripesTitle),
            root.findViewById(R.id.recyclerviewLandingStripes),
            root.findViewById(R.id.textViewTitleLegal),
            root.findViewById(R.id.termsConditionsGroup),
            root.findViewById(R.id.checkTermsConditions),
            root.findViewById(R.id.termsConditions),
            root.findViewById(R.id.textViewLegal),
            root.findViewById(R.id.subscribeButton));
        setRootTag(root);
        // invalidateAll is empty here, so this call schedules no rebind.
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
