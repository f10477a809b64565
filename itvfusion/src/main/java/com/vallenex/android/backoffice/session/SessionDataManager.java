/*
 * Holds per-session backoffice state (the current account, customer data, device ID, parental
 * unlock string, multiscreen data and auth tokens) and answers feature questions by combining the
 * ServicePackage singleton's feature flags with the endpoints in the edge manager's session
 * result. The constructor builds an ItvEdgeManager and hands it this manager. getSession() and
 * getCustomer() then fill the cached session and customer data. Several getters dereference
 * customerResult or currentAccount without checks, so they rely on getCustomer() and
 * setCurrentAccount() having run first. Token and vuid lookups are lazily created promises kept in
 * fields, so later calls share the first request.
 */
package com.vallenex.android.backoffice.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import com.vallenex.android.ItvRootObject;
import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.CustomerResult;
import com.vallenex.android.backoffice.EndPoint;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.ProvisionCredentialsResult;
import com.vallenex.android.backoffice.UserAccountObject;
import com.vallenex.android.backoffice.UserAddress;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.Singleton;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.utils.DetailedInfoProvider;
import com.vallenex.android.utils.Functions;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.async.Promise;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Singleton and reports its own runtime class from hashClass(); cleanup() does nothing.
 */
public class SessionDataManager implements Singleton {

	private static final String TAG = "SessionDataManager";

	public static final int DEFAULT_HTTP_PORT = 7780;
	public static final int DEFAULT_HTTPS_PORT = 4446;

	/**
	 * isBingeEnabled() turns binge off when either autoplay limit in the session result equals
	 * this value.
	 */
	private static final int BINGE_DISABLED = 0;
	public static final int BINGE_NO_LIMIT = -1;
	/**
	 * SharedPreferences key read by isCastEnabled(), which defaults to true when the key is
	 * absent.
	 */
	public static final String CAST_ENABLED = "castEnabled";

	private final Context context;
	/**
	 * Registered root objects; onDataManagerInstantiated() uses contains() to keep equal entries
	 * out.
	 */
	private final List<ItvRootObject> rootList = new ArrayList<>();

	private UserAccountObject currentAccount;
	private String accountId;
	private JSONObject mscsData;
	private String deviceId;
	private String parentalUnlock;
	private ProvisionCredentialsResult currentProvisionCredentialsResult;

	private ServicePackage.Feature[] hardcodedFeatures = null;
	/**
	 * -1 means no override; onAccountCompleted() pushes any value of 0 or more into the session
	 * result, so 0 is applied too.
	 */
	private int reverseEpgDays = -1;
	/**
	 * Compared by reference in ensureLocale(), so it starts null and the first call always records
	 * the default locale.
	 */
	private Locale currentLocale = null;
	/**
	 * Assumed true until setHasGooglePlayServices() says otherwise; when false, every Cast check
	 * in this class treats Cast as unavailable.
	 */
	private boolean hasGooglePlayServices = true;

	public enum UsernameType {
		ACCOUNT_ID("accountid"), CUSTOMER_ID("customerid"), CVA("cva"), RS_ID("rsid"), UNDEFINED("undefined") , ETI_TVID("etitvid"), SSO("sso");

		public final String value;

		UsernameType(String type) {
			this.value = type;
		}

		/**
		 * Matches case-insensitively against each constant's value, e.g. "CVA" or "cva" give CVA;
		 * an unknown name, or null (equalsIgnoreCase(null) is false), throws
		 * IllegalArgumentException.
		 */
		public static UsernameType getByValue(String name) {
			for (UsernameType type : UsernameType.values()) {
				if (type.value.equalsIgnoreCase(name)) {
					return type;
				}
			}

			throw new IllegalArgumentException(name + " is not a valid login type");
		}

		/**
		 * Converts the names in order; the first invalid name throws, so no partly filled array is
		 * returned.
		 */
		public static UsernameType[] getByValues(String... names) {
			UsernameType[] types = new UsernameType[names.length];
			for (int i = 0; i < types.length; ++i) {
				types[i] = getByValue(names[i]);
			}
			return types;
		}



	}

	private final ItvEdgeManager mDeviceManager;

	private final SharedPreferences appSharedPrefs;
	private CustomerResult customerResult = null;

	/**
	 * The edge manager is given this instance before mDeviceManager is assigned, so mDeviceManager
	 * is still null while the ItvEdgeManager constructor runs.
	 */
	public SessionDataManager(Context context, String username, String password, boolean useHttps, ItvSession session) {
		this.context = context;
		this.session = session;
		this.appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		mDeviceManager = new ItvEdgeManager(username, password, useHttps, session, this);
	}

