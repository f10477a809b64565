/*
 * Gets playback resources for playables from the PRM service over HTTP, caches each answer, and
 * runs concurrency checks during playback. requestPlayback builds a cache key from the connection
 * type, the playable type and the content id. On a miss, an expired entry or an error that may not
 * be cached, it registers with PRM, then fetches a content source or reports the earlier error. It
 * then caches the result and checks its URL, protocol and DRM setup. Expired tokens or
 * registrations cause one retry after stored promises are forgotten, and other failures that are
 * not resource errors fall back to a default resource. concurrencyCheck posts status updates on a
 * single-worker pipeline, and server or IO failures are reported to an access-error endpoint that
 * can replace the concurrency URL.
 */
package com.vallenex.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.LruCache;

import com.vallenex.android.backoffice.EndPoint;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.session.DeviceFollowData;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.constants.PlayerType;
import com.vallenex.android.constants.PrmConnectionType;
import com.vallenex.android.interfaces.Communicator;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.PlayableResource;
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.interfaces.impl.PlayableImpl;
import com.vallenex.android.interfaces.impl.PlayableResourceImpl;
import com.vallenex.android.remotescheduler.RecAsset;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.utils.Functions;
import com.vallenex.android.utils.IdTitle;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.async.Pipeline;
import com.vallenex.android.utils.async.PipelinePromise;
import com.vallenex.android.utils.async.Promise;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances keep mutable state shared between calls: requestPlayback writes playerType and the
 * no-argument registerPrm used by concurrency checks reads it, so re-registration for a check uses
 * the player type of the most recent playback request.
 */
public class PRMManager {
    private static final String TAG = "PRMManager";
    /**
     * HTTP 403 is read as an expired session. getBody turns it into TokenExpired or
     * RegisterExpiredException, concurrency posts drop the stored registration on it, and
     * ConcurrencyCheckResponse treats it as a stop signal.
     */
    private static final int SESSION_EXPIRED = 403;
    /**
     * Entry limit for responseCache; LruCache with default sizing counts each entry as one, so
     * adding a 1001st distinct cache id evicts the least recently used one.
     */
    private static final int MAX_PRM_RESPONSE_CACHE_ENTRIE = 1000;

    /**
     * Codes 1001 to 1003 are set locally by getPrmContentSourcePromise when a returned source
     * fails the protocol, DRM or playback URL check.
     */
    public static final int PRM_ERROR_WRONG_STREAM_PROTOCOL = 1001;
    public static final int PRM_ERROR_WRONG_DRM_CONFIGURATION = 1002;
    public static final int PRM_ERROR_PLAYBACK_BLOCKED = 1003;
    public static final int PRM_ERROR_BEFORE_PRM_WRONG_STREAM_PROTOCOL = 1004;

    /**
     * Codes in the 46x range arrive from the service, either as a content source's errorCode or as
     * a concurrency check response code; 465 to 467 make isNotifyForStop return true.
     */
    public static final int PRM_ERROR_INCOMPATIBLE_DEVICE_TYPE = 461;
    public static final int PRM_ERROR_GEO_BLOCKING = 462;
    public static final int PRM_ERROR_MISSING_SERVICE_ASSIGNMENT = 463;
    public static final int PRM_ERROR_CONTENT_NOT_AVAILABLE_ON_NETWORK_TYPE = 464;
    public static final int PRM_ERROR_CONCURRENCY_SERVICE_LIMIT_EXCEEDED = 465;
    public static final int PRM_ERROR_CONCURRENCY_CONTENT_LIMIT_EXCEEDED = 466;
    public static final int PRM_ERROR_CONCURRENCY_CONTENT_GROUP_LIMIT_EXCEEDED = 467;
    /**
     * A cached source whose error is listed here is served from cache until it expires; any other
     * nonzero errorCode forces a new request through getContentError. Example: a cached source
     * with 462 returns its stored promise, while one with 465 or a local 1001 is fetched again.
     */
    private static final List<Integer> CACHEABLE_ERRORS = new ArrayList<>();

    static {
        CACHEABLE_ERRORS.add(PRM_ERROR_INCOMPATIBLE_DEVICE_TYPE);
        CACHEABLE_ERRORS.add(PRM_ERROR_GEO_BLOCKING);
        CACHEABLE_ERRORS.add(PRM_ERROR_MISSING_SERVICE_ASSIGNMENT);
        CACHEABLE_ERRORS.add(PRM_ERROR_CONTENT_NOT_AVAILABLE_ON_NETWORK_TYPE);
    }

    private final ItvSession session;
    private final SessionDataManager sessionDataManager;
    private final ItvEdgeManager edgeManager;
    /**
     * Two communicators with separate timeouts: http (short) handles registration, content source
     * and content error calls, while httpConcurrency (medium) handles concurrency checks and
     * access-error reports.
     */
    private final AbsUrlCommunicator http;
    private final AbsUrlCommunicator httpConcurrency;
    /**
     * Keyed by getCacheId; each value holds the promise given to the first caller, so a cache hit
     * returns that same promise.
     */
    private final LruCache<String, PRMContentSource> responseCache;
    /**
     * One worker, so concurrency-check requests run one at a time instead of overlapping.
     */
    private final Pipeline serialNetwork;

