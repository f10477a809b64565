/*
 * Runs the login screen shared by phones and tablets and hands the entered credentials to
 * ItvSession. The activity registers itself as the session's credentials provider, so the session
 * reads login data and account choices from two lazily created promises. An auth fragment in
 * login_flipper calls edgeLogin, which resolves the login promise and subscribes loginCallback to
 * session.home(). On arrival, the callback saves the login and then starts MainActivity, shows the
 * no-features or RS-failure fragment, or waits at the account chooser. State across launches lives
 * in a per-device-type preference file: LOGGED_IN, DEVICE_ID, the clear-credentials flag and the
 * encrypted last account id.
 */
package com.vallenex.android.itvfusion.devices.shared.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.util.PatternsCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallenex.android.ItvFusionApp;
import com.vallenex.android.ItvList;
import com.vallenex.android.ItvSession;
import com.vallenex.android.ManagerHolder;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.UserAccountObject;
import com.vallenex.android.backoffice.UsersDataManager;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.ConnectionListener;
import com.vallenex.android.itvfusion.devices.shared.RotationPropertyChangeListener;
import com.vallenex.android.itvfusion.devices.shared.login.chooser.ChooserAuthFragment;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;
import com.vallenex.android.itvfusion.devices.tablets.MainActivity;
import com.vallenex.android.remotescheduler.RemoteScheduler;
import com.vallenex.android.throwables.EdgeCommError;
import com.vallenex.android.utils.CryptoUtils;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.LayoutUtils;
import com.vallenex.android.utils.async.Promise;
import com.onesignal.OneSignal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * As a ConnectionListener it turns the current LoginListener on or off, and as a
 * CredentialsProvider it gives the session the login and account-selection promises.
 */
@SuppressWarnings({"PMD.AvoidReassigningParameters", "PMD.UnnecessaryLocalBeforeReturn"})
public class SharedLogin extends AppCompatActivity implements ConnectionListener, RotationPropertyChangeListener, ItvSession.CredentialsProvider {
    private static final String TAG = "SharedLogin";
    // These two class-name strings are only used as preference file names; getLoginClassName picks
    // one, so phones and tablets keep separate login preferences.
    private static final String PHONE_LOGIN = "com.vallenex.android.itvfusion.devices.phones.Login";
    private static final String TABLET_LOGIN = "com.vallenex.android.itvfusion.devices.tablets.Login";


    // Bundle key that getBOLoginFragment sets to true only for ChooserAuthFragment.
    public static final String NOT_POP_FROM_BACK_STACK = "NOT_POP_FROM_BACK_STACK";
    // Stored as "YES" or "NO". loginCallback writes "YES" after a login without remember, so the
    // next onCreate clears credentials; clearCredentials writes "NO" again.
    public static final String CHOOSER_LOGOUT_CLEAR_CREDENTIALS = "CVA_CLEAR_CREDENTIALS";
    // Holds the last account id, written and read through CryptoUtils with the users secret.
    public static final String LAST_LOGGED_USER = "lastSuccessfulLogin";
    // Static, so the value outlives this activity instance; loginCallback reads it to decide
    // whether to stop at the chooser when there are several accounts.
    private static boolean mAccountSelected = false;
    protected ItvSession session;
    private ProgressDialog progressDialog;
    private boolean saveEachPassword;
    private boolean defaultSavePassword;
    protected boolean isTablet;
    // Dialogs are built with this context, which is the activity itself.
    private Context mThemedContext = SharedLogin.this;
    // Last data passed to edgeLogin; stays null when a login is resumed from onCreate without a
    // new submit.
    private ItvSession.LoginData loginData;
    // Set from the error's extra info when an app update is forced, and used as the Update button
    // target in showError.
    private String loginRestrictedUpdateUrl;
    // Local copy of the session's sub-accounts, used to map account ids to names and to find
    // per-account passwords; null after clearCredentials.
    protected List<UserAccountObject> accounts;
    boolean isTabletAutoLoginEnabled;

    // At most one listener is held; setLoginListener replaces it and removeLoginListener clears it
    // only for the same instance.
    private LoginListener mLoginListener;

    private AlertDialog alertNoInternetConnection;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        ItvFusionApp.cleanup();

        // Turns the OneSignal push subscription off while the login screen is up;
        // startMainActivity sends tags on success.
        OneSignal.setSubscription(false);

        final Resources resources = getResources();

