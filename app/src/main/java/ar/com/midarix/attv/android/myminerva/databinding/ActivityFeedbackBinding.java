/*
 * Holds typed references to the views of the feedback screen's layout, along with static entry
 * points that inflate or bind that layout. Each inflate overload without a component passes
 * DataBindingUtil's default component to the deprecated overload that takes one, and that overload
 * inflates R.layout.activity_feedback through ViewDataBinding.inflateInternal; bind does the same
 * for a view that is already inflated. The fields are final and set once in the constructor, so a
 * binding's views stay fixed after it is built. The class is abstract, so the views are supplied
 * by a subclass such as ActivityFeedbackBindingImpl.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** Binding for R.layout.activity_feedback. */
public abstract class ActivityFeedbackBinding extends ViewDataBinding {
    /**
     * The layout's root view; every other field is a view inside it that has an id.
     */
    @NonNull
    public final android.widget.ScrollView scrollView;

    @NonNull
    public final android.widget.LinearLayout ratesContainer;

    @NonNull
    public final android.widget.LinearLayout contentSelectOption;

    @NonNull
    public final android.widget.EditText selectedAboutLayout;

    @NonNull
    public final android.widget.TextView txtSelectOption;

    @NonNull
    public final android.widget.TextView txtTellUsMore;

    @NonNull
    public final com.google.android.material.textfield.TextInputLayout textInputLayout;

    @NonNull
    public final com.google.android.material.textfield.TextInputEditText feedbackComment;

    @NonNull
    public final android.widget.Button btnSend;

    /**
     * _localFieldCount is the number of observed fields the subclass tracks;
     * ActivityFeedbackBindingImpl passes 0, which matches its onFieldChange returning false.
     */
    protected ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ScrollView scrollView,
        android.widget.LinearLayout ratesContainer,
        android.widget.LinearLayout contentSelectOption,
        android.widget.EditText selectedAboutLayout,
        android.widget.TextView txtSelectOption,
        android.widget.TextView txtTellUsMore,
        com.google.android.material.textfield.TextInputLayout textInputLayout,
        com.google.android.material.textfield.TextInputEditText feedbackComment,
        android.widget.Button btnSend) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.ratesContainer = ratesContainer;
        this.contentSelectOption = contentSelectOption;
        this.selectedAboutLayout = selectedAboutLayout;
        this.txtSelectOption = txtSelectOption;
        this.txtTellUsMore = txtTellUsMore;
        this.textInputLayout = textInputLayout;
        this.feedbackComment = feedbackComment;
        this.btnSend = btnSend;
    }

    /**
     * With attachToRoot false, a non-null root only supplies layout parameters and the caller must
     * add the root view itself; with true, the inflated views are added to root.
     */
    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // The parentless form passes a null root and false, so the caller must add the binding's
        // root view to a hierarchy itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, null, false, component);
    }

    public static ActivityFeedbackBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from activity_feedback; bind looks up the binding
        // for that layout.
        return (ActivityFeedbackBinding)bind(component, view, R.layout.activity_feedback);
    }
}