    /**
     * Most recent registration; getPrmRegisterPromise reuses it while its parameters match, and
     * forgetRegistrationPromise clears its result.
     */
    private RegisterPromise prmRegisterPromise;
    /**
     * Null until the first requestPlayback; read by registerPrm() for concurrency checks and for
     * re-registration after a 403.
     */
    private PlayerType playerType;

    /**
     * Both communicators share the session context and certificate resource and differ only in
     * connection timeout.
     */
    PRMManager(final ItvSession session, final SessionDataManager sessionDataManager) {
        this.session = session;
        this.sessionDataManager = sessionDataManager;
        this.edgeManager = sessionDataManager.getEdgeManager();

        this.http = new AbsUrlCommunicator(session.getContext(), session.getCertificateResource());
        http.setConnectionTimeout(Communicator.SHORT_TIMEOUT);

        this.httpConcurrency = new AbsUrlCommunicator(session.getContext(), session.getCertificateResource());
        this.httpConcurrency.setConnectionTimeout(Communicator.MEDIUM_TIMEOUT);


        responseCache = new LruCache<>(MAX_PRM_RESPONSE_CACHE_ENTRIE);
        serialNetwork = new Pipeline("SERIAL_NETWORK", new Pipeline.Options().setPrioritized(false).setWorkers(1));
    }

    /**
     * SINGLE_RECORDING is sent as RECORDING in the URL path; every other type passes through
     * unchanged.
     */
    private static ItvObjectType getPrmContentType(ItvObjectType itvType) {
        switch (itvType) {
            case SINGLE_RECORDING:
                return ItvObjectType.RECORDING;
            default:
                return itvType;
        }
    }

    /**
     * ASSET uses the analytics object id. A RECORDING that is a RecAsset uses the channel id
     * followed by the program start time in whole seconds, so channel "c7" starting at 5000 ms
     * gives "c75". Any empty result falls back to getContentId(), and this includes a RECORDING
     * that is not a RecAsset.
     */
    private static String getPrmContentId(Playable playable) {
        String result = "";
        switch (playable.getType()) {
            case ASSET:
                result = playable.getAnalyticsObjectId();
                break;
            case RECORDING:
                if (playable instanceof RecAsset) {
                    RecAsset recAsset = (RecAsset) playable;
                    result = recAsset.getChannelId() + String.valueOf(recAsset.getProgramStartTime() / 1000);
                }
                break;
            default:
                result = playable.getContentId();
                break;
        }

        return TextUtils.isEmpty(result) ?
                playable.getContentId() : result;
    }

    /**
     * Joins the connection type, playable type and content id with slashes, so the same content
     * played over mobile and over wifi gets separate cache entries.
     */
    private static String getCacheId(Playable playable, PrmConnectionType cn) {
        return String.format(Locale.ROOT, "%s/%s/%s", cn, playable.getType(), getPrmContentId(playable));
    }

