/*
 * Keeps the customer's user accounts in memory and stores them, encoded with the package name as
 * secret, in the app's private SharedPreferences. The constructor loads stored accounts and moves
 * any found under the legacy key to NEW_SUB_ACCOUNTS. retrieveAndStoreAccounts fetches accounts
 * from the edge manager once per customer, keeps the locally saved password state, stores the
 * list, and then gives the session its current account and parental unlock string. Account updates
 * run on the network pipeline, merge the server response into the in-memory list, store it again
 * and refresh the unlock string. Every reader shares the one accounts list, which stays null until
 * a load or fetch succeeds.
 */
package com.vallenex.android.backoffice;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vallenex.android.ItvFusionApp;
import com.vallenex.android.ItvList;
import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.interfaces.Singleton;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.utils.CryptoUtils;
import com.vallenex.android.utils.Functions;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.async.Pipeline;
import com.vallenex.android.utils.async.Promise;

import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Manages user accounts.
 */

public class UsersDataManager implements Singleton {

    private static final String TAG = UsersDataManager.class.getSimpleName();
    /**
     * Key of the legacy storage format. It is only read while migrating, and then removed.
     */
    private static final String OLD_SUB_ACCOUNTS = "sub_accounts";
    public static final String NEW_SUB_ACCOUNTS = "new_sub_accounts";
    /**
     * Stores the edge API level that was current when accounts were last fetched.
     */
    private static final String SERVER_API_LEVEL = "server_api_level";

    private final SharedPreferences preferences;
    /**
     * The package name, used as the secret for every CryptoUtils read and write of the accounts
     * entry.
     */
    private final String secret;
    /**
     * Null until stored accounts parse or a fetch succeeds. A fetch replaces the whole list rather
     * than editing it.
     */
    private List<UserAccountObject> accounts;
    /**
     * Set after a successful fetch. While it is non-empty, retrieveAndStoreAccounts skips the
     * network call.
     */
    private String customerId;


    public UsersDataManager(Context context) {

        // This long-lived instance keeps the application context when one exists, not the context
        // that was passed in.
        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        secret = context.getPackageName();
        boolean legacyStorage;

        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        // key always names the entry actually read, so a parse failure removes the right one.
        String key = OLD_SUB_ACCOUNTS;
        // The legacy key is checked first. The new key is read only when the legacy value is
        // empty.
        String subAccounts = CryptoUtils.getString(getSecret(), preferences, OLD_SUB_ACCOUNTS, "");
        if (TextUtils.isEmpty(subAccounts)) {
            // try accounts using the new storage method
            legacyStorage = false;
            subAccounts = CryptoUtils.getString(getSecret(), preferences, NEW_SUB_ACCOUNTS, "");
            key = NEW_SUB_ACCOUNTS;
        } else {
            // subAccounts found using the old local storage method
            legacyStorage = true;
        }

        if (!TextUtils.isEmpty(subAccounts)) {
            try {
                // Parsing the user accounts string retrieved
                // and, possibly, converting it to new accounts object
                JSONArray accountsList = new JSONArray(subAccounts);
                // legacyStorage tells the parser to convert entries from the old format.
                accounts = UserAccountObject.parseFromJSONArray(accountsList, legacyStorage);
            } catch (JSONException e) {
                // An unreadable entry is deleted, and accounts stays null. The app then starts
                // with no stored accounts rather than failing on every launch.
                preferences.edit().remove(key)
                        .apply();
                ItvLog.e(TAG, "Problem retrieving accounts from local storage", e);
            }
            // The legacy entry is removed even if parsing failed. Migrated accounts are written
            // under NEW_SUB_ACCOUNTS in the same edit.
            if (legacyStorage) {
                // For example, legacy data that parses is rewritten under NEW_SUB_ACCOUNTS and
                // OLD_SUB_ACCOUNTS is removed, both in a single apply.
                final SharedPreferences.Editor editor = preferences.edit();
                if (accounts != null) {
                    putAccounts(editor, accounts);
                }
                // removing old accounts from local storage
                editor.remove(OLD_SUB_ACCOUNTS)
                        .apply();
            }
        }
    }

    /**
     * Wipes account related data.
     */
    public void wipeAccounts() {
        // The list is cleared in place, so references already returned by getAccounts see it
        // empty. Resetting customerId lets the next retrieveAndStoreAccounts fetch again.
        if (accounts != null) {
            accounts.clear();
            customerId = null;
        }
        final SharedPreferences.Editor editor = preferences.edit();
        // An empty string is written rather than removing the key. The constructor treats empty
        // the same as absent.
        editor.putString(NEW_SUB_ACCOUNTS, "");
        editor.apply();
    }