	@Override
	public Class<? extends Singleton> hashClass() {
		return getClass();
	}

	public ItvEdgeManager getEdgeManager() {
		return mDeviceManager;
	}

	public void onAccountCompleted() {
		// applies the reverse EPG days set through setReverseEpgDays(), if any
		if (reverseEpgDays >= 0) {
			mDeviceManager.getSessionResult().setReverseEpg(reverseEpgDays);
		}
	}

	public void onDataManagerInstantiated(ItvRootObject root){
		if(!rootList.contains(root)){
			rootList.add(root);
		}
	}

	/**
	 * Returns the first registered root of the given type, or null when none matches.
	 */
	public ItvRootObject getRootObject(ItvObjectType type){
		for(ItvRootObject entry : rootList){
			if(entry.getType() == type) return entry;
		}
		return null;
	}


	/**
	 * The rs endpoint is required; when a service package exists it must also offer the remote
	 * scheduler. Without a package the endpoint alone decides.
	 */
	public boolean hasRS() {
		boolean backendSupport = mDeviceManager.getSessionResult().getEndPoint(EndPoint.Id.rs) != null;
		try {
			if (ServicePackage.isInstantiated()){
				backendSupport = backendSupport && ServicePackage.getInstance().hasRemoteScheduler();
			}
		} catch (InstantiationException e) {
			return backendSupport;
		}
		return backendSupport;
	}

	public boolean hasAnalytics() {
		return mDeviceManager.getSessionResult().getEndPoint(EndPoint.Id.analytics) != null;
	}

	public boolean hasMSCS() {
		return mDeviceManager.getSessionResult().getEndPoint(EndPoint.Id.mscs) != null;
	}

	/**
	 * With no service package this answers true. Otherwise MSE must be a feature, and the answer
	 * is true only when Cast can't or won't be used. Example: MSE and CAST present, Play Services
	 * available, preference castEnabled=false gives true; the same with castEnabled=true gives
	 * false.
	 */
	public boolean hasMultiScreen() {
		if (!ServicePackage.isInstantiated()) {
			return true;
		}
		try {
			if (ServicePackage.getInstance().has(ServicePackage.Feature.MSE)) {
				if (!ServicePackage.getInstance().has(ServicePackage.Feature.CAST) || !hasGooglePlayServices) {
					// No Cast, or Cast without Google Play Services: MSE is used
					return true;
				} else if (!isCastEnabled()) {
					// Cast is available but disabled in the preferences: MSE is used
					return true;
				} else {
					// Cast is available and enabled: it takes precedence over MSE
					return false;
				}
			} else {
				// No MSE feature
				return false;
			}
		} catch (InstantiationException e) {
			return true;
		}
	}

	private Promise<String> mVuidPromise;

	/**
	 * The promise is built once, so the castDeviceId from the first call is the one sent to the
	 * edge manager; later calls with other IDs return that same promise.
	 */
	public Promise<String> getVuid(final String castDeviceId) {
		if (mVuidPromise == null) {
			mVuidPromise = session.getBus().network.makePromise(new Callable<Promise<String>>() {
				@Override
				public Promise<String> call() throws Exception {
					return Promise.forValue(getEdgeManager().getDeviceVuId(castDeviceId));
				}
			});
		}
		mVuidPromise.forgetResult(Promise.Amnesia.FAILURES_ONLY);
		return mVuidPromise;
	}

	private final ItvSession session;

	/**
	 * Created on first call and reused, so every caller shares one token request.
	 */
	public Promise<JSONObject> getTokenData(){
		if (tokenDataPromise == null)
			tokenDataPromise = getEdgeManager().generateTokenPromise();
		return tokenDataPromise;
	}

	private Promise<JSONObject> tokenDataPromise;
	private Promise<String> tokenPromise;

	/**
	 * Built once on top of getTokenData(). It adds the mscs endpoint URL as multiScreenAddress to
	 * the response's multiscreenData object, stores that object through setMscsData() and yields
	 * its token. getMscsData() stays unset until this promise has run. A missing key makes the
	 * JSONException surface as a RuntimeException inside the promise chain.
	 */
	public Promise<String> getToken() {
		if (tokenPromise == null) {
			tokenPromise = getTokenData().then(new Functions.F1<String, JSONObject>() {
				@Override
				public String apply(JSONObject data) {
					try {
						final JSONObject tmp = data.getJSONObject("multiscreenData");
						tmp.put("multiScreenAddress", mDeviceManager.getSessionResult().getEndPointUrl(EndPoint.Id.mscs));
						setMscsData(tmp);
						return tmp.getString("token");
					} catch (JSONException e) {
						throw new RuntimeException(e);
					}
				}
			});
		}
		return tokenPromise;
	}

