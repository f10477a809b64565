/*
 * Wraps the Edge back-office HTTP API. It builds endpoint URLs and sorted query strings, sends GET
 * and POST requests through the bus's communicator, and turns JSON replies into JSONArray,
 * JSONObject or domain objects. Calls must come in a set order: the constructor fixes the login
 * host, setDeviceData supplies device fields, and getSession posts to the login host. getSession
 * then fills sessionResult, the edge URL, the API level and several static settings; only after
 * that do the edge-based address builders have a base URL. Many GET paths go through parseList or
 * parseObject, which add auth headers, turn statuses of 400 and up into EdgeCommException and
 * unwrap the contents/content envelope. Higher-level methods run this work as Promises on the
 * network pipeline and chain series, season and episode lookups to pick what to show or play.
 */
package com.vallenex.android.backoffice;

import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.vallenex.android.AbsDataManager;
import com.vallenex.android.AbsUrlCommunicator;
import com.vallenex.android.Bus;
import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvFusionApp;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.ItvList;
import com.vallenex.android.ItvRating;
import com.vallenex.android.ItvRootObject;
import com.vallenex.android.ItvSession;
import com.vallenex.android.ParentalControlManager;
import com.vallenex.android.backoffice.session.DeviceFollowData;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.backoffice.tv.EpgDataManager;
import com.vallenex.android.backoffice.tv.ItvSeriesObject;
import com.vallenex.android.backoffice.tv.ItvSourcedProgramObject;
import com.vallenex.android.backoffice.tv.ItvTvAssetObject;
import com.vallenex.android.backoffice.tv.ItvTvMovieDetailsObject;
import com.vallenex.android.backoffice.tv.ItvTvMovieObject;
import com.vallenex.android.backoffice.tv.ItvTvShowObject;
import com.vallenex.android.backoffice.tv.TvInfoBundleObject;
import com.vallenex.android.backoffice.vod.BingeObject;
import com.vallenex.android.backoffice.vod.ItvVodAssetObject;
import com.vallenex.android.backoffice.vod.ItvVodSeasonObject;
import com.vallenex.android.backoffice.vod.ItvVodSeriesObject;
import com.vallenex.android.backoffice.vod.VodCategoriesManager;
import com.vallenex.android.backoffice.vod.VodFilterItem;
import com.vallenex.android.backoffice.vod.VodFilterResult;
import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.Communicator;
import com.vallenex.android.interfaces.Communicator.HttpResponse;
import com.vallenex.android.interfaces.EpisodeItem;
import com.vallenex.android.interfaces.MultipleAvailableSources;
import com.vallenex.android.interfaces.MultipleSources;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.PlayableResource;
import com.vallenex.android.interfaces.Singleton;
import com.vallenex.android.interfaces.TvAsset;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.interfaces.TvRecording;
import com.vallenex.android.interfaces.TvSeason;
import com.vallenex.android.interfaces.VideoDetails;
import com.vallenex.android.interfaces.VodAsset;
import com.vallenex.android.remotescheduler.Dvr;
import com.vallenex.android.remotescheduler.ExtendedRecTask;
import com.vallenex.android.remotescheduler.RecTask;
import com.vallenex.android.remotescheduler.RecordingsDataManager;
import com.vallenex.android.remotescheduler.ScheduleBrowse;
import com.vallenex.android.remotescheduler.SeasonRecording;
import com.vallenex.android.remotescheduler.SeasonRecordingDetails;
import com.vallenex.android.remotescheduler.SingleRecording;
import com.vallenex.android.remotescheduler.SingleRecordingDetails;
import com.vallenex.android.throwables.EdgeCommError;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.utils.Functions;
import com.vallenex.android.utils.IOUtils;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.PlaybackUtils;
import com.vallenex.android.utils.Triple;
import com.vallenex.android.utils.VersionNumber;
import com.vallenex.android.utils.async.Pipeline;
import com.vallenex.android.utils.async.Present;
import com.vallenex.android.utils.async.Promise;
import com.vallenex.android.utils.async.PromiseGroup;
import com.vallenex.android.utils.async.SyncAdapter;
import com.vallenex.android.utils.urlcache.Binary;
import com.vallenex.android.utils.urlcache.UrlCacheDbHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the Edge HTTP interface.
 */
public class ItvEdgeManager implements Singleton {
	
	private static final String TAG = ItvEdgeManager.class.getSimpleName();

    private static final String ROOT = "/api/content/list";

    private static final String PURCHASE = "/api/content/purchase";

    private static final String TRACKING_INFO = "/api/user/stats/ins";

    private static final String SERVICE = "xtv-ws-client";

    public static final String SEARCH_RECORDINGS_v3 = "/api/content/search/customer_recording";

    public static final String GET_RECORDING_ASSETS_INFO_v3 = "/api/recording/list/all";
    public static final String GET_RECORDING_SEASON_ASSETS_INFO_v3 = "/api/recording/list/season";
    public static final String GET_RECORDING_SINGLE_ASSETS_INFO_v3 = "/api/recording/list/single";
    public static final String GET_RECORDING_SCHEDULES_INFO_v3 = "/api/rec_schedules/list/all";

    public static final String GET_SINGLE_SCHEDULE_INFO_v3 = "/api/content/item/tv_schedule/";
    public static final String GET_SEASON_SCHEDULE_INFO_v3 = "/api/content/item/series/";

    public static final String SIMILAR_TITLES = "/api/content/similars";

    
    private static final String GET_RECORDING_TASKS_INFO = "/api/rs/rec_tasks/list";
    private static final String GET_RECORDING_ASSETS_INFO = "/api/recording/list";

    private static final String VOD_FILTERS_URL = "/api/content/vod/filter";
    private static final String GET_DEVICE_VUID = "/api/multirights/devices";

    private static final String BINGE = "/api/content/bingeNext";

    private static final String GET_ACCOUNT = "/api/userdata/getAccount";
    private static final String UPDATE_ACCOUNT = "/api/userdata/setAccount";

    private static final String GET_RATINGS = "/api/content/list/ratings";

    /**
     * The three ## placeholders are filled by getSetWatchedUrl with the playable id, the given
     * position and the isWatched flag.
     */
    private static final String IS_WATCHED = "/api/user/bookmark/##CONTENT_ID##/##POSITION##?isWatched=##ISWATCHED##";
    
    /**
     * getSetBookmarkUrl fills both placeholders with the playable's id and current position.
     * BOOKMARK_GET below only takes the content id, for reading a bookmark back.
     */
    private static final String BOOKMARK = "/api/user/bookmark/##CONTENT_ID##/##POSITION##";
    private static final String BOOKMARK_GET = "/api/user/bookmark/##CONTENT_ID##";

    private static final String PROVISION_CREDENTIALS = "/api/v1/provision/credentials";

    private static final String SESSION = "/api/v1/session/";

    private static final String CUSTOMER = "/api/v1/customer";
    private static final String ACCOUNT = "/api/v1/account";

    /**
     * getStripesConfigAddress reads this endpoint once to learn the cache host and uuid that the
     * stripes configuration URLs are built from.
     */
    private static final String CACHE_TOKEN = "/api/login/cache/token/";
    private static final String CONFIGURABLE_PAGES_URL = "/page_item/0";
    private static final String NAV_PANEL_URL = "/nav_panel_all/0";

    private static final String GET_NEW_TOKEN = "/api/login/token";

    /**
     * Four minutes, which is 240,000 ms. getSearchDateFrom rounds search dates down to a multiple
     * of this, so repeated searches inside one window build identical URLs.
     */
    public final static long CACHE_EXPIRE_MILLIS = TimeUnit.MINUTES.toMillis(4);

    /**
     * Set by getSession from the session's widevine endpoint. It stays null until then, and
     * getWidevineLicenseUrl returns null while it is empty.
     */
    public static String WIDEVINE_BASE_URL;
    /**
     * getDefaultBrandingAddress replaces the region placeholder and appends the result to the edge
     * URL.
     */
    private static final String DEFAULT_BRANDING_URI = "download/theme/##REGION_ID##/Android/Android_Theme.zip";

    private static final String PARAM_SEARCH = "searchText";
    private static final String PARAM_PAGE = "page";
    private static final String PARAM_SIZE = "size";
    private static final String PARAM_DATE_FROM = "dateFrom";
    private static final String PARAM_DATE_TO = "dateTo";
    private static final String PARAM_RESTRICTED = "restricted";
    private static final String PARAM_SHOW_ADULT = "showAdultContent";
    private static final String PARAM_CONTENT_TYPE = "contentType";
    private static final String PARAM_CONTENT_ID = "contentId";
    private static final String PARAM_CONTENT_ID_SIMILAR = "contentID";
    private static final String PARAM_CUTV_DATE_FROM = "ctvDateFrom";
    private static final String PARAM_VOD_FILTERS = "filters";
    private static final String PARAM_VOD_FILTERS_LANG = "lang";

    private static final String PARAM_VOD_FILTERS_GROUP_BY = "groupBy";
    private static final String PARAM_VOD_FILTERS_GROUP_BY_VALUE = "series";

    /**
     * Rewritten by every setApiLevel call: true once the server level is SERVER_60 or higher. It
     * is static, so all instances and static callers see the last value set.
     */
    public static boolean DEFAULT_GROUP_BY = false;

    /**
     * getRootSearchables walks this array in order, so the order here is the order of roots in its
     * result.
     */
    private static final ItvObjectType[] SEARCHABLE_TYPES = new ItvObjectType[] {
		ItvObjectType.VOD, ItvObjectType.LIVE_TV,
	};
    /**
     * Copied from sessionResult.isPurchaseAllowed() by getSession; false until a session has been
     * made.
     */
    public static boolean PURCHASE_ALLOWED;

    /**
     * Stays null until getRoot() parses the root list. getRoot(type) loads it lazily off the main
     * thread, while getRootSearchables expects it to be loaded already.
     */
    private ItvList<ItvRootObject> rootList;
	private final @NonNull Bus mBus;
    private final @NonNull ItvSession mSession;
	private final EdgeUrlCommunicator communicator;

    private final @NonNull UrlCacheDbHelper dbHelper;
    private final SessionDataManager sessionDataManager;
	
	/**
	 * The SERVER_* values rise with server version, and code compares them with >=, so any new
	 * level must keep this ascending order.
	 */
	private static final int SERVER_54 = 1;
    private static final int SERVER_56 = 2;
    private static final int SERVER_57 = 3;
    public static final int SERVER_60 = 4;
    public static final int SERVER_103 = 5;
	public static final int SERVER_10402 = 6;

	/**
	 * Static and shared across instances. It holds SERVER_54 until setApiLevel runs, which
	 * getSession calls with the server version it reports.
	 */
	private static int apiLevel = SERVER_54;
	
	/**
	 * Must be set through setDeviceData before getToken, provisionCredentials, getSession or
	 * generatePaseoPostData, since each dereferences it.
	 */
	private DeviceFollowData deviceData;

    /**
     * Captured at construction. getReverseEpg uses it as the start of its time window.
     */
    private long startTime;
	/**
	 * The same instant as startTime. It anchors the dateFrom parameter of every EPG paging
	 * request, so pages stay relative to when the manager was created.
	 */
	private final long epgRequestTime;
	/**
	 * Maps the hashCode of a children URL to the next page number to request. Access is
	 * synchronized on the array itself because pages may be fetched from several threads.
	 */
	private final SparseIntArray mHash;

	/**
	 * Built lazily on the first getStripesConfigAddress call and then reused for the manager's
	 * lifetime.
	 */
	private String mStripesConfigAddress;
	
	/**
	 * Time of the last successful VOD asset bookmark, in epoch milliseconds; 0 until setBookmark
	 * succeeds for an ASSET.
	 */
	private long lastBookmarkTime;

    /**
     * Built once from the constructor's host, port and scheme, always ending in "/". Provisioning
     * and session calls go here, not to edgeUrl.
     */
    private final String loginUrl;

    /**
     * The edge endpoint URL taken from the session result. It is null before getSession, so every
     * getServiceAddress-based URL depends on a session existing.
     */
    private String edgeUrl;

    /**
     * Set by getSession. When non-null, it supplies the Authorization header that addAuthHeader
     * and getGetAuthHeadersMap add to requests.
     */
    private SessionResult sessionResult;

    /**
     * Set by getSession to the image service endpoint plus "image".
     */
    private String imagesUrl;

    /**
     * Returns null when the Widevine base URL or the device id is empty. Otherwise it appends the
     * device id as the single query parameter, so base "B" and id "42" give "B?deviceId=42".
     */
    public static String getWidevineLicenseUrl(String deviceId) {
    	if (TextUtils.isEmpty(WIDEVINE_BASE_URL) || TextUtils.isEmpty(deviceId)) {
    		return null;
    	}
    	return String.format(Locale.ROOT, "%s?deviceId=%s", WIDEVINE_BASE_URL, deviceId);
    }

	/**
	 * Written by getSession as "host:port" parsed from the CAS endpoint, or as the raw value if
	 * that URL cannot be parsed.
	 */
	public static String CAS_SERVER;

    /**
     * Port that splitAddress fills in for an http login that has no explicit port.
     */
    public static final int DEFAULT_HTTP_PORT = 7780;

    /**
     * Port that splitAddress fills in for a login without an explicit port that is not plain http.
     */
    public static final int DEFAULT_HTTPS_PORT = 4446;

    public static final int SSL_TUNNEL_PORT = 4447;
	