    /**
     * Any exception from the edge call leaves out the session updates below, including
     * onAccountCompleted. The stored list and customerId stay unchanged in that case.
     */
    public void retrieveAndStoreAccounts(@NonNull SessionDataManager session) throws Exception {
        final ItvEdgeManager edgeManager = session.getEdgeManager();
        List<UserAccountObject> newAccounts;
        // An empty customerId means accounts have not yet been fetched for this instance.
        if (TextUtils.isEmpty(customerId)) {
            ItvLog.d(TAG, "Call retrieveAndStoreAccounts()");
            final JSONArray accountList = edgeManager.getAccounts();
            newAccounts = UserAccountObject.parseFromJSONArray(accountList, false);
            if (accounts != null) {
                // matching up newly retrieved accounts with the user saved password state
                for (UserAccountObject savedAccount : accounts) {
                    for (UserAccountObject newAccount : newAccounts) {
                        // Accounts are matched by equals. Only the user-entered password and the
                        // save preference are carried over; everything else comes from the server.
                        if (newAccount.equals(savedAccount)) {
                            newAccount.setUserEnteredPassword(savedAccount.getUserEnteredPassword());
                            newAccount.setPasswordSavePreference(savedAccount.getPasswordSavePreference());
                        }
                    }
                }
            }
            accounts = newAccounts;
            // Recording the customer ID marks the fetch as done, so later calls take the skip
            // branch.
            customerId = session.getCustomerId();
            final SharedPreferences.Editor editor = preferences.edit();
            putAccounts(editor, accounts);
            editor.putInt(SERVER_API_LEVEL, ItvEdgeManager.getApiLevel());
            editor.apply();
        } else {
            ItvLog.d(TAG, "Skip retrieveAndStoreAccounts. Already retrieved accounts for customer ID: " + customerId);
        }
        // double check if the current account exists in user accounts
        final UserAccountObject currentAccount = getCurrentAccount(session.getAccountId());
        session.setCurrentAccount(currentAccount);
        // The unlock string comes from the customer's main account, not the current one.
        // onAccountCompleted is called only after both the account and the unlock string are set.
        setUnlockString(session, session.getCustomerResult()
                .getMainAccountId());
        session.onAccountCompleted();
    }

    @Override
    public Class<? extends Singleton> hashClass() {
        // The runtime class is returned, so a subclass would be keyed under its own class.
        return getClass();
    }

    /**
     * The matched account is marked primary and its PIN becomes the parental unlock string. When
     * the ID is not found, nothing changes, including the session's previous unlock string.
     */
    private void setUnlockString(SessionDataManager session, String customer_id) {
        // Unlock string only for main the customer_id
        final UserAccountObject currentAccount = getCurrentAccount(customer_id);
        if (null != currentAccount) {

            // now let the main account unlock string be available
            String unlockString = currentAccount.getPIN();
            currentAccount.setIsPrimaryAcc(true);
            session.setParentalUnlockString(unlockString);
        }
    }

    /**
     * The server update and the local merge both run inside the pipeline operation. If the merge
     * throws, for example EdgeCommException for an account ID not in the list, run exits with that
     * exception before any cache purge.
     */
    public Promise<UserAccountFullInfo> updateAccount(@NonNull final SessionDataManager sessionDataManager, final UserAccountObject updatedAccount, final boolean purgeCache) {

        final ItvEdgeManager edgeManager = sessionDataManager.getEdgeManager();
        return edgeManager.getBus().network
                .makePromise(new Pipeline.Operation<UserAccountFullInfo>() {
                    @Override
                    public Future<UserAccountFullInfo> run() throws Exception {
                        UserAccountFullInfo accountFullInfo;
                        accountFullInfo = edgeManager.updateAccount(updatedAccount);
                        // forValue wraps a result that is already computed. The merge and storage
                        // have therefore finished before the optional purge step is chained.
                        Promise<UserAccountFullInfo> userInfo = Promise.forValue(onAccountUpdated(sessionDataManager, accountFullInfo));
                        if (purgeCache) {
                            // drop cached responses once the account has been changed
                            return userInfo.then(new Functions.F1<UserAccountFullInfo, UserAccountFullInfo>() {
                                @Override
                                public UserAccountFullInfo apply(UserAccountFullInfo result) {
                                    ItvSession.getInstance()
                                            .purgeCachedResponses();
                                    return result;
                                }
                            });
                        }
                        return userInfo;
                    }
                });
    }


