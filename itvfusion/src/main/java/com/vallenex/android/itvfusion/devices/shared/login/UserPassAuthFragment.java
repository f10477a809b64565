/*
 * Builds the username and password login form and prefills it from the arguments bundle, using the
 * LoginListener keys. Resource flags decide the username keyboard, whether the remember-me box is
 * shown and whether a fixed server replaces the server field. The login button hides the keyboard
 * and runs BOAuthFragment's validation with the password required. getLoginData reads the views
 * stored in onCreateView on every call, so it needs the view to have been created. A non-empty
 * account list from the activity opens its main login dialog.
 */
package com.vallenex.android.itvfusion.devices.shared.login;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.UserAccountObject;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.itvfusion.R;

import java.util.List;

public class UserPassAuthFragment extends BOAuthFragment implements View.OnClickListener {

    private EditText serverEdit;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText deviceEdit;
    private CheckBox rememberCheck;

    /**
     * The type is read from resources each time the view is created; it sets the username keyboard
     * and the auto-provision flag in getLoginData.
     */
    private SessionDataManager.UsernameType type;
    private TextView signUpText, forgotUsernamePasswordText;

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = SessionDataManager.UsernameType.getByValue(getString(R.string.default_username_type));

        View rootView = inflater.inflate(R.layout.login_backoffice, container, false);

        serverEdit = rootView.findViewById(R.id.login_server);
        usernameEdit = rootView.findViewById(R.id.login_user);
        passwordEdit = rootView.findViewById(R.id.login_pass);
        rememberCheck = rootView.findViewById(R.id.login_save);
        deviceEdit = rootView.findViewById(R.id.login_device_name);
        TextView loginTitleText = rootView.findViewById(R.id.login_text_title);

        boolean rememberMeValue = false;

        Bundle args = getArguments();
        // These empty defaults only apply when the fragment has no arguments; when arguments
        // exist, each value comes straight from the bundle.
        String serverValue = "";
        String usernameValue = "";
        String passwordValue = "";
        String deviceValue = "";

        boolean isShowRememberMe = getResources().getBoolean(R.bool.show_remember_me_phone);

        if (args != null) {
            serverValue = args.getString(SERVER_URL);
            usernameValue = args.getString(USERNAME);
            passwordValue = args.getString(PASSWORD);
            rememberMeValue = args.getBoolean(REMEMBER_ME);
            deviceValue = args.getString(DEVICE_NAME);
        }

        serverEdit.setText(serverValue);
        usernameEdit.setText(usernameValue);

        // Only the CVA and ETI_TVID username types switch the username field to an email-address
        // keyboard.
        if (type == SessionDataManager.UsernameType.CVA || type == SessionDataManager.UsernameType.ETI_TVID) {
            usernameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        }

        signUpText = rootView.findViewById(R.id.html_txt_sign_up);
        forgotUsernamePasswordText = rootView.findViewById(R.id.html_txt_forgot_credentials);

        // Both links are optional in the layout, and neither gets its HTML text unless both views
        // exist.
        if(signUpText != null && forgotUsernamePasswordText != null) {
            signUpText.setText(Html.fromHtml(getContext().getString(R.string.html_sign_up_new_account)));
            forgotUsernamePasswordText.setText(Html.fromHtml(getContext().getString(R.string.html_login_credentials_recover)));
        }

        passwordEdit.setText(passwordValue);
        passwordEdit.setTypeface(Typeface.DEFAULT);
        deviceEdit.setText(deviceValue);
        rememberCheck.setChecked(rememberMeValue);

        // The checkbox stays visible if the phone flag shows it, or on a tablet with tablet
        // auto-login off. For example, a phone with show_remember_me_phone false hides it, while a
        // tablet with auto_login_tablet false keeps it.
        if (!isShowRememberMe && (!isTablet || isTabletAutoLoginEnabled)) {
            rememberCheck.setVisibility(View.GONE);
        }

        String predefinedServer = getResources().getString(R.string.predefined_server);
        // A non-empty predefined server replaces any server passed in the arguments and hides the
        // field, and getLoginData still reads it from that hidden field.
        if (!predefinedServer.isEmpty()) {
            serverEdit.setText(predefinedServer);
            serverEdit.setVisibility(View.GONE);
            // show the title if the server is predefined
            if (!TextUtils.isEmpty(loginTitleText.getText())) {
                loginTitleText.setVisibility(View.VISIBLE);
            }
        }

        View loginButton = rootView.findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_button) {
            // The keyboard is hidden using the clicked button's window token before validation
            // runs.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            // A manual login requires a password and turns account checking off; the auto-login
            // path calls login(false, true) instead.
            login(true, false);
        }
    }

    @Override
    public void onLoginResult(List<UserAccountObject> userAccountObjects) {
        // A null or empty list leaves the form as it is.
        if (userAccountObjects != null && userAccountObjects.size() > 0) {
            SharedLogin activity = (SharedLogin) getActivity();
            activity.showMainLoginDialog();
        }
    }

    @Override
    public ItvSession.LoginData getLoginData() {
        // The values are read from the views on each call, so they include the user's latest
        // edits.
        String server = serverEdit.getText().toString();
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        boolean rememberMe = rememberCheck.isChecked();
        String deviceName = deviceEdit.getText().toString();

        // Auto-provision is on for every username type except ACCOUNT_ID, which follows
        // auto_provision_with_account_id; for example, CVA gives true, and ACCOUNT_ID with the
        // flag false gives false.
        boolean autoProvisionFlag = type != SessionDataManager.UsernameType.ACCOUNT_ID || autoProvisionWithAccountId;
        return new ItvSession.LoginData(server, username, password, deviceName, type, rememberMe, autoProvisionFlag, subAccountsEnabled);
    }
}