        isTabletAutoLoginEnabled = resources.getBoolean(R.bool.auto_login_tablet);

        // Clears only when the previous login asked not to be remembered (flag "YES") and this
        // launch is not an account switch. The session field is not set yet at this point, so it
        // is fetched here because clearCredentials uses it.
        if (!getIntent().getBooleanExtra("SWITCHING_ACCOUNTS", false) && getLoginPreferences().contains(CHOOSER_LOGOUT_CLEAR_CREDENTIALS) && getLoginPreferences().getString(CHOOSER_LOGOUT_CLEAR_CREDENTIALS, "NO").equals("YES")) {
            accounts = null;
            if (session == null) session = ItvSession.getInstance();
            // Passing true also drops auto-login, and the method resets the flag to "NO", so this
            // runs once per unremembered login.
            clearCredentials(true);
        }

        saveEachPassword = resources.getBoolean(R.bool.save_each_password);
        defaultSavePassword = resources.getBoolean(R.bool.save_login_password);

        session = ItvSession.getInstance();

        isTablet = resources.getBoolean(R.bool.tablet);

        LayoutUtils.initialize(this, resources.getDisplayMetrics(), isTablet);

        RemoteScheduler.release();

        // Must happen before waitHome below, so that the session takes its login data and account
        // choice from this activity's promises.
        session.setCredentialsProvider(this);

        // Not cancelable: it is hidden only by login results, onStop or the account-selection
        // path.
        progressDialog = new ProgressDialog(getThemedContext());
        progressDialog.setMessage(getText(R.string.logging_in));
        progressDialog.setCancelable(false);

        // LOGGED_IN "YES" from an earlier run means a login was under way, so the callback is
        // resubscribed; the screen is still built below.
        if (getLoggedIn()) {
            waitHome();
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        setContentView(R.layout.login);

        // Sub-accounts are cached only when the build supports them; otherwise accounts stays null
        // and no id-to-name mapping happens.
        if (resources.getBoolean(R.bool.support_subaccounts) && session.getUsers().areAccountsAvailable())
            accounts = session.getUsers().getAccounts();

        // Loads loginLogo, which the next step reads; it stays null when no logo file is set or
        // decoding fails.
        restorePreferences();

        if (loginLogo != null) {
            ((ImageView) findViewById(R.id.login_itv_logo)).setImageBitmap(loginLogo);
        }
        // DEVICE_ID is saved by loginCallback after a successful login; when it is null the label
        // keeps its layout text.
        setDeviceId(getLoginPreferences().getString("DEVICE_ID", null));

        showMainLoginDialog();

        // A MESSAGE_ID extra of 0, or a missing one, means no error to show on entry.
        int messageId = getIntent().getIntExtra("MESSAGE_ID", 0);
        if (messageId != 0) {
            showError(messageId);
        }

        initAlertDialogNoInternetConnection();
    }

    @Override
    protected void onStart() {
        // Orientation is applied before super.onStart, and again on every system rotation-setting
        // change.
        AppUtils.setOrientation(getContentResolver(), this);
        super.onStart();
    }

    private void initAlertDialogNoInternetConnection() {
        alertNoInternetConnection = new AlertDialog.Builder(getThemedContext())
                .setTitle(R.string.connectivity_problem)
                .setMessage(R.string.connectivity_problem_message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the spinner again after a resume only when a login is running and no account
        // choice is pending, since the chooser needs the screen free.
        if (session.home().isRunning() && getSelectAccountPromise().isFinished()) {
            progressDialog.show();
        }
        // The result is not needed; when offline, the call shows the connectivity alert and
        // disables the listener.
        isConnectedToInternet();
    }

    @Override
    protected void onStop() {
        // Hidden while stopped; onResume shows it again if the login is still running.
        progressDialog.dismiss();
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((ItvFusionApp) getApplication()).releaseWakeLock();
    }

    // When offline this reports false and calls onConnectionChanged(false), so callers such as
    // edgeLogin can just return.
    private boolean isConnectedToInternet() {
        if (!AppUtils.isConnectedOrConnectingToInternet(this)) {
            onConnectionChanged(false);
            return false;
        }
        return true;
    }

    // A null id leaves the label as it is; otherwise it shows the localized prefix, a space and
    // the id.
    private void setDeviceId(String deviceId) {
        if (null != deviceId) {
            final String text = getString(R.string.login_device_id)
                    + ' '
                    + deviceId;

            ((TextView) findViewById(R.id.login_device_id)).setText(text);
        }
    }

// ------------------------------------------ Displaying different fragments -----------------------------------------------------

    private void displayFragment(Fragment fragment) {
        displayFragment(fragment, false);
    }

    // Replaces whatever is in login_flipper. The back-stack entry is named after the fragment
    // class, so popping returns to the previous form.
    private void displayFragment(Fragment fragment, boolean addToBackStack) {
        getTransaction(fragment, addToBackStack).commit();
    }

    private FragmentTransaction getTransaction(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.login_flipper, fragment);
        if (addToBackStack)
            transaction.addToBackStack(fragment.getClass().getName());
        return transaction;
    }