	@Nullable
	public String[] getPreferredAudio() {
		return currentAccount.getPreferredAudio();
	}

	@Nullable
	public String[] getPreferredSubtitles() {
		return currentAccount.getPreferredSubtitles();
	}

	/**
	 * True only when the service package flags old stream management and the session result has no
	 * prm endpoint. Without a package, or on InstantiationException, the answer is false.
	 */
	public boolean hasOldStreamManagement(){
		try {
			return ServicePackage.isInstantiated() && ServicePackage.getInstance().hasOldStreamManagement() &&
					getEdgeManager() != null            &&
                    getEdgeManager().getSessionResult()   != null &&
                    getEdgeManager().getSessionResult().getEndPoint(EndPoint.Id.prm) == null;

		} catch (InstantiationException e) {
			return false;
		}
	}

	public int getQuotaWarningPercent(){
		return mDeviceManager.getSessionResult().getQuotaWarningThreshold();
	}

	public boolean hasRecommendations(){
		try {
			return ServicePackage.isInstantiated() && ServicePackage.getInstance().hasRecommendations();
		} catch (InstantiationException e) {
			return false;
		}
	}

	/**
	 * Unlike most checks here, this defaults to true when no service package is instantiated.
	 */
	public boolean hasLiveTv(){
	    if(ServicePackage.isInstantiated()) {
		    try {
			    return ServicePackage.getInstance().hasEPG();
		    } catch (InstantiationException e) {
			    return false;
		    }
	    }
	    return true;
	}

	/**
	 * Needs both the VOD catalog feature and VOD enabled for the customer. customerResult is read
	 * only when a package exists, and then it must already be loaded by getCustomer().
	 */
	public boolean hasVod(){
		boolean hasVod = false;

		if (ServicePackage.isInstantiated()) {
			try {
				hasVod = ServicePackage.getInstance().hasVODCatalog()
						&& customerResult.isEnableVOD();
			} catch (InstantiationException e) {
				//should not happen since I check for service package
			}
		}
		return hasVod;
	}

	public boolean hasAppLibrary() {
		boolean hasAppLibrary = false;

		if (ServicePackage.isInstantiated()) {
			try {
				hasAppLibrary = ServicePackage.getInstance().has(ServicePackage.Feature.APP_LIBRARY);
			} catch (InstantiationException e) {
				//should not happen since I check for service package
			}
		}
		return hasAppLibrary;
	}

	public boolean isDefaultParentalControl() {
		return customerResult.getParentalControlOn();
	}

	public boolean hasPlayback() {
		boolean hasPlayback = false;

		try {
			if (ServicePackage.isInstantiated()) {
				hasPlayback = ServicePackage.getInstance().hasPlayback();
			}
		} catch (InstantiationException e) {
			ItvLog.w(TAG, e.toString());
		}

		return hasPlayback;
	}

	/**
	 * Because hasLiveTv() is true without a service package, this is always true in that state.
	 */
	public boolean hasAnyFeature(){
		return hasVod() || hasLiveTv() || hasRS();
	}


	public String getMacAddress() {
		return mDeviceManager.getDeviceData().getMacAddress();
	}

	/**
	 * Binge is on unless either limit is 0. BINGE_NO_LIMIT (-1) counts as enabled. Example:
	 * episodes -1 and time 0 give false; episodes -1 and time 3600 give true.
	 */
	public boolean isBingeEnabled() {
		return ! (mDeviceManager.getSessionResult().getLimitAutoPlayEpisodesCount() == BINGE_DISABLED ||
				mDeviceManager.getSessionResult().getLimitAutoPlayTime() == BINGE_DISABLED);
	}

	public int getBingeAutoplayEpisodesCount() {
		return mDeviceManager.getSessionResult().getLimitAutoPlayEpisodesCount();
	}

	public long getBingeAutoplayTimeLimitSeconds() {
		return mDeviceManager.getSessionResult().getLimitAutoPlayTime();
	}

	/**
	 * Needs the package's reverse EPG feature and a positive day count in the session result, so 0
	 * days reads as unsupported.
	 */
	public final boolean hasReverseEpg() {
		try {
			return ServicePackage.isInstantiated() && ServicePackage.getInstance().hasReverseEPG() && mDeviceManager.getSessionResult().getReverseEpg() > 0;
		} catch (InstantiationException e) {
			return false;
		}
	}

