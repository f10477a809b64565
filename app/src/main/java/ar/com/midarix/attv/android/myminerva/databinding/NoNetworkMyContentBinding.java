/*
 * Keeps final references to the views of the no_network_my_content layout, including the root
 * container itself, along with static factories that inflate the layout or bind an existing view.
 * NoNetworkMyContentBindingImpl in this package is the subclass that fills the references: it
 * passes its root view as noNetworkContainer and the other five from its id table. Callers
 * normally use inflate or bind and never call the constructor.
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

public abstract class NoNetworkMyContentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView catNoNetworkImg;
    @NonNull
    public final ConstraintLayout clNoNetworkMsg;
    /**
     * In NoNetworkMyContentBindingImpl this field receives slot 0, the root view, so it is the
     * whole inflated layout rather than a nested child.
     */
    @NonNull
    public final ConstraintLayout noNetworkContainer;
    @NonNull
    public final TextView noNetworkMsgTxtMyContent;
    @NonNull
    public final TextView retryNetworkTxt;
    @NonNull
    public final TextView txtNoNetworkMyContent;
    /**
     * The parameter order does not follow the slot order in the subclass. For example, the first
     * argument, catNoNetworkImg, is taken from slot 4.
     */
    protected NoNetworkMyContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView catNoNetworkImg, ConstraintLayout clNoNetworkMsg,
        ConstraintLayout noNetworkContainer, TextView noNetworkMsgTxtMyContent,
        TextView retryNetworkTxt, TextView txtNoNetworkMyContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.catNoNetworkImg = catNoNetworkImg;
        this.clNoNetworkMsg = clNoNetworkMsg;
        this.noNetworkContainer = noNetworkContainer;
        this.noNetworkMsgTxtMyContent = noNetworkMsgTxtMyContent;
        this.retryNetworkTxt = retryNetworkTxt;
        this.txtNoNetworkMyContent = txtNoNetworkMyContent;
    }
    @NonNull
    public static NoNetworkMyContentBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent, @NonNull boolean attachToParent) {
        // Fills in the default component and forwards the parent and attach flag unchanged.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NoNetworkMyContentBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent, @NonNull boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.<NoNetworkMyContentBinding>inflateInternal(inflater, R.layout.no_network_my_content, parent, attachToParent, component);
    }
    @NonNull
    public static NoNetworkMyContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NoNetworkMyContentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Returns a detached root because the parent is null and attachToParent is false.
        return ViewDataBinding.<NoNetworkMyContentBinding>inflateInternal(inflater, R.layout.no_network_my_content, null, false, component);
    }
    public static NoNetworkMyContentBinding bind(@NonNull View view) {
        // Binds with the default component, for views already inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static NoNetworkMyContentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for views inflated from no_network_my_content.
        return (NoNetworkMyContentBinding)bind(component, view, R.layout.no_network_my_content);
    }
}