    private void showNoFeaturesEnabled() {
        displayFragment(new NoFeaturesFragment(), true);
    }

    protected void showRSLoginDialog() {
        // On tablets this narrows the container to the compact width before the RS-failed fragment
        // goes on the back stack.
        expandFlipper(false);
        displayFragment(new RSFailedFragment(), true);
    }

    /*
     * Either UserPass or Chooser Fragment depending on accounts existence
     */
    @SuppressWarnings({"PMD.DECIMAL_STYLE_EXPECTED", "UNUSED_VARIABLE", "SPP_DECIMAL_STYLE_EXPECTED"})
    protected AuthFragment getBOLoginFragment() {
        // Every form gets the same prefilled bundle. The choice depends on the session's current
        // account list, not on the cached accounts field, and the chooser fills the full width on
        // tablets.
        Bundle bundle = readStoredPrefs();
        AuthFragment fragment;

        if (null != session.getUsers().getAccounts() && session.getUsers().getAccounts().size() > 0) {
            expandFlipper(true);
            fragment = new ChooserAuthFragment();
            bundle.putBoolean(NOT_POP_FROM_BACK_STACK, true);
        } else {
            expandFlipper(false);
            fragment = new UserPassAuthFragment();
        }

        fragment.setArguments(bundle);

        return fragment;
    }

    // Only acts on tablets. Expanded means full width; otherwise 360 dp converted to pixels, e.g.
    // density 2.0 gives (int)(360 * 2.0) = 720 px. Height always fills between the logo and the
    // device-id label.
    protected void expandFlipper(boolean expand) {
        FrameLayout flipper = (FrameLayout) findViewById(R.id.login_flipper);
        if (null != flipper && isTablet) {
            int width = expand ? LayoutParams.MATCH_PARENT : (int) (360 * getResources().getDisplayMetrics().density);
            flipper.setLayoutParams(getLayoutParams(width));
        }
    }

