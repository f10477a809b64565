/*
 * Checks the credentials that a subclass returns from getLoginData and, if they pass, hands them
 * to the hosting SharedLogin activity to start the login. The checks run in a fixed order: server
 * address, username, email format, then optionally the password. The first check that fails shows
 * one information dialog and stops the attempt. shouldAutoLogin reads the auto-login request from
 * the arguments bundle and clears it, and AuthFragment.onStart uses that answer to decide whether
 * to call login().
 */
package com.vallenex.android.itvfusion.devices.shared.login;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;

import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.itvfusion.R;

public abstract class BOAuthFragment extends AuthFragment {

    @Override
    protected void login() {
        // This is the auto-login path from AuthFragment.onStart: an empty password is not rejected
        // here, and account checking is turned on.
        login(false, true);
    }

    protected void login(boolean validatePass, boolean checkAccounts) {
        ItvSession.LoginData loginData = getLoginData();

        if (TextUtils.isEmpty(loginData.address)) {
            showServerEmptyError();
            return;
        }

        if (TextUtils.isEmpty(loginData.username)) {
            showUsernameError();
            return;
        }

        boolean validateUsernameAsEmail = getResources().getBoolean(R.bool.validate_username_as_email);
        // A username that is not an email address only blocks the login in UserPassAuthFragment;
        // other subclasses carry on to the password check.
        if (validateUsernameAsEmail && !Patterns.EMAIL_ADDRESS.matcher(loginData.username).matches()) {
            // Validate email only for user and pass
            if (this instanceof UserPassAuthFragment) {
                showInvalidEmailUsernameError();
                return;
            }
        }

        if (validatePass && TextUtils.isEmpty(loginData.password)) {
            showPasswordError();
            return;
        }

        SharedLogin activity = (SharedLogin) getActivity();
        // The checkAccounts choice is handed to the activity before edgeLogin receives the
        // validated data.
        activity.setAccountSelected(checkAccounts);
        activity.edgeLogin(loginData);
    }


    private void showServerEmptyError() {
        showError(R.string.login_alert_server_not_provided_msg);
    }

    private void showInvalidEmailUsernameError() {
        showError(R.string.validate_username_as_email_error);
    }

    private void showUsernameError() {
        // The message depends on the configured default username type: any type other than
        // UNDEFINED gets the external-account message, and UNDEFINED gets the account-id message.
        SessionDataManager.UsernameType type = SessionDataManager.UsernameType.getByValue(getResources().getString(R.string.default_username_type));
        showError(type != SessionDataManager.UsernameType.UNDEFINED
                ? R.string.login_alert_ext_acc_not_provided_msg
                : R.string.login_alert_account_id_not_provided_msg);
    }

    private void showPasswordError() {
        showError(R.string.login_alert_password_not_provided_msg);
    }

    private void showError(int errorStringResId) {
        // The dismiss button has a null listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(getContext()).setTitle(R.string.information).setMessage(errorStringResId).setPositiveButton(R.string.dismiss, null).show();
    }

    @Override
    protected boolean shouldAutoLogin(Bundle args) {
        boolean autoLogin = args.getBoolean(AUTO_LOGIN);
        // The flag is cleared in the same bundle right after it is read, so a later onStart does
        // not log in again; args must not be null here.
        args.putBoolean(AUTO_LOGIN, false);

        String serverUrl = args.getString(SERVER_URL, "");
        String username = args.getString(USERNAME, "");
        String password = args.getString(PASSWORD, "");
        // Missing keys default to "", so all three of server, username and password must be
        // present and non-empty, and the flag must be set.
        return autoLogin && !serverUrl.isEmpty() && !username.isEmpty() && !password.isEmpty();
    }
}
