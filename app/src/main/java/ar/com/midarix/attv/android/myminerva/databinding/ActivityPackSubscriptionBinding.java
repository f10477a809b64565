/*
 * Holds typed references to the thirteen views of the pack subscription screen and to the view
 * model that feeds some of them. The static inflate and bind methods go through the data binding
 * library with its default component, and the library creates the concrete binding for this layout
 * id. That subclass fills the fields in its constructor and implements setViewmodel. Callers
 * inflate or bind first and then hand over a view model; a later binding pass copies the model's
 * values into the views.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import ar.com.midarix.attv.android.myminerva.R;
import ar.com.midarix.attv.android.myminerva.myAccount.oldSubscriptions.disney.subscription.PackSubscriptionViewModel;

/** Binding for R.layout.activity_pack_subscription; the pack's title and price follow the view model. */
public abstract class ActivityPackSubscriptionBinding extends ViewDataBinding {
    @NonNull public final ConstraintLayout disneySubscriptionConstraint;
    @NonNull public final Toolbar toolbar;
    @NonNull public final ImageView mainImage;
    @NonNull public final TextView packTitle;
    @NonNull public final TextView enjoyDisney;
    @NonNull public final TextView priceSubscribe;
    @NonNull public final TextView textMoreInfo;
    @NonNull public final View separator;
    @NonNull public final CheckBox checkTermsConditions;
    @NonNull public final TextView termsConditions;
    @NonNull public final TextView legal;
    @NonNull public final View transitionView;
    @NonNull public final Button subscribeButton;
    /**
     * Last value given to setViewmodel. It stays null until then, and a null model makes the
     * binding pass set both bound texts to null, which shows as empty.
     */
    @Nullable protected ar.com.midarix.attv.android.myminerva.myAccount.oldSubscriptions.disney.subscription.PackSubscriptionViewModel mViewmodel;

    /**
     * Each view arrives already looked up by the subclass, and this constructor only stores it.
     * _localFieldCount sizes the base class's observer slots; the subclass passes 2, one for each
     * LiveData it registers.
     */
    protected ActivityPackSubscriptionBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout disneySubscriptionConstraint, Toolbar toolbar, ImageView mainImage, TextView packTitle, TextView enjoyDisney, TextView priceSubscribe, TextView textMoreInfo, View separator, CheckBox checkTermsConditions, TextView termsConditions, TextView legal, View transitionView, Button subscribeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.disneySubscriptionConstraint = disneySubscriptionConstraint;
        this.toolbar = toolbar;
        this.mainImage = mainImage;
        this.packTitle = packTitle;
        this.enjoyDisney = enjoyDisney;
        this.priceSubscribe = priceSubscribe;
        this.textMoreInfo = textMoreInfo;
        this.separator = separator;
        this.checkTermsConditions = checkTermsConditions;
        this.termsConditions = termsConditions;
        this.legal = legal;
        this.transitionView = transitionView;
        this.subscribeButton = subscribeButton;
    }

    /**
     * The subclass stores the model and schedules a rebind instead of updating the views right
     * away, so the texts change only when the next binding pass runs.
     */
    public abstract void setViewmodel(@Nullable ar.com.midarix.attv.android.myminerva.myAccount.oldSubscriptions.disney.subscription.PackSubscriptionViewModel viewmodel);

    @Nullable
    public ar.com.midarix.attv.android.myminerva.myAccount.oldSubscriptions.disney.subscription.PackSubscriptionViewModel getViewmodel() {
        return mViewmodel;
    }

    @NonNull
    public static ActivityPackSubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The layout id decides which binding the library creates. With attachToRoot false the
        // view is not added to root, but root can still provide its layout params.
        return ViewDataBinding.<ActivityPackSubscriptionBinding>inflateInternal(inflater, R.layout.activity_pack_subscription, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPackSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attach, so the returned view is
        // always unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPackSubscriptionBinding bind(@NonNull View view) {
        // Wraps a view that is already inflated. The cast holds only if the view came from
        // activity_pack_subscription, because the library picks the binding class by the layout id
        // given here.
        return (ActivityPackSubscriptionBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_pack_subscription);
    }
}
