package com.vallenex.android.itvfusion.devices.shared.cast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastSession;
import com.vallenex.android.constants.ExternalSourceType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.itvfusion.devices.shared.cast.interfaces.CastManagerDataListener;
import com.vallenex.android.itvfusion.devices.shared.cast.interfaces.CastManagerMessageListener;
import com.vallenex.android.itvfusion.devices.shared.cast.interfaces.CastManagerParentalUpdateListener;
import com.vallenex.android.utils.ItvLog;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * Keeps the parental state of the item being cast, process wide. The screen that owns the cast
 * session (its message listener) runs the parental check of an item; the result comes back here
 * and is passed on to every registered consumer (controller screens, notification).
 */
public class CastManager implements CastManagerDataListener {

    private static final String TAG = CastManager.class.getSimpleName();

    public enum CastParentalStatus {
        UNLOCKED, LOCKED, LOADING
    }

    private static CastManager sInstance;

    private final Set<CastManagerParentalUpdateListener> mParentalConsumers = new CopyOnWriteArraySet<>();
    private CastManagerMessageListener mCastListener;
    private CastParentalStatus mCastParentalStatus = CastParentalStatus.UNLOCKED;
    private boolean mDeviceParentalRestricted;
    private boolean mContentParentalRestricted;
    private boolean mShowCastActivity;
    private String mUri;
    private ExternalSourceType mExternalSourceType;
    private CommonInfo mCommonInfo;

    public static synchronized CastManager getInstance() {
        if (sInstance == null) {
            sInstance = new CastManager();
        }
        return sInstance;
    }

    /** Forgets the process-wide instance; the next getInstance starts a fresh one. */
    public void clearInstance() {
        synchronized (CastManager.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        mParentalConsumers.clear();
        mCastListener = null;
    }

    public void setCastListener(CastManagerMessageListener listener) {
        mCastListener = listener;
    }

    public void addParentalConsumers(CastManagerParentalUpdateListener consumer) {
        mParentalConsumers.add(consumer);
    }

    public void removeParentalConsumers(CastManagerParentalUpdateListener consumer) {
        mParentalConsumers.remove(consumer);
    }

    public CastParentalStatus getCastParentalStatus() {
        return mCastParentalStatus;
    }

    /** Sets the status without telling the consumers. */
    public void setCastParentalStatus(CastParentalStatus status) {
        mCastParentalStatus = status;
    }

    /** Sets the status and tells every consumer. */
    public void onParentalStatusUpdated(CastParentalStatus status) {
        mCastParentalStatus = status;
        for (CastManagerParentalUpdateListener consumer : mParentalConsumers) {
            consumer.onParentalUpdate(status);
        }
    }

    public void setDeviceParentalRestricted(boolean restricted) {
        mDeviceParentalRestricted = restricted;
    }

    public boolean isDeviceParentalRestricted() {
        return mDeviceParentalRestricted;
    }

    /** Whether the last parental check found the item being cast restricted. */
    public boolean isContentParentalRestricted() {
        return mContentParentalRestricted;
    }

    public boolean isShowCastActivity() {
        return mShowCastActivity;
    }

    public void setShowCastActivity(boolean showCastActivity) {
        mShowCastActivity = showCastActivity;
    }

    public void setUri(String uri) {
        mUri = uri;
    }

    public void setExternalSourceType(ExternalSourceType externalSourceType) {
        mExternalSourceType = externalSourceType;
    }

    /** The item of the last parental check, or null. */
    public CommonInfo getCommonInfo() {
        return mCommonInfo;
    }

    /**
     * Starts the parental check of the given item through the session owner's message listener.
     * The status is LOADING until the result arrives in receivedData.
     */
    public void createParentalCheckThread(String uri, ExternalSourceType externalSourceType) {
        mUri = uri;
        mExternalSourceType = externalSourceType;
        if (mCastListener == null) {
            ItvLog.w(TAG, "no cast listener to check " + uri);
            return;
        }
        onParentalStatusUpdated(CastParentalStatus.LOADING);
        mCastListener.onUpdateReceived(uri, externalSourceType, this);
    }

    /**
     * Called when the receiver reports its media. A new item (by the uri and type in its custom
     * data) is checked again; the same item keeps its status.
     */
    public void parentalStatusUpdated(MediaInfo mediaInfo) {
        final JSONObject customData = mediaInfo.getCustomData();
        if (customData == null) {
            return;
        }
        final String uri = customData.optString("uri", null);
        final ExternalSourceType type = ExternalSourceType.parse(customData.optString("type"));
        if (uri != null && (!uri.equals(mUri) || type != mExternalSourceType)) {
            createParentalCheckThread(uri, type);
        }
    }

    @Override
    public void receivedData(CommonInfo commonInfo, boolean restricted, long restrictedUntilMillis,
                             boolean currentItemRestricted, String deviceId, CastSession castSession) {
        mCommonInfo = commonInfo;
        mContentParentalRestricted = currentItemRestricted;
        mDeviceParentalRestricted = currentItemRestricted;
        onParentalStatusUpdated(currentItemRestricted ? CastParentalStatus.LOCKED : CastParentalStatus.UNLOCKED);
    }
}