    // Places the container below the logo, above the device-id label, and centered in the parent.
    private RelativeLayout.LayoutParams getLayoutParams(int width) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.login_itv_logo);
        params.addRule(RelativeLayout.ABOVE, R.id.login_device_id);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    protected void showMainLoginDialog() {
        displayFragment(getBOLoginFragment());
    }

    protected SharedPreferences getLoginPreferences() {
        return getSharedPreferences(getLoginClassName(), MODE_PRIVATE);
    }

    // Disables the form so no second submit starts, then opens the phone or tablet main screen.
    // NFC extras are forwarded only when the NFC customer equals the session's customer id;
    // otherwise a media bundle is forwarded if present. finish() closes the login screen.
    void startMainActivity() {
        ItvLog.i(TAG, "Login successful");

        if (null != mLoginListener) mLoginListener.setEnabled(false);

        AppUtils.sendOneSignalTags();
        Class<?> activityUI = isTablet ? MainActivity.class : com.vallenex.android.itvfusion.devices.phones.MainActivity.class;
        Intent strt = new Intent(SharedLogin.this, activityUI);
        Intent current = getIntent();

        String nfcCustomer = current.getStringExtra("NFC_CUSTOMER");
        // Example: NFC_CUSTOMER "A" with session customer "B" forwards no NFC data and falls
        // through to the media check.
        if (nfcCustomer != null && nfcCustomer.equals(session.getSessionData().getCustomerId())) {
            strt.putExtra("NFC_CUSTOMER", nfcCustomer);
            strt.putExtra("NFC_URI", getIntent().getStringExtra("NFC_URI"));
            strt.putExtra("NFC_POSITION", getIntent().getStringExtra("NFC_POSITION"));
        } else if (current.hasExtra("media")) {
            strt.putExtra("media", current.getBundleExtra("media"));
        }

        startActivity(strt);
        finish();
    }

    private void invalidateLoginPreferences() {
        // Clears stored accounts and credentials but keeps auto-login, then rebuilds the form,
        // which now reflects the wiped accounts.
        clearCredentials(false); // leave auto login intact
        showMainLoginDialog();
    }

    // Wipes cached and session accounts and the saved login (auto-login too when asked), resets
    // the clear flag and the last-user key, and drops any result of the account-selection promise
    // so a later selection can resolve it again. Putting a null string removes that key.
    protected void clearCredentials(boolean clearAutologin) {
        accounts = null;
        session.getUsers().wipeAccounts();
        session.clearSavedLoginData(clearAutologin);
        SharedPreferences.Editor editor = getLoginPreferences().edit();
        editor.putString(CHOOSER_LOGOUT_CLEAR_CREDENTIALS, "NO");
        editor.putString(LAST_LOGGED_USER, null);
        editor.apply();
        getSelectAccountPromise().forgetResult(Promise.Amnesia.FULL);
    }

    // Operator logo decoded by restorePreferences and shown on the login screen.
    private Bitmap loginLogo;

    private void restorePreferences() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        String loginLogoFileName = settings.getString("LOGIN_LOGO_FILE", null);
        if (null != loginLogoFileName) {
            ItvLog.i(TAG, "operator logo found in files: " + loginLogoFileName);
            // The logo file name comes from default shared preferences and is looked up in the
            // external cache directory.
            File file = new File(getExternalCacheDir(), loginLogoFileName);
            try (InputStream is = new FileInputStream(file)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Treating the file as 160 dpi scales it to the screen, e.g. a 100 px wide image
                // on a 320 dpi screen is decoded 200 px wide.
                options.inDensity = 160;
                options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
                options.inScaled = true;
                loginLogo = BitmapFactory.decodeStream(is, null, options);
                ItvLog.d(TAG, "Login screen logo found");
            } catch (IOException e) {
                ItvLog.w(TAG, e.toString());
            }
        } else {
            ItvLog.i(TAG, "operator logo not found in files");
        }
    }

    // Builds the arguments for every auth fragment. The server comes from predefined_server if
    // set, else the saved login's address, else suggested_server. The username is the saved one
    // mapped from account id to name. With saveEachPassword, a per-account password overrides the
    // saved one. Without saved data, fields are empty and remember_me takes the resource default.
    public Bundle readStoredPrefs() {

        String predefinedServer = getString(R.string.predefined_server);

        String username = "";
        String password = "";
        String serverUrl = "";

        boolean rememberMe = defaultSavePassword;
        boolean autoLogin = getLoggedIn();

        String deviceName = Build.MODEL;

        Bundle data = new Bundle();

        ItvSession.LoginData loginData = session.getSavedLoginData();

        if (loginData != null) {
            // A configured predefined server always wins over the saved address.
            if (TextUtils.isEmpty(predefinedServer)) {
                predefinedServer = ItvEdgeManager.makeAddress(loginData.address, loginData.port, loginData.https);
            }
            username = loginData.username;
            rememberMe = loginData.remember;
            deviceName = loginData.device;
            password = loginData.password;
        }

        // The saved username may hold an account id; a matching cached account replaces it with
        // that account's name.
        username = getUserForAccountId(username);

        if (saveEachPassword) {
            UserAccountObject uao = getUserAccountObject(username);
            if (uao != null) {
                String currentPassword = uao.getUserEnteredPassword();
                // An empty per-account password keeps the saved login password.
                if (!TextUtils.isEmpty(currentPassword)) {
                    password = currentPassword;
                }
            }
        }

        // Example: with no predefined server and no saved login, server_url becomes the
        // suggested_server string.
        if (TextUtils.isEmpty(predefinedServer)) {
            serverUrl = getString(R.string.suggested_server);
        } else {
            serverUrl = predefinedServer;
        }

        data.putString("username", username);

        data.putString("server_url", serverUrl);
        data.putBoolean("remember_me", rememberMe);
        data.putString("device_name", deviceName);
        data.putBoolean("auto_login", autoLogin);

        data.putString("password", password);

        // The account list is passed as JSON text; on a JSON error the key is simply left out.
        if (accounts != null) {
            try {
                data.putString("user_accounts", ItvList.toJSONArray(accounts).toString());
            } catch (JSONException e) {
                ItvLog.w(TAG, e.toString());
            }
        }

        SharedPreferences loginPrefs = getLoginPreferences();

        // Decrypted with the users secret because saveLogin stores it encrypted; null when absent.
        data.putString(LAST_LOGGED_USER, CryptoUtils.getString(session.getUsers().getSecret(), loginPrefs, LAST_LOGGED_USER, null));

        // The intent extra, defaulting to the tablet auto-login resource, applies once. It is set
        // to false right after, so forms rebuilt later in this activity do not auto-login again.
        data.putBoolean("auto_login_chooser_tablet", getIntent().getBooleanExtra("auto_login_chooser_tablet", isTabletAutoLoginEnabled));
        getIntent().putExtra("auto_login_chooser_tablet", false);

        return data;
    }

    // Records the remember choice on the account when passwords are kept per account, stores its
    // id as the encrypted last user, and refreshes the cached account list from the session.
    protected void saveLogin(@Nullable UserAccountObject userAccountObject, ItvSession.LoginData loginData) {
        if (saveEachPassword) {
            if (userAccountObject != null) {
                userAccountObject.setPasswordSavePreference(loginData.remember);
                session.getUsers().onAccountUpdated(userAccountObject);
            }
        }

        UsersDataManager users = session.getUsers();
        // Only accounts with a non-empty id are remembered as the last user; a null account skips
        // this.
        if (userAccountObject != null && !TextUtils.isEmpty(userAccountObject.getAccountId())) {
            SharedPreferences.Editor editor = getLoginPreferences().edit();
            CryptoUtils.putString(users.getSecret(), editor, LAST_LOGGED_USER, userAccountObject.getAccountId());
            editor.apply();
        }

        if (users.areAccountsAvailable()) {
            // A new list is made so later changes to the cached copy are not made through the
            // session's returned list.
            accounts = new ArrayList<>(users.getAccounts());
        }
    }

    // Returns the first cached account whose name equals username, or null when the cache or
    // username is null or nothing matches.
    private UserAccountObject getUserAccountObject(String username) {
        UserAccountObject uao = null;
        if (null != accounts && username != null) {
            for (UserAccountObject userAccount : accounts) {
                if (username.equals(userAccount.getName())) {
                    uao = userAccount;
                    break;
                }
            }
        }
        return uao;
    }

    // Returns the name of the first cached account whose id, as a string, equals username, e.g.
    // "42" becomes that account's name; otherwise username comes back unchanged.
    private String getUserForAccountId(String username) {
        if (null != accounts && username != null) {
            for (UserAccountObject userAccount : accounts) {
                if (username.equals(String.valueOf(userAccount.getAccountId()))) {
                    username = String.valueOf(userAccount.getName());
                    break;
                }
            }
        }
        return username;
    }

    // Adds a link button for a few known errors. It appears only when both a button label and a
    // non-empty URL exist; the other button then reads Cancel instead of Dismiss. A forced update
    // without a URL gets only Dismiss.
    private void showError(@StringRes int messageId) {
        @StringRes int title = 0;
        @StringRes int okBtnText = 0;
        String url = null;
        if (messageId == R.string.max_companion_devices) {
            okBtnText = R.string.manage_provisioned_devices;
            url = getString(R.string.url_manage_devices_login);
        } else if (messageId == R.string.app_force_update_error_message) {
            title = R.string.update_required;
            okBtnText = R.string.update;
            url = loginRestrictedUpdateUrl;
        } else if (messageId == R.string.external_account_not_subscribed_for_minerva) {
            okBtnText = R.string.error_sign_up_button;
            url = getString(R.string.external_account_not_subscribed_for_minerva_url);
        } else if (messageId == R.string.login_failed) {
            title = R.string.wrong_credentials;
        }

        // Title 0 means no title, so it is cleared explicitly.
        AlertDialog dlg = new AlertDialog.Builder(getThemedContext()).create();
        if (title != 0) {
            dlg.setTitle(title);
        } else {
            dlg.setTitle(null);
        }
        dlg.setMessage(getString(messageId));

        int negativeBtnText = R.string.dismiss;
        if (okBtnText != 0 && !TextUtils.isEmpty(url)) {
            negativeBtnText = R.string.cancel;
            final String finalUrl = url;
            dlg.setButton(DialogInterface.BUTTON_POSITIVE, getString(okBtnText), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.goToExternalUrl(SharedLogin.this, finalUrl, getThemedContext());
                }
            });
        }
        dlg.setButton(DialogInterface.BUTTON_NEGATIVE, getString(negativeBtnText), (DialogInterface.OnClickListener) null);
        dlg.show();
    }

    protected void onLoginFailed(@StringRes int messageId, ItvSession.LoginData loginData) {
        // error handling after failed login
        final boolean isProcedureCancelled = EdgeCommError.isErrorRequiringClearCredentials(messageId);
        final Fragment fragment = getCurrentFragment();

        if (isProcedureCancelled) clearCredentials(true);

        showError(messageId);

        // This error keeps auto-login but drops stored accounts and credentials, then shows the
        // form again.
        if (R.string.email_login_required == messageId) {
            invalidateLoginPreferences();
        }

        // After a cancelling error, a form other than the user/password one is replaced by
        // whatever form the remaining accounts call for.
        if (!(fragment instanceof UserPassAuthFragment) && isProcedureCancelled) {
            showMainLoginDialog(); // displays the login form matching the current accounts
        }
    }

    // Stores the data, returns early when offline, disables the form and shows the spinner. The
    // session's home is forgotten so a fresh login starts. waitHome clears the login promise
    // before it is resolved here; the reverse order would wipe the new value.
    protected void edgeLogin(ItvSession.LoginData loginData) {
        this.loginData = loginData;
        if (!isConnectedToInternet()) return;

        if (null != mLoginListener) mLoginListener.setEnabled(false);
        progressDialog.show();

        session.forgetHome(Promise.Amnesia.FULL);

        waitHome();
        getLoginPromise().resolve(Promise.forValue(loginData));
    }

    @SuppressWarnings({"unused"}) // click handler
    public void goToUrl(View view) {
        Object tag = view.getTag();
        if (tag instanceof String) {
            AppUtils.goToExternalUrl(this, (String) tag, getThemedContext());
        }
    }

    @SuppressWarnings({"unused"})
    // click handler
    public void helpOption(View view) {
        Resources res = getResources();

        TextView title = new TextView(this);
        title.setText(R.string.information);
        title.setPadding(10, 10, 10, 10);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(ResourcesCompat.getColor(res, R.color.primary, null));

        TextView message = new TextView(this);

        message.setText(R.string.text_help_linkout);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setGravity(Gravity.CENTER);
        message.setPadding(10, 10, 10, 10);
        message.setTextIsSelectable(true);

        AlertDialog dlg = new AlertDialog.Builder(this)
                .setCustomTitle(title)
                .setView(message)
                .setPositiveButton(R.string.ok, null)
                .create();
        dlg.show();
        //Ensure the message is properly centered
        TextView textView = (TextView) dlg.findViewById(android.R.id.message);
        // The message is given through setView, so the built-in message view may be absent; the
        // null check covers that.
        if (null != textView) {
            textView.setGravity(Gravity.CENTER);
        }
    }

    // OK here continues into the app despite the remote scheduler failure.
    public void showRSWillNotWorkWarning() {
        AlertDialog dlg = new AlertDialog.Builder(getThemedContext()).create();
        dlg.setTitle(getResources().getString(R.string.warning));
        dlg.setMessage(getString(R.string.rs_failed_continue_warning_msg));
        dlg.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startMainActivity();
            }
        });
        dlg.show();
    }

    // OK goes back to the previous form; Cancel only closes the dialog.
    public void showRSRetryWarning() {
        AlertDialog dlg = new AlertDialog.Builder(getThemedContext()).create();
        dlg.setTitle(getResources().getString(R.string.warning));
        dlg.setMessage(getString(R.string.rs_failed_retry_warning_ms));
        dlg.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeRSRetryWarning();
            }
        });

        dlg.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (Message) null);
        dlg.show();
    }

    protected void closeRSRetryWarning() {
        // Popping right away lets getCurrentFragment below see the fragment now on top.
        getSupportFragmentManager().popBackStackImmediate();

        Fragment f = getCurrentFragment();
        // The chooser just gets its full width back; the user/password form is rebuilt through
        // showMainLoginDialog.
        if (!(f instanceof UserPassAuthFragment)) {
            expandFlipper(true);
        } else {
            showMainLoginDialog();
        }
    }

    // Click handler: after confirmation, credentials are cleared but auto-login is kept.
    public void clearCredentials(View view) {
        AlertDialog dlg = new AlertDialog.Builder(getThemedContext()).create();
        dlg.setTitle(null);
        dlg.setMessage(getString(R.string.clear_credentials_warning_message));
        dlg.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.clear_credentials_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                invalidateLoginPreferences();
            }

        });
        dlg.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (DialogInterface.OnClickListener) null);
        dlg.show();
    }

    // Replaces any earlier listener without notice.
    void setLoginListener(LoginListener listener) {
        this.mLoginListener = listener;
        ItvLog.d(TAG, "login listener set " + listener.getClass().getName());
    }

    void removeLoginListener(LoginListener listener) {
        // Only the registered instance can remove itself, so a late call from an older fragment
        // does not drop the newer one.
        if (mLoginListener == listener) {
            mLoginListener = null;
            ItvLog.d(TAG, "login listener removed " + listener.getClass().getName());
        } else {
            ItvLog.d(TAG, "login listener remove skipped for " + listener.getClass().getName());
        }

    }

    // Picks the preference file from LayoutUtils' tablet flag, not from the isTablet field.
    public static String getLoginClassName() {
        return LayoutUtils.isTablet() ? TABLET_LOGIN : PHONE_LOGIN;
    }


    private Context getThemedContext() {
        return mThemedContext;
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // With no listener registered, nothing happens, not even the offline alert.
        if (null != mLoginListener) {
            if (connected) {
                mLoginListener.setEnabled(true);
            } else {
                // The prebuilt alert is shown only if it is not already visible, so repeated
                // offline events do not stack dialogs.
                if (alertNoInternetConnection != null && !alertNoInternetConnection.isShowing()) {
                    alertNoInternetConnection.show();
                }
                mLoginListener.setEnabled(false);
            }
        }
    }

    @Override
    public void onSystemRotationPropertyChanged() {
        AppUtils.setOrientation(getContentResolver(), this);
    }