	public boolean hasRestartTv(){
		try {
			return ServicePackage.isInstantiated() && ServicePackage.getInstance().hasRestartTV();
		} catch (InstantiationException e) {
			return false;
		}
	}

	public boolean hasCatchupTV(){
		try {
			return ServicePackage.isInstantiated() && ServicePackage.getInstance().hasCatchUp();
		} catch (InstantiationException e) {
			return false;
		}
	}

	public boolean hasBothCastAndMse(){
		try {
			return ServicePackage.isInstantiated() && hasGooglePlayServices && ServicePackage.getInstance().has(ServicePackage.Feature.CAST) &&
					ServicePackage.getInstance().has(ServicePackage.Feature.MSE);
		} catch (InstantiationException e) {
			return false;
		}
	}

	/**
	 * Cast needs the package's CAST feature and Play Services. When MSE is also present, the user
	 * preference decides, which mirrors hasMultiScreen() so that at most one of the two reports
	 * the feature.
	 */
	public boolean hasCastIntegration() {
		try {
			return ServicePackage.isInstantiated() && hasGooglePlayServices && ServicePackage.getInstance().has(ServicePackage.Feature.CAST) &&
			       (! ServicePackage.getInstance().has(ServicePackage.Feature.MSE) || isCastEnabled());
		} catch (InstantiationException e) {
			return false;
		}
	}

	public void setHasGooglePlayServices(boolean hasGooglePlayServices) {
		this.hasGooglePlayServices = hasGooglePlayServices;
	}

	private boolean isCastEnabled() {
		return appSharedPrefs.getBoolean(CAST_ENABLED, true);
	}

	/**
	 * Removes CAST from the service package; false when there is no package.
	 */
	public boolean removeCastFeature() {
		try {
			return  ServicePackage.isInstantiated() && ServicePackage.getInstance().remove(ServicePackage.Feature.CAST);
		} catch (InstantiationException e) {
			return false;
		}
	}

	/**
	 * Example: 7 reverse EPG days give 604800000 ms; 0 whenever hasReverseEpg() is false.
	 */
	public long getReverseEpgMillis() {
		return TimeUnit.DAYS.toMillis(getReverseEpgDays());
	}

	/**
	 * Falls back to 0 instead of the raw session value whenever reverse EPG isn't supported.
	 */
	public int getReverseEpgDays() {
		if (hasReverseEpg()) {
			return mDeviceManager.getSessionResult().getReverseEpg();
		}

		return 0;
	}

	public int getForwardEpgDays() {
		return mDeviceManager.getSessionResult().getFutureEpg();
	}

	/**
	 * Dereferences getCustomerResult(), so getCustomer() must have succeeded first.
	 */
	public String getCurrency() {
		return getCustomerResult().getCurrencySymbol();
	}

	public String getDeviceId(){
		return deviceId;
	}

	public void setDeviceId(String deviceId){
		this.deviceId = deviceId;
	}

	/**
	 * Unlike the currency getters, this returns null instead of failing when customer data isn't
	 * loaded.
	 */
	public String getCustomerId(){
		return customerResult != null ? customerResult.getCustomerId() : null;
	}


	public String getAccountId(){
		return accountId;
	}

	public UserAddress getUserAddress() {
		return customerResult.getUserAddress();
	}

	private void setAccountId(String id){
		this.accountId = id;
	}

	/**
	 * A null account also clears accountId, which makes the next getSession() call go to the edge
	 * manager even for a previously used ID.
	 */
	public void setCurrentAccount(UserAccountObject account) {
		ItvLog.d(TAG, "setCurrentAccount() called with: " + "(account: " + account + ")");
		this.currentAccount = account;
		setAccountId(account != null ? account.getAccountId() : null);
	}
	
	@Nullable
	public UserAccountObject getCurrentAccount() {
		return currentAccount;
	}

	public void setParentalUnlockString(String string){
		parentalUnlock = string;
	}

	public String getParentalUnlockString(){
		return parentalUnlock;
	}

	public String getRegionId() {
		return customerResult != null ? customerResult.getLocalizationId() : null;
	}

	public void setMscsData(JSONObject multiscreenData) {
		this.mscsData = multiscreenData;
	}

	public JSONObject getMscsData() {
		return mscsData;
	}

	/**
	 * Reads from currentAccount without a check, so setCurrentAccount() with a non-null account
	 * must come first, as for isPinRequired() and isVodPurchaseShared().
	 */
	public JSONObject getParentalData() {
		return currentAccount.getParentalData();
	}