    /**
     * The edge manager comes from the global ItvSession at call time. When there is none, a failed
     * promise is returned at once instead of queueing network work.
     */
    public Promise<UserAccountFullInfo> getAccountInfo(final UserAccountObject account) {
        final ItvEdgeManager edgeManager = ItvSession.getInstance()
                .getEdgeManager();
        if (edgeManager == null) {
            return Promise.forError(new RuntimeException("No session found"));
        }
        return edgeManager.getBus()
                .network
                .makePromise(new Pipeline.Operation<UserAccountFullInfo>() {
                    @Override
                    public Future<UserAccountFullInfo> run() throws Exception {
                        return Promise.forValue(getAccountInfo(account, edgeManager));
                    }
                });
    }

    /**
     * This overload is private, and the anonymous operation calls it by its two-argument
     * signature. It only delegates to the edge manager.
     */
    private UserAccountFullInfo getAccountInfo(final UserAccountObject account, ItvEdgeManager edgeManager) throws Exception {
        return edgeManager.getAccountInfo(account);
    }

    /**
     * Returns the live list, not a copy. The result may be null before accounts are loaded.
     */
    public List<UserAccountObject> getAccounts() {
        return accounts;
    }

    @Nullable
    public UserAccountObject getCurrentAccount(String accountId) {
        if (accounts != null && accounts.size() > 0 && accountId != null) {
            for (UserAccountObject account : accounts) {
                if (account.getAccountId()
                        .equals(accountId)) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first account flagged primary. That flag is set in setUnlockString, during a
     * fetch or an update.
     */
    public UserAccountObject getPrimaryAccount() {
        if (accounts != null) {
            for (UserAccountObject objectInSearch : accounts) {
                if (objectInSearch.isPrimaryAcc()) {
                    return objectInSearch;
                }
            }
        }
        return null;
    }

    public String getCustomerId() {
        return customerId;
    }

    public boolean areAccountsAvailable() {
        if (accounts != null) {
            // The emptiness check runs under the list's own monitor.
            synchronized (accounts) {
                return !accounts.isEmpty();
            }
        }

        return false;
    }

    public static void instantiate(Context context) {
        // Builds the instance, which loads and migrates stored accounts at once, and registers it
        // with the application.
        ItvFusionApp.onSingletonInstantiated(new UsersDataManager(context));
    }

    /**
     * Sets a user entered password to one of the accounts managed by UsersDataManager.
     *
     * @param updatedAccount - account with the user entered password.
     */
    public void onAccountUpdated(@NonNull UserAccountObject updatedAccount) {
        // Requires accounts to be non-null, since the loop dereferences it. Only the first account
        // that equals the argument is updated, and only its password and name are copied. The list
        // is stored only when a match was found.
        boolean changed = false;
        for (UserAccountObject acc : accounts) {
            if (acc.equals(updatedAccount)) {
                acc.setUserEnteredPassword(updatedAccount.getUserEnteredPassword());
                acc.setName(updatedAccount.getName());
                changed = true;
                break;
            }
        }
        if (changed) {
            final SharedPreferences.Editor editor = preferences.edit();
            putAccounts(editor, accounts);
            editor.apply();
        } else {
            ItvLog.w(TAG, "user not found!");
        }
    }

    @NonNull
    private UserAccountFullInfo onAccountUpdated(SessionDataManager sessionDataManager, UserAccountFullInfo updateResult) throws EdgeCommException {
        final String accID = updateResult.getAccountId();

        UserAccountObject updated = null;
        for (UserAccountObject acc : accounts) {
            if (acc.getAccountId()
                    .equals(accID)) {
                updated = acc;
                updated.setName(updateResult.getName());
                updated.setPIN(updateResult.getPIN());
                break;
            }
        }

        if (updated == null) {
            final String msg = "user account id not found: " + accID;
            throw new EdgeCommException(msg);
        }

        final SharedPreferences.Editor editor = preferences.edit();
        putAccounts(editor, accounts);
        editor.apply();
        // update parental unlock string
        setUnlockString(sessionDataManager, updated.getAccountId());
        return updateResult;
    }

    /**
     * Returns the secret used when storing accounts object in local storage. The secret is used to encrypt and decrypt
     * data.
     *
     * @return Secret.
     */
    public String getSecret() {
        return secret;
    }

    /**
     * The caller must still apply the editor. If JSON conversion fails, nothing is put and the
     * error is swallowed, so the apply writes only the editor's other changes.
     */
    private void putAccounts(SharedPreferences.Editor editor, List<UserAccountObject> list) {
        try {
            final JSONArray objectList = ItvList.toJSONArray(list);
            final String accountsJson = objectList.toString();
            CryptoUtils.putString(getSecret(), editor, NEW_SUB_ACCOUNTS, accountsJson);
        } catch (JSONException ignore) {
        }
    }

    @Override
    public void cleanup() {
    }
}