	/**
	 * Default page size for paged listings. incrementPage also uses it as the threshold: only a
	 * full page of 50 moves the counter on.
	 */
	public static final int REQUEST_PAGE_SIZE = 50;
	/**
	 * Page size that getAll asks for when it tries to fetch a whole child list in one request.
	 */
	public static final int REQUEST_PAGE_SIZE_ALL = 2000;


	/**
	 * The session must already own a bus and a cache database helper, since both are read here and
	 * kept for the object's lifetime.
	 */
	public ItvEdgeManager(String host, String port, boolean isHttps, @NonNull ItvSession session, SessionDataManager sessionDataManager) {
        // makeAddress returns an empty string for an empty host, so the login URL would then be
        // just "/".
        this.loginUrl = makeAddress(host, port, isHttps) + "/";
        mSession = session;
		mBus = session.getBus();
		this.communicator = mBus.http;
        this.dbHelper = session.getDbHelper();
        this.sessionDataManager = sessionDataManager;
		startTime = System.currentTimeMillis();
		// Shares startTime's value so reverse-EPG windows and EPG paging start from the same
		// instant.
		epgRequestTime = startTime;
		mHash = new SparseIntArray();
		// Registers the new instance with the application's singleton registry before the
		// constructor returns.
		ItvFusionApp.onSingletonInstantiated(this);
		// A static switch on EndPoint: choosing http for the login host makes EndPoint prefer http
		// for all endpoints.
		EndPoint.PREFER_HTTP = !isHttps;
    }

	@Override
	public Class<? extends Singleton> hashClass() {
		return getClass();
	}
	
	public Bus getBus() {
		return mBus;
	}

    /**
     * Every plain GET goes through addAuthHeader, so the session Authorization header is added
     * unless the caller already set one.
     */
    private Communicator.HttpResponse get(URL url, Map<String, String> headers) throws IOException {
        return communicator.get(url, addAuthHeader(headers));
    }

    /**
     * Serves a stored response when the resource is Cacheable and its entry has not expired;
     * otherwise it fetches from the network and stores a successful reply. The cache key is the
     * full URL string, query included, which is why getURLString sorts its parameters. The headers
     * are passed on as given, with no auth header added here.
     */
    private Communicator.HttpResponse getWithCache(URL url, Map<String, String> headers, Object resource, AbsUrlCommunicator communicator ) throws IOException {
        HttpResponse response = null;
        String key = url.toString();
        // Non-Cacheable resources, including null, skip the lookup and go straight to the network.
        if (resource instanceof Cacheable) {
            Binary binary = dbHelper.getCachedEntry(key);
            if (binary != null) {
                // Whether an entry is still fresh is decided by the resource itself from the
                // entry's stored timestamp.
                if (!((Cacheable) resource).isExpired(binary.getTimestamp())) {
                    // The rebuilt response reports the encoding the payload was stored with, so
                    // readers decode it as the original reply would have been decoded.
                    String contentEncoding = binary.isGzipped() ? "gzip" : "identity";
                    response =  new HttpResponse(200, binary.getPayloadStream(), null, contentEncoding, binary.getMimeType());
                } else {
                    // Stale entries are queued for deletion and the request falls through to the
                    // network, and writeCache then stores the fresh reply.
                    dbHelper.postDelete(key);
                }
            }
        }
        // A cache hit is returned untouched; a miss or expiry is fetched and then passed through
        // writeCache.
        return response == null ? writeCache(key, communicator.get(url, headers, false)) : response;
    }

    /**
     * Like get, POSTs pass through addAuthHeader, so callers can start from an empty header map
     * and still be authorized once a session exists.
     */
    private Communicator.HttpResponse post(URL url, Map<String, String> headers, String data) throws IOException {
        return communicator.post(url, addAuthHeader(headers), data);
    }
    
	/**
	 * Only successful responses are cached; failures are returned unchanged with their stream
	 * unread.
	 */
	private HttpResponse writeCache(String key, HttpResponse response) throws IOException {
        if (response.isSuccess()) {
            String encoding = response.getContentEncoding();
            String mimeType = response.getMimeType();
            // The whole body is read into memory so it can be both stored and replayed; the
            // original stream is closed right after.
            byte[] data = IOUtils.toByteArray(response.stream);
            response.close();
            boolean gzipped = "gzip".equals(encoding);
            Binary before = new Binary(mimeType, data, gzipped, System.currentTimeMillis());
            // The database write is posted at medium priority, so the entry may not be stored yet
            // when this method returns.
            dbHelper.postPut(key, before, Pipeline.Priority.MEDIUM);
            InputStream is = new ByteArrayInputStream(data);
            // A gzip payload is stored compressed, but the replayed stream is wrapped in
            // GZIPInputStream so the caller reads decompressed bytes.
            if (gzipped) {
                is = new GZIPInputStream(is);
            }
            // The replacement response keeps the original code, encoding and MIME type over the
            // buffered stream.
            response = new Communicator.HttpResponse(response.code, is, null, encoding, mimeType);
        }
        return response;
    }

    public static String makeAddress(String host, String port, boolean isHttps) {
        return TextUtils.isEmpty(host) ? ""
				: new StringBuilder()
					.append(isHttps ? "https://" : "http://")
					.append(host)
					.append(":")
					.append(port)
					.toString();
    }
    
    /**
     * Parses a login address into its https flag, host and port, filling a default port when none
     * is written.
     */
    public static Triple<Boolean, String, String> splitAddress(@NonNull String login) {
		if (login.endsWith("/")) {
			// One trailing slash is dropped first so it does not end up in the port or host.
			login = login.substring(0, login.length() - 1);
		}
		// Only an address starting with "http" but not "https" counts as plain http; anything
		// else, including an address with no scheme, is treated as https.
		boolean cut = login.startsWith("http") && !login.startsWith("https");
		boolean isHttps = !cut;
        int iStart = login.indexOf("//");
        int iEnd = login.lastIndexOf(":");
        if (iEnd < iStart) {
            iEnd = -1;
        }
        // Without "//" the host starts at index 0, so "host:80" yields host "host" and port "80",
        // with isHttps true.
        int slashStart = (iStart > -1) ? iStart + 2 : 0;
        String host = "";
        String port = "";
        if (iEnd != -1) {
            host = login.substring(slashStart, iEnd);
            port = login.substring(iEnd + 1);
        } else {
            host = login.substring(slashStart);
            port = cut ? String.valueOf(ItvEdgeManager.DEFAULT_HTTP_PORT) : String.valueOf(ItvEdgeManager.DEFAULT_HTTPS_PORT);
        }
        return Triple.of(isHttps, host, port);
    }
    
    /**
     * Returns the edge URL from the session, null before getSession.
     */
    private String getAddress() {
		return edgeUrl;
	}

    /**
     * The login-side service base that provisioning and session URLs are built on.
     */
    private String getLoginAddress() {
        return loginUrl + SERVICE;
    }
    
    String getLoginUrlPrefix() {
        return loginUrl;
    }
    
    /**
     * The account id and PIN are path segments here, not query parameters.
     */
    private URL getGetAccountAddress(UserAccountObject userAccountRequest) throws MalformedURLException {
        return getURL(getServiceAddress() + GET_ACCOUNT + '/' + userAccountRequest.getAccountId() + '/' + userAccountRequest.getPIN(), null);
    }
    
    private URL getUpdateAccountAddress() throws MalformedURLException {
        return getURL(getServiceAddress() + UPDATE_ACCOUNT, null);
    }

    private URL getNewTokenAddress() throws MalformedURLException {
		return getURL(getServiceAddress() + GET_NEW_TOKEN, null);
	}

    private URL getTrackingAddress() throws MalformedURLException {
		return getURL(getServiceAddress() + TRACKING_INFO, null);
	}

	/**
	 * Base for almost every edge request: the edge URL with the service segment joined by
	 * appendPath.
	 */
	private String getServiceAddress() {
		return appendPath(getAddress(), SERVICE);
	}
	
    private URL getRootAddress() throws MalformedURLException {
		return getURL(getServiceAddress() + ROOT, null);
	}
	
	private URL getPurchaseAddress() throws MalformedURLException {
		return getURL(getServiceAddress() + PURCHASE, null); 
	}
	
	/**
	 * The bulk-get path comes from the root object itself, not from a constant.
	 */
	private URL getBulkGetAddress(ItvRootObject root) throws MalformedURLException {
		return getURL(getServiceAddress() + root.getListBulk(), null);
	}

	private URL getRecordingTasksInfoAddress() throws MalformedURLException {
		return getURL(getServiceAddress() + GET_RECORDING_TASKS_INFO, null);
	}

	private URL getRecordingAssetsInfoAddress() throws MalformedURLException {
		return getURL(getServiceAddress() + GET_RECORDING_ASSETS_INFO, null);
	}

    /**
     * Reused by getAvailableFiltersPromise with page 0 and page size 0; getFiltersPostfix always
     * turns on series grouping.
     */
    public URL getVodFiltersAddress(Integer page, boolean restricted, Integer pageSize, List<VodFilterItem> filters) throws MalformedURLException {
        return getURL(getServiceAddress() + VOD_FILTERS_URL, getFiltersPostfix(page, restricted, pageSize, filters));
    }

    /**
     * On the first call it fetches the cache token from the edge. It builds cacheUrl plus
     * "/api/config/stripes/" plus the token's uuid, keeps that base, and joins the requested name
     * to it on each call.
     */
    private String getStripesConfigAddress(String name) throws EdgeCommException, IOException, JSONException {
		if (mStripesConfigAddress == null) {
			// parseObject expects a "token" object in the reply, and a missing cacheUrl or uuid
			// throws JSONException, so the base stays unset and the next call retries.
			JSONObject cachedToken = parseObject(getServiceAddress() + CACHE_TOKEN, "token");
			String cacheUrl = cachedToken.getString("cacheUrl");
			 mStripesConfigAddress = appendPath(cacheUrl, "/api/config/stripes/") + cachedToken.getString("uuid");
			 ItvLog.d(TAG, "getStripesConfigAddress(): " + mStripesConfigAddress);
		}
		return appendPath(mStripesConfigAddress, name);
	}

    /**
     * Uses the Accept-only header map, though the GET inside parseObject still adds the session
     * Authorization header through addAuthHeader.
     */
    private JSONObject getConfiguration(String uri, String regionId, String deviceType) throws JSONException, EdgeCommException, IOException {
        return parseObject(getURLString(getStripesConfigAddress(uri), getRegionAndDeviceTypeParams(regionId, deviceType)), "content", getGetHeadersMap());
    }

