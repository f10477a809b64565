/*
 * Bridges an app and a native ads engine that is loaded through JNI, exposed as one eagerly
 * created singleton. init loads the library once per process and runs nativeInit, which fills the
 * long handle fields; after that, every public call checks mJNILoaded and forwards to a native
 * method with mNativeContext. The native layer reports back through three Parcel callbacks, which
 * read fields in a fixed order the writer must match. Ad and tracking events are turned into info
 * objects for the app's listeners, and ads-manager commands drive ad view players. Players use two
 * slots: loadAdView fills the pending slot, and startAdView promotes it to the current slot while
 * the content view is moved off screen. Non-linear creatives are shown as an ImageButton banner in
 * the content view's parent RelativeLayout, using a bitmap fetched on a background thread, and
 * AppAdViewInterface carries ad view script events back to native code.
 */
package com.telvinex.OSMPAdMgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.telvinex.OSMPAdMgr.VOOSMPAdBreakInfoImpl.VOOSMP_AD_BREAK_TYPE;
import com.telvinex.OSMPAdMgr.VOOSMPAdEventListener.VO_OSMP_AD_EVENT_ID;
import com.telvinex.OSMPAdMgr.VOOSMPAdType.VO_OSMP_AD_CREATIVE_TYPE;
import com.telvinex.OSMPAdMgr.VOOSMPAdType.VO_OSMP_AD_RETURN_CODE;
import com.telvinex.OSMPAdMgr.VOOSMPAdType.VO_OSMP_APP_NOTIFICATION_ID;
import com.telvinex.OSMPAdMgr.VOOSMPAdType.VO_OSMP_SDK_ID;
import com.telvinex.OSMPAdMgr.VOOSMPTrackingEventListener.VO_OSMP_TRACKING_EVENT_ID;
import com.telvinex.OSMPUtils.voLoadJNI;
import com.telvinex.OSMPUtils.voLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

/**
 * Implements OnGlobalLayoutListener so the instance can register itself on the content view's
 * parent after a view-size-change notification and react once the new parent size settles.
 */
class VOOSMPAdMgrImpl implements VOOSMPAdMgr, ViewTreeObserver.OnGlobalLayoutListener
{
    public static final String TAG = "@@@VOOSMPAdMgrImpl";
    private static final String LIB_NAME = "voAdsMgr";
    /**
     * Static, so it is shared by every caller in the process; only loadJNI sets it, and nearly
     * every public method returns a sentinel or error code when it is false.
     */
    private static boolean mJNILoaded = false;

    /**
     * Passed as the context argument to every native method except nativeInit; no Java code in
     * this class assigns it, so it stays zero until the native side writes it.
     */
    private long mNativeContext;    //populated by JNI
    /**
     * Read only by setPlayer, which hands it to the player; it holds a useful value only after
     * nativeInit has run.
     */
    private long mAdsService;       //populated by JNI
    private long mAdsCtrlCallback;  //populated by JNI
    private long mAdsInfoCallback;  //populated by JNI

    private VOOSMPAdEventListener mAdEventListener = null;
    private VOOSMPTrackingEventListener mTrackingEventListener = null;
    /**
     * Holds one adaptor per SDK id. An entry is added only after native enabling succeeds and is
     * removed again if the Java-side SDK fails to initialize; disableSDK removes single entries
     * and unInit clears all of them.
     */
    private HashMap<VO_OSMP_SDK_ID, VOOSMPTrackingAdaptorBase> mTrackingAdaptors = new HashMap<VO_OSMP_SDK_ID, VOOSMPTrackingAdaptorBase>();

    /**
     * Non-null from a successful setPlayer(player) until setPlayer(null); setPlayer uses it to
     * refuse a second attach or a detach when nothing is attached.
     */
    private Object  mPlayerSet = null;
    private Context mCtxt      = null;
    /**
     * Content view supplied by setAdCallUrl; its parent hosts the ad view players and the banner,
     * so most view code needs it and its parent to be set.
     */
    private View    mView      = null;
    /**
     * Set only while the content view is translated off screen, so a repeated hide does not
     * overwrite the saved translation and a repeated unhide does nothing.
     */
    private boolean mViewIsHidden       = false;
    private float   mViewTranslationX   = 0.0f;

    private RelativeLayout  mrl         = null;
    /**
     * Banner currently added to the parent layout, or null when none is shown.
     */
    private ImageButton     mImgBtn     = null;
    private int             mCC         = 0;
    /**
     * Volatile because the loader thread writes it while drawImageButton reads it on the thread
     * that draws the banner.
     */
    private volatile Bitmap mBm         = null;
    /**
     * True while a loader thread is running; it is cleared in a finally block, so the wait in
     * drawImageButton also ends when loading fails.
     */
    private volatile boolean mBmLoading = false;
    /**
     * Non-null only while a non-linear ad is active; drawImageButton refuses to draw without it
     * and handleAdEnd acts only when it is set.
     */
    private String          mNonLinearUrl = null;
    /**
     * Declared creative size from the ad-start parcel; drawImageButton fits it to the parent
     * layout.
     */
    private int             mWidth      = 0;
    private int             mHeight     = 0;
    private boolean         mScalable   = false;
    private boolean         mMaintainRatio  = false;

    /**
     * Opened by the banner's click listener after native code has been told of the click-through.
     */
    private String          mNonLinearClickThroughUrl = null;

    private boolean         mIsContentViewHidden = false;
    /**
     * Mirrors the last pause state the ad view reported through onPause; startAdView re-applies it
     * to a new player and resumeAdView will not resume while it is true.
     */
    private boolean         mIsAdViewPaused      = false;

    private String              mVPAIDPage      = null;
    private String              mVPAIDAdWrap    = null;

    /**
     * Current ad view player; it is replaced in startAdView and destroyed in handleAdBreakEnd,
     * abortAdView and clearAdView.
     */
    private VOOSMPAdViewPlayer  mAdViewPlayer      = null;
    /**
     * Pending ad view player created by loadAdView; it stays here until startAdView promotes it,
     * and a newer load destroys it first.
     */
    private VOOSMPAdViewPlayer  mNextAdViewPlayer  = null;

    /**
     * JSON UI configuration applied to the pending player when its ad has loaded; an empty string
     * skips configuration.
     */
    private String  mVPAIDUIConf = "";
    /**
     * Number of layout passes onGlobalLayout still waits for a parent size change before it gives
     * up and unregisters.
     */
    private int     mLayoutObserveCnt = 0;
    /**
     * Parent size last seen, used by onGlobalLayout to detect a change; startAdView also refreshes
     * it.
     */
    private int     mParentWidth = 0;
    private int     mParentHeight = 0;

    /**
     * When false, setAdCallUrl ignores the caller's VPAID UI configuration and uses one that turns
     * all four controls off.
     */
    private boolean mHasVPAIDLicense = false;

    /**
     * Created at class load; the private constructor makes getInstance the only way to reach it.
     */
    private static VOOSMPAdMgrImpl mAdMgr = new VOOSMPAdMgrImpl();

    /**
     * Error codes sent as the data of an AD_VIEW_EVENT_AD_ERROR ad view event; of these, the class
     * itself sends only the timeout code, and other codes come from script through onError.
     */
    private static final long ADS_AD_VIEW_ERROR_UNKNOWN           = 1; //unknown error
    private static final long ADS_AD_VIEW_ERROR_TIMEOUT           = 2; //Ad did not load in allotted time.
    private static final long ADS_AD_VIEW_ERROR_NETWORK_NO_SOURCE = 2; //resource could not be fetched due to a network error
    private static final long ADS_AD_VIEW_ERROR_SRC_NOT_SUPPORTED = 3; //resource is not supported

    /**
     * Message codes for EventHandler, used to move banner drawing and erasing onto the handler's
     * looper.
     */
    private static final int msgDrawImgButton = 1;
    private static final int msgEraseImgButton = 2;
    /**
     * Created by initEventHandler during init; handleAdEnd and getAdInfo post to it when they run
     * off the main thread, so init must have run before such callbacks arrive.
     */
    private EventHandler mEventHandler = null;

