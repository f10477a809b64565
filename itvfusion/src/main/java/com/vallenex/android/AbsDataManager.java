package com.vallenex.android;

import android.os.Handler;
import android.os.Looper;

import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.utils.ItvLog;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Fetches objects from the server and parses them into the model. Managers of one kind of
 * content extend it; this base gets any object by its details.
 */
public class AbsDataManager extends MultithreadedExecutor {
    private static final String TAG = "AbsDataManager";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static WeakReference<DataUpdateListener> sListener = new WeakReference<>(null);

    protected final ItvEdgeManager edgeManager;

    public AbsDataManager(ItvEdgeManager edgeManager) {
        this.edgeManager = edgeManager;
    }

    public ItvEdgeManager getEdgeManager() {
        return edgeManager;
    }

    /**
     * The listener told of data updates (one at a time, e.g. the resumed activity).
     */
    public static void setDataUpdateListener(DataUpdateListener listener) {
        sListener = new WeakReference<>(listener);
    }

    /**
     * Tells the listener, on the main thread, that this manager's data changed.
     */
    protected void notifyForUpdate(final CommonInfo object, final Exception error) {
        MAIN.post(() -> {
            DataUpdateListener listener = sListener.get();
            if (listener != null) {
                listener.onDataManagerUpdate(AbsDataManager.this, object, error);
            }
        });
    }

    /**
     * The object the uri names, with its details, read through the current session's edge server.
     */
    public static <T extends CommonInfo> T get(String uri)
            throws InstantiationException, IOException, EdgeCommException {
        return get(uri, ItvSession.getInstance().getEdgeManager());
    }

    /**
     * The object the uri names, with its details.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CommonInfo> T get(String uri, ItvEdgeManager edgeManager)
            throws InstantiationException, IOException, EdgeCommException {
        ItvCommonObject stub = new ItvCommonObject(ItvObjectType.GENERIC);
        stub.setUri(uri);
        return (T) new AbsDataManager(edgeManager).get(stub);
    }

    /**
     * The object's details from the server.
     */
    public <T extends CommonInfo> T get(CommonInfo object) throws InstantiationException, IOException, EdgeCommException {
        return parse(edgeManager.getDetails(object));
    }

    /**
     * The details JSON as the details class of its content type.
     */
    @SuppressWarnings("unchecked")
    public <T extends CommonInfo> T parse(JSONObject json) throws EdgeCommException, InstantiationException {
        try {
            return (T) ItvJSONParser.parse(json, false);
        } catch (Exception e) {
            ItvLog.w(TAG, "can't parse details", e);
            if (e instanceof EdgeCommException) {
                throw (EdgeCommException) e;
            }
            if (e instanceof InstantiationException) {
                throw (InstantiationException) e;
            }
            InstantiationException failure = new InstantiationException("can't parse details");
            failure.initCause(e);
            throw failure;
        }
    }

    /**
     * Drops what the manager keeps, so it is fetched again.
     */
    public void invalidateCache() {
    }

    @Override
    public void cleanup() {
    }
}
