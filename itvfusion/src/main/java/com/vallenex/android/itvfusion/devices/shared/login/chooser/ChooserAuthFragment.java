/*
 * Shows the stored user accounts in a swipeable pager and logs in with the account that is tapped,
 * asking for a PIN first when the account requires one. onCreateView loads the accounts, builds a
 * LoginPagerAdapter over them and draws one dot per page. On a fresh entry, marked by the
 * NOT_POP_FROM_BACK_STACK argument, it also moves to the account that last logged in. onStart then
 * either refreshes the account list from the session or goes straight to an automatic login when
 * exactly one account exists. Every login path sets currentUser first, because getLoginData builds
 * the credentials from it and login hands that user to the activity's select-account promise.
 */
package com.vallenex.android.itvfusion.devices.shared.login.chooser;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.UserAccountObject;
import com.vallenex.android.backoffice.UsersDataManager;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.login.BOAuthFragment;
import com.vallenex.android.itvfusion.devices.shared.login.LoginListener;
import com.vallenex.android.itvfusion.devices.shared.login.SharedLogin;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.async.Promise;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChooserAuthFragment extends BOAuthFragment implements View.OnClickListener, LoginListener, ViewPager.OnPageChangeListener, PagerItemSelected {

    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    private ViewPager pager;
    private LoginPagerAdapter customPagerAdapter;
    /**
     * One entry per adapter page; it stays unset when there are fewer than two pages, because
     * setupIndicatorsController returns before creating it.
     */
    private ImageView[] dots;
    private LinearLayout indicatorsHolder;
    private Drawable viewpagerIndicatorSelected;
    private Drawable viewpagerIndicatorNotSelected;
    private List<UserAccountObject> accounts;
    /**
     * True only for the first view built after arriving with NOT_POP_FROM_BACK_STACK; onCreateView
     * clears that argument, so a view rebuilt after popping back reads false.
     */
    private boolean isNotPopFromBackStack = false;
    /**
     * When true, onItemSelected skips the PIN dialog even for accounts that require a PIN.
     */
    private boolean disableRequiresPin = false;
    /**
     * The account that getLoginData and login act on; set by setLastLoggedUser, loginSingleUser
     * and onItemSelected.
     */
    private UserAccountObject currentUser;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        UserAccountObject lastLoggedInUser = null;
        View view = inflater.inflate(R.layout.login_list_accounts, container, false);
        Resources resources = getResources();
        viewpagerIndicatorSelected = ResourcesCompat.getDrawable(resources, R.drawable.view_pager_indicator_selected, null);
        viewpagerIndicatorNotSelected = ResourcesCompat.getDrawable(getResources(), R.drawable.view_pager_indicator_nonselected, null);
        pager = (ViewPager) view.findViewById(R.id.login_users_pager);

        // On the first call the adapter is still null, so getAccounts only fills the list and
        // skips the branch that rebuilds the indicators.
        getAccounts(view);

        String lastSuccessfulLogin = getArguments().getString("lastSuccessfulLogin", null);
        UsersDataManager userDataManager = ItvSession.getInstance().getUsers();
        if(lastSuccessfulLogin != null && userDataManager.areAccountsAvailable()) {
            lastLoggedInUser = userDataManager.getCurrentAccount(lastSuccessfulLogin);
        }

        customPagerAdapter = new LoginPagerAdapter(getActivity(), accounts, this);

        // Keeps up to three pages on each side of the current one alive instead of rebuilding them
        // while swiping.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(customPagerAdapter);
        pager.addOnPageChangeListener(this);

        isNotPopFromBackStack = getArguments().getBoolean("NOT_POP_FROM_BACK_STACK", false);

        // Needs the adapter's page count and current item, so it must follow setAdapter. It runs
        // before setLastLoggedUser so that the page change reaches onPageSelected with the dots
        // already in place.
        setupIndicatorsController(view);
        if(isNotPopFromBackStack) {
            setLastLoggedUser(lastLoggedInUser);
        }
        disableRequiresPin = getResources().getBoolean(R.bool.disable_requires_pin_on_sub_account_selection);
        // Clearing the flag means a view recreated from the back stack neither jumps to the last
        // user nor attempts auto-login again.
        getArguments().putBoolean("NOT_POP_FROM_BACK_STACK", false);

        return view;
    }

    /**
     * The refresh happens only on a tablet without tablet auto-login, on a fresh entry started
     * from the initializer and with a current user. requestAccounts needs that user because
     * getLoginData reads it. After a reply or an error it still tries the single-account login; in
     * every other case it tries that login directly.
     */
    private void shouldAutoLoginOrRefresh(boolean isNotPopFromBackStack) {

        if (currentUser != null && isNotPopFromBackStack && isTablet && !isTabletAutoLoginEnabled
                && getActivity().getIntent().getBooleanExtra("startedFromInitializer", false)) {

            ItvSession.getInstance().requestAccounts(getLoginData()).subscribe(new Promise.UICallback<Pair<ItvSession.LoginData, List<UserAccountObject>>>(this) {
                @Override
                protected void onArrival(Pair<ItvSession.LoginData, List<UserAccountObject>> loginDataListPair) {
                    // Rereads the account list from the session and rebuilds the adapter pages and
                    // dots before the single-account check.
                    onLoginResult(loginDataListPair.second);
                    loginSingleUser();
                }

                @Override
                protected void onError(Exception e) {
                    ItvLog.e(TAG, e.toString());
                    loginSingleUser();
                }
            });
        } else {
            loginSingleUser();
        }
    }

    /**
     * Logs in only when there is exactly one account, on a fresh entry, and shouldAutoLogin
     * reports false; it then picks that account itself and does nothing once the home screen has
     * finished.
     */
    private void loginSingleUser() {
        if(accounts != null && accounts.size() == 1 && isNotPopFromBackStack) {
            if (!shouldAutoLogin(getArguments())) {
                currentUser = accounts.get(0);
                if (!ItvSession.getInstance().home().isFinished()) {
                    login(false, true);
                }
            }
        }
    }

    /**
     * Matches accounts with equals. On tablets a page holds six accounts, so an account index can
     * exceed the page count. For example, with 8 accounts there are 2 pages and a match at index 7
     * moves the pager to page 1.
     */
    private void setLastLoggedUser(UserAccountObject lastLoggedInUser) {
        if(lastLoggedInUser == null || accounts == null)
            return;
        for(int i = 0; i < accounts.size(); i++) {
            if(accounts.get(i).equals(lastLoggedInUser)) {
                // The adapter's page count may not match the accounts list, so clamp to the last page
                if(i > customPagerAdapter.getCount() - 1) {
                    i = customPagerAdapter.getCount() - 1;
                }
                pager.setCurrentItem(i);
                currentUser = accounts.get(i);
                break;
            }
        }
    }

    @Override
    public void onStart() {
        // Uses the flag captured in onCreateView, so only the first start after a fresh entry can
        // trigger the automatic login.
        shouldAutoLoginOrRefresh(isNotPopFromBackStack);
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Copies the session's accounts. When an adapter already exists, the copy is pushed to it and
     * the dots are rebuilt for the new page count. If the list is null, the fallback parses the
     * "user_accounts" argument as JSON; a parse error is only logged.
     */
    private void getAccounts(View view) {
        accounts = new ArrayList<>(ItvSession.getInstance().getUsers().getAccounts());
        if(customPagerAdapter != null) {
            customPagerAdapter.setAccounts(accounts);
            customPagerAdapter.notifyDataSetChanged();
            indicatorsHolder.removeAllViews();
            setupIndicatorsController(view);
        }

        if (accounts == null) {
            try {
                String transientAccountsJson = getArguments().getString("user_accounts", null);
                accounts = UserAccountObject.parseFromJSONArray(new JSONArray(transientAccountsJson), true);
            } catch (JSONException je) {
                ItvLog.e(TAG, je.toString());
            }
        }
    }

    /**
     * The dots follow the adapter's page count, not the account count, so a tablet with 8 accounts
     * shows 2 dots. Margins are given in raw pixels.
     */
    private void setupIndicatorsController(View view) {
        indicatorsHolder = (LinearLayout) view.findViewById(R.id.login_list_indicators_holder);
        indicatorsHolder.removeAllViews();

        int accountsSize = customPagerAdapter.getCount();
        if(accountsSize <= 1) {
            // Do not show indicators for a single page or none
            return;
        }
        LinearLayout.LayoutParams params;
        dots = new ImageView[accountsSize];
        for (int i = 0; i < dots.length; i++) {
             dots[i] = new ImageView(getActivity());
             dots[i].setImageDrawable(viewpagerIndicatorNotSelected);
             params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
             params.setMargins(8, 0, 8, 0);
             indicatorsHolder.addView(dots[i], params);
        }
        // Marks the page the pager shows right now, which matters when the dots are rebuilt after
        // a refresh.
        dots[pager.getCurrentItem()].setImageDrawable(viewpagerIndicatorSelected);

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onLoginResult(List<UserAccountObject> accounts) {
        // Ignores the list passed in and rereads the session's accounts via getAccounts, using the
        // fragment's root view to find the indicator holder.
        getAccounts(getView());
    }

    @Override
    protected void enableChild(View child) {
        child.setEnabled(true);
    }

    /**
     * Prefers the prefs stored by a SharedLogin activity and falls back to the fragment arguments;
     * currentUser must be set, since its id and password are the credentials.
     */
    @Override
    public ItvSession.LoginData getLoginData() {
        Bundle prefs = null;
        FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity instanceof SharedLogin) {
            prefs = ((SharedLogin) fragmentActivity).readStoredPrefs();
        }
        if (prefs == null) {
            prefs = getArguments();
        }
        return new ItvSession.LoginData(
                prefs.getString("server_url"),
                currentUser.getAccountId(),
                currentUser.getPassword(),
                prefs.getString("device_name"),
                SessionDataManager.UsernameType.ACCOUNT_ID,
                prefs.getBoolean("remember_me"),
                autoProvisionWithAccountId,
                subAccountsEnabled);
    }

    @Override
    public void onPageSelected(int i) {
        // Clears every dot, then highlights the selected one; the loop bound matches the dots
        // array, which was sized from the same page count.
        int dotsLength = customPagerAdapter.getCount();

        for (int j = 0; j < dotsLength; j++) {
            dots[j].setImageDrawable(viewpagerIndicatorNotSelected);
        }

        dots[i].setImageDrawable(viewpagerIndicatorSelected);
    }

    @Override
    public void onItemSelected(int position) {
        // The position is an account index in both layouts, because the tablet grid passes each
        // account's own index to createAccountView.
        currentUser = accounts.get(position);
        if(currentUser.requiresPin() && !disableRequiresPin)
            createPinDialog(getContext());
        else
            login(false, true);
    }

    @Override
    protected boolean shouldAutoLogin(Bundle prefs) {
        // On tablets, auto_login_chooser_tablet overrides auto_login and defaults to
        // isTabletAutoLoginEnabled. For example, with auto_login true, the key absent and tablet
        // auto-login disabled, the result is false. Without a current user the result is always
        // false.
        boolean shouldAutoLogin = prefs.getBoolean("auto_login");
        if (shouldAutoLogin && isTablet) {
            shouldAutoLogin = prefs.getBoolean("auto_login_chooser_tablet", isTabletAutoLoginEnabled);
        }
        return currentUser != null && shouldAutoLogin;
    }

    @Override
    protected void login(boolean resync, boolean notifySuccess) {
        // Clearing auto_login means later shouldAutoLogin checks on these arguments return false.
        getArguments().putBoolean("auto_login", false);
        // After the base login starts, the activity's select-account promise is resolved with
        // currentUser; the cast expects the host activity to be a SharedLogin.
        super.login(resync, notifySuccess);

        ((SharedLogin)getActivity()).getSelectAccountPromise().resolve(Promise.forValue(currentUser));

    }

    /**
     * The OK handler is attached in the show listener rather than via setPositiveButton, because a
     * listener given there would close the dialog even on a wrong PIN. A mismatch swaps the hint,
     * clears the field and keeps the dialog open.
     */
    private void createPinDialog(Context context){
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.pin_request_title);

        final AppCompatEditText pin = new AppCompatEditText(context);

        pin.setHint(R.string.account_chooser_pin_hint);
        pin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        dialog.setView(pin);
        dialog.setPositiveButton(R.string.ok, null);
        dialog.setNegativeButton(R.string.cancel, null);

        final AlertDialog pinDialog = dialog.create();

        // Forces the soft keyboard up whenever the field gains focus, which the show listener
        // triggers through requestFocus.
        pin.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                pinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });

        pinDialog.setOnShowListener(di -> {
            Button button = pinDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener(view -> {
                String enteredPin = pin.getEditableText().toString();
                if (enteredPin.equals(currentUser.getPIN())) {
                    pinDialog.dismiss();
                    ChooserAuthFragment.this.login(false, true);
                } else {
                    pin.setHint(R.string.wrong_pin);
                    pin.setText("");
                }
            });
            pin.requestFocus();
        });
        // Resets the field so the next dialog starts with the normal hint and no leftover text.
        pinDialog.setOnDismissListener(dialogInterface -> {
            pin.setHint(R.string.account_chooser_pin_hint);
            pin.setText(""); //Make sure that hint is shown instead of empty text everytime so users know what they are expected to enter.
        });
        pinDialog.show();
    }

}
