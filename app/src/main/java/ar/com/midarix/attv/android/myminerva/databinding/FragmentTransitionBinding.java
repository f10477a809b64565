/*
 * Declares the transition screen's data binding: fourteen view references set once by a protected
 * constructor, plus one variable, a TransitionViewModel kept in mViewmodel. Subclasses implement
 * setViewmodel, and getViewmodel returns the stored value. The static inflate and bind hand
 * R.layout.fragment_transition to ViewDataBinding with the default component, which returns the
 * binding for that layout.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.transition.TransitionViewModel;

/** Binding for R.layout.fragment_transition; the message under the title follows the view model. */
public abstract class FragmentTransitionBinding extends ViewDataBinding {
    @NonNull public final ConstraintLayout disneyTransitionConstraint;
    @NonNull public final Toolbar toolbar;
    @NonNull public final TextView toolbarTitle;
    @NonNull public final Toolbar newToolbar;
    @NonNull public final TextView newToolbarTitle;
    @NonNull public final ImageView mainImage;
    @NonNull public final ImageView mainImagePack;
    @NonNull public final TextView redirectionTitle;
    @NonNull public final TextView ottRedirectionTitle;
    @NonNull public final TextView emailLabel;
    @NonNull public final ProgressBar spinnerTransition;
    @NonNull public final LinearLayout linearLayout;
    @NonNull public final TextView textNoRedirection;
    @NonNull public final TextView clickHere;

    /**
     * Null until setViewmodel is called; the subclass writes it there and reads it when bindings
     * run.
     */
    @Nullable protected TransitionViewModel mViewmodel;

    /**
     * The views arrive in the subclass's slot order. _localFieldCount is how many observable
     * fields the base class may track for this layout.
     */
    protected FragmentTransitionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout disneyTransitionConstraint, Toolbar toolbar, TextView toolbarTitle,
            Toolbar newToolbar, TextView newToolbarTitle, ImageView mainImage, ImageView mainImagePack,
            TextView redirectionTitle, TextView ottRedirectionTitle, TextView emailLabel,
            ProgressBar spinnerTransition, LinearLayout linearLayout, TextView textNoRedirection,
            TextView clickHere) {
        super(_bindingComponent, _root, _localFieldCount);
        this.disneyTransitionConstraint = disneyTransitionConstraint;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.newToolbar = newToolbar;
        this.newToolbarTitle = newToolbarTitle;
        this.mainImage = mainImage;
        this.mainImagePack = mainImagePack;
        this.redirectionTitle = redirectionTitle;
        this.ottRedirectionTitle = ottRedirectionTitle;
        this.emailLabel = emailLabel;
        this.spinnerTransition = spinnerTransition;
        this.linearLayout = linearLayout;
        this.textNoRedirection = textNoRedirection;
        this.clickHere = clickHere;
    }

    /**
     * Abstract, so the concrete binding can mark its dirty bit and request a rebind when it stores
     * the model.
     */
    public abstract void setViewmodel(@Nullable TransitionViewModel viewmodel);

    @Nullable
    public TransitionViewModel getViewmodel() {
        return mViewmodel;
    }

    @NonNull
    public static FragmentTransitionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated view is added to root. The default component is
        // whatever DataBindingUtil holds, which is null unless one was set.
        return ViewDataBinding.<FragmentTransitionBinding>inflateInternal(inflater, R.layout.fragment_transition, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTransitionBinding bind(@NonNull View view) {
        // Meant for a tree already inflated from this layout; the cast follows from the layout id
        // passed.
        return (FragmentTransitionBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_transition);
    }
}
