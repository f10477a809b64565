/*
 * Defines the argument-bundle keys shared by the login activity and its auth fragments, and the
 * callbacks the activity uses to deliver fetched accounts, read the entered credentials and enable
 * or disable the form.
 */
package com.vallenex.android.itvfusion.devices.shared.login;

import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.UserAccountObject;

import java.util.List;

public interface LoginListener {

    String SERVER_URL = "server_url";
    String USERNAME = "username";
    String PASSWORD = "password";
    String REMEMBER_ME = "remember_me";
    String DEVICE_NAME = "device_name";
    String AUTO_LOGIN = "auto_login";
    String AUTO_LOGIN_ACC_CHOOSER_TABLET = "auto_login_chooser_tablet";
    String USER_ACCOUNTS = "user_accounts";

    void onLoginResult(List<UserAccountObject> userAccountObjects);
    ItvSession.LoginData getLoginData();
    void setEnabled(boolean enable);
}