// -------------------------------------- Callback for ItvSession Login ---------------------------------------------

    @SuppressWarnings({"SpellCheckingInspection", "ConstantConditions"})
    Promise.Callback<ManagerHolder> loginCallback = new Promise.UICallback<ManagerHolder>(this) {

        // Handles a finished session login. It passes the accounts to the listener and saves the
        // login and device id. It then either waits at the chooser, shows the no-features screen,
        // shows the RS-failed screen, or starts the main activity.
        @Override
        protected void onArrival(ManagerHolder result) {
            notifyListener(result.users.getAccounts());
            SessionDataManager sessionData = result.sessionData;

            String accountId = sessionData.getAccountId();
            ItvSession.LoginData loginData = result.loginData;
            UserAccountObject userAccount = session.getUsers().getCurrentAccount(accountId);
            saveLogin(userAccount, loginData);
            SharedPreferences.Editor editor = SharedLogin.this.getLoginPreferences().edit();
            editor.putString("DEVICE_ID", sessionData.getDeviceId());

            // Without remember, the next onCreate clears the stored credentials.
            if (!loginData.remember) {
                editor.putString(CHOOSER_LOGOUT_CLEAR_CREDENTIALS, "YES"); // credentials are cleared on next start
            }
            editor.remove("PASSWORD"); // the plain password is not kept
            editor.apply();

            // Uses the data from the last edgeLogin rather than result.loginData; it is skipped
            // when that is null, e.g. after a resumed login.
            if(SharedLogin.this.loginData != null && PatternsCompat.EMAIL_ADDRESS.matcher(SharedLogin.this.loginData.username).matches()){

                ItvLog.d(TAG, "onArrival() called with: username = [" + SharedLogin.this.loginData.username + "]");
                // an e-mail username is also registered with OneSignal
                OneSignal.setEmail(SharedLogin.this.loginData.username);
            }

            // With several accounts and none chosen yet, the spinner is hidden and the chooser,
            // already given the list by notifyListener, waits for a pick.
            if (!mAccountSelected && session.getUsers().getAccounts().size() > 1) {
                progressDialog.dismiss();
                return;
            }

            if(!sessionData.hasAnyFeature()){
                progressDialog.dismiss();
                showNoFeaturesEnabled();
            } else {
                // The session expects a remote scheduler but has none, so the RS-failed screen is
                // shown and LOGGED_IN is set to "NO" so a relaunch does not resume.
                if (session.getRemoteScheduler() == null && sessionData.hasRS()) {
                    // remote scheduler is expected but not available
                    showRSLoginDialog();
                    setLoggedIn(getLoginPreferences(), false);
                    progressDialog.dismiss();
                } else {
                    startMainActivity();
                }
            }
        }

        @Override
        protected void onError(Exception error) {
            ItvLog.d(TAG, "Login failed", error);
            notifyListener(null);
            progressDialog.dismiss();

            int messageId = EdgeCommError.getMessageForError(error);

            if (messageId == R.string.inactive_device_error
                    || messageId == R.string.deprovisioned_devices_contact_provider) {
                setDeviceId(EdgeCommError.getAdditionalInfo(error));
            } else if (messageId == R.string.app_force_update_error_message) {
                loginRestrictedUpdateUrl = EdgeCommError.getAdditionalInfo(error);
            }
            // loginData here is the activity's field from the last edgeLogin.
            onLoginFailed(messageId, loginData);

            // Reset last, so a relaunch starts with a fresh form instead of resuming the wait.
            setLoggedIn(getLoginPreferences(), false);
        }
    };

    @Override
    public Promise<ItvSession.LoginData> promiseLoginData(ItvSession session) {
        return getLoginPromise();
    }

    @Override
    public Promise<UserAccountObject> promiseSelectAccount(ItvSession.LoginData loginData, List<UserAccountObject> list) {
        notifyListener(list);
        final boolean isFinished = getSelectAccountPromise().isFinished();
        if (!isFinished) {
            progressDialog.dismiss();
        }
        return getSelectAccountPromise();
    }

    // Both promises are created on first use and kept for the activity's lifetime; their results
    // are cleared with forgetResult.
    private Promise<ItvSession.LoginData> mLoginPromise;
    private Promise<UserAccountObject> mSelectAccountPromise;

    private Promise<ItvSession.LoginData> getLoginPromise() {
        if (null == mLoginPromise) {
            mLoginPromise = Promise.forLater();
            mLoginPromise.setTag("SharedLogin.mLoginPromise");
        }
        return mLoginPromise;
    }

    public Promise<UserAccountObject> getSelectAccountPromise() {
        if (null == mSelectAccountPromise) {
            mSelectAccountPromise = Promise.forLater();
            mSelectAccountPromise.setTag("SharedLogin.mSelectAccountPromise");
        }

        return mSelectAccountPromise;
    }

    // Clears any old login data, then unsubscribes before subscribing so loginCallback is attached
    // only once however often this runs.
    private void waitHome() {
        getLoginPromise().forgetResult(Promise.Amnesia.FULL);
        session.home().unsubscribe(loginCallback);
        session.home().subscribe(loginCallback);
    }

    // A non-empty list clears the login promise, so the next pick or submit can resolve it again,
    // before handing over the accounts. The form is re-enabled in every case while a listener
    // exists.
    private void notifyListener(List<UserAccountObject> accounts) {
        if (null != mLoginListener) {
            if (accounts != null && accounts.size() > 0) {
                getLoginPromise().forgetResult(Promise.Amnesia.FULL);
                mLoginListener.onLoginResult(accounts);
            }
            mLoginListener.setEnabled(true);
        }
    }

    // Writes the static flag, so the choice also applies to later instances of this activity.
    public void setAccountSelected(boolean accountSelected) {
        mAccountSelected = accountSelected;
    }

// ----------- Auto Login  -------------------
    /*
    * Stores whether the last login succeeded, so that a relaunch
    * of the activity resumes waiting for the session
    *
    * */
    public static void setLoggedIn(SharedPreferences prefs, boolean loggedIn) {
        // Stored as the string "YES" or "NO", the only values getLoggedIn compares against.
        final String loggedInKey = "LOGGED_IN";
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(loggedInKey, loggedIn ? "YES" : "NO");
        editor.apply(); // written asynchronously
    }

    private boolean getLoggedIn() {
        // A missing key counts as "NO".
        return "YES".equals(getLoginPreferences().getString("LOGGED_IN", "NO"));
    }

// -------------------------- Methods -----------------------------

    private Fragment getCurrentFragment(){
        // Returns the fragment now in login_flipper, or null if none is there.
        return getSupportFragmentManager().findFragmentById(R.id.login_flipper);
    }

}
