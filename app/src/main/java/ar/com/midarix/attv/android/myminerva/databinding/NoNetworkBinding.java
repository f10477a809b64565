/*
 * Exposes an image, a message container, and three text views from the no_network layout as final
 * references, and offers factories to build the binding. The inflate overloads differ only in
 * whether a parent is given and which binding component is used. Both paths end in inflateInternal
 * with R.layout.no_network. The bind overloads wrap a view that is already inflated.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

/**
 * Declares only view references and factories, so a concrete subclass must supply the views
 * through the protected constructor.
 */
public abstract class NoNetworkBinding extends ViewDataBinding {
    @NonNull
    public final ImageView catNoNetworkImg;
    @NonNull
    public final ConstraintLayout clNoNetworkMsg;
    @NonNull
    public final TextView noNetworkMsgTxt;
    @NonNull
    public final TextView retryNetworkStore;
    @NonNull
    public final TextView txtNoNetwork;
    /**
     * The five views arrive from a subclass in a fixed parameter order and are kept unchanged for
     * the life of the binding.
     */
    protected NoNetworkBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView catNoNetworkImg, ConstraintLayout clNoNetworkMsg, TextView noNetworkMsgTxt,
        TextView retryNetworkStore, TextView txtNoNetwork) {
        super(_bindingComponent, _root, _localFieldCount);
        this.catNoNetworkImg = catNoNetworkImg;
        this.clNoNetworkMsg = clNoNetworkMsg;
        this.noNetworkMsgTxt = noNetworkMsgTxt;
        this.retryNetworkStore = retryNetworkStore;
        this.txtNoNetwork = txtNoNetwork;
    }
    @NonNull
    public static NoNetworkBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent, @NonNull boolean attachToParent) {
        // Supplies the default component so callers need not pass one. The parent and attach flag
        // go straight through to layout inflation.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NoNetworkBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent, @NonNull boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.<NoNetworkBinding>inflateInternal(inflater, R.layout.no_network, parent, attachToParent, component);
    }
    @NonNull
    public static NoNetworkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NoNetworkBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With a null parent and attachToParent false, the root is created detached, and layout
        // parameters from its XML root are not applied against any parent.
        return ViewDataBinding.<NoNetworkBinding>inflateInternal(inflater, R.layout.no_network, null, false, component);
    }
    public static NoNetworkBinding bind(@NonNull View view) {
        // Uses the default component, just as the inflate shortcuts do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static NoNetworkBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this type, so the view should come from the no_network layout.
        return (NoNetworkBinding)bind(component, view, R.layout.no_network);
    }
}