    /**
     * Runs banner work on its looper: a draw passes no Configuration, so the bitmap is fetched
     * again if none is kept, and an erase releases the bitmap when arg1 is 0, which is what
     * handleAdEnd sends.
     */
    public class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msgDrawImgButton == msg.what) {
                drawImageButton(true, true, null);
            } else if (msgEraseImgButton == msg.what) {
                eraseImageButton(msg.arg1 == 0);
            }
        }
    }

    /**
     * Prefers the calling thread's looper and falls back to the main looper, so if init runs on a
     * worker thread that has a looper, banner messages are handled on that thread.
     */
    private void initEventHandler() {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(looper);
            voLog.v(TAG, "Looper.myLooper()");
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(looper);
            voLog.v(TAG, "getMainLooper()");
        } else {
            mEventHandler = null;
        }
    }

    private VOOSMPAdMgrImpl ()
    {
    }

    public static VOOSMPAdMgrImpl getInstance() {
        return mAdMgr;
    }

    @Override
    public VO_OSMP_AD_RETURN_CODE init (VOOSMPAdInitParam initParam) {
        if (null == initParam) {
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_UNINITIALIZE;
        }

        if (mJNILoaded == false) {
            String libPath = null;
            if (initParam != null) {
                libPath = initParam.getLibraryPath();
            }

            voLog.initLogLib(libPath);

            if (loadJNI(libPath) == false) {
                return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_JNI;
            }
        }

        initEventHandler();

        voLog.i(TAG, "Calling nativeInit");
        return VO_OSMP_AD_RETURN_CODE.valueOf(nativeInit(initParam));
    }

    @Override
    public VO_OSMP_AD_RETURN_CODE unInit () {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_JNI;
        }

        mTrackingAdaptors.clear();

        return VO_OSMP_AD_RETURN_CODE.valueOf(nativeUnInit(mNativeContext));
    }

    @Override
    public VO_OSMP_AD_RETURN_CODE setPlayer (Object player) {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_JNI;
        }

        voLog.i(TAG, "in setPlayer(" + player + ")");

        if (null == player) {
            if (mPlayerSet == null) {
                voLog.e(TAG, "setPlayer(null) called when there is no player attached");
                return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_UNINITIALIZE;
            }
            mPlayerSet = null;
            voLog.i(TAG, "mPlayerSet = null;");

            // The Java reference is cleared first, then the native side is told to unregister the
            // player.
            nativeUnRegisterPlayer(mNativeContext);
        }
        else {
            if (mPlayerSet != null) {
                voLog.e(TAG, "setPlayer(player) called when there is a player attached");
                return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_UNINITIALIZE;
            }

            try {
                // The player type is looked up by name and its setParameter method is called
                // through reflection; any exception, from a missing class to a failing invoke,
                // ends in UNINITIALIZE with mPlayerSet unchanged.
                Class<?> c = Class.forName("com.telvinex.OSMPPlayer.VOCommonPlayer");
                if (!c.isInstance(player)) {
                    return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_UNINITIALIZE;
                }

                Method setParam = c.getMethod("setParameter", int.class, Object.class);
                // hand the ads service handle over to the player
                voLog.i(TAG,"mAdsService " + Long.toHexString(mAdsService));
                // Hands the boxed native service handle to the player under parameter id 65568; if
                // nativeInit has not filled mAdsService, the value passed is 0.
                setParam.invoke(player, 65568, new Long(mAdsService));

            } catch(Exception ex) {
                return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_UNINITIALIZE;
            }

            // Recorded only after the handoff succeeded, so a failed attach can be retried.
            mPlayerSet = player;
            voLog.i(TAG, "mPlayerSet = " + mPlayerSet + ";");
        }

        return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_NONE;
    }

    @Override
    public VO_OSMP_AD_RETURN_CODE enableSDK (VO_OSMP_SDK_ID sdkType, HashMap<String, Object> params) {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_JNI;
        }

        VOOSMPTrackingAdaptorBase adaptor = mTrackingAdaptors.get(sdkType);
        if (adaptor != null) {
            //already initialized
            voLog.e(TAG, "Tracking was already enabled for " + sdkType);
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_UNINITIALIZE;
        }

        // Five SDK ids map to adaptor classes; any other id leaves adaptor null and is rejected
        // below, and a null sdkType throws NullPointerException at the switch.
        switch (sdkType) {
        case VO_OSMP_SDK_COMSCORE:
            adaptor = (VOOSMPTrackingAdaptorBase) new VOOSMPComScoreTrackingAdaptor();
            break;
        case VO_OSMP_SDK_NIELSEN:
            adaptor = (VOOSMPTrackingAdaptorBase) new VOOSMPNielsenTrackingAdaptor();
            break;
        case VO_OSMP_SDK_ADOBE_HEARTBEAT:
            adaptor = (VOOSMPTrackingAdaptorBase) new VOOSMPAdobeHBTrackingController();
            break;
        case VO_OSMP_SDK_DW:
            adaptor = (VOOSMPTrackingAdaptorBase) new VOOSMPDWTrackingAdaptor();
            break;
        case VO_OSMP_SDK_IMADAI:
            adaptor = (VOOSMPTrackingAdaptorBase) new VOOSMPIMADAITrackingAdaptor();
            break;
        }

        if (adaptor == null) {
            voLog.e(TAG, "SDK adaptor not implemented for " + sdkType);
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_UNINITIALIZE;
        }

        // Params are applied before isSDKAvailable, so the adaptor already has them when it is
        // asked about availability.
        adaptor.setParams(params);

        if (!adaptor.isSDKAvailable()) {
            voLog.e(TAG, "Java SDK not available for " + sdkType);
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_UNINITIALIZE;
        }

        int rc = nativeEnableTrackingAdaptor (mNativeContext, sdkType.getValue(), adaptor);
        VO_OSMP_AD_RETURN_CODE eRC = VO_OSMP_AD_RETURN_CODE.valueOf(rc);
        if (eRC != VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_NONE) {
            voLog.e(TAG, "Tracking adaptor initialization failed for " + sdkType + ". Returned value=" + rc + " (" + eRC + ")");
            return eRC;
        }

        // Recorded before the Java SDK is initialized and removed again if that fails, so after
        // this method returns the map holds only adaptors that are fully enabled.
        mTrackingAdaptors.put(sdkType, adaptor);

        boolean success = adaptor.initializeJavaSDK();
        if (!success) {
            nativeDisableTrackingAdaptor (mNativeContext, sdkType.getValue());
            voLog.e(TAG, "Java SDK initialization failed for " + sdkType);
            mTrackingAdaptors.remove(sdkType);
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_UNINITIALIZE;
        }

        // eRC can only be VO_OSMP_AD_ERR_NONE here, because other values returned earlier.
        return eRC;
    }

    @Override
    public Object getSDKParam (VO_OSMP_SDK_ID sdkType, String key) {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return null;
        }

        VOOSMPTrackingAdaptorBase adaptor = mTrackingAdaptors.get(sdkType);

        if (key.equals("enabled")) {
            return new Boolean (adaptor != null);
        }

        if (adaptor == null) {
            return null;
        }

        return adaptor.getParam(key);
    }

    @Override
    public VO_OSMP_AD_RETURN_CODE setSDKParams (VO_OSMP_SDK_ID sdkType, HashMap<String, Object> params) {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_JNI;
        }

        VOOSMPTrackingAdaptorBase adaptor = mTrackingAdaptors.get(sdkType);

        if (adaptor == null) {
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_UNINITIALIZE;
        }

        adaptor.setParams(params);
        return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_NONE;
    }

    @Override
    public VO_OSMP_AD_RETURN_CODE setSDKParam (VO_OSMP_SDK_ID sdkType, String key, Object value) {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_JNI;
        }

        VOOSMPTrackingAdaptorBase adaptor = (VOOSMPTrackingAdaptorBase) mTrackingAdaptors.get(sdkType);
        if (adaptor == null) {
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_UNINITIALIZE;
        }

        adaptor.setParam(key, value);
        return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_NONE;
    }

    @Override
    public VO_OSMP_AD_RETURN_CODE execSDKAction (VO_OSMP_SDK_ID sdkType, String action) {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_JNI;
        }

        VOOSMPTrackingAdaptorBase adaptor = mTrackingAdaptors.get(sdkType);

        if (adaptor == null) {
            voLog.w(TAG, "Could not find adaptor for " + sdkType);
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_UNINITIALIZE;
        }

        voLog.i(TAG, "Calling " + sdkType + " execSDKAction(" + action + ")");

        return adaptor.execSDKAction(action);
    }

    @Override
    public VO_OSMP_AD_RETURN_CODE disableSDK (VO_OSMP_SDK_ID sdkType) {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_JNI;
        }

        VOOSMPTrackingAdaptorBase adaptor = mTrackingAdaptors.get(sdkType);

        if (adaptor == null) {
            //was already turned off
            voLog.e(TAG, "SDK was not enabled: " + sdkType);
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_UNINITIALIZE;
        }

        int rc = nativeDisableTrackingAdaptor (mNativeContext, sdkType.getValue());
        mTrackingAdaptors.remove(sdkType);

        voLog.i(TAG, "Disabled SDK: " + sdkType);

        boolean success = adaptor.unInitializeJavaSDK();
        if (!success) {
            voLog.e(TAG, "Java SDK unInitialization failed for " + sdkType);
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_UNINITIALIZE;
        }

        voLog.i(TAG, "Uninitialized SDK: " + sdkType);

        return VO_OSMP_AD_RETURN_CODE.valueOf(rc);
    }

    @Override
    public VO_OSMP_AD_RETURN_CODE setAdCallUrl (VOOSMPAdCallParam adParam) {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_JNI;
        }

        if (null == adParam) {
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_UNINITIALIZE;
        }

        mView = adParam.getView();
        mCtxt = adParam.getContext();

        if (mHasVPAIDLicense == false) {
            mVPAIDUIConf = "{\"pause\":false, \"mute\":false, \"skipAd\":false, \"learnMore\":false}";  // force UI off
        } else {
            // With a license, the caller's configuration is used as given; onAdLoaded skips it
            // only when it is empty.
            mVPAIDUIConf = adParam.getVPAIDUIConfiguration();
        }

        mIsContentViewHidden = false;
        mIsAdViewPaused = false;

        return VO_OSMP_AD_RETURN_CODE.valueOf(nativeSetAdCallUrl(mNativeContext, adParam));
    }

    @Override
    public VO_OSMP_AD_RETURN_CODE setAdEventListener (VOOSMPAdEventListener listener) {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_JNI;
        }

        mAdEventListener = listener;
        nativeEnableAdEventListener (mNativeContext, mAdEventListener != null);
        return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_NONE;
    }

    @Override
    public VO_OSMP_AD_RETURN_CODE setTrackingEventListener (VOOSMPTrackingEventListener listener) {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_JNI;
        }

        mTrackingEventListener = listener;

        // VAST data is requested only when a listener exists and that listener opts in through
        // handleVASTEvents.
        boolean receiveVastData = (mTrackingEventListener != null) && mTrackingEventListener.handleVASTEvents();

        nativeEnableTrackingEventListener (
                mNativeContext,
                mTrackingEventListener != null,
                receiveVastData);

        return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_NONE;
    }

    @Override
    public VO_OSMP_AD_RETURN_CODE requestAdReachedPositionTrackingEvent (long position) {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_JNI;
        }

        return VO_OSMP_AD_RETURN_CODE.valueOf(nativeRequestAdReachedPositionTrackingEvent(
                mNativeContext,
                position));
    }

    @Override
    public VO_OSMP_AD_RETURN_CODE requestAdPercentageViewedTrackingEvent(double percentage) {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_JNI;
        }

        return VO_OSMP_AD_RETURN_CODE.valueOf(nativeRequestAdPercentageViewedTrackingEvent(
                mNativeContext,
                percentage));
    }

    @Override
    public VO_OSMP_AD_RETURN_CODE skipAd () {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_JNI;
        }

        return VO_OSMP_AD_RETURN_CODE.valueOf(nativeSkipAd(mNativeContext));
    }

    @Override
    public long getAdPosition() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return -1;
        }

        return getCurrAdPos();
    }

    /**
     * These query methods return a fixed value when the library is not loaded: -1 for positions,
     * durations and indexes, 0 for counts, false for flags and null for strings.
     */
    public boolean isLive() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return false;
        }

        return nativeIsLive(mNativeContext);
    }

    public long getMainStreamDuration() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return -1;
        }

        return nativeGetMainStreamDuration(mNativeContext);
    }

    public long getContentDuration() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return -1;
        }

        return nativeGetContentDuration(mNativeContext);
    }

    public boolean hasPreRoll()
    {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return false;
        }

        return nativeHasPreRoll(mNativeContext);
    }

    public boolean hasPostRoll()
    {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return false;
        }

        return nativeHasPostRoll(mNativeContext);
    }

    public long getNumberOfAdBreaks() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return 0;
        }

        return nativeGetNumberOfAdBreaks(mNativeContext);
    }

    public boolean currPeriodIsAd() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return false;
        }

        return nativeCurrPeriodIsAd(mNativeContext);
    }

    public boolean currPeriodIsContent() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            // Unlike the other flags, this defaults to true when the library is not loaded, so
            // callers treat that state as content rather than an ad.
            return true;
        }

        return nativeCurrPeriodIsContent(mNativeContext);
    }

    public long getCurrAdPos() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return -1;
        }

        return nativeGetCurrAdPos(mNativeContext);
    }

    public long getCurrContentPos() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return -1;
        }

        return nativeGetCurrContentPos(mNativeContext);
    }

    /**
     * Holds the native lock so the ad-or-content check and the position read see the same period;
     * the finally block releases the lock on both return paths, and the early return above never
     * takes it.
     */
    public long getCurrAdOrContentPos() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return -1;
        }

        try {
            lockAdsMgr();

            if (currPeriodIsAd()) {
                return getAdPosition();
            }
            else {
                return getCurrContentPos();
            }
        }
        finally {
            unlockAdsMgr();
        }
    }

    public long getCurrPos() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return -1;
        }

        return nativeGetCurrPos(mNativeContext);
    }

    public long getCurrPartNumber() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return 0;
        }

        return nativeGetCurrPartNumber(mNativeContext);
    }

    public long getCurrTotalParts() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return 0;
        }

        return nativeGetCurrTotalParts(mNativeContext);
    }

    public long getCurrAdBreakIdx() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return -1;
        }

        return nativeGetCurrAdBreakIdx(mNativeContext);
    }

    public long getCurrAdPosInPod() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return -1;
        }

        return nativeGetCurrAdPosInPod(mNativeContext);
    }

    public String getCurrAdID() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return null;
        }

        return nativeGetCurrAdID(mNativeContext);
    }

    public String getCurrAdTitle() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return null;
        }

        return nativeGetCurrAdTitle(mNativeContext);
    }

    public String getCurrCreativeID() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return null;
        }

        return nativeGetCurrCreativeID(mNativeContext);
    }

    public String getCurrAdMediaURL() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return null;
        }

        return nativeGetCurrAdMediaURL(mNativeContext);
    }

    public long getCurrAdDuration() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return -1;
        }

        return nativeGetCurrAdDuration(mNativeContext);
    }

    public long getCurrContentPeriodStartPos() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return -1;
        }

        return nativeGetCurrContentPeriodStartPos(mNativeContext);
    }

    public long getCurrContentPeriodDuration() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return -1;
        }

        return nativeGetCurrContentPeriodDuration(mNativeContext);
    }

    @Override
    public VO_OSMP_AD_RETURN_CODE onAppNotify (VO_OSMP_APP_NOTIFICATION_ID id, Object data, Object extra) {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_JNI;
        }

        if (VO_OSMP_APP_NOTIFICATION_ID.VO_OSMP_APP_NOTIFICATION_VIEW_SIZE_CHANGE == id) {
            // watch a few layout passes for the new parent size
            mLayoutObserveCnt = 5;
            ((View) mView.getParent()).getViewTreeObserver().addOnGlobalLayoutListener(this);
            // Redraws the banner at once using the new configuration, while the listener
            // registered above updates the ad view players once layout settles.
            drawImageButton(true, true, data);
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_NONE;
        }

        return VO_OSMP_AD_RETURN_CODE.valueOf(nativeOnAppNotify(mNativeContext, id.getValue(), data, extra));
    }

    /**
     * Command ids sent by the native layer in onAdsMgrEventCallback parcels; the ids are numbered
     * 0 to 13, and MAX marks an unknown id.
     */
    private enum ADSMGR_EVENT_ID {
        ADSMGR_EVENT_LOAD_AD_VIEW(0),
        ADSMGR_EVENT_START_AD_VIEW(1),
        ADSMGR_EVENT_ABORT_AD_VIEW(2),
        ADSMGR_EVENT_CLEAR_AD_VIEW(3),
        ADSMGR_EVENT_SUSPEND_AD_VIEW(4),
        ADSMGR_EVENT_RESUME_AD_VIEW(5),
        ADSMGR_EVENT_MUTE_AD_VIEW(6),
        ADSMGR_EVENT_UNMUTE_AD_VIEW(7),
        ADSMGR_EVENT_PAUSE_AD_VIEW(8),
        ADSMGR_EVENT_UNPAUSE_AD_VIEW(9),
        ADSMGR_EVENT_SKIP_AD_VIEW(10),
        ADSMGR_EVENT_CHECK_VPAID_CAPABILITY(11),
        ADSMGR_EVENT_CHECK_FORCE_VPAID(12),
        ADSMGR_EVENT_VIEW_SIZE_CHANGED(13),
        ADSMGR_EVENT_MAX(0x7fffffff);

        private int value;

        private ADSMGR_EVENT_ID (int aValue) {
            this.value = aValue;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear scan over the constants; an id with no match, such as 42, returns
         * ADSMGR_EVENT_MAX, which the dispatcher ignores.
         */
        public static ADSMGR_EVENT_ID valueOf(int aValue) {
            for (int i = 0; i < ADSMGR_EVENT_ID.values().length; i++) {
                if (ADSMGR_EVENT_ID.values()[i].getValue() == aValue) {
                    return ADSMGR_EVENT_ID.values()[i];
                }
            }
            return ADSMGR_EVENT_MAX;
        }
    }

    /**
     * The parcel starts with an int event id followed by fields for that event, which the get*
     * helpers read in writer order. AD_END and AD_BREAK_END only do local cleanup and reach the
     * listener with null info, as do ids without a case, and the listener's code is returned to
     * native.
     */
    private int onAdEventCallback(Parcel data) {
        if(null == mAdEventListener)
        {
            voLog.i(TAG, "mAdEventListener is null");
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_NONE.getValue();
        }

        if(null == data)
        {
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_NONE.getValue();
        }
        // Reads start at the beginning whatever position the writer left the parcel at.
        data.setDataPosition(0);

        VO_OSMP_AD_EVENT_ID eventId = VO_OSMP_AD_EVENT_ID.valueOf(data.readInt());
        voLog.i(TAG, "onAdEventCallback " + eventId);

        VOOSMPAdEventInfo info = null;
        switch(eventId)
        {
        case VO_OSMP_AD_EVENT_AD_BREAK_START:
            info = getAdBreakInfo(data);
            break;
        case VO_OSMP_AD_EVENT_AD_POD_START:
            info = getAdPodInfo(data);
            break;
        case VO_OSMP_AD_EVENT_AD_START:
            info = getAdInfo(data);
            break;
        case VO_OSMP_AD_EVENT_AD_END:
            handleAdEnd();
            break;
        case VO_OSMP_AD_EVENT_AD_BREAK_END:
            handleAdBreakEnd();
            break;
        case VO_OSMP_AD_EVENT_AD_CUE_POINTS:
            info = getAdCuePoints(data);
            break;
        case VO_OSMP_AD_EVENT_SDK_EVENT:
            info = getSDKEvent(data);
            break;
        case VO_OSMP_AD_EVENT_NO_AD_VAST:
            info = getNoAdVASTInfo(data);
            break;
        default:
            break;
        }

        // Recycled before the listener runs, which is possible because the info objects hold
        // values already read out of the parcel.
        data.recycle();

        return mAdEventListener.onAdEvent(eventId, info).getValue();
    }

    /**
     * Reads three ints: a break-position code, a linear flag and an offset. For example, 1, 1, 30
     * gives a linear mid-roll at offset 30, and a position code of 3 or more falls back to
     * VO_OSMP_AD_BREAK_TYPE_MAX.
     */
    private VOOSMPAdEventInfo getAdBreakInfo(Parcel data) {
        VOOSMPAdBreakInfoImpl ret = null;

        int breakPosVal;
        VOOSMP_AD_BREAK_TYPE bt;
        boolean bLinear;
        int iOffset;

        breakPosVal = data.readInt();

        if(breakPosVal == 0)
        {
            bt = VOOSMP_AD_BREAK_TYPE.VO_OSMP_AD_BREAK_PRE_ROLL;
        }
        else if(breakPosVal == 1)
        {
            bt = VOOSMP_AD_BREAK_TYPE.VO_OSMP_AD_BREAK_MID_ROLL;
        }
        else if(breakPosVal == 2)
        {
            bt = VOOSMP_AD_BREAK_TYPE.VO_OSMP_AD_BREAK_POST_ROLL;
        }
        else
        {
            bt = VOOSMP_AD_BREAK_TYPE.VO_OSMP_AD_BREAK_TYPE_MAX;
        }

        bLinear = data.readInt() == 1;
        iOffset = data.readInt();

        ret = new VOOSMPAdBreakInfoImpl(bt, iOffset, bLinear);

        return ret;
    }

    private VOOSMPAdEventInfo getAdPodInfo(Parcel data) {
        VOOSMPAdPodInfoImpl ret = null;
        int iOffset;

        iOffset = data.readInt();

        ret = new VOOSMPAdPodInfoImpl(iOffset);

        return ret;
    }

    /**
     * Clears the non-linear state before erasing, so a draw message still waiting in the queue
     * finds mNonLinearUrl null and returns without drawing.
     */
    private void handleAdEnd() {
        if (mNonLinearUrl != null) {
            mNonLinearUrl = null;
            mWidth = 0;
            mHeight = 0;
            mScalable = false;
            mMaintainRatio = false;
            mNonLinearClickThroughUrl = null;
            mBm = null;

            // the banner must be removed on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                eraseImageButton(true);
            } else {
                // arg1 0 makes the handler release the bitmap, matching the true passed on the
                // main-thread path.
                mEventHandler.sendMessage(
                    mEventHandler.obtainMessage(
                        msgEraseImgButton,   // what
                        0,                   // arg1
                        0,                   // arg2
                        this));
            }
        }
    }

    /**
     * Destroys only the current player; a pending one survives for a following break and is merely
     * logged. It then brings the content view back and clears the pause flag so the next break
     * does not start paused.
     */
    private void handleAdBreakEnd() {
        if (mAdViewPlayer != null) {
            destroyAdView(mAdViewPlayer);
            mAdViewPlayer = null;
        }

        if (mNextAdViewPlayer != null) {
            voLog.i(TAG, "mNextAdViewPlayer is not null (back-to-back Ad break?)");
        }

        unhideContentView();

        mIsAdViewPaused = false;
    }

    /**
     * Reads the fixed ad fields in writer order. Java evaluates arguments from left to right, so
     * setSkippable gets the int flag before the long offset. The non-linear fields follow only
     * when the creative-type int says the creative is non-linear.
     */
    private VOOSMPAdEventInfo getAdInfo(Parcel data) {
        VOOSMPAdInfoImpl ret = new VOOSMPAdInfoImpl();
        ret.setAdId                 (data.readString());
        ret.setAdTitle              (data.readString());
        ret.setCreativeId            (data.readString());
        ret.setDuration             (data.readLong());
        ret.setAdPodPos             (data.readInt());
        ret.setSkippable            (data.readInt() == 1, data.readLong());
        ret.setClickThroughUrl      (data.readString());
        ret.setVPAID                (data.readInt() == 1);

        int     adCreativeType = data.readInt();
        boolean nonLinearAsset = (VO_OSMP_AD_CREATIVE_TYPE.VO_OSMP_AD_CREATIVE_NONLINEAR.getValue() == adCreativeType);
        if (nonLinearAsset) {
            mNonLinearUrl = data.readString();
            mWidth = data.readInt();
            mHeight= data.readInt();
            mScalable = data.readInt() == 1;
            mMaintainRatio = data.readInt() == 1;
            mNonLinearClickThroughUrl = data.readString();

            voLog.i(TAG, "NonLinear info " +
                    "mNonLinearUrl " + mNonLinearUrl +
                    " mWidth " + mWidth + " mHeight " + mHeight +
                    " mScalable " + mScalable + " mMaintainRatio " + mMaintainRatio +
                    " mNonLinearClickThroughUrl " + mNonLinearClickThroughUrl);
         // we cannot call drawImageButton in this thread when mCtxt is activity
         // switch to the main thread to show the banner
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // On the main thread the banner is drawn at once, which also clears the previous
                // one and fetches the new bitmap.
                drawImageButton(true, true, null);
            } else {
                mEventHandler.sendMessage(
                    mEventHandler.obtainMessage(
                        msgDrawImgButton,    // what
                        0,                   // arg1
                        0,                   // arg2
                        this));
            }
        }

        return ret;
    }

    /**
     * The writer puts a count before a standard float array that carries its own length;
     * Parcel.readFloatArray throws if that length differs from the array allocated from the count.
     */
    private VOOSMPAdEventInfo getAdCuePoints(Parcel data) {
        VOOSMPAdCuePointsInfoImpl ret = new VOOSMPAdCuePointsInfoImpl();
        float[] cuePoints;
        cuePoints = new float[data.readInt()];
        data.readFloatArray(cuePoints);
        ret.setAdCuePoints(cuePoints);
        return ret;
    }

    private VOOSMPAdEventInfo getSDKEvent(Parcel data) {
        String event = data.readString();
        // The event info keeps a reference to this manager together with the event string.
        return new VOOSMPSDKEventInfoImpl(this, event);
    }

    private VOOSMPAdEventInfo getNoAdVASTInfo(Parcel data) {
        String vastErrorUrl = data.readString();
        return new VOOSMPNoAdVASTInfoImpl(vastErrorUrl);
    }

    /**
     * Every tracking event carries the same full set of fields after its flag, whatever its type,
     * so this read order must match the native writer field for field.
     */
    private VOOSMPTrackingEventInfo getTrackingEventInfo(
    		VOOSMPTrackingEventListener.VO_OSMP_TRACKING_EVENT_ID trackingEventId,
            Parcel data) {

        VOOSMPTrackingEventInfoImpl ret = new VOOSMPTrackingEventInfoImpl();

        ret.setType(trackingEventId);
        ret.setFlag(data.readInt());

        // get the other values in this order
        ret.setTriggerReachedPosition               (data.readLong());
        ret.setTriggerViewedPercentage              (data.readDouble());
        ret.setDuration                             (data.readLong());
        ret.setCurrPos                              (data.readLong());
        ret.setAdPos                                (data.readLong());
        ret.setContentPos                           (data.readLong());
        ret.setSeekTarget                           (data.readLong());
        ret.setIsAdSkipped                          (data.readInt() == 1);
        ret.setAssetUrl                             (data.readString());

        ret.setAdId                                 (data.readString());

        ret.setCreativeId                            (data.readString());
        ret.setVASTErrorCode                        (data.readInt());
        ret.setVASTTrackingUrl                      (data.readString());

        ret.setPartNumber                           (data.readInt());
        ret.setTotalParts                           (data.readInt());

        ret.setOpenCompleteStatus                   (data.readInt());

        return ret;
    }

    /**
     * Same parcel handling as onAdEventCallback: rewind, read the id, build the info, recycle, and
     * return the listener's code to native code.
     */
    private int onTrackingEventCallback(Parcel data) {
        if(null == mTrackingEventListener)
        {
            voLog.i(TAG, "mTrackingEventListener is null");
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_NONE.getValue();
        }

        if(null == data)
        {
            return VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_NONE.getValue();
        }

        data.setDataPosition(0);

        VO_OSMP_TRACKING_EVENT_ID eventId = VO_OSMP_TRACKING_EVENT_ID.valueOf(data.readInt());
        voLog.i(TAG, "onTrackingEventCallback " + eventId);

        VOOSMPTrackingEventInfo info = getTrackingEventInfo(eventId, data);

        data.recycle();

        return mTrackingEventListener.onTrackingEvent(eventId, info).getValue();
    }

    /**
     * Runs native commands against the ad view players. Mute and unmute both call
     * toggleAdViewAudio, and pause and unpause both call playPauseAdView, so the event id does not
     * pick a direction. The capability, force-VPAID and size-change ids, and unknown ids, are
     * ignored. The parcel must not be null.
     */
    private void onAdsMgrEventCallback(Parcel data) {
        data.setDataPosition(0);
        ADSMGR_EVENT_ID evtID = ADSMGR_EVENT_ID.valueOf(data.readInt());
        voLog.i(TAG, "onAdsMgrEventCallback " + evtID);
        switch (evtID) {
        case ADSMGR_EVENT_LOAD_AD_VIEW:
            loadAdView(data);
            break;
        case ADSMGR_EVENT_START_AD_VIEW:
            startAdView();
            break;
        case ADSMGR_EVENT_ABORT_AD_VIEW:
            abortAdView();
            break;
        case ADSMGR_EVENT_CLEAR_AD_VIEW:
            clearAdView();
            break;
        case ADSMGR_EVENT_SUSPEND_AD_VIEW:
            suspendAdView();
            break;
        case ADSMGR_EVENT_RESUME_AD_VIEW:
            resumeAdView();
            break;
        case ADSMGR_EVENT_MUTE_AD_VIEW:
        case ADSMGR_EVENT_UNMUTE_AD_VIEW:
            toggleAdViewAudio();
            break;
        case ADSMGR_EVENT_PAUSE_AD_VIEW:
        case ADSMGR_EVENT_UNPAUSE_AD_VIEW:
            playPauseAdView();
            break;
        case ADSMGR_EVENT_SKIP_AD_VIEW:
            abortAdView();

            // After the player is torn down, the skip is reported back to native code as an ad
            // view event.
            nativeSendAdViewEvent (mNativeContext, AD_VIEW_EVENT_ID.AD_VIEW_EVENT_AD_SKIP.getValue(), 0);
            break;

        default:
            break;
        }
        data.recycle();
    }

    @Override
    public void onGlobalLayout() {
        View parent0 = ((View) mView.getParent());
        if (parent0 == null) {
            return;
        }

        int w0 = parent0.getWidth();
        int h0 = parent0.getHeight();

        boolean sizeChanged = (w0 != mParentWidth) || (h0 != mParentHeight);
        boolean observeCountExhausted = (--mLayoutObserveCnt == 0);

        if (!sizeChanged && !observeCountExhausted) {
            return;
        }

        // The new size is stored and the count reset before unregistering, so a later registration
        // starts from this size.
        mParentWidth = w0;
        mParentHeight = h0;
        mLayoutObserveCnt = 0;

        // removeOnGlobalLayoutListener exists from API 16; older platforms have only the earlier
        // removeGlobalOnLayoutListener name.
        if (Build.VERSION.SDK_INT >= 16) {
            parent0.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            parent0.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        if (mAdViewPlayer != null) {
            // Both slots are asked to adjust their UI offset, so a pending player already matches
            // the new parent size when it is started.
            mAdViewPlayer.adjustUIOffset();
        }

        if (mNextAdViewPlayer != null) {
            mNextAdViewPlayer.adjustUIOffset();
        }
    }

    private boolean  checkSDKLevel(int SDK_level) {
        return (Build.VERSION.SDK_INT >= SDK_level);
    }

    /**
     * Reads, in order: content URL or data, ad parameters, click-through URL, base URL, skip
     * offset, then the is_url, is_display and isVPAID ints; is_display is only logged. Any pending
     * player that was never started is destroyed first. The skip offset goes through integer
     * division by 1000, so 5500 reaches the ad view as 5.
     */
    private void loadAdView(Parcel data) {
        String urlOrData = data.readString();
        String adParam = data.readString();
        String clickThroughUrl = data.readString();
        String baseUrl = data.readString();
        int skipOffset = data.readInt();

        int is_url = data.readInt();
        int is_display = data.readInt();
        int isVPAID = data.readInt();

        if (mNextAdViewPlayer != null) {
            destroyAdView(mNextAdViewPlayer);
            mNextAdViewPlayer = null;
        }

        voLog.i(TAG, "isUrl: " + is_url + " display: " + is_display);
        voLog.i(TAG, "urlOrData: " + urlOrData);
        voLog.i(TAG, "adParam: " + adParam);
        voLog.i(TAG, "clickThroughUrl: " + clickThroughUrl);
        voLog.i(TAG, "baseUrl: " + baseUrl);
        voLog.i(TAG, "skipOffset: " + skipOffset);

        voLog.i(TAG, "isVPAID: " + isVPAID);

        // Players are built inside the content view's parent, the same container that hosts the
        // banner.
        ViewGroup parent = ((ViewGroup) mView.getParent());

        AppAdViewInterface jsInterface;
        if (isVPAID != 0) {
            if (is_url == 1) {
                // the VPAID creative is given by its URL
                jsInterface = new AppAdViewInterface(adParam, urlOrData, null, clickThroughUrl, skipOffset/1000);
            } else {
                // otherwise hand over the VPAID wrapper data
                jsInterface = new AppAdViewInterface(adParam, null, mVPAIDAdWrap, clickThroughUrl, skipOffset/1000);
            }

            // Any non-zero isVPAID selects a web view player that loads the page in mVPAIDPage,
            // while the interface supplies either the creative URL or the wrapper data.
            mNextAdViewPlayer = new VOOSMPWebViewPlayer(mCtxt, parent, jsInterface);
            mNextAdViewPlayer.load(mVPAIDPage,  // base VPAID page
                    false,
                    baseUrl,
                    true);
        } else {
            // VAST video ad
            jsInterface = new AppAdViewInterface(adParam, null, null, clickThroughUrl, skipOffset/1000);
            // A video view player loads urlOrData directly with no base URL.
            mNextAdViewPlayer = new VOOSMPVideoViewPlayer(mCtxt, parent, jsInterface);
            mNextAdViewPlayer.load(urlOrData, true, null, true);
        }
    }

    /**
     * Does nothing until loadAdView has filled the pending slot. It hides the content, promotes
     * the pending player, records the parent size, then shows and starts the new player. The
     * previous player is destroyed only at the end, so it stays in place until its successor has
     * started.
     */
    private void startAdView() {
        if (mNextAdViewPlayer == null) {
            voLog.i(TAG, "mNextAdViewPlayer is not ready (null)");
            return;
        }
        voLog.i(TAG, "calling hideContentView()");
        hideContentView();

        VOOSMPAdViewPlayer   playerToDestroy = null;
        // save the AdViewPlayer that played until now for destroy
        if (mAdViewPlayer != null) {
            playerToDestroy = mAdViewPlayer;
            mAdViewPlayer = null;
        }

        // advance the player in the pending slot
        mAdViewPlayer = mNextAdViewPlayer;
        mNextAdViewPlayer = null;

        // make sure that we've updated our parent's sizes
        mParentWidth = ((View) mView.getParent()).getWidth();
        mParentHeight =((View) mView.getParent()).getHeight();

        mAdViewPlayer.unhide();
        mAdViewPlayer.start();

        // playPause toggles, so a player that starts playing is moved into the paused state the ad
        // view last reported.
        if (mIsAdViewPaused) {
            playPauseAdView();
        }

        if (playerToDestroy != null) {
            destroyAdView(playerToDestroy);
        }
    }

    /**
     * Unlike clearAdView, this keeps the content view hidden and leaves any pending player
     * untouched.
     */
    private void abortAdView() {
        if (mAdViewPlayer != null) {
            destroyAdView(mAdViewPlayer);
            mAdViewPlayer = null;
        }
    }


    /**
     * Full teardown: the content view is restored and both player slots are destroyed and emptied.
     */
    private void clearAdView() {
        unhideContentView();
        if (mAdViewPlayer != null) {
            destroyAdView(mAdViewPlayer);
            mAdViewPlayer = null;
        }
        if (mNextAdViewPlayer != null) {
            destroyAdView(mNextAdViewPlayer);
            mNextAdViewPlayer = null;
        }
    }

    private void suspendAdView() {
        if (mAdViewPlayer != null) {
            mAdViewPlayer.suspend();
        }
    }

    /**
     * A player the user paused stays paused after a resume command.
     */
    private void resumeAdView() {
        if (mAdViewPlayer != null) {
            if (mIsAdViewPaused == false) {
                mAdViewPlayer.resume();
            }
        }
    }

    private void playPauseAdView() {
        if (mAdViewPlayer != null) {
            mAdViewPlayer.playPause();
        }
    }

    private void toggleAdViewAudio() {
        if (mAdViewPlayer != null) {
            mAdViewPlayer.toggleAudio();
        }
    }

    /**
     * The player is stopped before it is destroyed.
     */
    private void destroyAdView(VOOSMPAdViewPlayer playerToDestroy) {
        playerToDestroy.stop();
        playerToDestroy.destroy();
    }

    // moves the content view off screen while an ad view is shown
    private void hideContentView() {
        ((Activity)mCtxt).runOnUiThread(new Runnable() {
            public void run() {
                // Runs on the UI thread through the Activity. Shifting the view by its own width
                // plus the display width puts it past the right edge: a 1080-pixel-wide view on a
                // 1080-pixel display moves to translation 2160. The earlier translation is saved
                // for unhideContentView.
                if (mView != null) {
                    if (mViewIsHidden != true) {
                        WindowManager mgr = (WindowManager)mCtxt.getSystemService(Context.WINDOW_SERVICE);
                        DisplayMetrics metrics = new DisplayMetrics();
                        mgr.getDefaultDisplay().getMetrics(metrics);

                        mViewTranslationX = mView.getTranslationX();
                        mView.setTranslationX(mView.getWidth() + metrics.widthPixels);
                        mViewIsHidden = true;
                    }
                }
            }
        });
    }

    private void unhideContentView() {
        ((Activity)mCtxt).runOnUiThread(new Runnable() {
            public void run() {
                // Restores the saved translation only when the view was hidden, then resets the
                // saved value so a later hide starts fresh.
                if (mView != null) {
                    if (mViewIsHidden == true) {
                        mView.setTranslationX(mViewTranslationX);
                        mViewTranslationX = 0.0f;
                        mViewIsHidden = false;
                    }
                }
            }
        });
    }

    /**
     * Must be paired with unlockAdsMgr; when the library is not loaded, both only log and do
     * nothing.
     */
    public void lockAdsMgr() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return;
        }

        nativeLockAdsMgr(mNativeContext);
    }

    public void unlockAdsMgr() {
        if (mJNILoaded == false) {
            voLog.e(TAG, "AdsMgr JNI was not loaded");
            return;
        }

        nativeUnlockAdsMgr(mNativeContext);
    }

    /**
     * Load the bitmap from a URL on a background thread
     */
    private void setImageBitmapFromUrl(final String localUrlStr){
        // The bitmap is cleared and the loading flag set before the thread starts, so a caller
        // waiting in drawImageButton sees null together with loading and keeps waiting.
        mBm = null;
        mBmLoading = true;
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL url = new URL(localUrlStr);
                    // The response is expected as an InputStream. If BitmapFactory cannot decode
                    // it, the result is null, and mBm stays null.
                    Object content = url.getContent();
                    InputStream is = (InputStream) content;
                    try {
                        mBm = BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                    }
                } catch (MalformedURLException e) {
                    System.out.print(e.getMessage());
                } catch (IOException e) {
                    System.out.print(e.getMessage());
                } finally {
                    // Cleared in finally, so the flag drops on success, on caught exceptions and
                    // on any unchecked exception, and the wait loop in drawImageButton ends.
                    mBmLoading = false;
                }
            }
        }).start();
    }

    private void eraseImageButton(boolean needReleaseBitmap) {
        if (mView == null) {
            voLog.i(TAG, "View is not available " + mView);
            return;
        }

        voLog.i(TAG, "eraseImageButton starts");

        // The content view's parent must be a RelativeLayout, because both the removal here and
        // the layout rules in drawImageButton rely on it.
        RelativeLayout prl = (RelativeLayout) ((View) mView.getParent());
        if (mImgBtn != null) {
            prl.removeView(mImgBtn);
            mImgBtn = null;
        }

        // Passing false keeps the bitmap, so a redraw after rotation can reuse it without fetching
        // the URL again.
        if (true == needReleaseBitmap) {
            // done with a non-linear ad
            // release the bitmap for the next ad image load
            mBm = null;
        }
    }

    private void drawImageButton(
            boolean visible,
            boolean firstTime,
            Object _newConfig) {
        // Needs a view, a context and an active non-linear URL; without any of them, nothing is
        // drawn.
        if ( (mView == null) ||
                (mCtxt == null) ||
                (mNonLinearUrl == null) ) {
            voLog.i(TAG, "View or context or non linear url is not available " + mView + " " + mCtxt + " " + mNonLinearUrl);
            return;
        }

        voLog.i(TAG, "drawImageButton starts");
        Configuration newConfig = (Configuration)_newConfig;
        if (firstTime != true) {
            if (mrl != null) {
                if (visible == true) {
                    mrl.setVisibility(View.VISIBLE);
                } else {
                    mrl.setVisibility(View.GONE);
                }
            }
            return;
        }

        // A non-null Configuration means a redraw after a size or orientation change, so the old
        // button is removed but its bitmap is kept.
        eraseImageButton(newConfig == null /*< if not NULL do NOT release the bitmap */);

        mImgBtn = new ImageButton(mCtxt);
        // if we're just recovering from rotation
        // we could have the previous bitmap handy
        if ((newConfig == null) &&
            (mBm == null)) {
            setImageBitmapFromUrl(mNonLinearUrl);
        }

        // wait for the image to load
        while (mBm == null && mBmLoading) {
            // Spins until the loader thread stores a bitmap or clears the loading flag.
            voLog.i(TAG, "Wait for ImageButton");
        }
        // Reached when loading ended without a bitmap, or when a configuration was passed with no
        // bitmap kept and no load started; no button is added in either case.
        if (mBm == null) {
            voLog.i(TAG, "ImageButton bitmap is not available");
            mImgBtn = null;
            return;
        }

        int imgwidth = mBm.getWidth();
        int imgheight = mBm.getHeight();
        voLog.i(TAG, "BITMAP width " + mBm.getWidth() + " height " + mBm.getHeight());

        RelativeLayout prl = (RelativeLayout) ((View) mView.getParent());
        LayoutParams prlp = (LayoutParams) prl.getLayoutParams();
        int prlpWidth = prl.getWidth();
        int prlpHeight = prl.getHeight();
        // With a new configuration, the parent may still report its old orientation, so the sides
        // are swapped to match it: a 1920x1080 parent with a portrait configuration is treated as
        // 1080 wide and 1920 high.
        if (newConfig != null) {
            boolean bPortrait = Configuration.ORIENTATION_PORTRAIT == newConfig.orientation;

             if (bPortrait) {
                 prlpWidth = (prl.getWidth() >= prl.getHeight()) ? prl.getHeight() : prl.getWidth();
                 prlpHeight = (prl.getWidth() >= prl.getHeight()) ? prl.getWidth() : prl.getHeight();
             } else {
                 prlpWidth = (prl.getWidth() >= prl.getHeight()) ? prl.getWidth() : prl.getHeight();
                 prlpHeight = (prl.getWidth() >= prl.getHeight()) ? prl.getHeight() : prl.getWidth();
             }
        }
        voLog.i(TAG, "prlpWidth " + prlpWidth + " prlpHeight " + prlpHeight);
        // Fits the declared size to the parent. When both sides are too big, it scales to the
        // parent's width if the parent is wider than tall, otherwise to its height. When one side
        // is too big, it scales along that side, and otherwise the declared size stays. For
        // example, 1280x200 in a 1080x1920 parent gives 1080 by 1080*200/1280 = 168.
        int outWidth = mWidth;
        int outHeight = mHeight;
        if ((mHeight >= prlpHeight) && (mWidth >= prlpWidth)) {
            if (prlpWidth >= prlpHeight) {
                outHeight = prlpWidth * mHeight / mWidth;
                outWidth = prlpWidth;
            } else {
                outWidth = prlpHeight * mWidth / mHeight;
                outHeight = prlpHeight;
            }
        } else if (mHeight >= prlpHeight) {
            outWidth = prlpHeight * mWidth / mHeight;
            outHeight = prlpHeight;
        } else if (mWidth >= prlpWidth) {
            outHeight = prlpWidth * mHeight / mWidth;
            outWidth = prlpWidth;
        }

        LayoutParams rp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // A scalable creative gets the fitted size as its layout size. With maintained ratio, the
        // bitmap size comes from the image's own proportions: a 640x100 image at a fitted width of
        // 1080 becomes 1080 by 100*1080/640 = 168, and a taller-than-wide image keeps the fitted
        // height with a matching width.
        if (mScalable == true) {
            rp.height = outHeight;
            rp.width = outWidth;

            if (mMaintainRatio == true) {
                if (imgwidth >= imgheight) {
                    outHeight = outWidth;
                    int scaledHeight = imgheight * outHeight / imgwidth;
                    outWidth = outHeight;
                    outHeight = scaledHeight;
                } else {
                    outWidth = imgwidth * outHeight / imgheight;
                }
            }
            voLog.i(TAG, "outWidth " + outWidth + " outHeight " + outHeight);
            Bitmap bitmapScaled = Bitmap.createScaledBitmap(mBm, outWidth, outHeight, true);
            mImgBtn.setImageBitmap(bitmapScaled);
        } else {
            rp.height = imgheight;
            rp.width = imgwidth;
            mImgBtn.setImageBitmap(mBm);
        }
        // The banner sits at the bottom centre of the parent.
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click-through is reported to native code first; the browser intent is
                // started only when some activity can handle it, so startActivity has a target.
                if (mNonLinearClickThroughUrl != null) {
                    onAppNotify(VO_OSMP_APP_NOTIFICATION_ID.VO_OSMP_APP_NOTIFICATION_CLICK_THROUGH, mNonLinearClickThroughUrl, null);

                    Uri target = Uri.parse(mNonLinearClickThroughUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, target);
                    if (intent.resolveActivity(mCtxt.getPackageManager()) != null) {
                        mCtxt.startActivity(intent);
                    }
                }
            }
        });

        prl.addView(mImgBtn, rp);
    }

    /**
     * Decode a base64-encoded, gzip-compressed string.
     * <p>
     * returns an empty string on failure.
     */
    private String VPAIDDec(String encodedString) {
            // Inflates the decoded bytes in 1024-byte chunks and converts them with the platform
            // default charset. Only IOException, which includes gzip format errors, maps to the
            // empty result; Base64.decode reports malformed input with IllegalArgumentException,
            // which propagates.
            ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
            String s = "";
            try {
                byte[] decodeBytes = Base64.decode(encodedString, Base64.DEFAULT);
                GZIPInputStream gzis = new GZIPInputStream( new ByteArrayInputStream(decodeBytes));
                byte[] buffer = new byte[1024];
                int len;

                // read returns -1 at the end of the stream, which ends the loop.
                while ((len = gzis.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }

                gzis.close();
                s = out.toString();
                return s;
            } catch (IOException e) {

                voLog.i(TAG, "VPAIDDec exception");
                s = "";
                return s;
            }
    }

    /**
     * Loads the library once; the optional path is passed to voLoadJNI.loadProductLib. The flag
     * becomes true only on success, so a later init tries again after a failed load.
     */
    private static boolean loadJNI(String libFilePath) {
        voLog.i(TAG, LIB_NAME + " load JNI library");
        if (mJNILoaded) {
            return mJNILoaded;
        }
        mJNILoaded = voLoadJNI.loadProductLib(libFilePath, LIB_NAME);

        if (mJNILoaded == false) {
            voLog.e(TAG, "Fail to load JNI library");
        }

        voLog.i(TAG, LIB_NAME + " JNI library mJNILoaded is " + mJNILoaded);
        return mJNILoaded;
    }

    /**
     * Receives the init parameters and fills the handle fields; its int result, like that of every
     * int-returning native method here, is mapped through VO_OSMP_AD_RETURN_CODE.valueOf.
     */
    private native int     nativeInit      (
            VOOSMPAdInitParam adInitParam
            );

    private native int     nativeUnInit    (long context);

    private native int     nativeSetAdCallUrl (long context, VOOSMPAdCallParam value);

    private native int     nativeSkipAd      (long context);

    private native boolean nativeIsLive (long context);
    private native long    nativeGetMainStreamDuration (long context);
    private native long    nativeGetContentDuration (long context);

    private native boolean nativeHasPreRoll (long context);
    private native boolean nativeHasPostRoll (long context);
    private native long    nativeGetNumberOfAdBreaks (long context);

    private native boolean  nativeCurrPeriodIsAd        (long context);
    private native boolean  nativeCurrPeriodIsContent   (long context);
    private native long     nativeGetCurrAdPos          (long context);
    private native long     nativeGetCurrContentPos     (long context);

    private native long     nativeGetCurrPos            (long context);

    private native long     nativeGetCurrPartNumber     (long context);
    private native long     nativeGetCurrTotalParts     (long context);

    // convenience functions for AD INFORMATION
    private native long     nativeGetCurrAdBreakIdx     (long context);
    private native long     nativeGetCurrAdPosInPod     (long context);

    private native String   nativeGetCurrAdID           (long context);
    private native String   nativeGetCurrAdTitle        (long context);
    private native String   nativeGetCurrCreativeID     (long context);
    private native String   nativeGetCurrAdMediaURL     (long context);

    private native long     nativeGetCurrAdDuration     (long context);
    private native long     nativeGetCurrContentPeriodStartPos (long context);
    private native long     nativeGetCurrContentPeriodDuration (long context);

    private native int     nativeRequestAdReachedPositionTrackingEvent (long context, long pos);
    private native int     nativeRequestAdPercentageViewedTrackingEvent (long context, double pct);

    /**
     * Guards native ads state across several queries, as getCurrAdOrContentPos does.
     */
    private native void    nativeLockAdsMgr        (long context);
    private native void    nativeUnlockAdsMgr      (long context);

    /**
     * Tells native code whether to deliver ad events; setAdEventListener calls it on every
     * listener change.
     */
    private native void    nativeEnableAdEventListener     (long context, boolean enable);
    private native void    nativeEnableTrackingEventListener
                                                    (long context,
                                                     boolean enable,
                                                     boolean receiveVastData);

    /**
     * The adaptor object itself is handed to native code together with the integer SDK id.
     */
    private native int     nativeEnableTrackingAdaptor
                                                    (long context,
                                                     int sdk_id,
                                                     Object adaptor);

    private native int     nativeDisableTrackingAdaptor
                                                    (long context,
                                                     int sdk_id);

    private native void    nativeUnRegisterPlayer (long context);

    private native int     nativeOnAppNotify       (long context, int id, Object data, Object extra);

    /**
     * Sends an ad view event id with a long payload: a position, a duration, a 0 or 1 flag, or an
     * error code, and 0 when there is nothing to carry.
     */
    private native void   nativeSendAdViewEvent    (long context, int event, long data);


    public class AppAdViewInterface {
        String mAdParameters = null;
        String mVPAIDUrl = null;
        String mVPAIDDData = null;
        String mClickThroughUrl = null;
        /**
         * Already divided by 1000 in loadAdView before it reaches here.
         */
        int mSkipOffset = 0;

        public AppAdViewInterface(String adParameters, String vpaidUrl, String vpaidData, String clickThroughUrl, int skipOffset) {
            mAdParameters = adParameters;
            mVPAIDUrl = vpaidUrl;
            mVPAIDDData = vpaidData;
            mClickThroughUrl = clickThroughUrl;
            mSkipOffset = skipOffset;
        }

        @JavascriptInterface
        public String getVPAIDUrl() {
            return mVPAIDUrl;
        }

        @JavascriptInterface
        public String getVPAIDData() {
            return mVPAIDDData ;
        }

        @JavascriptInterface
        public String getAdParameters() {
            return mAdParameters;
        }

        @JavascriptInterface
        public String getClickThroughUrl() {
            return mClickThroughUrl;
        }

        @JavascriptInterface
        public int getSkipOffset() {
            return mSkipOffset;
        }

        ///////////////////////////////////////////////////
        // Events received from the ad view
        @JavascriptInterface
        public void onTimeUpdate(double currentTime) {
            // Truncated toward negative infinity, so 12.9 is reported as 12.
            long position = (long)Math.floor(currentTime);
            voLog.i(TAG, "AppAdViewInterface.onTimeUpdate(): " + position);
            nativeSendAdViewEvent (mNativeContext, AD_VIEW_EVENT_ID.AD_VIEW_EVENT_AD_POSITION.getValue(), position);
        }

        @JavascriptInterface
        public void onAdLoaded() {
            voLog.i(TAG, "AppAdViewInterface.onAdLoaded()");
            // apply the VPAID UI configuration once the ad has loaded
            if ((mNextAdViewPlayer != null) && (mVPAIDUIConf.isEmpty() == false)) {
                mNextAdViewPlayer.configureUI(mVPAIDUIConf);
            }
            nativeSendAdViewEvent (mNativeContext, AD_VIEW_EVENT_ID.AD_VIEW_EVENT_AD_LOADED.getValue(), 0);
        }

        @JavascriptInterface
        public void onEvent(String event) {
            voLog.i(TAG, "AppAdViewInterface.onEvent(): " + event);
            // Only an AD_CLICKED event with a non-empty URL opens a link: native code is notified
            // first, then a view intent is started if some activity can handle it.
            if ((event.equals("AD_CLICKED")) && (mClickThroughUrl != null) && (mClickThroughUrl.equals("") == false)) {
                    onAppNotify(VO_OSMP_APP_NOTIFICATION_ID.VO_OSMP_APP_NOTIFICATION_CLICK_THROUGH, mClickThroughUrl, null);

                    Uri target = Uri.parse(mClickThroughUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, target);
                    if (intent.resolveActivity(mCtxt.getPackageManager()) != null) {
                        ((Activity)mCtxt).startActivity(intent);
                    }
            }
        }

        @JavascriptInterface
        public void onDurationChanged(double duration) {

            // Rounded to the nearest whole value, unlike the floor used for positions, so 29.6
            // becomes 30.
            long lDuration = Math.round(duration);
            voLog.i(TAG, "AppAdViewInterface.onDurationChanged duration: " + lDuration);
            nativeSendAdViewEvent (mNativeContext, AD_VIEW_EVENT_ID.AD_VIEW_EVENT_AD_DURATION.getValue(), lDuration);
        }

        @JavascriptInterface
        public void onStart() {
            voLog.i(TAG, "AppAdViewInterface.onStart()");
            nativeSendAdViewEvent (mNativeContext, AD_VIEW_EVENT_ID.AD_VIEW_EVENT_AD_START.getValue(), 0);
        }

        @JavascriptInterface
        public void onPlay() {
            voLog.i(TAG, "AppAdViewInterface.onPlay()");
            // only logged
        }

        @JavascriptInterface
        public void onStop() {
            voLog.i(TAG, "AppAdViewInterface.onStop()");

            nativeSendAdViewEvent (mNativeContext, AD_VIEW_EVENT_ID.AD_VIEW_EVENT_AD_STOP.getValue(), 0);
        }

        @JavascriptInterface
        public void onPause(boolean paused) {
            voLog.i(TAG, "AppAdViewInterface.onPause() " + paused);
            // Remembered so that startAdView and resumeAdView respect a pause made in the ad view;
            // the boolean is sent as 1 or 0.
            mIsAdViewPaused = paused;

            long _paused = paused ? 1:0;
            nativeSendAdViewEvent (mNativeContext, AD_VIEW_EVENT_ID.AD_VIEW_EVENT_AD_PAUSE.getValue(), _paused);
        }

        @JavascriptInterface
        public void onEnded() {
            voLog.i(TAG, "AppAdViewInterface.onEnded()");
            nativeSendAdViewEvent (mNativeContext, AD_VIEW_EVENT_ID.AD_VIEW_EVENT_AD_END.getValue(), 0);
        }

        @JavascriptInterface
        public void onSkipAd() {
            voLog.i(TAG, "AppAdViewInterface.onSkipAd()");
            nativeSendAdViewEvent (mNativeContext, AD_VIEW_EVENT_ID.AD_VIEW_EVENT_AD_SKIP.getValue(), 0);
        }

        @JavascriptInterface
        public void onMute(boolean mute) {
            voLog.i(TAG, "AppAdViewInterface.onMute() " + mute);

            // The boolean travels as a 1 or 0 payload.
            long _mute = mute ? 1:0;
            nativeSendAdViewEvent (mNativeContext, AD_VIEW_EVENT_ID.AD_VIEW_EVENT_AD_MUTE.getValue(), _mute);
        }

        @JavascriptInterface
        public void onTimeout() {
            voLog.i(TAG, "AppAdViewInterface.onTimeout()");
            // report the timeout as an ad view error
            nativeSendAdViewEvent (mNativeContext, AD_VIEW_EVENT_ID.AD_VIEW_EVENT_AD_ERROR.getValue(), ADS_AD_VIEW_ERROR_TIMEOUT);
        }

        @JavascriptInterface
        public void onError(long errorCode) {
            voLog.i(TAG, "AppAdViewInterface.onError()");
            // The script's error code is forwarded unchanged.
            nativeSendAdViewEvent (mNativeContext, AD_VIEW_EVENT_ID.AD_VIEW_EVENT_AD_ERROR.getValue(), errorCode);
        }

        ///////////////////////////////////////////////////
        // JavaScript console output
        @JavascriptInterface
        public void onJSLog(String message) {
            // Script console lines are logged under their own tag, separate from the manager's
            // TAG.
            voLog.i("JSConsole:", message);
        }
    }
}
