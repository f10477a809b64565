// Stand-in for the OSMP player SDK (com.telvinex), which no registry serves: only the members the tree calls.
// A renderer with no decoder: it keeps state, position and track choice and fires the events the
// caller listens to. It accepts no licence, so an open finishes with a licence failure.
package com.telvinex.OSMPPlayerImpl;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_MODULE_TYPE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_PLAYER_ENGINE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FLAG;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FORMAT;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATUS;
import com.telvinex.OSMPPlayer.VOOSMPVerificationInfo;

public class VOCommonPlayerImpl implements VOCommonPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VOCommonPlayerListener listener;
    private boolean initialized;
    private boolean licensed;
    private boolean opened;
    private boolean renderStarted;
    private String url;
    private VO_OSMP_STATUS status = VO_OSMP_STATUS.VO_OSMP_STATUS_INITIALIZING;
    private long positionMs;
    private long playingSince;
    private int audioIndex = -1;
    private int subtitleIndex = -1;
    private int pendingAudio = -1;
    private int pendingSubtitle = -1;

    @Override
    public VO_OSMP_RETURN_CODE init(VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam param) {
        if (param == null || param.getContext() == null) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_POINTER;
        initialized = true;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE destroy() {
        close();
        initialized = false;
        listener = null;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener) {
        this.listener = listener;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /**
     * From here through enableSubtitle, each setter ignores its argument and only reports whether
     * init has run, whereas the SDK applies the view, file, library, buffering, language or
     * configuration to the player.
     */
    @Override
    public VO_OSMP_RETURN_CODE setView(SurfaceView view) { return ready(); }

    @Override
    public VO_OSMP_RETURN_CODE setSurfaceChangeFinished() { return ready(); }

    @Override
    public VO_OSMP_RETURN_CODE setDeviceCapabilityByFile(String path) { return ready(); }

    @Override
    public VO_OSMP_RETURN_CODE setDRMLibrary(String libName, String apiName) { return ready(); }

    @Override
    public VO_OSMP_RETURN_CODE setDRMFilePath(String path) { return ready(); }

    @Override
    public VO_OSMP_RETURN_CODE setDRMVerificationInfo(VOOSMPVerificationInfo info) { return ready(); }

    /** No licence is accepted. */
    @Override
    public VO_OSMP_RETURN_CODE setLicenseContent(byte[] data) {
        licensed = false;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_LICENSE_FAIL;
    }

    /** No licence is accepted. */
    @Override
    public VO_OSMP_RETURN_CODE setPreAgreedLicense(String key) {
        licensed = false;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_LICENSE_FAIL;
    }

    @Override
    public VO_OSMP_RETURN_CODE setInitialBufferingTime(int time) { return ready(); }

    @Override
    public VO_OSMP_RETURN_CODE setPlaybackBufferingTime(int time) { return ready(); }

    @Override
    public VO_OSMP_RETURN_CODE setMaxBufferingTime(int time) { return ready(); }

    @Override
    public VO_OSMP_RETURN_CODE setPreferredAudioLanguage(String[] languages) { return ready(); }

    @Override
    public VO_OSMP_RETURN_CODE setPreferredSubtitleLanguage(String[] languages) { return ready(); }

    @Override
    public VO_OSMP_RETURN_CODE addConfiguration(String json) { return ready(); }

    @Override
    public VO_OSMP_RETURN_CODE enableSubtitle(boolean enable) { return ready(); }

    /**
     * Returns one fixed text whatever module is asked, where the SDK reports that module's
     * version.
     */
    @Override
    public String getVersion(VO_OSMP_MODULE_TYPE module) { return "stand-in"; }

    /** Opens asynchronously: the open-finished event carries the result. */
    @Override
    public VO_OSMP_RETURN_CODE open(String url, VO_OSMP_SRC_FLAG flag, VO_OSMP_SRC_FORMAT format, VOOSMPOpenParam param) {
        if (!initialized) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNINITIALIZE;
        if (url == null || url.isEmpty()) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_POINTER;
        this.url = url;
        status = VO_OSMP_STATUS.VO_OSMP_STATUS_LOADING;
        positionMs = 0;
        renderStarted = false;
        opened = licensed;
        final VO_OSMP_RETURN_CODE result = licensed ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE : VO_OSMP_RETURN_CODE.VO_OSMP_ERR_LICENSE_FAIL;
        post(VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_OPEN_FINISHED, result.getValue(), 0);
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE start() {
        if (!opened) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        if (status != VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
            status = VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING;
            playingSince = SystemClock.uptimeMillis();
            if (!renderStarted) {
                renderStarted = true;
                post(VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_RENDER_START, 0, 0);
            }
        }
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE pause() {
        if (status != VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        positionMs = getPosition();
        status = VO_OSMP_STATUS.VO_OSMP_STATUS_PAUSED;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE stop() {
        if (!initialized) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNINITIALIZE;
        positionMs = getPosition();
        status = VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE close() {
        handler.removeCallbacksAndMessages(null);
        opened = false;
        url = null;
        positionMs = 0;
        audioIndex = subtitleIndex = pendingAudio = pendingSubtitle = -1;
        status = VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_STATUS getPlayerStatus() { return status; }

    /**
     * Position counts elapsed uptime while playing, not decoded media, where the SDK reports the
     * stream's playhead: positionMs 5000 with play started at uptime 10000 gives 7500 at uptime
     * 12500.
     */
    @Override
    public long getPosition() {
        if (status == VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
            return positionMs + SystemClock.uptimeMillis() - playingSince;
        }
        return positionMs;
    }

    @Override
    public long setPosition(long position) {
        if (!opened) return -1;
        positionMs = Math.max(0, position);
        playingSince = SystemClock.uptimeMillis();
        post(VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_SEEK_COMPLETE, (int) positionMs, 0);
        return positionMs;
    }

    /** No media is read, so the length is not known. */
    @Override
    public long getDuration() { return 0; }

    @Override
    public long getMinPosition() { return 0; }

    @Override
    public long getMaxPosition() { return getPosition(); }

    /**
     * No track is ever reported here, so selectAudio and selectSubtitle always return
     * VO_OSMP_ERR_STATUS and commitSelection leaves both indices at -1; the SDK lists the opened
     * stream's tracks.
     */
    @Override
    public int getAudioCount() { return 0; }

    @Override
    public int getSubtitleCount() { return 0; }

    @Override
    public VOOSMPAssetProperty getAudioProperty(int index) { return null; }

    @Override
    public VOOSMPAssetProperty getSubtitleProperty(int index) { return null; }

    @Override
    public VO_OSMP_RETURN_CODE selectAudio(int index) {
        if (index < 0 || index >= getAudioCount()) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        pendingAudio = index;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE selectSubtitle(int index) {
        if (index < 0 || index >= getSubtitleCount()) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        pendingSubtitle = index;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE commitSelection() {
        if (pendingAudio >= 0) audioIndex = pendingAudio;
        if (pendingSubtitle >= 0) subtitleIndex = pendingSubtitle;
        pendingAudio = pendingSubtitle = -1;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VOOSMPAssetIndex getPlayingAsset() {
        final int audio = audioIndex;
        final int subtitle = subtitleIndex;
        return new VOOSMPAssetIndex() {
            @Override
            public int getVideoIndex() { return -1; }

            @Override
            public int getAudioIndex() { return audio; }

            @Override
            public int getSubtitleIndex() { return subtitle; }
        };
    }

    private VO_OSMP_RETURN_CODE ready() {
        return initialized ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE : VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNINITIALIZE;
    }

    private void post(final VO_OSMP_CB_EVENT_ID id, final int param1, final int param2) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onVOEvent(id, param1, param2, null);
            }
        });
    }
}