    @NonNull
    private Map<String, Object> getRegionAndDeviceTypeParams(String regionId, String deviceType) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("regionId", regionId);
        params.put("deviceType", deviceType);
        return params;
    }

	/**
	 * Takes alternating keys and values and stringifies the keys. An odd count throws
	 * IllegalArgumentException, and a repeated key keeps the later value.
	 */
	private Map<String, Object> makeParams(Object... keyValues) {
		if (keyValues.length % 2 != 0) {
			throw new IllegalArgumentException("Keys and Values array must even number of elements");
		}
		Map<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
		}
        return params;
    }
    
	/**
	 * The search path is defined by the root object and appended to the service base.
	 */
	private String getSearchAddress(ItvRootObject root) {
		return getServiceAddress() + root.getSearch();
	}

	public String getDefaultBrandingAddress(String regionId) {
		return appendPath(getAddress(), DEFAULT_BRANDING_URI.replace("##REGION_ID##", regionId));
	}

	private URL getGetRatingsAddress() throws MalformedURLException {
		return getURL(getServiceAddress() + GET_RATINGS, null);
	}

	/**
	 * Calls ItvFusionApp.emergencyRelease() and returns false to its caller.
	 */
	public boolean doAutoLogin() {
		ItvFusionApp.emergencyRelease();
		return false;
	}
	
	/**
	 * Builds an error from a response body. A JSON body holding "MinervaError" is built from that
	 * nested object with false; one holding "errorCode" is built from the whole object with true;
	 * any other body, including non-JSON, is kept as code and raw text.
	 */
	public static EdgeCommError makeError(int code, String bodyString) {
		try {
			JSONObject jo = new JSONObject(bodyString);
			if (jo.has("MinervaError")) {
				return new EdgeCommError(jo.getJSONObject("MinervaError"), false);
			} else if (jo.has("errorCode")) {
				return new EdgeCommError(jo, true);
			} else {
				return new EdgeCommError(code, bodyString);
			}
		} catch (JSONException je) {
			return new EdgeCommError(code, bodyString);
		}
	}

    /**
     * A new map on each call, so callers may add headers without affecting later requests.
     */
    @NonNull
    private static Map<String, String> getGetHeadersMap() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json; charset=UTF-8");
        return headers;
    }

    @NonNull
    public Map<String, String> getGetAuthHeadersMap(EndPoint.Id id) {
        Map<String, String> headers = getGetHeadersMap();
        if (sessionResult != null) {
            EndPoint endPoint = sessionResult.getEndPoint(id);
            if (endPoint == null || endPoint.isTokenLogin()) {
                headers.putAll(sessionResult.getAuthorizationHeader());
            }
        }
        return headers;
    }
    
    /**
     * The GET header set plus a JSON Content-Type, for requests that send a JSON body.
     */
    public Map<String, String> getPostAuthHeadersMap(EndPoint.Id id) {
		Map<String, String> pars = getGetAuthHeadersMap(id);
	    pars.put("Content-Type", "application/json; charset=UTF-8");
		return pars;
	}

    @NonNull
    private Map<String, String> getPostAuthHeadersMap() {
        return getPostAuthHeadersMap(EndPoint.Id.edge);
    }

    /**
     * Maps a server version string to the highest matching level, checking from newest to oldest.
     */
    public void setApiLevel(String version)  {
		try {
			VersionNumber ourVersion = new VersionNumber(version.replaceAll("[a-zA-Z]", ""));
			if (ourVersion.equalOrGreaterThan(new VersionNumber("10.4.0.2"))) {
				apiLevel = SERVER_10402;
			} else if (ourVersion.equalOrGreaterThan(new VersionNumber("10.3"))) {
                apiLevel = SERVER_103;
            } else if (ourVersion.equalOrGreaterThan(new VersionNumber("6.0"))) {
                apiLevel = SERVER_60;
            } else if (ourVersion.equalOrGreaterThan(new VersionNumber("5.7"))) {
                apiLevel = SERVER_57;
            } else if (ourVersion.equalOrGreaterThan(new VersionNumber("5.6"))) {
                apiLevel = SERVER_56;
            } else {
                apiLevel = SERVER_54;
            }
        } catch (NumberFormatException nfe) {
			// An unparseable version falls back to SERVER_60 rather than the lowest level, and a
			// warning is logged.
			apiLevel = SERVER_60;
			ItvLog.w(TAG, String.format("Cant parse server version '%s'", version), nfe);
        }
		// Grouping by series is enabled for every level from SERVER_60 up, so this flag tracks
		// each new version set.
		DEFAULT_GROUP_BY = (apiLevel >= SERVER_60);
	}

    @NonNull
    private JSONObject getToken() throws IOException, EdgeCommException, JSONException {
        URL url = getNewTokenAddress();
        Map<String, String> pars = getPostAuthHeadersMap();
        Communicator.HttpResponse response = post(url, pars, deviceData.toSmallJSON().toString());
        String bodyString = response.read();
        if (response.code == HttpURLConnection.HTTP_OK) {
            JSONObject jo = new JSONObject(bodyString);
            return jo.getJSONObject("followUp");
        } else if(response.code == HttpURLConnection.HTTP_NOT_FOUND) {
            return new JSONObject();
        } else {
            throw new EdgeCommException(response.code);
        }
	}

    /**
     * Only an exact 200 counts as success, and then the raw body is returned; every other status,
     * including other 2xx codes, throws EdgeCommException.
     */
    public String sendTrackingInfo(JSONObject body) throws EdgeCommException, IOException {
		String response = "";
		URL url = getTrackingAddress();
		Map<String, String> pars = getPostAuthHeadersMap();
		HttpResponse responseHandler = post(url, pars, body.toString());
		String bodyString = responseHandler.read();
		if (responseHandler.code == HttpURLConnection.HTTP_OK) {
			response = bodyString;
		} else {
			throw new EdgeCommException(responseHandler.code);
		}
		return response;
	}
	
	/**
	 * Fetches and parses the root list and caches it in rootList, replacing any earlier list.
	 */
	public ItvList<ItvRootObject> getRoot() throws EdgeCommException, IOException {
		JSONArray json = parseList(getRootAddress());

        rootList = new ItvList<>().parseFromJSONArray(json, ItvRootObject.class, ItvList.NO_IGNORE_TYPES);

		return rootList;
	}

	/**
	 * Loads the root list lazily only when it is missing and the caller is off the main thread. On
	 * the main thread with no list, or after a failed load, it returns null instead of doing
	 * network I/O.
	 */
	public ItvRootObject getRoot(ItvObjectType root) {
		if (rootList == null && Looper.myLooper() != Looper.getMainLooper()) {
            try {
                if (getRoot() == null) {
                    return null;
                }
            } catch (EdgeCommException | IOException e) {
                return null;
            }
		}
		if (rootList == null) {
			return null;
		}
		// Returns the first root whose type matches, or null when none does.
		for (ItvRootObject rootItem : rootList) {
			if (rootItem.getType() == root) {
				return rootItem;
			}
		}
		return null;
	}

	/**
	 * Builds the list in SEARCHABLE_TYPES order. Each type counts only if its session data manager
	 * exists and the root is marked searchable; rootList must already be loaded.
	 */
	public ItvList<ItvRootObject> getRootSearchables() {
	    ItvList<ItvRootObject> roots = new ItvList<>();
	    for (ItvObjectType rootType : SEARCHABLE_TYPES) {
	        boolean add = false;
	        switch (rootType) {
                case LIVE_TV:
                    add = mSession.getEpg() != null;
                    break;
                case VOD:
                    add = mSession.getVodStorefrontManager() != null;
                    break;
                case RECORDING:
                    add = mSession.getRecordings() != null || mSession.getRecordings_v3() != null;
                    break;
            }
	        if (!add) {
                continue;
            }
	        for (ItvRootObject rootObject : rootList) {
	            if (rootObject.getType() == rootType && rootObject.isSearchable()) {
	                roots.add(rootObject);
                }
            }
        }
	    return roots;
    }

    public ItvList<ItvRootObject> getRootList() {
        return rootList;
    }

    public static int getApiLevel() {
		return apiLevel;
	}

    /**
     * Posts the playable's current position as its bookmark. I/O failures are only logged, while
     * an HTTP status of 400 or more is thrown as EdgeCommException.
     */
    public void setBookmark(Playable playable) throws EdgeCommException {
		// Starts empty; post adds the Authorization header when a session exists.
		Map<String, String> pars = new HashMap<String, String>();
        try {
			URL url = getSetBookmarkUrl(playable);
			HttpResponse response = post(url, pars, "");
            response.read();
            ItvLog.d(TAG, "bookmark response code " + response.code);
            if (response.code == HttpURLConnection.HTTP_FORBIDDEN) {
                ItvLog.i(TAG, "setBookmark " + response.code);
                if (doAutoLogin()) {
                    response = post(url, pars, "");
                    response.read();
                }
            }
            // A 403 is logged and handed to doAutoLogin first, so this check sees the status of
            // whatever response remains.
            if (response.code >= HttpURLConnection.HTTP_BAD_REQUEST) {
                ItvLog.w(TAG, "bookmark response code " + response.code);
				throw new EdgeCommException(response.code);
			}
            // Only asset bookmarks update the time that getVodBookmarkTime reports.
            if (playable.getType() == ItvObjectType.ASSET) {
                setVodBookmarkTimeNow();
            }
		} catch (IOException ie) {
			ItvLog.w(TAG, ie.toString());
		}
	}
	
	
	/**
	 * Posts the watched flag with an explicit position. Statuses of 400 or more throw, and I/O
	 * errors are logged only.
	 */
	public void setWatched(Playable playable, int watchPosition, boolean resetEpisode) throws EdgeCommException {
		// A playable with no positive end-credits duration is skipped without any request.
		if (playable.getEndCreditsDuration() <= 0) {
			ItvLog.d(TAG, "setWatched for playable SKIPPED! " + playable);
			return;
		}
		try {
			URL url = getSetWatchedUrl(playable, watchPosition, resetEpisode);
			Map<String, String> pars = new HashMap<String, String>();
			HttpResponse response = post(url, pars, "");
            response.read();
			ItvLog.d(TAG, "watched response code " + response.code);
			if (response.code >= HttpURLConnection.HTTP_BAD_REQUEST) {
				throw new EdgeCommException(response.code);
			}
		} catch (IOException ie) {
			ItvLog.w(TAG, ie.toString());
		}
	}

	/**
	 * Returns the recording's stored position, or 0 when the request fails, the status is not 200,
	 * the JSON does not parse, or no bookmark object is present.
	 */
	public int getRecordingsBookmark(TvRecording rec) {
	    int bookmark = 0;
		try {
			URL url = getGetUrlBookmark(rec.getId(), rec.getType());
			Map<String, String> pars = new HashMap<String, String>();
			// This GET sends an XML Content-Type header, and addAuthHeader adds authorization as
			// well.
			pars.put("Content-Type", "application/xml");
			HttpResponse response = get(url, pars);
            String bodyString = response.read();
            ItvLog.d(TAG, "bookmark get response code " + response.code);
            if (response.code == HttpURLConnection.HTTP_FORBIDDEN) {
                ItvLog.i(TAG, "getBookmark " + response.code);
                if (doAutoLogin()) {
                    response = get(url, pars);
                    response.read();
                }
            }
			if (response.code == HttpURLConnection.HTTP_OK) {
				try {
					JSONObject json = new JSONObject(bodyString);
					if (json.has("bookmark")) {
					    bookmark = json.getJSONObject("bookmark").optInt("position", 0);
					}
				} catch (JSONException je) {
					ItvLog.w(TAG, "get recordings bookmark failed to parse " + bodyString);
				}
			}
		} catch (IOException ie) {
			ItvLog.w(TAG, "Unable to get bookmark", ie);
		}
	    return bookmark;
	}
	
	/**
	 * Fills the content id into the path and adds the mapped bookmark type as the "type" query
	 * value.
	 */
	private URL getGetUrlBookmark(String contentId, ItvObjectType type) throws MalformedURLException {
		return getURL(getServiceAddress() + BOOKMARK_GET.replace("##CONTENT_ID##", contentId), getBookmarkParametersMap(type));
	}
	
	private URL getSetBookmarkUrl(Playable playable) throws MalformedURLException {
		Map<String, Object> map = getBookmarkParametersMap(playable.getType());
		String url = BOOKMARK.replace("##CONTENT_ID##", String.valueOf(playable.getPlayableId())).replace("##POSITION##", String.valueOf(playable.getPosition()));
		return getURL(getServiceAddress() + url, map);
	}

	private URL getSetWatchedUrl(Playable playable, int position, boolean isWatched) throws MalformedURLException {
		Map<String, Object> map = getBookmarkParametersMap(playable.getType());
		String url = 
				IS_WATCHED.replace("##CONTENT_ID##", String.valueOf(playable.getPlayableId()))
				.replace("##POSITION##", String.valueOf(position))
				.replace("##ISWATCHED##", String.valueOf(isWatched));
		return getURL(getServiceAddress() + url, map);
	}

    @NonNull
    private Map<String, Object> getBookmarkParametersMap(ItvObjectType type) {
        Map<String, Object> params = new HashMap<>();
        // maps the content type onto the bookmark service's type, keyed by enum ordinal
        switch (type.ordinal()) {
            case 2:
            case 9:
            case 12:
                type = ItvObjectType.VOD;
                break;
            case 6:
            case 11:
                type = ItvObjectType.TV_SCHEDULE;
                break;
            case 25:
                type = ItvObjectType.RECORDING;
                break;
        }
        // The query value is the chosen type's toString() in lower case.
        params.put("type", type.toString().toLowerCase());
        return params;
    }

	public String getChildrenUrl(CommonInfo parent) {
		return getServiceAddress() + parent.getChildren();
	}

	/**
	 * Schedule-browse items build their details path from the series or program id of the
	 * ScheduleBrowse; all other items use their own URI.
	 */
	private String getDetailsUrl(CommonInfo item) {
        String childUri;
        switch (item.getType()) {
            case SERIES_SCHEDULE:
                childUri = GET_SEASON_SCHEDULE_INFO_v3 + ((ScheduleBrowse) item).getSeriesId();
                break;
            case SINGLE_SCHEDULE:
                childUri = GET_SINGLE_SCHEDULE_INFO_v3 + ((ScheduleBrowse) item).getProgramId();
                break;
            default:
                childUri = item.getUri();
                break;
        }
		return getServiceAddress() + childUri;
	}

	private String getTrailerUrl(VideoDetails parent) {
		return getServiceAddress() + parent.getTrailer();
	}

    /**
     * Paging and restriction parameters plus searchText; getURLString encodes the keyword later.
     */
    private Map<String, Object> getSearchPostfix(String keyword, boolean restricted, Integer page, Integer size) {
        Map<String, Object> params = getPagingPostfixWithParams(page, restricted, size);
        params.put(PARAM_SEARCH, keyword);
        return params;
    }

    /**
     * Page of the default size 50 with restriction off.
     */
    private Map<String, Object> getPagingPostfix(Integer page) {
        return getPagingPostfixWithParams(page, false, REQUEST_PAGE_SIZE);
    }

    private Map<String, Object> getPagingPostfixWithParams(Integer page, boolean restricted, Integer pageSize) {
        return getPagingPostfixWithParams(page, restricted, pageSize, false);
    }

    /**
     * Adds groupBy=series only when asked; page and size are added even if null, and getURLString
     * later drops nulls.
     */
    private Map<String, Object> getPagingPostfixWithParams(Integer page, boolean restricted, Integer pageSize, boolean groupBy) {
        Map<String, Object> params = getRestrictionPostfixParams(restricted);
        params.put(PARAM_PAGE, page);
        params.put(PARAM_SIZE, pageSize);
        if (groupBy) {
            params.put(PARAM_VOD_FILTERS_GROUP_BY, PARAM_VOD_FILTERS_GROUP_BY_VALUE);
        }
        return params;
    }

    /**
     * With restricted true, adult content is forced off; otherwise it follows the session's
     * adult-channel setting.
     */
    private Map<String, Object>getRestrictionPostfixParams(boolean restricted) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PARAM_RESTRICTED, restricted);
        params.put(PARAM_SHOW_ADULT, restricted ? false : mSession.isAdultChannelsAllowed());
        return params;
    }
    
    /**
     * Filter ids are sorted by VodFilterItem's own ordering and joined with commas, so the same
     * filter set always gives the same URL and cache key. Three filters give "a,b,c".
     */
    private Map<String, Object> getFiltersPostfix(Integer page, boolean restricted, Integer pageSize, List<VodFilterItem> filters) {
        Map<String, Object> params = getPagingPostfixWithParams(page, restricted, pageSize, true);
        if (filters != null && filters.size() > 0) {
            List<VodFilterItem> sorted = new ArrayList<>(filters);
            Collections.sort(sorted);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < sorted.size(); i++) {
                sb.append(sorted.get(i).getId());
                if (i != sorted.size() - 1) {
                    sb.append(",");
                }
            }
            params.put(PARAM_VOD_FILTERS, sb);
        }
        // The filter language is the ISO 639-2 three-letter code of the device's default locale.
        params.put(PARAM_VOD_FILTERS_LANG, Locale.getDefault().getISO3Language());
        return params;
    }

    /**
     * Each EPG page request carries the fixed epgRequestTime as dateFrom, not the current time.
     */
    private Map<String, Object> getEpgPagingPostfix(Integer page) {
        Map<String, Object> params = getPagingPostfix(page);
        params.put(PARAM_DATE_FROM, String.valueOf(epgRequestTime));
        return params;
    }

    /**
     * Size is the window length in whole minutes, at least 1. A one-hour window of 3,600,000 ms
     * gives 60, and a 1 ms window gives 0, which is raised to 1.
     */
    private Map<String, Object> getTimeFramePostfix(long fromDate, long toDate) {
        Map<String, Object> params = makeParams(
                PARAM_SIZE, Math.max(1, (toDate - fromDate) / (60 * 1000)),
                PARAM_DATE_FROM, fromDate,
                PARAM_DATE_TO, toDate
        );
        return params;
    }

    /**
     * Always asks for page 0, then replaces the restriction-derived showAdultContent with the
     * caller's explicit value.
     */
    private Map<String, Object> getAllPostfix(boolean restricted, boolean showAdult, int pageSize, boolean groupBy) {
        Map<String, Object> map = getPagingPostfixWithParams(0, restricted, pageSize, groupBy);
        map.put(PARAM_SHOW_ADULT, showAdult);
        return map;
    }
    
	/**
	 * Unknown URLs start at page 0.
	 */
	private int getCurrentPage(String url) {
		synchronized (mHash) {
			return mHash.get(url.hashCode(), 0);
		}
	}

    private void incrementPage(String url, JSONArray array) {
        incrementPage(url, array.length(), REQUEST_PAGE_SIZE);
	}

    /**
     * The counter moves only after a full page. With a size of 50, a reply of 50 items makes the
     * next call ask page+1, while 30 items leave it on the same page.
     */
    private void incrementPage(String url, int size, int requestPageSize) {
        if (size >= requestPageSize) {
            synchronized (mHash) {
                mHash.put(url.hashCode(), mHash.get(url.hashCode(), 0) + 1);
            }
        }
    }

    /**
     * Rounds down to a multiple of 240,000 ms: a date of 1,000,000 has remainder 40,000 and
     * becomes 960,000.
     */
    private long getSearchDateFrom(long date) {
        return date - date % CACHE_EXPIRE_MILLIS;
    }

    /**
     * Fetches one page of search results for a root; page and pageSize go into the query
     * unchanged.
     */
    public JSONArray getNextSearchPage(String searchString , boolean restricted, ItvRootObject root, int page, int pageSize, long requestTime) throws EdgeCommException, IOException {
		String address = getSearchAddress(root);
        Map<String, Object> params = getSearchPostfix(searchString, restricted, page, pageSize);
        // cases are ItvObjectType ordinals
		switch (root.getType().ordinal()) {
            case 2:
            case 16:
                // For this group, series grouping is added only when the server level enables it.
                if (DEFAULT_GROUP_BY) {
                    params.put(PARAM_VOD_FILTERS_GROUP_BY, PARAM_VOD_FILTERS_GROUP_BY_VALUE);
                }
                return parseList(getURL(address, params), root);
			case 3:
				// For this type, the date floor is rounded to the cache window, so repeat searches
				// can hit the same cached URL.
				params.put(PARAM_DATE_FROM, String.valueOf(getSearchDateFrom(requestTime)));
                // With catch-up TV, ctvDateFrom=0 is added to the query.
                if (sessionDataManager.hasCatchupTV()) {
                    params.put(PARAM_CUTV_DATE_FROM, "0");
                }
                return parseList(getURL(address, params), root);
			default:
                return parseList(getURL(address, params), root);
		}
	}

	/**
	 * Asks for a 1 ms window starting now, which getTimeFramePostfix turns into a size of 1.
	 */
	public JSONArray getCurrentEpgSchedule(TvChannel channel) throws EdgeCommException, IOException {
		long time = System.currentTimeMillis();
		return getTimeFrame(time,  time + 1, channel);
	}

	/**
	 * Reads the page counter for the channel's children URL, fetches that page, and advances the
	 * counter only when the reply held a full page.
	 */
	public JSONArray getNextEpgPage(TvChannel channel) throws EdgeCommException, IOException {
		String url = getChildrenUrl(channel);
		JSONArray json = parseList(getURL(url, getEpgPagingPostfix(getCurrentPage(url))), channel);
		incrementPage(url, json);
        return json;
    }

	/**
	 * Collects each item's URI in list order and delegates to the id-array overload.
	 */
	public JSONArray getAsBulk(List<? extends CommonInfo> items, ItvRootObject root) throws EdgeCommException, IOException {
    	String[] ids = new String[items.size()];
    	for (int i = 0; i < ids.length; i++) {
    		CommonInfo item = items.get(i);
			ids[i] = item.getUri();
    	}
    	return getAsBulk(ids, root);
    }

	/**
	 * Wraps the ids as multibrowse.urilist.uri in the request body. A JSONException while building
	 * it is only logged, and the possibly incomplete body is still posted.
	 */
	public JSONArray getAsBulk(String[] ids, ItvRootObject root) throws EdgeCommException, IOException {
		JSONObject parent = new JSONObject();
        JSONObject multibrowse = new JSONObject();
        JSONObject uriList = new JSONObject();
        try {
            uriList.put("uri", new JSONArray(Arrays.asList(ids)));
            multibrowse.put("urilist", uriList);
            parent.put("multibrowse", multibrowse);
        } catch (JSONException je) {
        	ItvLog.w(TAG, je.toString());
        }
		return parseBulkGet(root, parent);
    }

	public JSONObject getDetails(CommonInfo item) throws EdgeCommException, IOException {
        return parseObject(getDetailsUrl(item));
    }

    /**
     * Fetches the series' children, parses the first into a common object and returns its details.
     * It returns an empty JSONObject when there are no children or any parse or reflection step
     * fails.
     */
    public JSONObject getFirstPlayable(CommonInfo series) throws EdgeCommException, IOException {
        JSONObject result = new JSONObject();
        try {
            JSONArray children = parseList(getURL(getChildrenUrl(series), null), series);
            if (children.length() > 0) {
                CommonInfo child = ItvJSONParser.parse(ItvCommonObject.class, children.getJSONObject(0));
                result = getDetails(child);
            }
        } catch (JSONException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | InstantiationException je) {
        	ItvLog.w(TAG, je.toString());
        }
        return result;
    }

	public JSONObject getTrailer(VideoDetails item) throws EdgeCommException, IOException {
		return parseObject(getTrailerUrl(item));
	}

	/**
	 * Fetches programs between startTime and epgRequestTime, returning an empty array on any
	 * communication or I/O error.
	 */
	public JSONArray getReverseEpg(TvChannel channel) {
    	try {
			return getTimeFrame(startTime, epgRequestTime, channel);
		} catch (EdgeCommException e) {
			return new JSONArray();
		} catch (IOException e) {
			return new JSONArray();
		}
    }

	/**
	 * Requests the channel's children within [start, end]; the channel is passed as the cache
	 * resource for parseList.
	 */
	public JSONArray getTimeFrame(long start, long end, TvChannel channel) throws EdgeCommException, IOException {
		JSONArray reverseEpg = parseList(getURL(getChildrenUrl(channel), getTimeFramePostfix(start, end)), channel);
		ItvLog.d(TAG, "reverse epg for "+channel.getCallSign() + " from " + start + " to " + end + " contains " + reverseEpg.length() + " items");
        return reverseEpg;
    }

	/**
	 * Defaults to unrestricted, no adult content, page size 2000 and the server-level grouping
	 * flag.
	 */
	public JSONArray getAll(CommonInfo parent) throws EdgeCommException, IOException {
		return getAll(parent, false);
	}

	public JSONArray getAll(CommonInfo parent, boolean restricted) throws EdgeCommException, IOException {
		return getAll(parent, restricted, false, REQUEST_PAGE_SIZE_ALL, DEFAULT_GROUP_BY);
	}

	public JSONArray getAll(CommonInfo parent, boolean restricted, boolean showAdult, int pageSize, boolean groupBy) throws EdgeCommException, IOException {
		return parseList(getURL(getChildrenUrl(parent), getAllPostfix(restricted, showAdult, pageSize, groupBy)), parent);
    }
	
	/**
	 * Posts the multibrowse body to the root's bulk endpoint. Statuses of 400 or more, I/O and
	 * JSON failures all become EdgeCommException.
	 */
	private JSONArray parseBulkGet(ItvRootObject root, JSONObject jsonReq) throws EdgeCommException, IOException {
		JSONArray collection = null;
        URL url = getBulkGetAddress(root);
        Map<String, String> pars = getPostAuthHeadersMap();
        try {
        	String strJson = jsonReq.toString();
        	HttpResponse response = post(url, pars, strJson);
        	String bodyString = response.read();
            if (response.code == HttpURLConnection.HTTP_FORBIDDEN) {
                ItvLog.i(TAG, "bulk " + response.code);
                if (doAutoLogin()) {
                    response = post(url, pars, strJson);
                    bodyString = response.read();
                }
            }
            if (response.code >= HttpURLConnection.HTTP_BAD_REQUEST) {
                ItvLog.w(TAG, "bulk " + response.code);
            	throw new EdgeCommException(response.code);
            }
            ItvLog.i(TAG, "response length " + bodyString.getBytes().length);
            // The server may send "content" as an array or as a single object; a single object is
            // wrapped so callers always receive an array.
            JSONObject respContents = new JSONObject(bodyString).getJSONObject("contents");
            collection = respContents.optJSONArray("content");
            if (collection == null) {
            	collection = new JSONArray();
            	collection.put(respContents.getJSONObject("content"));
            }
        } catch (IOException ie) {
        	throw new EdgeCommException(ie);
        } catch (JSONException je) {
        	throw new EdgeCommException(je);
        }
        return collection;
    }

	public JSONArray parseList(@NonNull URL url) throws EdgeCommException {
		return parseList(url, null);
    }

    /**
     * Unwraps contents.content into an array. A single object becomes a one-element array, and a
     * missing "contents" or "content" throws JSONException.
     */
    public JSONArray parseList(JSONObject json) throws JSONException {
        JSONObject allContents = json.getJSONObject("contents");
        JSONArray contents = allContents.optJSONArray("content");
        if (contents == null) {
            contents = new JSONArray();
            JSONObject content = allContents.getJSONObject("content");
            contents.put(content);
        }
        return contents;
    }

    /**
     * Fetches through the cache-aware getJSON with edge auth headers. I/O errors become
     * EdgeCommException, but an unparseable body is logged and returns an empty array.
     */
    public JSONArray parseList(@NonNull URL url, @Nullable CommonInfo cacheable) throws EdgeCommException {
        JSONArray collection = null;
        try {
            String bodyString = getJSON(url, getGetAuthHeadersMap(EndPoint.Id.edge), cacheable, communicator);
            collection = parseList(new JSONObject(bodyString));
        } catch (IOException e) {
            logW(e);
            throw new EdgeCommException(e);
        } catch (JSONException e) {
            logW(e);
            collection = new JSONArray();
        }
        return collection;
    }

    /**
     * Reads the possibly cached response and throws EdgeCommException carrying both code and body
     * for statuses of 400 or more.
     */
    public String getJSON(@NonNull URL url, @NonNull Map<String, String> headers, @Nullable Object resource, AbsUrlCommunicator communicator) throws EdgeCommException, IOException {
        HttpResponse response = getWithCache(url, headers, resource, communicator);
        String bodyString = response.read();
		// A 403 is logged and passed to doAutoLogin before the status check below.
		if (response.code == HttpURLConnection.HTTP_FORBIDDEN) {
			ItvLog.i(TAG, "getJSON " + response.code);
			if (doAutoLogin()) {
			    response = get(url, headers);
			    bodyString = response.read();
			}
		}
		if (response.code >= HttpURLConnection.HTTP_BAD_REQUEST) {
            ItvLog.w(TAG, "getJSON " + response.code);
			throw new EdgeCommException(response.code, bodyString);
		}
		return bodyString;
    }

	/**
	 * An empty or null URI is reported as a 404 error without any request.
	 */
	public JSONObject parseUri(String uri) throws EdgeCommException, IOException {
		if (uri == null || uri.isEmpty()) {
			throw new EdgeCommException(HttpURLConnection.HTTP_NOT_FOUND);
		}
		return parseObject(getServiceAddress() + uri);
	}
	
	private JSONObject parseObject(String urlString) throws EdgeCommException, IOException {
		return parseObject(urlString, "content");
	}

	/**
	 * Uses edge auth headers and unwraps the "content" element by default.
	 */
	private JSONObject parseObject(String urlString, String pathElem) throws EdgeCommException, IOException {
		return parseObject(urlString, pathElem, getGetAuthHeadersMap(EndPoint.Id.edge));
	}

    /**
     * GETs the URL, fails on statuses of 400 or more with an error holding code and body, and
     * returns the named child object of the JSON reply. getURL may add a restricted parameter for
     * season URLs.
     */
    private JSONObject parseObject(String urlString, String pathElem, Map<String, String> pars) throws EdgeCommException, IOException {
        JSONObject contents = null;
        URL url = getURL(urlString, null);
        try {
            HttpResponse response = get(url, pars);
            String bodyString = response.read();
            if (response.code == HttpURLConnection.HTTP_FORBIDDEN) {
                ItvLog.i(TAG, "parseObject " + response.code);
                if (doAutoLogin()) {
                    response = get(url, pars);
                    bodyString = response.read();
                }
            }
            if (response.code >= HttpURLConnection.HTTP_BAD_REQUEST) {
                ItvLog.w(TAG, "parseObject response code: " + response.code);
                throw new EdgeCommException(new EdgeCommError(response.code, bodyString));
            }
            JSONObject jsonResult = new JSONObject(bodyString);
            // A missing path element throws JSONException, which is rethrown as EdgeCommException.
            contents = jsonResult.getJSONObject(pathElem);
        } catch (IOException e) {
            logW(e);
            throw new EdgeCommException(e);
        } catch (JSONException e) {
            logW(e);
            throw new EdgeCommException(e);
        }
        return contents;
    }

    private static void logW(Throwable throwable) {
        ItvLog.w(TAG, throwable.toString());
    }
	
	@Deprecated
    public String getThumbnail(CommonInfo item, ImageUsage imageType, int width, int height) {
        return getThumbnail(item, imageType, width, height, 0, 0);
    }
    
    /**
     * Uses no image service and no tags, so on newer servers this takes the item's own image
     * record.
     */
    public String getThumbnail(CommonInfo item, ImageUsage imageType, int width, int height, int blurRadius, int blurSigma) {
        return getThumbnail(item, imageType, width, height, blurRadius, blurSigma, null, Collections.<String>emptySet(), Collections.<String>emptySet());
    }
	
	/**
	 * Builds an image URL in one of three ways. From SERVER_60 up, a tag-using type with tags goes
	 * to the image service and other items use their own image record; older servers use the item
	 * thumbnail path with width and height parameters. It returns null for a null item or when no
	 * image is found.
	 */
	public String getThumbnail(CommonInfo item, ImageUsage imageType, int width, int height, int blurRadius, int blurSigma, String imageServiceUrl, @NonNull Collection<String> mtags, @NonNull Collection<String> otags) {
        if (item == null) {
            return null;
        }
        if (apiLevel >= SERVER_60) {
            String param = "";
            // Any blur forces PNG output, overriding the image's own format below.
            if (blurRadius > 0 || blurSigma > 0) {
                param = "png";
            }
            // The tag path is used only when the item's type supports image tags and at least one
            // mtags or otags entry is given; otherwise it falls through to the item's image.
            if (useImageTags(item) && (mtags.size() > 0 || otags.size() > 0)) {
                // An empty image service URL yields "" rather than null, and a warning is logged.
                if (TextUtils.isEmpty(imageServiceUrl)) {
                    ItvLog.w(TAG, "Image service URL is empty!");
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                sb.append(imageServiceUrl).append('/');
                sb.append(item.getType()).append('/');
                sb.append(item.getContentId()).append('/');
                sb.append(width).append('/');
                sb.append(height).append('/');
                sb.append(blurRadius).append('/');
                sb.append(blurSigma);
                // Tracks whether a query string has begun, so each added parameter gets the right
                // separator: "?" for the first, "&" after that.
                boolean hasParamsIn = imageServiceUrl.contains("?");
                if (!TextUtils.isEmpty(param)) {
                    List<String> p = new ArrayList<>(1);
                    p.add(param);
                    addParameter(sb, hasParamsIn, "type", p);
                    hasParamsIn = true;
                }
                if (mtags.size() > 0) {
                    addParameter(sb, hasParamsIn, "mtags", mtags);
                    hasParamsIn = true;
                }
                if (otags.size() > 0) {
                    addParameter(sb, hasParamsIn, "otags", otags);
                }
                return sb.toString();
            }
            ItvCommonObject.Image image = item.getImage(imageType);
            if (image != null) {
                if (TextUtils.isEmpty(param)) {
                    param = image.format;
                }
                // Image URL layout: prefix/width/height/blurRadius/blurSigma/suffix.format. A
                // 300x200 request without blur on a jpg ends "/300/200/0/0/" plus suffix plus
                // ".jpg".
                return image.prefix + "/" + width + "/" + height + "/" + blurRadius + "/" + blurSigma + "/" + image.suffix + "." + param;
            }
            return null;
        }
		// On older servers, channel logos are resized to a 1.75 aspect ratio before the size is
		// put in the URL.
		if (item.getType() == ItvObjectType.TV_CHANNEL) {
		    Point fixedWidthHeight = fixAspect(width, height, 1.75);
			width = fixedWidthHeight.x;
			height = fixedWidthHeight.y;
		}
		
        String thumbnail = item.getThumbnail();
		// Returns null when the item has no thumbnail path.
		return thumbnail != null ? getServiceAddress() + thumbnail + THUMBNAIL_WIDTH + width + THUMBNAIL_HEIGHT + height : null;
    }

    private static boolean useImageTags(CommonInfo item) {
        return item != null && item.getType().useImageTags();
    }

    private final static String THUMBNAIL_WIDTH = "?width=";
    private final static String THUMBNAIL_HEIGHT = "&height=";
    private final static String THUMBNAIL_BLUR = "&blur=";

    /**
     * Appends name=value1,value2 with each value URI-encoded, then deletes the trailing comma.
     * Callers pass only non-empty collections; an empty one would delete the "=" instead.
     */
    private static void addParameter(StringBuilder sb, boolean hasParamsIn, String name, Collection<?> list) {
        sb.append(hasParamsIn ? '&' : '?').append(name).append('=');
        for (Object o : list) {
            sb.append(Uri.encode(String.valueOf(o))).append(',');
        }
        sb.deleteCharAt(sb.length() - 1);
    }
    
	/**
	 * Shrinks one side so the box matches the ratio. 350x100 has ratio 3.5, so width becomes 100 x
	 * 1.75 = 175; 100x100 has ratio 1, so height becomes (int)(100 / 1.75) = 57.
	 */
	private Point fixAspect(int width, int height, double aspectRatio) {
        float currentRatio = (float) width / height;
        if (currentRatio < aspectRatio) {
            height = (int) (width / aspectRatio);
        } else {
            width = (int) (height * aspectRatio);
        }
        return new Point(width, height);
	}

    /**
     * Adds blur=true or blur=false to the thumbnail URL to give distinct keys for blurred and
     * sharp versions. When no thumbnail URL can be built, the image service URL is returned as is.
     */
    public String getThumbnailHash(@NonNull CommonInfo itvObjectContainer, ImageUsage image, int width, int height, int blurRadius, int blurSigma,
                                   boolean isBlurred, String imageServiceUrl, @NonNull Collection<String> mtags, @NonNull Collection<String> otags) {
        String thumbnail = getThumbnail(itvObjectContainer, image, width, height, blurRadius, blurSigma, imageServiceUrl, mtags, otags);
        if (TextUtils.isEmpty(thumbnail)) {
            return imageServiceUrl;
        }
        char suffix = thumbnail.contains("?") ? '&' : '?';
		return new StringBuilder(thumbnail).append(suffix).append("blur=").append(String.valueOf(isBlurred)).toString();
	}

    public long getStartTime() {
		return startTime;
	}
	
	/**
	 * Posts a purchase body. Status 418 yields "{}", statuses below 300 return the body, those of
	 * 400 and up throw a parsed server error, and 3xx throws with the bare code. productType,
	 * productId and price are not read here.
	 */
	public String purchase(JSONObject body, ItvObjectType productType, String productId, double price) throws EdgeCommException, IOException {
		URL url = getPurchaseAddress();
		Map<String, String> pars = getPostAuthHeadersMap();
		String response = "";
		try {
			ItvLog.d(TAG, body.toString());
			HttpResponse responseHandler = post(url, pars, body.toString());
			int status = responseHandler.code;
			String bodyString = responseHandler.read();
			if (status == 418) {
				return "{}";
			}
			if (status < HttpURLConnection.HTTP_MULT_CHOICE) {
				response = bodyString;
			} else if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
				EdgeCommError err = makeError(status, bodyString);
				ItvLog.w(TAG, err.toString());
				throw new EdgeCommException(err);
			} else {
				ItvLog.w(TAG, responseHandler.code + "");
				throw new EdgeCommException(responseHandler.code);
			}
		} catch (IOException ie) {
			ItvLog.w(TAG, ie.toString());
			throw new EdgeCommException(ie);
		}
		return response;
	}
	
	/**
	 * Posts the request to the recording-tasks endpoint and unwraps contents.content the same way
	 * as parseBulkGet, with all failures thrown as EdgeCommException.
	 */
	public JSONArray getRecordingTasksInfo(JSONObject jsonReq) throws MalformedURLException, EdgeCommException {
		JSONArray collection = null;
        URL url = getRecordingTasksInfoAddress();
        Map<String, String> pars = getPostAuthHeadersMap();
        try {
        	String strJson = jsonReq.toString();
        	HttpResponse response = post(url, pars, strJson);
        	String bodyString = response.read();
            if (response.code == HttpURLConnection.HTTP_FORBIDDEN) {
                ItvLog.i(TAG, "rec info " + response.code);
                if (doAutoLogin()) {
                    response = post(url, pars, strJson);
                    bodyString = response.read();
                }
            }
            if (response.code >= HttpURLConnection.HTTP_BAD_REQUEST) {
                ItvLog.w(TAG, "rec info " + response.code);
            	throw new EdgeCommException(response.code);
            }
            ItvLog.i(TAG, "response length " + bodyString.getBytes().length);
            JSONObject respContents = new JSONObject(bodyString).getJSONObject("contents");
            collection = respContents.optJSONArray("content");
            if (collection == null) {
                collection = new JSONArray();
                collection.put(respContents.getJSONObject("content"));
            }
        } catch (IOException ie) {
        	throw new EdgeCommException(ie);
        } catch (JSONException je) {
        	throw new EdgeCommException(je);
        }
        return collection;
	}

	/**
	 * Same flow as getRecordingTasksInfo, but against the recording-assets endpoint.
	 */
	public JSONArray getRecordingAssetsInfo(JSONObject jsonReq) throws MalformedURLException, EdgeCommException {
		JSONArray collection = null;
        URL url = getRecordingAssetsInfoAddress();
        Map<String, String> pars = getPostAuthHeadersMap();
        try {
        	String strJson = jsonReq.toString();
        	HttpResponse response = post(url, pars, strJson);
            String bodyString = response.read();
            if (response.code == HttpURLConnection.HTTP_FORBIDDEN) {
                ItvLog.i(TAG, "rec info " + response.code);
                if (doAutoLogin()) {
                    response = post(url, pars, strJson);
                    bodyString = response.read();
                }
            }
            if (response.code >= HttpURLConnection.HTTP_BAD_REQUEST) {
                ItvLog.w(TAG, "rec info " + response.code);
            	throw new EdgeCommException(response.code);
            }
            ItvLog.i(TAG, "response length " + bodyString.getBytes().length);
            JSONObject respContents = new JSONObject(bodyString).getJSONObject("contents");
            collection = respContents.optJSONArray("content");
            if (collection == null) {
                collection = new JSONArray();
                collection.put(respContents.getJSONObject("content"));
            }
        } catch (IOException ie) {
        	throw new EdgeCommException(ie);
        } catch (JSONException je) {
        	throw new EdgeCommException(je);
        }
        return collection;
	}

	/**
	 * Returns "" until device data has been set.
	 */
	public String getDeviceName() {
		if (deviceData == null) {
			return "";
		}
		return deviceData.getDeviceName();
	}

	/**
	 * Posts this device's id with the cast device id and reads device.vuId from the JSON reply; a
	 * body without that field throws JSONException.
	 */
	public String getDeviceVuId(String castDeviceId) throws IOException, JSONException {
		Log.i(TAG, "getDeviceVuid()");
		JSONObject jsonObject = new JSONObject();
		Map<String, String> pars = getPostAuthHeadersMap();
		URL url = getURL(getServiceAddress() + GET_DEVICE_VUID, null);

		jsonObject.put("deviceId", sessionDataManager.getDeviceId());
		jsonObject.put("castDeviceId", castDeviceId);

		ItvLog.d(TAG, String.format("VUID sent (url: %s), (jsonBody: %s)", url, jsonObject));
		Communicator.HttpResponse response = post(url, pars, jsonObject.toString());
		String bodyString = response.read();

		JSONObject jsonResult = new JSONObject(bodyString);
		return jsonResult.getJSONObject("device").getString("vuId");
	}

    /**
     * Runs on the network pipeline and asks for page 0 with size 0 and the given filters; no
     * resource is passed, so the cache is not used.
     */
    public Promise<VodFilterResult> getAvailableFiltersPromise(final boolean restricted, final ArrayList<VodFilterItem> filters) {
        return mBus.network.makePromise(new Callable<Promise<VodFilterResult>>() {
            @Override
            public Promise<VodFilterResult> call() throws Exception {
                URL url = getVodFiltersAddress(0, restricted, 0, filters);
                return Promise.forValue(getVodFilterResult(url, 0, null));
            }
        });
    }

    @NonNull
    public VodFilterResult getVodFilterResult(URL url, int page, CommonInfo resource) throws IOException, EdgeCommException, JSONException {
        HttpResponse response = null;
        response = getWithCache(url, getPostAuthHeadersMap(), resource, communicator);
        ItvLog.d(TAG, "Got " + response.code + " while getting vod filters result - " + url.toString());
        if (response.code == HttpURLConnection.HTTP_FORBIDDEN) {
            doAutoLogin();
        } else if (response.code != HttpURLConnection.HTTP_OK) {
            throw new EdgeCommException(response.code);
        }
        String jsonString = response.read();
        JSONObject json = new JSONObject(jsonString);
        return new VodFilterResult(json.getJSONObject("result"), page);
    }

    /**
     * Fetches the binge-next data for the playable on the network pipeline and builds a
     * BingeObject from the reply's "contents".
     */
    public Promise<BingeObject> createBingePromise(final Playable playable, final boolean showPegi) {
        return mBus.network.makePromise(new Callable<Promise<BingeObject>>() {
            @Override
            public Promise<BingeObject> call() throws Exception {
                JSONObject json = getBingeJSON(playable.getContentId(), showPegi, playable.getType());
                BingeObject bingeObject = new BingeObject(json.getJSONObject("contents"));
                return Promise.forValue(bingeObject);
            }
        });
    }

    /**
     * Statuses of 400 or more throw; otherwise the whole body is parsed as one JSON object.
     */
    private JSONObject getBingeJSON(String contentId, boolean pegi, ItvObjectType type) throws Exception {
        URL url = getURL(getServiceAddress() + BINGE, getBingePostfix(contentId, pegi, type));
        Map<String, String> headers = getGetAuthHeadersMap(EndPoint.Id.edge);
        HttpResponse response = get(url, headers);
        if (response.code >= HttpURLConnection.HTTP_BAD_REQUEST) {
            ItvLog.w(TAG, "parseList " + response.code);
            throw new EdgeCommException(response.code);
        }
        String json = response.read();
        return new JSONObject(json);
    }

    /**
     * The pegi flag is sent as the restriction flag, so it also turns off adult content.
     */
    private Map<String, Object> getBingePostfix(String contentId, boolean pegi, ItvObjectType type) {
        Map<String, Object> map =  getRestrictionPostfixParams(pegi);
        map.put(PARAM_CONTENT_ID, contentId);
        map.put(PARAM_CONTENT_TYPE, type);
        return map;
    }

    /**
     * Swaps a result for the item that should be shown in its place: a channel becomes its current
     * EPG program when one is known, and a season recording becomes the details of its suggested
     * episode, with the season attached. Any failure is logged and the original is returned.
     */
    private CommonInfo resolveChild(CommonInfo response) {
        CommonInfo result = response;
        try {
            if (response instanceof TvChannel) {
                EpgDataManager epgdm = mSession.getEpg();
                if (epgdm != null) {
                    ItvTvAssetObject curProg = epgdm.getCurrentProgram((TvChannel) response);
                    if (curProg != null) {
                        result = curProg;
                    }
                }
            } else if (response instanceof SeasonRecording) {
                SeasonRecording season = (SeasonRecording) response;
                CommonInfo info = getInfo(season.getSuggestedEpisode());
                result = info;
                ((SingleRecording) info).setParentSeason(season);
            }
        } catch (Exception e) {
            ItvLog.d(TAG, "Unable to resolve child.", e);
        }
        return result;
    }

	/**
	 * Returns the item unchanged when it already holds final details and is not a TV asset that
	 * has started. Otherwise it loads details through the type's default data manager and copies
	 * across fields the fetched copy lacks.
	 */
	public CommonInfo getInfo(CommonInfo item) throws InstantiationException, EdgeCommException, IOException {
		if (hasDetails(item) && useTvAssetCache(item)) {
            return item;
        }
        CommonInfo tip = item.getType().getDefaultDataManager().get(item);
        if (tip instanceof SeasonRecording) {
            SeasonRecording details = (SeasonRecording) tip;
            SeasonRecording from = (SeasonRecording) item;
            // A season recording keeps the caller's common info, series id and suggested episode
            // index, which the fetched details are not relied on to carry.
            details.setCommonInfo(from.getCommonInfoUnit());
            details.setSeriesId(from.getSeriesId());
            details.setSuggestedEpisodeIdx(from.getSuggestedEpisodeIdx());
        } else if (tip instanceof SingleRecording) {
            SingleRecording to = (SingleRecording) tip;
            SingleRecording from = (SingleRecording) item;
            to.setCommonInfo(from.getCommonInfoUnit());
            to.setParentSeason(from.getParentSeason());
            // A single recording without a parent season gets its schedule resolved to full
            // program details; failures there are ignored and leave the schedule as it was.
            if (to.getParentSeason() == null) {
                try {
                    to.setSchedule((TvProgram) getInfo(to.getSchedule()));
                } catch (Exception e) {
                    // No parent season -> so it's NOT from season.
                }
            }
        }
        // A ScheduleBrowse keeps its identity and stores the details on itself; any other item is
        // replaced by the fetched object.
        if (item instanceof ScheduleBrowse) {
            ((ScheduleBrowse) item).setDetails(tip);
        } else {
            item = tip;
        }
		return item;
	}

	/**
	 * Cached details are used for any non-TV-asset item, and for a TV asset only while its start
	 * time is still in the future; one that has started is always refetched.
	 */
	private boolean useTvAssetCache(CommonInfo item) {
        return !(item instanceof ItvTvAssetObject) || ((ItvTvAssetObject) item).getStartDateTime() > System.currentTimeMillis();
    }

    public Promise<CommonInfo> promiseGetInfo(final CommonInfo itvObject) {
        return mBus.network.makePromise(new Callable<Promise<CommonInfo>>() {
            @Override
            public Promise<CommonInfo> call() throws Exception {
                return Promise.forValue(getInfo(itvObject));
            }
        });
    }

    /**
     * Result types that resolveSearchResult uses as they are, without first calling getInfo.
     */
    private static final Class[] SEARCH_RESULT_CLASSES = {
            TvSeason.class,
            ItvTvMovieObject.class,
            TvProgram.class,
            VodAsset.class,
            ItvVodSeriesObject.class,
            TvAsset.class,
            TvChannel.class,
    };

    /**
     * Types that already count as full details, so getInfo returns them unchanged while
     * useTvAssetCache allows it.
     */
    private static final Class[] FINAL_DETAILS_CLASSES = {
            ItvTvAssetObject.class,
            SingleRecordingDetails.class,
            SeasonRecordingDetails.class,
            TvSeason.class,
            ItvTvMovieDetailsObject.class,
            ItvTvShowObject.class,
            TvChannel.class,
            ItvSeriesObject.class
    };

    public static boolean isSearchResult(CommonInfo item) {
        return isAssignable(item, SEARCH_RESULT_CLASSES);
    }

    /**
     * A ScheduleBrowse also counts when details have already been attached to it.
     */
    private static boolean hasDetails(CommonInfo item) {
        boolean result = isAssignable(item, FINAL_DETAILS_CLASSES);
        if (!result) {
            result = item instanceof ScheduleBrowse && ((ScheduleBrowse) item).getDetails() != null;
        }
        return result;
    }

    /**
     * True when the item's class is the same as, or a subtype of, any listed class.
     */
    private static boolean isAssignable(CommonInfo item, Class<?>[] classes) {
        Class<?> itemClass = item.getClass();
        boolean result = false;
        for (Class<?> aClass : classes) {
            if (aClass.isAssignableFrom(itemClass)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * A recording that is running now is resolved through its schedule rather than the recording
     * itself.
     */
    public Promise<CommonInfo> createPlaybackDetailsPromise(CommonInfo commonInfo) {
        if (commonInfo instanceof TvRecording) {
            TvRecording recording = (TvRecording) commonInfo;
            if (recording.isCurrentlyRunning()) {
                commonInfo = recording.getSchedule();
            }
        }
        return createPresentInfoPromise(commonInfo);
    }

    /**
     * Same as createPresentInfoPromise, but the result is cast to VideoDetails, so the resolved
     * item must implement it.
     */
    public Promise<VideoDetails> createPresentDetailsPromise(CommonInfo commonInfo) {
        return createPresentInfoPromise(commonInfo).then(new Functions.F1<VideoDetails, CommonInfo>() {
            @Override
            public VideoDetails apply(CommonInfo input) {
                return (VideoDetails) input;
            }
        });

    }

    /**
     * Loads the item by URI through AbsDataManager on the network pipeline.
     */
    public Promise<CommonInfo> getDetailsPromise(final CommonInfo commonInfo) {
        return mBus.network.makePromise(new Callable<Promise<CommonInfo>>() {
            @Override
            public Promise<CommonInfo> call() throws Exception {
                CommonInfo result = AbsDataManager.get(commonInfo.getUri(), ItvEdgeManager.this);
                return Promise.forValue(result);
            }
        });
    }

	/**
	 * Resolves what to present for an item: its series, then a season, then one episode, which is
	 * fetched in full and post-processed. The result is joined with the season and series promises
	 * so a VOD episode carries both.
	 */
	public Promise<CommonInfo> createPresentInfoPromise(CommonInfo commonInfo) {
	    // ensure child-parents chain synchronization: clear and reload paging parent promise
        Promise<CommonInfo> details;
        VodAsset suggestedVod = null;
        Promise<CommonInfo> promiseGetInfo = null;
        // A VOD asset supplies its series directly or through its series URI, and it is also kept
        // as the explicit episode to present.
        if (commonInfo instanceof ItvVodAssetObject) {
            ItvVodAssetObject assetObject = (ItvVodAssetObject) commonInfo;
            if (assetObject.getSeries() != null) {
                promiseGetInfo = Promise.forValue((CommonInfo)assetObject.getSeries());
            } else {
                String seriesUri = assetObject.getSeriesUri();
                if (!TextUtils.isEmpty(seriesUri)) {
                    promiseGetInfo = Promise.forValue((CommonInfo) new ItvVodSeriesObject(seriesUri));
                }
            }
            suggestedVod = assetObject;
        } else if (commonInfo.getType() == ItvObjectType.VOD_SERIES) {
            if (commonInfo instanceof ItvVodSeriesObject) {
                promiseGetInfo = Promise.forValue(commonInfo);
            } else {
                promiseGetInfo = promiseGetInfo(commonInfo);
            }
        }
        // With no series to load, a null-valued promise keeps the chain uniform; each later step
        // checks for null.
        if (promiseGetInfo == null) {
            promiseGetInfo = Promise.forValue((CommonInfo) null);
        }

        final ItvVodAssetObject suggestedEpisodeAssetObject = (ItvVodAssetObject)suggestedVod;

        final Promise<ItvVodSeriesObject> seriesPromise = promiseGetInfo.also(new Functions.F1<Promise<ItvVodSeriesObject>, CommonInfo>() {
            @Override
            public Promise<ItvVodSeriesObject> apply(CommonInfo input) {
                final ItvVodSeriesObject object = (ItvVodSeriesObject)input;
                if (object != null) {
                    // The series' paging promise is checked for invalidation first, so it waits on
                    // fresh paging data; the step then resolves to the series object itself.
                    object.getPagingPromise().checkInvalidate();
                    return object.getPagingPromise().then(new Functions.F1<ItvVodSeriesObject, List<CommonInfo>>() {
                        @Override
                        public ItvVodSeriesObject apply(List<CommonInfo> input) {
                            return object;
                        }
                    });
                } else {
                    return Promise.forValue((ItvVodSeriesObject)null);
                }
            }
        });

        Promise<ItvVodSeasonObject> seasonPromise;

        // A VOD asset that already knows its season skips the series-based season lookup.
        if (suggestedEpisodeAssetObject != null && suggestedEpisodeAssetObject.getSeason() != null) {
            seasonPromise = Promise.forValue(suggestedEpisodeAssetObject.getSeason());
        } else {
            seasonPromise = seriesPromise.also(new Functions.F1<Promise<ItvVodSeasonObject>, ItvVodSeriesObject>() {
                @Override
                public Promise<ItvVodSeasonObject> apply(ItvVodSeriesObject series) {
                    if (series != null) {
                        // Takes the series' suggested season and waits for its episode paging.
                        final ItvVodSeasonObject season = series.getSeasonsList().get(series.getSuggestedSeasonIdx());
                        season.getPagingPromise().checkInvalidate();
                        return season.getPagingPromise().then(new Functions.F1<ItvVodSeasonObject, List<CommonInfo>>() {
                            @Override
                            public ItvVodSeasonObject apply(List<CommonInfo> input) {
                                return season;
                            }
                        });
                    } else {
                        return Promise.forValue((ItvVodSeasonObject) null);
                    }
                }
            });
        }
        final VodAsset scpSuggestedVod = suggestedVod;
        details = seasonPromise.also(new Functions.F1<Promise<CommonInfo>, ItvVodSeasonObject>() {
            @Override
            public Promise<CommonInfo> apply(ItvVodSeasonObject season) {
                int episodeNum = -1;
                if (season != null) {
                    int suggestedIdx = season.getSuggestedEpisodeIdx();
                    // The suggested episode is clamped to the last index: index 5 in a list of 3
                    // gives 2. An empty list gives -1 and no episode is picked.
                    episodeNum = Math.min(season.getEpisodeList().size() - 1, suggestedIdx);
                }
                // An explicit VOD asset wins; otherwise the season's suggested episode is used;
                // with neither, the original item is presented.
                final CommonInfo child = scpSuggestedVod == null && episodeNum >= 0 ? (CommonInfo) season.getEpisodeList().get(episodeNum) : scpSuggestedVod;
                final CommonInfo suggested = child == null ? commonInfo : child;
                // The fetched details are post-processed on the network pipeline.
                return promiseGetInfo(suggested).then(getNetwork(), new Functions.F1<CommonInfo, CommonInfo>() {
                    @Override
                    public CommonInfo apply(CommonInfo result) {
                        // Trailer data is loaded for assets that have one; a failure is rethrown
                        // unchecked so it fails this step.
                        if (result instanceof ItvVodAssetObject) {
                            if (((ItvVodAssetObject) result).hasTrailer()) {
                                try {
                                    VodCategoriesManager.getTrailerObject(ItvEdgeManager.this, ((ItvVodAssetObject) result));
                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                        // From SERVER_60 up, a playable single recording that is not running gets
                        // its position from the server bookmark.
                        if (getApiLevel() >= ItvEdgeManager.SERVER_60) {
                            if (result instanceof TvRecording && result instanceof Playable && !(result instanceof SeasonRecording)) {
                                TvRecording playableRecording = (TvRecording)result;
                                if (!playableRecording.isCurrentlyRunning()) {
                                    ((Playable)result).setPosition(getRecordingsBookmark(playableRecording));
                                }
                            }
                        }

                        result = resolveChild(result);

                        return result;
                    }
                });
            }
        });
        return new PromiseGroup<>(new Functions.FN<Future<CommonInfo>, Future<Object>>() {
            @SuppressWarnings("unchecked")
            @Override
            public Future<CommonInfo> apply(Future<Object>... promises) {
                // The futures arrive in the order passed below: details first, then season, then
                // series.
                Future<CommonInfo> promise = (Future<CommonInfo>) (Future) promises[0];
                try {
                    CommonInfo details = promise.get();
                    if (details instanceof ItvVodAssetObject) {
                        ItvVodAssetObject itvVodAssetObject = (ItvVodAssetObject) details;
                        try {
                            // Season and series are attached only to VOD assets; if either future
                            // failed, whatever was set before the failure stays.
                            itvVodAssetObject.setSeason((ItvVodSeasonObject) promises[1].get());
                            itvVodAssetObject.setSeries((ItvVodSeriesObject) promises[2].get());
                        } catch (Exception e) {
                            // season and series may be missing
                        }
                    }
                    return new Present<>(details);
                } catch (Exception e) {
                    return promise;
                }
            }
        }, Promise.upcast(details), Promise.upcast(seasonPromise), Promise.upcast(seriesPromise));
    }

    /**
     * Loads details for the source holder first, then picks a program from the loaded sources.
     */
    private TvProgram resolveTvSource(MultipleAvailableSources source, long time) throws EdgeCommException, IOException, InstantiationException {
        return resolveTvSource((MultipleSources)getInfo((CommonInfo)source), time);
    }

    /**
     * Picks the first source running now, else the first with catch-up enabled at the given time,
     * else the first source. It returns null only when there are no sources.
     */
    private TvProgram resolveTvSource(MultipleSources source, long time) {
        TvProgram response = null;
        ItvSourcedProgramObject[] programs = source.getSources();
        for (TvProgram sourcedProgram : programs) {
            if (sourcedProgram.isCurrentlyRunning()) {
                response = sourcedProgram;
                break;
            }
        }
        if (response == null) {
            for (TvProgram sourcedProgram : programs) {
                if (sourcedProgram.isCatchupEnabled(time)) {
                    response = sourcedProgram;
                    break;
                }
            }
        }
        if (response == null && programs.length > 0) {
            response = programs[0];
        }
        return response;
    }

    /**
     * Prefers the episode running at the given time, then the first episode, and falls back to the
     * season itself when neither resolves to a program.
     */
    private CommonInfo resolveTvSeason(TvSeason season, long time) throws EdgeCommException, IOException,
            InstantiationException {
        CommonInfo response;
        EpisodeItem[] programs = season.getEpisodes();
        EpisodeItem currentlyRunningEpisode = PlaybackUtils.getCurrentlyRunningEpisode(season, time);
        response = null;
        if (currentlyRunningEpisode != null) {
            response = resolveTvSource(currentlyRunningEpisode, time);
        }
        if (response == null) {
            if (programs.length > 0) {
                response = resolveTvSource(programs[0], time);
            }
        }
        if (response == null) {
            response = (CommonInfo) season;
        }
        return response;
    }

    /**
     * Known result types are kept as they are, and others are fetched with getInfo. A VOD series
     * then blocks the calling thread until its present-info chain completes, and any failure there
     * leaves the series unchanged.
     */
    public CommonInfo resolveSearchResult(CommonInfo searchItem) throws EdgeCommException, IOException,
    InstantiationException {
        CommonInfo response;
        response = isSearchResult(searchItem) ? searchItem : getInfo(searchItem);

        if (response instanceof ItvVodSeriesObject) {
            // wait for series details
            try {
                Promise<CommonInfo> seriesPromise = createPresentInfoPromise(response);
                response = new SyncAdapter<>(seriesPromise).get();
            } catch (Exception e) {
                // ignore
            }
        }

        return response;
    }

    /**
     * Narrows a search hit to something playable now: seasons go to an episode's source, and
     * multi-source items go to their best source when one exists.
     */
    public CommonInfo resolveSearch(CommonInfo searchItem) throws EdgeCommException, IOException,
	        InstantiationException {
        CommonInfo response = resolveSearchResult(searchItem);
        long time = System.currentTimeMillis();

	    if (response instanceof TvSeason) {
	        response = resolveTvSeason((TvSeason)response, time);
	    } else if (response instanceof MultipleSources) {
            TvProgram tvProgram = resolveTvSource((MultipleSources) response, time);
	        if (tvProgram != null) {
                response = tvProgram;
            }
	    }
	    return response;
	}

    /**
     * Runs resolveSearch on the network pipeline so callers need not block.
     */
    public Promise<CommonInfo> promiseResolveSearch(final CommonInfo searchResult) {
        return getNetwork().makePromise(new Callable<Promise<CommonInfo>>() {
            @Override
            public Promise<CommonInfo> call() throws Exception {
                return Promise.forValue(resolveSearch(searchResult));
            }
        });
    }

    public Pipeline getNetwork() {
        return mBus.network;
    }

    public long getVodBookmarkTime() {
        return lastBookmarkTime;
    }
    
    private void setVodBookmarkTimeNow() {
        lastBookmarkTime = System.currentTimeMillis();
    }

    /**
     * Adds paging, restriction and the current grouping flag to a URL. An empty URL throws
     * IllegalArgumentException.
     */
    public String getNextPageUrl(String url, boolean pegi, int page, int pageSize) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("Url is empty: " + url);
        }
        return getURLString(url, getPagingPostfixWithParams(page, pegi, pageSize, DEFAULT_GROUP_BY));
    }

    public String getNextPageUrl(CommonInfo itvCommonObject, boolean pegi, int page, int pageSize) {
        return getNextPageUrl(getServiceAddress() + itvCommonObject.getUri(), pegi, page, pageSize);
    }

	/**
	 * Runs getToken on the network pipeline.
	 */
	public Promise<JSONObject> generateTokenPromise() {
        return mBus.network.makePromise(new Callable<Promise<JSONObject>>() {
            @Override
            public Promise<JSONObject> call() throws Exception {
                return Promise.forValue(getToken());
            }
        });
	}

    @NonNull
    public static String getURLString(String url, Map<String, Object> pars) {
        // Season URLs that lack a restricted parameter get one from parental control: true when no
        // manager exists or it is locked. A null map is created for this.
        if (shouldAddRestricted(url)) {
            if (pars == null) {
                pars = new HashMap<>();
            }
            ParentalControlManager pcm = ItvSession.getInstance().getParental();
            pars.put(PARAM_RESTRICTED, pcm == null || pcm.isLocked());
        }

        if (pars != null && pars.size() > 0) {
            StringBuilder sb = new StringBuilder(url);
            // Uses "&" when the URL already has a query string.
            sb.append(url.contains("?") ? '&' : '?');
            ArrayList<String> keys = new ArrayList<String>(pars.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                Object rawValue = pars.get(key);
                if (rawValue == null) {
                    continue;
                }
                String value = String.valueOf(rawValue);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                key = Uri.encode(key);
                sb.append(key).append('=');
                sb.append(Uri.encode(value));
                sb.append('&');
            }
            // Removes the final separator, either the last "&" or the lone "?"/"&" when every
            // value was skipped.
            sb.deleteCharAt(sb.length() - 1);
            url = sb.toString();
        }
        return url;

    }

    @NonNull
    public static URL getURL(String urlString, Map<String, Object> pars) throws MalformedURLException {
        return new URL(getURLString(urlString, pars));
    }

	/**
	 * Builds the playback-session JSON from the token, the device's CAS id, the asset and resource
	 * fields and device data; device data must have been set.
	 */
	private String generatePaseoPostData(String token, String deviceVuId, PlayableResource resource, Playable asset) throws JSONException {
		JSONObject json = new JSONObject();
		DeviceFollowData followData = getDeviceData();
        json.put("session_id", token);
        json.put("device_cas_id", deviceVuId);
        json.put("content_id", asset.getCommonInfoUnit().getContentId());
        json.put("content_url", resource.getPlaybackUrl());
        json.put("protocol", resource.getPlayableProtocol().name());
        json.put("encryption", resource.getEncryptionType());
        json.put("device_type", followData.getDeviceFollowArgType());
        json.put("device_os", followData.getDevicePlatform());
        json.put("device_brand", followData.getDeviceBrand());
        json.put("device_model", followData.getDeviceModel());
        json.put("app_version", followData.getVersion());
		return json.toString();
	}
    
    /**
     * Posts the playback-session data to the URL from the session data manager. A 200 returns the
     * parsed JSON, a 403 throws TokenExpired, and other statuses throw a parsed server error.
     */
    public Promise<JSONObject> getPaseoDataPromise(final String token, final String vuid, final PlayableResource resource, final Playable asset) {
        return mBus.network.makePromise(new Callable<Promise<JSONObject>>() {
            @Override
            public Promise<JSONObject> call() throws Exception {
                String postData = generatePaseoPostData(token, vuid, resource, asset);
                URL url = new URL(sessionDataManager.getPaseoDataUrl());
                Map<String, String> pars = getPostAuthHeadersMap();
                HttpResponse response = post(url, pars, postData);
                String jsonsring = response.read();
                if (response.code == HttpURLConnection.HTTP_OK) {
                    JSONObject json = new JSONObject(jsonsring);
                    return Promise.forValue(json);
                } else if (response.code == HttpURLConnection.HTTP_FORBIDDEN) {
                    throw new EdgeCommException.TokenExpired(jsonsring);
                } else {
                    EdgeCommError err = makeError(response.code, jsonsring);
                    throw new EdgeCommException(err);
                }
            }
        });
    }

    public DeviceFollowData getDeviceData() {
        return deviceData;
    }

    public void setDeviceData(DeviceFollowData deviceData) {
        this.deviceData = deviceData;
    }

    /**
     * On the network pipeline, enabling a task takes priority; otherwise an asset is scheduled
     * with the given master flag. With neither, nothing is done, and the callable returns null
     * either way.
     */
    public Promise<Void> createRecordPromise(final RecTask task,
                                             final Dvr dvr,
                                             final ItvTvAssetObject asset,
                                             final boolean isMaster,
                                             final boolean enable,
                                             final RecordingsDataManager manager) {
        return mBus.network.makePromise(new Callable<Promise<Void>>() {
            @Override
            public Promise<Void> call() throws Exception {
                if (enable) {
                    manager.enableRecording(task);
                } else if (asset != null) {
                    manager.scheduleForRecording(dvr, asset, isMaster);
                }
                return null;
            }
        });
    }

    /**
     * Cancels only when an asset is given; series-wide cancellation is requested for master tasks
     * that are not forced to single.
     */
    public Promise<Void> deleteRecordTaskPromise(final ExtendedRecTask task,
                                                 final ItvTvAssetObject asset,
                                                 final RecordingsDataManager manager) {
        return mBus.network.makePromise(new Callable<Promise<Void>>() {
            @Override
            public Promise<Void> call() throws Exception {
                if (asset != null) {
                    manager.cancelScheduleForRecording(task, task.isMasterTask() && !task.isForcedToSingle());
                }
                return null;
            }
        });
    }


    /**
     * Removes the item through the manager; it must be a TvRecording, and a null item is ignored.
     */
    public Promise<Void> deleteRecordingPromise(final CommonInfo item, final RecordingsDataManager manager) {
        return mBus.network.makePromise(new Callable<Promise<Void>>() {
            @Override
            public Promise<Void> call() throws Exception {
                if (item != null) {
                    manager.removeItem((TvRecording) item);
                }
                return null;
            }
        });
    }

    /**
     * Returns false when the URL already has "restricted=", so getURLString never adds it twice;
     * otherwise it returns true for the season endpoints listed below.
     */
    private static boolean shouldAddRestricted(String url) {
        if (QUERY_RESTRICTED.matcher(url).find()) {
            return false;
        }
        for (Pattern pattern : MATCH_ADD_RESTRICTED) {
            if (pattern.matcher(url).find()) {
                return true;
            }
        }
        return false;
    }

    private static final Pattern[] MATCH_ADD_RESTRICTED = {
            Pattern.compile("/api/content/item/season/"),
            Pattern.compile("/api/recording/season/"),
    };

    private final static Pattern QUERY_RESTRICTED = Pattern.compile("restricted=");

    /**
     * Chains asset details, then season or metadata details, then the matching episode, filling
     * the bundle at each step. The first step expects a TvAsset with a season or metadata object.
     */
    public Promise<TvInfoBundleObject> createBrowseProgramPromise(final TvInfoBundleObject tip, CommonInfo item) {
        return createPresentDetailsPromise(item).also(new Functions.F1<Promise<VideoDetails>, VideoDetails>() {
            @Override
            public Promise<VideoDetails> apply(VideoDetails details) {
                tip.setAsset(details);
                TvAsset asset = (TvAsset) details;
                // Uses the asset's season object, or its metadata object when it has none.
                CommonInfo ci = asset.getSeasonObject();
                if (ci == null) {
                    ci = asset.getMetadataObject();
                }
                return createPresentDetailsPromise(ci);
            }
        }).also(new Functions.F1<Promise<VideoDetails>, VideoDetails>() {
            @Override
            public Promise<VideoDetails> apply(VideoDetails result) {
                if (result.getType() == ItvObjectType.SEASON) {
                    tip.setSeason(result);
                    List<EpisodeItem> programs = Arrays.asList(((TvSeason) tip.getSeason()).getEpisodes());
                    // The episode whose content id equals the asset's program id (santaId) is the
                    // one whose details are loaded next.
                    String santaId = ((TvAsset) tip.getAsset()).getTvAssetUnit().getProgramId();
                    for (EpisodeItem p : programs) {
                        if (p.getContentId().equals(santaId)) {
                            return createPresentDetailsPromise(p);
                        }
                    }
                    return null;
                } else {
                    return Promise.forValue(result);
                }
            }
        }).also(new Functions.F1<Promise<TvInfoBundleObject>, VideoDetails>() {
            @Override
            public Promise<TvInfoBundleObject> apply(VideoDetails result) {
                // A null result gives the bundle an empty source list instead of leaving it unset.
                if (result != null) {
                    tip.setSourceList(Arrays.asList(((MultipleSources) result).getSources()));
                } else {
                    tip.setSourceList(new ArrayList<CommonInfo>());
                }
                return Promise.forValue(tip);
            }
        });
    }

    /**
     * For a season hit, takes the first episode and then its first source as the asset. It expects
     * at least one episode and one source and a MultipleSources result.
     */
    public Promise<TvInfoBundleObject> createBrowseSearchPromise(final TvInfoBundleObject tip, CommonInfo item) {
        return createPresentDetailsPromise(item).also(new Functions.F1<Promise<VideoDetails>, VideoDetails>() {
            @Override
            public Promise<VideoDetails> apply(VideoDetails result) {
                if (result.getType() == ItvObjectType.SEASON) {
                    tip.setSeason(result);
                    TvSeason season = (TvSeason) tip.getSeason();
                    EpisodeItem[] programs = season.getEpisodes();
                    return createPresentDetailsPromise(programs[0]);
                }
                return Promise.forValue(result);
            }
        }).also(new Functions.F1<Promise<VideoDetails>, VideoDetails>() {
            @Override
            public Promise<VideoDetails> apply(VideoDetails result) {
                tip.setSourceList(Arrays.asList(((MultipleSources) result).getSources()));
                return createPresentDetailsPromise(tip.getSourceList().get(0));
            }
        }).also(new Functions.F1<Promise<TvInfoBundleObject>, VideoDetails>() {
            @Override
            public Promise<TvInfoBundleObject> apply(VideoDetails result) {
                tip.setAsset(result);
                return Promise.forValue(tip);
            }
        });
    }

    /**
     * Loads the item's sources and uses the details of the first one as the bundle's asset; the
     * list must not be empty.
     */
    public Promise<TvInfoBundleObject> createEpisodePromise(final TvInfoBundleObject tip, CommonInfo item) {
        return createPresentDetailsPromise(item).also(new Functions.F1<Promise<VideoDetails>, VideoDetails>() {
            @Override
            public Promise<VideoDetails> apply(VideoDetails result) {
                tip.setSourceList(Arrays.asList(((MultipleSources)result).getSources()));
                return createPresentDetailsPromise(tip.getSourceList().get(0));
            }
        }).also(new Functions.F1<Promise<TvInfoBundleObject>, VideoDetails>() {
            @Override
            public Promise<TvInfoBundleObject> apply(VideoDetails result) {
                tip.setAsset(result);
                return Promise.forValue(tip);
            }
        });
    }

	/**
	 * Posts the account's server JSON and parses the returned customerAccount.
	 */
	public UserAccountFullInfo updateAccount(UserAccountObject account) throws JSONException, IOException, EdgeCommException {
		JSONObject json = account.toServerJsonObject();
		return parseUserInfo(post(getUpdateAccountAddress(), getPostAuthHeadersMap(), json.toString()));
	}
	
	/**
	 * Reads the account with the id and PIN in the URL path.
	 */
	public UserAccountFullInfo getAccountInfo(UserAccountObject account) throws JSONException, IOException, EdgeCommException {
		return parseUserInfo(get(getGetAccountAddress(account), getGetAuthHeadersMap(EndPoint.Id.edge)));
	}

    /**
     * Any 2xx is success, and the body must then hold "customerAccount"; other statuses throw with
     * the code.
     */
    private UserAccountFullInfo parseUserInfo(HttpResponse response) throws JSONException, EdgeCommException {
        String bodyString = response.read();
        if (response.isSuccess()) {
            JSONObject jsonObject = new JSONObject(bodyString);
            return new UserAccountFullInfo(jsonObject.getJSONObject("customerAccount"));
        }
        throw new EdgeCommException(response.code);
    }

    /**
     * Runs getRatings on the network pipeline.
     */
    public Promise<List<ItvRating>> promiseRatings() {
        return mBus.network.makePromise(() -> Promise.forValue(getRatings()));
    }

    public List<ItvRating> getRatings() throws IOException, JSONException, EdgeCommException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        JSONArray array = parseList(getGetRatingsAddress());
        return ItvJSONParser.parseFromArray(array, ItvRating.class);
    }

    /**
     * Asks for page 0 of similar titles with a size of 6 and series grouping, and parses the items
     * into common objects.
     */
    public List<CommonInfo> getSimilarTitles(ItvObjectType contentType, String contentID, boolean restricted) throws EdgeCommException, IOException {
        JSONArray json = parseList(getSimilarTitlesAddress(contentType, contentID, restricted));
        return new ItvList<CommonInfo>().parseFromJSONArray(json);
    }

    private URL getSimilarTitlesAddress(ItvObjectType contentType, String contentID, boolean restricted) throws MalformedURLException {
        return getURL(getServiceAddress() + SIMILAR_TITLES, getSimilarTitlesPostfixParams(contentType, contentID, restricted));
    }

    private Map<String, Object> getSimilarTitlesPostfixParams(ItvObjectType contentType, String contentID, boolean restricted) {
        Map<String, Object> params = getPagingPostfixWithParams(0, restricted, 6, true);
        params.put(PARAM_CONTENT_TYPE, contentType);
        params.put(PARAM_CONTENT_ID_SIMILAR, contentID);
        return params;
    }

    public String getImagesUrl() {
        return imagesUrl;
    }

    public void setImagesUrl(String imagesUrl) {
        this.imagesUrl = imagesUrl;
    }

    /**
     * The configurable-pages document for a region and device type, read from the stripes
     * configuration host.
     */
    public JSONObject getConfigurablePages(String regionId, String deviceType) throws IOException, EdgeCommException, JSONException {
        return getConfiguration(CONFIGURABLE_PAGES_URL, regionId, deviceType);
    }

    /**
     * The navigation panel document, fetched the same way as the pages.
     */
    public JSONObject getConfigurableNavigation(String regionId, String deviceType) throws IOException, EdgeCommException, JSONException {
        return getConfiguration(NAV_PANEL_URL, regionId, deviceType);
    }

    /**
     * Sends the serial as username and the MAC as password with the device's provisioning JSON to
     * the login host. Statuses of 400 or more throw a parsed error; otherwise the reply becomes
     * the result.
     */
    public ProvisionCredentialsResult provisionCredentials(String serial, String mac, SessionDataManager.UsernameType type) throws IOException, EdgeCommException, JSONException {
        JSONObject json = deviceData.provisionJSON();
        json.put("type", type.value);
        json.put("username", serial);
        json.put("password", mac);
        json.put("identifier", deviceData.getUuid());

        Communicator.HttpResponse response = post(getProvisionAddress(), getPostAuthHeadersMap(), json.toString());
        if (response.code >= HttpURLConnection.HTTP_BAD_REQUEST) {
            String string = response.read();
            EdgeCommError err = makeError(response.code, string);
            throw new EdgeCommException(err);
        }
        return new ProvisionCredentialsResult(new JSONObject(response.read()));
    }

    private URL getProvisionAddress() throws MalformedURLException {
        return getURL(getLoginAddress() + PROVISION_CREDENTIALS, null);
    }

    /**
     * Opens a session for the device and configures the manager from it; edge calls depend on this
     * running first. A 403 whose body lacks "MinervaError" is reported as TokenExpired, and any
     * other failure as a parsed error.
     */
    public void getSession(String uuid, String token) throws IOException, JSONException, EdgeCommException {
        JSONObject json = deviceData.provisionJSON();
        json.put("deviceToken", token);
        Communicator.HttpResponse response = post(getSessionAddress(uuid), getPostAuthHeadersMap(), json.toString());
        if (response.code >= HttpURLConnection.HTTP_BAD_REQUEST) {
            String string = response.read();
            if (response.code == HttpURLConnection.HTTP_FORBIDDEN && !string.contains("MinervaError")) {
                throw new EdgeCommException.TokenExpired(string);
            }
            EdgeCommError err = makeError(response.code, string);
            throw new EdgeCommException(err);
        }
        JSONObject jo = new JSONObject(response.read());
        // The session keeps the authorization key from the response, which later requests send as
        // their Authorization header.
        sessionResult = new SessionResult(jo, response.getAuthorizationKey());
        // Order matters: the API level and edge URL are set before any method that builds edge
        // addresses or picks behaviour by level.
        setApiLevel(sessionResult.getServerVersion());
        setEdgeUrl(sessionResult.getEndPointUrl(EndPoint.Id.edge));
        setImagesUrl(appendPath(sessionResult.getEndPointUrl(EndPoint.Id.imagesvc), "image"));
        // These static values are replaced on each new session.
        CAS_SERVER = getCASServer();
        WIDEVINE_BASE_URL = sessionResult.getEndPointUrl(EndPoint.Id.widevine);
        PURCHASE_ALLOWED = sessionResult.isPurchaseAllowed();
    }

    /**
     * Reduces the CAS endpoint to "host:port". An unparseable value is logged and returned
     * unchanged, and an empty one is returned as is.
     */
    private String getCASServer() {
        String casUrl = sessionResult.getEndPointUrl(EndPoint.Id.cas);
        if (!TextUtils.isEmpty(casUrl)) {
            try {
                URL url = new URL(casUrl);
                casUrl = String.format(Locale.ROOT, "%s:%d", url.getHost(), url.getPort());
            } catch (Throwable e) {
                ItvLog.d(TAG, "Can't parse CAS URL", e);
            }
        }
        return casUrl;
    }

    public SessionResult getSessionResult() {
        return sessionResult;
    }

    /**
     * The session id goes in the path, under the login host rather than the edge.
     */
    private URL getSessionAddress(String uuid) throws MalformedURLException {
        return getURL(getLoginAddress() + SESSION + uuid, null);
    }

    private void setEdgeUrl(String url) {
        edgeUrl = url;
    }

    /**
     * Returns the customer JSON; statuses of 400 or more throw a parsed server error.
     */
    public JSONObject getCustomer() throws EdgeCommException, IOException, JSONException {
        Communicator.HttpResponse response = get(getCustomerAddress(), getGetAuthHeadersMap(EndPoint.Id.edge));
        if (response.code >= HttpURLConnection.HTTP_BAD_REQUEST) {
            EdgeCommError err = makeError(response.code, response.read());
            throw new EdgeCommException(err);
        }
        return new JSONObject(response.read());
    }

    private URL getCustomerAddress() throws MalformedURLException {
        return getURL(getServiceAddress() + CUSTOMER, null);
    }

    /**
     * Like getCustomer, but the reply body is a JSON array of accounts.
     */
    public JSONArray getAccounts() throws EdgeCommException, IOException, JSONException {
        Communicator.HttpResponse response = get(getAccountAddress(), getGetAuthHeadersMap(EndPoint.Id.edge));
        if (response.code >= HttpURLConnection.HTTP_BAD_REQUEST) {
            EdgeCommError err = makeError(response.code, response.read());
            throw new EdgeCommException(err);
        }
        return new JSONArray(response.read());
    }

    private URL getAccountAddress() throws MalformedURLException {
        return getURL(getServiceAddress() + ACCOUNT, null);
    }

    /**
     * Creates a map when given null, and adds session auth only when a session exists and no
     * Authorization header is already present, so a header set by the caller wins.
     */
    private Map<String, String> addAuthHeader(Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        if (sessionResult != null && !headers.containsKey("Authorization")) {
            headers.putAll(sessionResult.getAuthorizationHeader());
        }
        return headers;
    }

    /**
     * Joins with exactly one slash: "a/" with "/b" and "a" with "b" both give "a/b". A null child
     * is appended as the text "null".
     */
    public static String appendPath(String base, String child) {
        StringBuilder sb = new StringBuilder(base);
        if (base != null && !base.endsWith("/")) {
            sb.append('/');
        }
        return sb.append((child != null && child.startsWith("/")) ? child.substring(1) : child).toString();
    }

    @Override
	public void cleanup() {
	}
	
}