	public String getServerVersion(){
		return mDeviceManager.getSessionResult().getServerVersion();
	}

	public boolean isPinRequired() {
		return currentAccount.requiresPin();
	}

	/**
	 * Assumes the analytics endpoint exists; callers can check hasAnalytics() first.
	 */
	public JSONObject getAnalyticsData() {
		return mDeviceManager.getSessionResult().getEndPoint(EndPoint.Id.analytics).getParameters();
	}

	public DecimalFormat getCurrencyFormatter(){
		return customerResult.getCurrencyFormatter();
	}

	public boolean isCurrencyPrefixed(){
		return customerResult.isCurrencyPrefixed();
	}

	public String getPaseoDataUrl(){
		return "";
	}

	public boolean isVodPurchaseShared() {
		return !currentAccount.isRecordPrivate();
	}

	/**
	 *
	 * @return true if the service package has the soft remote feature
	 */
	public boolean hasSoftRemote(){
		boolean softRemote = false;
		if (ServicePackage.isInstantiated()){
			try {
				softRemote = ServicePackage.getInstance().has(ServicePackage.Feature.SOFT_REMOTE);
			} catch (InstantiationException e) {}
		}

		return softRemote;
	}

	/**
	 * Adds or removes the feature and returns the service package's own result; false when no
	 * package is instantiated.
	 */
	public boolean requestFeature(ServicePackage.Feature feature, boolean enable) {
		boolean result = false;

		try {
			if (ServicePackage.isInstantiated()) {
				if (enable) {
					result = ServicePackage.getInstance().add(feature);
				} else {
					result = ServicePackage.getInstance().remove(feature);
				}
			}
		} catch (InstantiationException e) {
			result = false;
		}

		return result;
	}

	public void setFeatures(ServicePackage.Feature... existingFeatures){
		hardcodedFeatures = existingFeatures;
	}

	public void setReverseEpgDays(int days) {
		this.reverseEpgDays = days;
	}

	/**
	 * Calls getInstance() without checking isInstantiated(), so it logs and returns null when
	 * there is no package.
	 */
	public ServicePackage.FeatureList getAllFeatures() {
		ServicePackage.FeatureList features = null;

		try {
			features = ServicePackage.getInstance().getAssignedFeatures();
		} catch (InstantiationException e) {
			ItvLog.w(TAG, e.toString());
		}

		return features;
	}

	/**
	 * The provider is rebuilt when the default locale object changed since the last call, so its
	 * text follows locale switches.
	 */
	public DetailedInfoProvider getInfoProvider() {
		ensureLocale();
		if (mInfoProvider == null) {
			mInfoProvider = new DetailedInfoProvider(context, this);
		}
		return mInfoProvider;
	}

	/**
	 * Reference comparison: even an equal but newly created default Locale drops the cached
	 * provider.
	 */
	private void ensureLocale() {
		if (currentLocale != Locale.getDefault()) {
			currentLocale = Locale.getDefault();
			mInfoProvider = null;
		}
	}

	private DetailedInfoProvider mInfoProvider;

	/**
	 * Skipped only when the same account ID already has a session result. accountId must not be
	 * null. The account ID is updated only after the edge call returns, so an exception keeps the
	 * previous ID.
	 */
	public void getSession(String accountId, String sessionToken) throws JSONException, EdgeCommException,IOException {
		if (accountId.equals(getAccountId())
				&& mDeviceManager.getSessionResult() != null) {
			ItvLog.d(TAG, "Skip getSession() for same account ID: " + accountId);
		} else {
			mDeviceManager.getSession(accountId, sessionToken);
			setAccountId(accountId);
		}
	}

	@Override
	public void cleanup() {

	}

	/**
	 * Fetched once; later calls only log. Nothing in this class resets customerResult, so it keeps
	 * the first customer loaded.
	 */
	public void getCustomer() throws JSONException, EdgeCommException, IOException {
		if(customerResult != null) {
			ItvLog.d(TAG, "Skip getCustomer() already have: "+customerResult);
		} else {
			customerResult = new CustomerResult(mDeviceManager.getCustomer());
		}

	}

	public CustomerResult getCustomerResult() {
		return customerResult;
	}

	public ProvisionCredentialsResult getCurrentProvisionCredentialsResult() {
		return currentProvisionCredentialsResult;
	}

	public void setCurrentProvisionCredentialsResult(ProvisionCredentialsResult currentProvisionCredentialsResult) throws IOException, EdgeCommException, JSONException {
		this.currentProvisionCredentialsResult = currentProvisionCredentialsResult;
	}

}
