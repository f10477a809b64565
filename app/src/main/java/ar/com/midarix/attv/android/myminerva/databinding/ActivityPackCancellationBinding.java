/*
 * Declares the data-binding handle for the pack cancellation screen: six view fields plus a view
 * model variable whose LiveData texts fill the toolbar title and three labels. The setter is
 * abstract, so a subclass decides how a new view model triggers rebinding. Static factories
 * inflate or wrap activity_pack_cancellation with the default component, and the base class
 * returns the subclass registered for that layout.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import ar.com.midarix.attv.android.myminerva.R;
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.cancellation.PackCancellationViewModel;

/** Binding for R.layout.activity_pack_cancellation; its texts follow the view model. */
public abstract class ActivityPackCancellationBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final ImageView mainImage;
    @NonNull public final TextView cancellationTitle;
    @NonNull public final TextView cancellationSubtitle;
    @NonNull public final TextView cancellationPhone;
    @NonNull public final TextView textViewLegal;
    /**
     * The last view model given through setViewmodel. It may be null, in which case the bound
     * texts are set to null.
     */
    @Nullable protected ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.cancellation.PackCancellationViewModel mViewmodel;

    protected ActivityPackCancellationBinding(Object _bindingComponent, View _root, int _localFieldCount, Toolbar toolbar, ImageView mainImage, TextView cancellationTitle, TextView cancellationSubtitle, TextView cancellationPhone, TextView textViewLegal) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.mainImage = mainImage;
        this.cancellationTitle = cancellationTitle;
        this.cancellationSubtitle = cancellationSubtitle;
        this.cancellationPhone = cancellationPhone;
        this.textViewLegal = textViewLegal;
    }

    /**
     * A subclass stores the value and schedules a rebind. Setting it before the first frame lets
     * the texts appear on the first pass.
     */
    public abstract void setViewmodel(@Nullable ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.cancellation.PackCancellationViewModel viewmodel);

    @Nullable
    public ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.cancellation.PackCancellationViewModel getViewmodel() {
        return mViewmodel;
    }

    /**
     * With attachToRoot true, root must be non-null so the inflated view can be added to it.
     */
    @NonNull
    public static ActivityPackCancellationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ActivityPackCancellationBinding>inflateInternal(inflater, R.layout.activity_pack_cancellation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPackCancellationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Casts the base result, so the view must come from activity_pack_cancellation.
     */
    @NonNull
    public static ActivityPackCancellationBinding bind(@NonNull View view) {
        return (ActivityPackCancellationBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_pack_cancellation);
    }
}
