/*
 * Gives an activity typed, non-null handles to the views of the convergent login layout, so each
 * view is found once by id. A caller either inflates the layout through one of the two inflate
 * methods or passes an already inflated root to bind. Both paths end in bind, which walks the tree
 * by id, stops at the first absent or mistyped view, and only then passes every handle to the
 * private constructor. The object holds nothing but these final references, so it describes
 * exactly one inflated tree for as long as that tree is kept.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ar.com.midarix.attv.android.myminerva.R;

/**
 * View binding for R.layout.activity_login_convergent: the login form (user, password, the login
 * button, the forgot links, the OTP entries, the conditions), the shared error view and the spinner.
 */
public final class ActivityLoginConvergentBinding implements ViewBinding {
    /**
     * The tree's top view, returned by getRoot. bind passes the same cast object here and to
     * rootLayoutLogin, so both fields hold one FrameLayout.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;
    /**
     * Public handle on the same view as rootView, so a property set through either one changes the
     * single root view.
     */
    @NonNull
    public final android.widget.FrameLayout rootLayoutLogin;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout loginLayout;
    @NonNull
    public final android.widget.ImageButton backBtn;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout txtEmailLayout;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText txtEmail;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout txtPasswordlLayout;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText txtPassword;
    @NonNull
    public final android.widget.TextView invalidCredentialsErrorTv;
    @NonNull
    public final android.widget.Button btnLogin;
    @NonNull
    public final android.widget.TextView txtForgotUser;
    @NonNull
    public final android.widget.TextView txtForgotPassword;
    @NonNull
    public final android.widget.Button btnOtp;
    @NonNull
    public final android.widget.LinearLayout haveCodeLayout;
    /**
     * A ConstraintLayout Group has no children of its own. It applies its visibility and elevation
     * to the views it references, so setting its visibility shows or hides those views together.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group otpGroup;
    @NonNull
    public final android.widget.LinearLayout termsConditionsContainer;
    @NonNull
    public final android.widget.TextView moreInfoText;
    @NonNull
    public final android.widget.TextView recaptchaTermsText;
    @NonNull
    public final android.widget.TextView idDispositive;
    @NonNull
    public final android.widget.TextView numberVersion;
    @NonNull
    public final ar.com.midarix.attv.android.myminerva.widgets.EmptyStateView idpEmptyState;
    @NonNull
    public final android.widget.FrameLayout fragmentContainer;
    @NonNull
    public final android.widget.FrameLayout transition;

    /**
     * Only stores the references and runs no lookups or checks. Every argument must already be the
     * matching view of one inflated tree, which is why only bind calls it.
     */
    private ActivityLoginConvergentBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.FrameLayout rootLayoutLogin, @NonNull androidx.constraintlayout.widget.ConstraintLayout loginLayout, @NonNull android.widget.ImageButton backBtn, @NonNull com.google.android.material.textfield.TextInputLayout txtEmailLayout, @NonNull com.google.android.material.textfield.TextInputEditText txtEmail, @NonNull com.google.android.material.textfield.TextInputLayout txtPasswordlLayout, @NonNull com.google.android.material.textfield.TextInputEditText txtPassword, @NonNull android.widget.TextView invalidCredentialsErrorTv, @NonNull android.widget.Button btnLogin, @NonNull android.widget.TextView txtForgotUser, @NonNull android.widget.TextView txtForgotPassword, @NonNull android.widget.Button btnOtp, @NonNull android.widget.LinearLayout haveCodeLayout, @NonNull androidx.constraintlayout.widget.Group otpGroup, @NonNull android.widget.LinearLayout termsConditionsContainer, @NonNull android.widget.TextView moreInfoText, @NonNull android.widget.TextView recaptchaTermsText, @NonNull android.widget.TextView idDispositive, @NonNull android.widget.TextView numberVersion, @NonNull ar.com.midarix.attv.android.myminerva.widgets.EmptyStateView idpEmptyState, @NonNull android.widget.FrameLayout fragmentContainer, @NonNull android.widget.FrameLayout transition) {
        this.rootView = rootView;
        this.rootLayoutLogin = rootLayoutLogin;
        this.loginLayout = loginLayout;
        this.backBtn = backBtn;
        this.txtEmailLayout = txtEmailLayout;
        this.txtEmail = txtEmail;
        this.txtPasswordlLayout = txtPasswordlLayout;
        this.txtPassword = txtPassword;
        this.invalidCredentialsErrorTv = invalidCredentialsErrorTv;
        this.btnLogin = btnLogin;
        this.txtForgotUser = txtForgotUser;
        this.txtForgotPassword = txtForgotPassword;
        this.btnOtp = btnOtp;
        this.haveCodeLayout = haveCodeLayout;
        this.otpGroup = otpGroup;
        this.termsConditionsContainer = termsConditionsContainer;
        this.moreInfoText = moreInfoText;
        this.recaptchaTermsText = recaptchaTermsText;
        this.idDispositive = idDispositive;
        this.numberVersion = numberVersion;
        this.idpEmptyState = idpEmptyState;
        this.fragmentContainer = fragmentContainer;
        this.transition = transition;
    }

    /**
     * Returns the view to hand to the activity, for example through setContentView. It is the same
     * object that bind received.
     */
    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. The root's layout_ attributes are then not resolved against a
     * container until the caller adds the view somewhere.
     */
    @NonNull
    public static ActivityLoginConvergentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always uses attachToRoot false and adds the view by hand afterwards, so the value
     * kept is the layout's own root, not the parent. The parent still supplies layout parameters.
     * When attachToParent is true the parent must be non-null, or addView throws a
     * NullPointerException.
     */
    @NonNull
    public static ActivityLoginConvergentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login_convergent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Repeats the id lookups on the freshly inflated root, so a view that the layout lacks
        // shows up here as an exception instead of as a null field later.
        return bind(root);
    }

    /**
     * Accepts any root that is a FrameLayout and contains all twenty-one child ids checked below.
     * findViewById also tests the root itself and every descendant. A root of another class fails
     * at the cast with ClassCastException. A missing id raises NullPointerException for the first
     * one absent, in the order listed.
     */
    @NonNull
    public static ActivityLoginConvergentBinding bind(@NonNull View rootView) {
        // The root is not looked up by id; the cast alone turns it into a FrameLayout handle. The
        // same object is passed again as rootView when the binding is built.
        android.widget.FrameLayout rootLayoutLogin = (android.widget.FrameLayout) rootView;
        // findViewById is generic, so assigning its result inserts a cast. A view that carries
        // this id but has another class throws ClassCastException here rather than returning null.
        androidx.constraintlayout.widget.ConstraintLayout loginLayout = rootView.findViewById(R.id.loginLayout);
        if (loginLayout == null) {
            // getResourceName yields the full package:id/name form of the id, for example ending
            // in id/loginLayout. The message therefore names the exact layout entry that is
            // absent.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loginLayout));
        }
        android.widget.ImageButton backBtn = rootView.findViewById(R.id.backBtn);
        if (backBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.backBtn));
        }
        com.google.android.material.textfield.TextInputLayout txtEmailLayout = rootView.findViewById(R.id.txtEmailLayout);
        if (txtEmailLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.txtEmailLayout));
        }
        com.google.android.material.textfield.TextInputEditText txtEmail = rootView.findViewById(R.id.txtEmail);
        if (txtEmail == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.txtEmail));
        }
        com.google.android.material.textfield.TextInputLayout txtPasswordlLayout = rootView.findViewById(R.id.txtPasswordlLayout);
        if (txtPasswordlLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.txtPasswordlLayout));
        }
        com.google.android.material.textfield.TextInputEditText txtPassword = rootView.findViewById(R.id.txtPassword);
        if (txtPassword == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.txtPassword));
        }
        android.widget.TextView invalidCredentialsErrorTv = rootView.findViewById(R.id.invalidCredentialsErrorTv);
        if (invalidCredentialsErrorTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.invalidCredentialsErrorTv));
        }
        android.widget.Button btnLogin = rootView.findViewById(R.id.btnLogin);
        if (btnLogin == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnLogin));
        }
        android.widget.TextView txtForgotUser = rootView.findViewById(R.id.txtForgotUser);
        if (txtForgotUser == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.txtForgotUser));
        }
        android.widget.TextView txtForgotPassword = rootView.findViewById(R.id.txtForgotPassword);
        if (txtForgotPassword == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.txtForgotPassword));
        }
        android.widget.Button btnOtp = rootView.findViewById(R.id.btnOtp);
        if (btnOtp == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnOtp));
        }
        android.widget.LinearLayout haveCodeLayout = rootView.findViewById(R.id.haveCodeLayout);
        if (haveCodeLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.haveCodeLayout));
        }
        // The Group is checked like a real view, so a layout that drops the Group fails at bind
        // time even if the views it referenced are still present.
        androidx.constraintlayout.widget.Group otpGroup = rootView.findViewById(R.id.otpGroup);
        if (otpGroup == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.otpGroup));
        }
        android.widget.LinearLayout termsConditionsContainer = rootView.findViewById(R.id.termsConditionsContainer);
        if (termsConditionsContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.termsConditionsContainer));
        }
        android.widget.TextView moreInfoText = rootView.findViewById(R.id.moreInfoText);
        if (moreInfoText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.moreInfoText));
        }
        android.widget.TextView recaptchaTermsText = rootView.findViewById(R.id.recaptchaTermsText);
        if (recaptchaTermsText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recaptchaTermsText));
        }
        android.widget.TextView idDispositive = rootView.findViewById(R.id.idDispositive);
        if (idDispositive == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.idDispositive));
        }
        android.widget.TextView numberVersion = rootView.findViewById(R.id.numberVersion);
        if (numberVersion == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.numberVersion));
        }
        // The app's own EmptyStateView is held to the same rule as platform widgets: a layout that
        // uses a different class under this id fails the implicit cast.
        ar.com.midarix.attv.android.myminerva.widgets.EmptyStateView idpEmptyState = rootView.findViewById(R.id.idpEmptyState);
        if (idpEmptyState == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.idpEmptyState));
        }
        android.widget.FrameLayout fragmentContainer = rootView.findViewById(R.id.fragmentContainer);
        if (fragmentContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fragmentContainer));
        }
        // The last lookup. Because each check throws before the next runs, a layout with several
        // missing ids reports only the earliest one in this order.
        android.widget.FrameLayout transition = rootView.findViewById(R.id.transition);
        if (transition == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.transition));
        }
        // Reached only when all twenty-one lookups succeeded, so each @NonNull field of the new
        // binding really holds a view of this tree.
        return new ActivityLoginConvergentBinding((android.widget.FrameLayout) rootView, rootLayoutLogin, loginLayout, backBtn, txtEmailLayout, txtEmail, txtPasswordlLayout, txtPassword, invalidCredentialsErrorTv, btnLogin, txtForgotUser, txtForgotPassword, btnOtp, haveCodeLayout, otpGroup, termsConditionsContainer, moreInfoText, recaptchaTermsText, idDispositive, numberVersion, idpEmptyState, fragmentContainer, transition);
    }
}