    /**
     * Returns UNKNOWN for GooglePlayer, and also when there is no connectivity service or no
     * connected active network. Otherwise it returns MOBILE for TYPE_MOBILE and WIFI for any other
     * connected type. It reads the context from the ItvSession singleton rather than from
     * this.session.
     */
    private static PrmConnectionType getConnectionType(PlayerType playerType) {
        PrmConnectionType retVal = PrmConnectionType.UNKNOWN;

        if (playerType != PlayerType.GooglePlayer) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) ItvSession.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    retVal = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                            ? PrmConnectionType.MOBILE
                            : PrmConnectionType.WIFI;
                }
            }
        }

        return retVal;
    }

    private static String getBody(Communicator.HttpResponse response) throws EdgeCommException {
        return getBody(response, false);
    }

    /**
     * Reads the body before checking the code so the body can go into the thrown exception. A 403
     * becomes TokenExpired when tokenExpiredAsError is set (only the registration call sets it)
     * and RegisterExpiredException otherwise, and isRetryNeeded handles both. Any other code
     * except 200, including other 2xx codes, throws EdgeCommException.
     */
    private static String getBody(Communicator.HttpResponse response, boolean tokenExpiredAsError)
            throws EdgeCommException
    {
        final String body = response.read();

        if (response.code == SESSION_EXPIRED) {
            if (tokenExpiredAsError) {
                throw new EdgeCommException.TokenExpired(body);
            } else {
                throw new RegisterExpiredException();
            }
        }

        if (response.code != HttpURLConnection.HTTP_OK) {
            throw new EdgeCommException(response.code, body);
        }

        return body;
    }

    private static ItvJSONParser<?> getParser() throws NoSuchMethodException {
        return ItvJSONParser.getInstance(ItvCommonObject.class);
    }

    /**
     * Sends a GET to contentSourceUrl/<type>/ with contentId as a one-element JSON array string
     * such as ["abc"], plus the service session id and the device token. Only the first entry of
     * playback_resources is used, and an empty array throws JSONException.
     */
    private PRMContentSource getContentSource(PrmRegistrationObject reg, Playable playable, String cacheId)
            throws IOException, EdgeCommException, JSONException, NoSuchMethodException
    {
        final ItvObjectType type = getPrmContentType(playable.getType());
        final String url = reg.getHosts().contentSourceUrl + "/" + type + "/";
        final Map<String, Object> urlParams = new HashMap<>();

        urlParams.put("contentId", String.format("[\"%s\"]", getPrmContentId(playable)));
        urlParams.put("serviceSessionId", reg.getServiceSessionId());
        urlParams.put("deviceInfoToken", reg.getDeviceInfoToken());

        final Communicator.HttpResponse response = http.get(ItvEdgeManager.getURL(url, urlParams), getPostAuthHeadersMap());
        final JSONObject jsonResponse = new JSONObject(getBody(response));
        final JSONArray playbackResources = jsonResponse.getJSONArray("playback_resources");

        return new PRMContentSource(getParser(), playbackResources.getJSONObject(0), cacheId);
    }

    /**
     * Posts the cached source's error id and playback resource id to contentSourceErrorUrl and
     * builds a new source from the reply, keeping the original cache id so it replaces the same
     * cache entry.
     */
    private PRMContentSource getContentError(PrmRegistrationObject reg, Playable playable, PRMContentSource contentSource)
            throws JSONException, EdgeCommException, IOException, NoSuchMethodException
    {
        final ItvObjectType type = getPrmContentType(playable.getType());
        final String url = reg.getHosts().contentSourceErrorUrl + "/" + type + "/";
        final JSONObject jsonPost = new JSONObject();

        jsonPost.put("contentId", getPrmContentId(playable));
        jsonPost.put("serviceSessionId", reg.getServiceSessionId());
        jsonPost.put("deviceInfoToken", reg.getDeviceInfoToken());
        jsonPost.put("errorId", contentSource.errorCode);
        jsonPost.put("playbackResourceId", contentSource.playbackResourceId);

        final Communicator.HttpResponse response = http.post(ItvEdgeManager.getURL(url, null), getPostAuthHeadersMap(), jsonPost.toString());
        final JSONObject responseObject = new JSONObject(getBody(response));

        final PRMContentSource retval = new PRMContentSource(getParser(), responseObject, contentSource.cacheId);

        // no playback URL => request the content source again
        return TextUtils.isEmpty(retval.getPlaybackUrl()) ?
                getContentSource(reg, playable, contentSource.cacheId) : retval;
    }

    private Map<String, String> getPostAuthHeadersMap() {
        return edgeManager.getPostAuthHeadersMap(EndPoint.Id.prm);
    }

    /**
     * Caller entry point; allows the whole request to be repeated once after an expired token or
     * registration.
     */
    Promise<PlayableResource> requestPlayback(Playable playable, PlayerType playerType) {
        return requestPlayback(playable, playerType, true);
    }

    /**
     * Uses the player type stored by the last requestPlayback, which is null before any playback
     * request.
     */
    private Promise<PrmRegistrationObject> registerPrm() {
        return registerPrm(true, playerType);
    }

    /**
     * Token data comes first (header login gets an empty policyManagerData instead), and its token
     * is passed to getPrmRegisterPromise. On failure one more attempt is made with retry=false.
     * The connection type is computed once, when the call is made, not when the token arrives.
     */
    private Promise<PrmRegistrationObject> registerPrm(final boolean retry, final PlayerType playerType) {
        final PrmConnectionType connectionType = getConnectionType(playerType);
        return getPrmData().also(new Functions.F1<Promise<PrmRegistrationObject>, JSONObject>() {
            @Override
            public Promise<PrmRegistrationObject> apply(JSONObject prmData) {
                try {
                    // A missing token becomes "", and RegisterPromise then leaves it out of the
                    // body; a missing policyManagerData object throws JSONException, which is
                    // rethrown unchecked.
                    String deviceInfoToken = prmData.getJSONObject("policyManagerData").optString("token", "");
                    return getPrmRegisterPromise(connectionType, getEndPoint().getBaseUrl(), deviceInfoToken, playerType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }).then(new Functions.F1<PrmRegistrationObject, PrmRegistrationObject>() {
            // The success branch passes the registration through unchanged; only the error branch
            // does any work.
            @Override
            public PrmRegistrationObject apply(PrmRegistrationObject registrationObject) {
                return registrationObject;
            }
        }, new Functions.F1<Promise<PrmRegistrationObject>, Exception>() {
            @Override
            public Promise<PrmRegistrationObject> apply(Exception exception) {
                // isRetryNeeded runs before retry is tested, so its side effects (forgetting
                // promises, auto-login) happen even on the second attempt.
                if (isRetryNeeded(exception) && retry) {
                    return registerPrm(false, playerType);
                }
                return Promise.forError(exception);
            }
        });
    }

    /**
     * On a cache hit it returns the cached source's promise. Otherwise it creates a pending
     * promise, hands it to the fetch so the new cache entry stores it, and resolves it with the
     * registration and fetch chain.
     */
    private Promise<PlayableResource> requestPlayback(final Playable playable, final PlayerType player, final boolean retry) {
        // Stored because concurrency checks register with the player type from this field.
        this.playerType = player;
        final String cacheId = getCacheId(playable, getConnectionType(player));
        final PRMContentSource cached = responseCache.get(cacheId);
        final PRMManager self = this;

        // Fetch again when nothing is cached, the entry is past cacheExpireMillis, or it holds an
        // error not in CACHEABLE_ERRORS; in the last case cached is passed on so the error gets
        // reported through getContentError.
        if (cached == null || cached.cacheExpireMillis <= System.currentTimeMillis() || (cached.hasError() && !cached.isErrorCached())) {
            final Promise<PlayableResource> response = Promise.forLater();

            final Promise<PlayableResource> contentSource = registerPrm(true, player).also2(
                    prmRegistrationObject -> getPrmContentSourcePromise(prmRegistrationObject, cached, playable, cacheId, response, retry, player),
                    exception -> {
                        // retry if isRetryNeeded() returned true
                        if (isRetryNeeded(exception) && retry) {
                            // The nested call gets retry=false, so the whole request is repeated
                            // at most once, though its own registerPrm call may still retry once
                            // more.
                            return self.requestPlayback(playable, player, false);
                        }

                        // ResourceException comes from a service error code or a failed local
                        // check and reaches the caller; other failures, such as network or parse
                        // errors, fall through to a default resource chosen from the playable's
                        // own resources.
                        if (exception instanceof ResourceException)
                        {
                            return Promise.forError(exception);
                        }

                        final PlayableResource playableResource = PlayableImpl.getDefaultPlayableResource(
                                playable.getMultiplePlayableResources(), player);

                        // return default playable resource.
                        return Promise.forValue(playableResource);
                    });

            // The same response object is stored on the fetched source, so later cache hits get
            // this promise, including its rejection when a cacheable error was returned.
            response.resolve(contentSource);
            return response;
        }

        // we have a cached response => return it
        return cached.promise;
    }

    /**
     * Runs the HTTP work on the session's network pipeline and wraps any exception in
     * RuntimeExecutionException. The source is cached before it is checked, so a source that fails
     * a check stays in responseCache carrying the code set by throwError.
     */
    private Promise<PlayableResource> getPrmContentSourcePromise(final PrmRegistrationObject reg, final PRMContentSource cached, final Playable playable, final String cacheId, final Promise<PlayableResource> response, final boolean retry, final PlayerType playerType) {
        final Promise<PRMContentSource> promisePrmSource = session.getBus().network.makePromise(new Callable<Promise<PRMContentSource>>() {
            public Promise<PRMContentSource> call() throws Exception {
                try {
                    // Uses the same test as requestPlayback: only a cached source with an error
                    // that may not be cached is reported through getContentError; otherwise a
                    // fresh content source is requested.
                    final PRMContentSource contentSource = cached != null && cached.hasError() && !cached.isErrorCached() ?
                            getContentError(reg, playable, cached) : getContentSource(reg, playable, cacheId);

                    return Promise.forValue(contentSource);
                }
                catch (Exception e) {
                    throw new Promise.RuntimeExecutionException(e);
                }
            }
        });

        return promisePrmSource.then(new Functions.F1<PlayableResource, PRMContentSource>() {
            @Override
            public PlayableResource apply(PRMContentSource contentSource) {
                // getContentError keeps the cacheId unchanged, so a new source overwrites the
                // entry that held the error.
                responseCache.put(contentSource.cacheId, contentSource);
                contentSource.promise = response;

                // Checks run in order and the first failure wins. A service error code is rethrown
                // as it is. A source with no URL and an unsupported protocol gets 1003, not 1001.
                if (contentSource.hasError()) {
                    throwError(contentSource, contentSource.errorCode);
                }

                if (!checkPlaybackAvailable(contentSource)) {
                    throwError(contentSource, PRM_ERROR_PLAYBACK_BLOCKED);
                }

                if (!checkProtocol(contentSource, playerType)) {
                    throwError(contentSource, PRM_ERROR_WRONG_STREAM_PROTOCOL);
                }

                if (!checkEncryption(contentSource)) {
                    throwError(contentSource, PRM_ERROR_WRONG_DRM_CONFIGURATION);
                }

                return contentSource;
            }

            // Setting the code on the cached object means the next requestPlayback for this key
            // fetches again through getContentError, because 1001 to 1003 are not in
            // CACHEABLE_ERRORS.
            private void throwError(PRMContentSource s, @PRMSourceError int error) {
                s.setErrorCode(error);
                throw new Promise.RuntimeExecutionException(new ResourceException(s, error));
            }
        });
    }

    /**
     * Returns null when the source is not marked for concurrency checks, so callers must test for
     * null. Otherwise it registers (reusing a matching registration) and posts the status on
     * serialNetwork. Any response code becomes a ConcurrencyCheckResponse, and a body that does
     * not parse becomes an empty object.
     */
    public Promise<ConcurrencyCheckResponse> concurrencyCheck(final PRMContentSource source, final String status, final String playbackSessionId){
        if(source.isConcurrencyChecked) {
            return registerPrm().also(new Functions.F1<Promise<ConcurrencyCheckResponse>, PrmRegistrationObject>() {
                @Override
                public Promise<ConcurrencyCheckResponse> apply(final PrmRegistrationObject reg) {
                    return serialNetwork.makePromise(new Callable<Promise<ConcurrencyCheckResponse>>() {
                        @Override
                        public Promise<ConcurrencyCheckResponse> call() throws Exception {

                            final JSONObject jsonPost = new JSONObject();
                            jsonPost.put("playbackResourceId", source.playbackResourceId);
                            jsonPost.put("playbackSessionId", playbackSessionId);
                            ItvLog.d(TAG, "playbackSessionId: " + playbackSessionId);
                            jsonPost.put("status", status);
                            jsonPost.put("sessionId", reg.getToken());

                            // Posts to the current concurrency URL; a 5xx code or an IO failure
                            // also triggers accessError, which can replace that URL for later
                            // checks.
                            final Communicator.HttpResponse response = makePostOnOutageCallAccessError(reg, reg.getHosts().getConcurrencyCheckUrl(), jsonPost.toString());
                            // When the response reports a connection URL, that URL becomes the
                            // concurrency URL for later checks.
                            replaceConcurrencyCheckUrl(response, reg);

                            final String body = response.read();

                            // Codes such as 403 or 5xx are not thrown here; isNotifyForStop
                            // decides what they mean to the player.
                            return Promise.forValue(new ConcurrencyCheckResponse(response.code, source.stopPlaybackOnConcurrencyError, reg, getJsonObject(body)));
                        }
                    });
                }
            });
        }
        return null;
    }

    @NonNull
    private JSONObject getJsonObject(String body) {
        final JSONObject extractedPlaybackSessionId;
        try {
            extractedPlaybackSessionId = new JSONObject(body);
        } catch (JSONException e) {
            ItvLog.w(TAG, "getJsonObject() failed to parse: body = [" + body + "]");
            return new JSONObject();
        }
        return extractedPlaybackSessionId;
    }

    /**
     * The response is returned to the caller even after a 5xx or 403, so the concurrency response
     * still carries that code. IOException is reported with error code 0 and then rethrown.
     */
    private Communicator.HttpResponse makePostOnOutageCallAccessError(PrmRegistrationObject reg, final String url, final String body) throws IOException {
        try {
            final Communicator.HttpResponse response = httpConcurrency.post(ItvEdgeManager.getURL(url, null), getPostAuthHeadersMap(), body);
            if (response.code >= 500 && response.code < 600) {
                // server outage
                accessError(reg, url, response.code);
            } else if (response.code == SESSION_EXPIRED) {
                // expired registration
                forgetRegistrationPromise(Promise.Amnesia.FULL);
                // Re-registers with the stored playerType and its own retry handling; the returned
                // promise is not awaited here.
                registerPrm().poke();
            }
            return response;
        } catch(IOException e)
        {
            // treat this url like it had "server outage"
            accessError(reg, url, 0);
            // forward any exceptions up the pipeline
            throw e;
        }
    }

    /**
     * Runs on a session promise, and the caller goes on without waiting. Reports the failing URL
     * with retries fixed at 0 and the current time, then copies the concurrency check URL from the
     * returned hosts into the same registration object, so the next check uses it.
     */
    private void accessError(final PrmRegistrationObject reg, final String url, final int errorCode) {
        session.makePromise("accessError", new Callable<Promise<Void>>() {
            @Override
            public Promise<Void> call() throws Exception {
                final JSONObject jsonPost = new JSONObject();
                jsonPost.put("sessionId", reg.getToken());
                jsonPost.put("prmUrl", url);
                jsonPost.put("appVersion", edgeManager.getDeviceData().getVersion());

                final JSONObject errorInfo = new JSONObject();
                errorInfo.put("retries", 0);
                errorInfo.put("error", errorCode);
                errorInfo.put("firstFailureTimestamp", System.currentTimeMillis());
                jsonPost.put("errorInfo", errorInfo);

                final Communicator.HttpResponse response = httpConcurrency.post(ItvEdgeManager.getURL(reg.getHosts().accessErrorUrl, null), getPostAuthHeadersMap(), jsonPost.toString());

                // A reply other than 200 throws inside the callable, and the current concurrency
                // URL is kept.
                final JSONObject json = new JSONObject(getBody(response));
                final PrmRegistrationObject.Hosts newHosts = new PrmRegistrationObject.Hosts(json);
                reg.getHosts().setConcurrencyCheckUrl(newHosts.getConcurrencyCheckUrl());

                return null;
            }
        }).poke();
    }

    private void replaceConcurrencyCheckUrl(final Communicator.HttpResponse response, PrmRegistrationObject reg) {

        final URL concurrencyCheckUrl = response.getConnectionUrl();
        if (concurrencyCheckUrl != null) {
            reg.getHosts().setConcurrencyCheckUrl(concurrencyCheckUrl.toString());
        }
    }

    /**
     * Returns true only for an expired token or registration when not under header login; header
     * login triggers auto-login and returns false. Other errors, except a registration 400
     * (BadRequest), forget the registration and token promises with FAILURES_ONLY, and BadRequest
     * forgets nothing.
     */
    private boolean isRetryNeeded(Exception e) {
        final boolean tokenExpired;
        if ((tokenExpired = (e instanceof EdgeCommException.TokenExpired))
                || e instanceof RegisterExpiredException) {

            if (isHeaderLogin()) {
                // header login => re-login
                edgeManager.doAutoLogin();
            } else {
                forgetRegistrationPromise(Promise.Amnesia.FULL);
                // Token data is forgotten only when the registration call itself returned 403
                // (TokenExpired); a 403 from a content call only drops the registration.
                if (tokenExpired) {
                    forgetToken(Promise.Amnesia.FULL);
                }
                return true;
            }
        } else if (!(e instanceof RegisterPromise.BadRequest)) {
            forgetRegistrationPromise(Promise.Amnesia.FAILURES_ONLY);
            forgetToken(Promise.Amnesia.FAILURES_ONLY);
        }

        return false;
    }

    /**
     * Without a PRM endpoint the chain fails with "PRM not configured"; header login needs no
     * token data, so an empty policyManagerData leads to an empty device token.
     */
    private Promise<JSONObject> getPrmData() {
        if (getEndPoint() == null) {
            return Promise.forError(new RuntimeException("PRM not configured"));
        }

        if (isHeaderLogin()) {
            try {
                return Promise.forValue(new JSONObject()
                        .put("policyManagerData", new JSONObject()));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } else {
            return sessionDataManager.getTokenData();
        }
    }

    private boolean isHeaderLogin() {
        return getEndPoint().isTokenLogin();
    }

    private EndPoint getEndPoint() {
        return edgeManager.getSessionResult().getEndPoint(EndPoint.Id.prm);
    }

    /**
     * A new RegisterPromise is built only when none exists or the connection type, endpoint, token
     * or player type differs; otherwise the existing one is returned with whatever result it
     * holds. Example: moving from WIFI to MOBILE replaces it, while repeated calls on the same
     * network share one registration.
     */
    private Promise<PrmRegistrationObject> getPrmRegisterPromise(PrmConnectionType connectionType, String endPoint, String sessionId, PlayerType playerType) {

        if (prmRegisterPromise == null || !prmRegisterPromise.matches(connectionType, endPoint, sessionId, playerType)) {
            prmRegisterPromise = new RegisterPromise(edgeManager, http, session.getBus().network, connectionType, endPoint, sessionId, edgeManager.getDeviceData(), playerType, sessionDataManager.getRegionId());
        }

        return prmRegisterPromise;
    }

    private void forgetRegistrationPromise(Promise.Amnesia amnesia) {
        if (prmRegisterPromise != null) {
            prmRegisterPromise.forgetResult(amnesia);
        }
    }

    /**
     * Forgets the token data and token promises together with the same amnesia level.
     */
    private void forgetToken(Promise.Amnesia amnesia) {
        sessionDataManager.getTokenData().forgetResult(amnesia);
        sessionDataManager.getToken().forgetResult(amnesia);
    }

    /**
     * A source is playable only with a non-empty URL; a null or empty URL leads to
     * PRM_ERROR_PLAYBACK_BLOCKED.
     */
    private static boolean checkPlaybackAvailable(@NonNull PlayableResource resource) {
        return !TextUtils.isEmpty(resource.getPlaybackUrl());
    }

    /**
     * Runs the default-resource selection on a one-element list; the protocol is accepted when
     * that selection returns a non-null resource for the player type.
     */
    private static boolean checkProtocol(@NonNull PlayableResource resource, PlayerType playerType) {
        // don't fail if protocol is unknown
        if (resource.getPlayableProtocol() == PlayableResource.Protocol.UNKNOWN)
            return true;

        // Make sure the stream uses a protocol supported on this platform
        final List<PlayableResource> list = new ArrayList<>(1);
        list.add(resource);
        return PlayableImpl.getDefaultPlayableResource(list, playerType) != null;
    }

    /**
     * Unencrypted sources pass. DASH and DASH_PASEO need a Widevine base URL and HLS needs a CAS
     * server on ItvEdgeManager; every other protocol passes.
     */
    private static boolean checkEncryption(@NonNull PlayableResource resource) {
        if (!resource.isEncrypted()) return true; // no encryption

        switch (resource.getPlayableProtocol())
        {
            case DASH:
            case DASH_PASEO:
                return ItvEdgeManager.WIDEVINE_BASE_URL != null;
            case HLS:
                return ItvEdgeManager.CAS_SERVER != null;
            case UNKNOWN:
                // Let it pass
                return true;
            default:
                return true;
        }
    }

//region Types

    @Retention(RetentionPolicy.SOURCE)
    @interface PRMSourceError {
    }

//endregion

//region Exceptions

    public static class ResourceException extends Exception {
        private final int errorCode;

        /**
         * Keeps the code apart from the message so getErrorCode can return it.
         */
        ResourceException(PRMContentSource source, @PRMSourceError int error) {
            super(getMessage(source, error));
            this.errorCode = error;
        }

        @Override
        public String toString() {
            return String.format(Locale.ROOT, "%s (error code: %d)", super.toString(), errorCode);
        }

        int getErrorCode() {
            return errorCode;
        }

        /**
         * Only 1001 and 1002 get a text prefix; any other code gives an empty prefix followed by
         * the resource's string form.
         */
        private static String getMessage(PRMContentSource source, int error) {
            String errorMsg = "";
            switch (error) {
                case PRM_ERROR_WRONG_STREAM_PROTOCOL:
                    errorMsg = "Unplayable resource protocol! ";
                    break;
                case PRM_ERROR_WRONG_DRM_CONFIGURATION:
                    errorMsg = "Encrypted content with no DRM server info! ";
                    break;
            }
            return String.format(Locale.ROOT, "%s (resource: %s)", errorMsg, source);
        }
    }

    /**
     * Thrown by getBody for a 403 on calls other than registration; isRetryNeeded treats it as an
     * expired registration and forgets it.
     */
    public static class RegisterExpiredException extends EdgeCommException {
        RegisterExpiredException() {
            super(SESSION_EXPIRED);
        }
    }

//endregion

//region Promise / Parcelable classes

    private static class RegisterPromise extends PipelinePromise<PrmRegistrationObject> {
        /**
         * Parameters compared by matches to decide whether this registration can be reused.
         */
        final private PrmConnectionType connectionType;
        final private String endPoint;
        final private String sessionId;
        final private PlayerType playerType;

        /**
         * The callable runs on the given pipeline and posts device, network, player, app version
         * and region data to the registration endpoint; sessionId is sent only when it is not
         * empty.
         */
        RegisterPromise(final ItvEdgeManager edgeManager, final AbsUrlCommunicator http,
                        final Pipeline pipeline, PrmConnectionType connectionType, String endPoint,
                        String sessionId, final DeviceFollowData device, PlayerType playerType, final String regionId) {
            super(pipeline, new Callable<Promise<PrmRegistrationObject>>() {
                public Promise<PrmRegistrationObject> call() throws Exception {
                    final JSONObject json = new JSONObject();
                    json.put("deviceBrand", device.getDeviceBrand());
                    json.put("deviceModel", device.getDeviceModel());
                    // GooglePlayer registers with device type "casting" instead of the device's
                    // own type.
                    json.put("deviceType", playerType == PlayerType.GooglePlayer? "casting" : device.getDeviceFollowArgType());
                    json.put("deviceOs", device.getDevicePlatform());
                    json.put("networkType", connectionType.getType());
                    json.put("playerType", playerType);
                    json.put("appVersion", edgeManager.getDeviceData().getVersion());
                    json.put("regionId", regionId);
                    if (!TextUtils.isEmpty(sessionId)) {
                        json.put("sessionId", sessionId);
                    }
                    final Communicator.HttpResponse response = http.post(ItvEdgeManager.getURL(endPoint, null),
                            edgeManager.getPostAuthHeadersMap(EndPoint.Id.prm), json.toString());

                    // A 400 is turned into BadRequest before getBody runs, so isRetryNeeded leaves
                    // state untouched; the body is read on a best-effort basis.
                    if (response.code == HttpURLConnection.HTTP_BAD_REQUEST) {
                        String body = null;
                        try {
                            body = response.read();
                        } catch (Throwable ignored) {
                            // unreadable body is left null
                        }
                        throw new BadRequest(body);
                    }

                    // tokenExpiredAsError=true turns a 403 here into TokenExpired, so the retry
                    // path also forgets the token.
                    final String body = getBody(response, true);
                    return Promise.forValue(new PrmRegistrationObject(new JSONObject(body), sessionId));

                }
            });

            this.connectionType = connectionType;
            this.endPoint = endPoint;
            this.sessionId = sessionId;
            this.playerType = playerType;
        }

        /**
         * All four must be equal; device data and region id are not compared.
         */
        boolean matches(PrmConnectionType connectionType, String endPoint, String sessionId, PlayerType playerType) {
            return this.connectionType.equals(connectionType)
                    && this.endPoint.equals(endPoint)
                    && this.sessionId.equals(sessionId)
                    && this.playerType.equals(playerType);
        }

        private static class BadRequest extends EdgeCommException {
            BadRequest(String error) {
                super(HttpURLConnection.HTTP_BAD_REQUEST, error);
            }
        }
    }

    /**
     * A playable resource built from one PRM JSON object, with an expiry time, error code,
     * resource id and the promise given to callers; the promise is not written to the parcel.
     */
    public static class PRMContentSource extends PlayableResourceImpl implements Parcelable {
        public static final Creator<PRMContentSource> CREATOR = new Creator<PRMContentSource>() {
            @Override
            public PRMContentSource createFromParcel(Parcel in) {
                return new PRMContentSource(in);
            }

            @Override
            public PRMContentSource[] newArray(int size) {
                return new PRMContentSource[size];
            }
        };

        /**
         * Absolute expiry in epoch ms: creation time plus cacheDuration seconds, so cacheDuration
         * 60 created at time t gives t + 60000.
         */
        final long cacheExpireMillis;
        final String playbackResourceId;
        final String cacheId;
        final public boolean stopPlaybackOnConcurrencyError;
        final public boolean isConcurrencyChecked;
        /**
         * Zero means no error; nonzero values come from the response or from throwError.
         */
        int errorCode;
        Promise<PlayableResource> promise;

        /**
         * Maps the resource's protocol, encryption, playback URL and analytics sub-object id to
         * the PRM keys protocol, encryption, contentUrl and playbackResourceId.
         */
        private static final ResponseDataMapper PRM_PLAYABLE_MAPPER = new BaseResponseDataMapper() {
            @Override
            public void initResponseMap(HashMap<String, String[]> map) {
                map.put("PlayableResource.resource_protocol", new String[]{"protocol"});
                map.put("PlayableResource.resource_encryption", new String[]{"encryption"});
                map.put("PlayableResource.resource_playback_url", new String[]{"contentUrl"});
                map.put("PlayableResource.resource_analytics_sub_object_id", new String[]{"playbackResourceId"});
            }
        };

        PRMContentSource(ItvJSONParser<?> parser, JSONObject json, String cacheId) throws JSONException {
            super(PRM_PLAYABLE_MAPPER, parser, json);

            // cacheDuration and playbackResourceId are required; missing either one throws
            // JSONException.
            cacheExpireMillis = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(json.getLong("cacheDuration"));
            // errorCode still holds its default 0 here, so a missing errorCode key leaves it 0.
            errorCode = json.optInt("errorCode", errorCode);
            playbackResourceId = json.getString("playbackResourceId");
            this.cacheId = cacheId;
            // A missing skipConcurrencyOnError defaults to true, which makes this false; only an
            // explicit false turns on stopping after server outages.
            this.stopPlaybackOnConcurrencyError = !json.optBoolean("skipConcurrencyOnError", true);
            // A missing concurrency key gives false, and concurrencyCheck then returns null for
            // this source.
            this.isConcurrencyChecked = json.optBoolean("concurrency");
        }

        /**
         * Reads the fields in the same order writeToParcel writes them, after the superclass data,
         * so the two methods must change together; promise stays null.
         */
        PRMContentSource(Parcel in) {
            super(in);
            cacheExpireMillis = in.readLong();
            playbackResourceId = in.readString();
            cacheId = in.readString();
            stopPlaybackOnConcurrencyError = in.readByte() != 0;
            isConcurrencyChecked = in.readByte() != 0;
            errorCode = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeLong(cacheExpireMillis);
            out.writeString(playbackResourceId);
            out.writeString(cacheId);
            out.writeByte((byte) (stopPlaybackOnConcurrencyError ? 1 : 0));
            out.writeByte((byte) (isConcurrencyChecked ? 1 : 0));
            out.writeInt(errorCode);
        }

        public void setErrorCode(@PRMSourceError int errorCode) {
            this.errorCode = errorCode;
        }

        boolean hasError() {
            return errorCode != 0;
        }

        @Override
        public String toString() {
            return super.toString();
        }

        /**
         * Only the four codes in CACHEABLE_ERRORS count; the locally set 1001 to 1003 and the
         * concurrency codes do not.
         */
        boolean isErrorCached() {
            return CACHEABLE_ERRORS.contains(errorCode);
        }
    }

    /**
     * Missing keys in the reply give an empty session id, an empty device list and a stream limit
     * of 0.
     */
    public static class ConcurrencyCheckResponse {

        public final int responseCode;
        public final int streamLimit;
        public final List<IdTitle> devicesCurrentlyPlaying;
        public final String playbackSessionId;
        private final boolean stopPlaybackOnConcurrencyError;

        ConcurrencyCheckResponse(final int responseCode, final boolean stopPlaybackOnConcurrencyError, PrmRegistrationObject reg, final JSONObject jsonObject) throws JSONException {

            this.responseCode = responseCode;
            this.stopPlaybackOnConcurrencyError = stopPlaybackOnConcurrencyError;
            this.playbackSessionId = jsonObject.optString("playbackSessionId");
            final JSONArray jsonDeviceIds = jsonObject.optJSONArray("deviceIds");
            if (jsonDeviceIds != null) {
                devicesCurrentlyPlaying = new ArrayList<>(jsonDeviceIds.length());

                for (int i = 0; i < jsonDeviceIds.length(); i++) {
                    final JSONObject jsonDevice = jsonDeviceIds.getJSONObject(i);
                    // Each entry must have deviceId; deviceName may be missing or JSON null and
                    // then stays null.
                    devicesCurrentlyPlaying.add(new IdTitle(jsonDevice.getString("deviceId"), optString(jsonDevice, "deviceName")));
                }
            } else {
                devicesCurrentlyPlaying = Collections.emptyList();
            }
            streamLimit = jsonObject.optInt("limit", 0);

            // When the reply carries prmHosts, the registration's hosts are replaced with hosts
            // parsed from the whole reply object.
            if (jsonObject.has("prmHosts")) {
                reg.setHosts(new PrmRegistrationObject.Hosts(jsonObject));
            }
        }

        /**
         * isNull is true for both a missing key and a JSON null, so both give null instead of the
         * string "null".
         */
        private String optString(JSONObject jsonDevice, String deviceName) {
            if (jsonDevice.isNull(deviceName)) {
                return null;
            } else {
                return jsonDevice.optString(deviceName, null);
            }
        }

        /**
         * Signals a stop for 403, for 465 to 467, or for a 5xx code when the source asked to stop
         * on concurrency errors. For example, 503 with skipConcurrencyOnError false gives true,
         * while with that key missing it gives false.
         */
        public boolean isNotifyForStop() {
            return (responseCode == SESSION_EXPIRED
                    || responseCode == PRM_ERROR_CONCURRENCY_SERVICE_LIMIT_EXCEEDED
                    || responseCode == PRM_ERROR_CONCURRENCY_CONTENT_LIMIT_EXCEEDED
                    || responseCode == PRM_ERROR_CONCURRENCY_CONTENT_GROUP_LIMIT_EXCEEDED
                    || (isServerOutage() && stopPlaybackOnConcurrencyError));
        }

        private boolean isServerOutage() {
            return responseCode >= 500 && responseCode < 600;
        }

        @Override
        public String toString() {
            return String.format(Locale.ROOT, "[responseCode : %d], [stopPlaybackOnConcurrencyError : %b], [streamLimit: %d], [devicesCurrentlyPlaying : %s]", responseCode, stopPlaybackOnConcurrencyError, streamLimit, devicesCurrentlyPlaying);
        }
    }

//endregion
}
