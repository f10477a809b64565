/*
 * Declares typed fields for the feedback screen's fifteen views, plus static factories that
 * inflate or bind that layout through the data-binding library. The fields are filled only by this
 * constructor, which a generated subclass calls with views from its own lookup. Every public
 * factory has a deprecated twin that takes an explicit component. The plain factory passes the
 * default component to that twin, so both paths end in inflateInternal or bind with
 * R.layout.fragment_feedback.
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

/** Binding for R.layout.fragment_feedback. */
public abstract class FragmentFeedbackBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView textviewFeedbackCloseDialog;

    @NonNull
    public final android.widget.TextView textviewSubtitleFeedback;

    @NonNull
    public final android.widget.LinearLayout layoutFaceIcons;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutAngryFace;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutSadFace;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutPokerFace;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutHappyFace;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutSatisfiedFace;

    @NonNull
    public final android.widget.TextView textviewFeedbackHelpUsImprove;

    @NonNull
    public final android.widget.FrameLayout layoutFeedbackCommentBox;

    @NonNull
    public final android.widget.EditText edittextFeedbackComment;

    @NonNull
    public final android.widget.TextView textviewFeedbackRequestingComment;

    @NonNull
    public final android.widget.TextView textviewFeedbackCancel;

    @NonNull
    public final android.widget.TextView textviewFeedbackSend;

    @NonNull
    public final android.widget.TextView textviewFeedbackGotoPlaystore;

    /**
     * The view arguments arrive in the same order as the fields, which is also the slot order 1 to
     * 15 used by the generated subclass.
     */
    protected FragmentFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView textviewFeedbackCloseDialog,
        android.widget.TextView textviewSubtitleFeedback,
        android.widget.LinearLayout layoutFaceIcons,
        androidx.constraintlayout.widget.ConstraintLayout layoutAngryFace,
        androidx.constraintlayout.widget.ConstraintLayout layoutSadFace,
        androidx.constraintlayout.widget.ConstraintLayout layoutPokerFace,
        androidx.constraintlayout.widget.ConstraintLayout layoutHappyFace,
        androidx.constraintlayout.widget.ConstraintLayout layoutSatisfiedFace,
        android.widget.TextView textviewFeedbackHelpUsImprove,
        android.widget.FrameLayout layoutFeedbackCommentBox,
        android.widget.EditText edittextFeedbackComment,
        android.widget.TextView textviewFeedbackRequestingComment,
        android.widget.TextView textviewFeedbackCancel,
        android.widget.TextView textviewFeedbackSend,
        android.widget.TextView textviewFeedbackGotoPlaystore) {
        // _localFieldCount is passed to the library unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.textviewFeedbackCloseDialog = textviewFeedbackCloseDialog;
        this.textviewSubtitleFeedback = textviewSubtitleFeedback;
        this.layoutFaceIcons = layoutFaceIcons;
        this.layoutAngryFace = layoutAngryFace;
        this.layoutSadFace = layoutSadFace;
        this.layoutPokerFace = layoutPokerFace;
        this.layoutHappyFace = layoutHappyFace;
        this.layoutSatisfiedFace = layoutSatisfiedFace;
        this.textviewFeedbackHelpUsImprove = textviewFeedbackHelpUsImprove;
        this.layoutFeedbackCommentBox = layoutFeedbackCommentBox;
        this.edittextFeedbackComment = edittextFeedbackComment;
        this.textviewFeedbackRequestingComment = textviewFeedbackRequestingComment;
        this.textviewFeedbackCancel = textviewFeedbackCancel;
        this.textviewFeedbackSend = textviewFeedbackSend;
        this.textviewFeedbackGotoPlaystore = textviewFeedbackGotoPlaystore;
    }

    @NonNull
    public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated overload with the default component; attachToRoot works as
        // in LayoutInflater.inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Any component, including null, goes unchanged to inflateInternal.
        return ViewDataBinding.<FragmentFeedbackBinding>inflateInternal(inflater, R.layout.fragment_feedback, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the two-argument overload, which inflates with no parent and attach set to
        // false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root is neither attached nor given layout params by a parent.
        return ViewDataBinding.<FragmentFeedbackBinding>inflateInternal(inflater, R.layout.fragment_feedback, null, false, component);
    }

    public static FragmentFeedbackBinding bind(@NonNull View view) {
        // The view must be the root of an inflated fragment_feedback layout, and the library's
        // result is cast to this type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentFeedbackBinding)bind(component, view, R.layout.fragment_feedback);
    }
}
