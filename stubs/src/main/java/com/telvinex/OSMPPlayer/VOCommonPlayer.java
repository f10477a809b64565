// Stand-in for the OSMP player SDK (com.telvinex), which no registry serves: only the members the tree calls.
package com.telvinex.OSMPPlayer;

import android.view.SurfaceView;

/** The player: set up, licence, open, play and position. */
public interface VOCommonPlayer extends VOCommonPlayerAssetSelection {

    VOOSMPType.VO_OSMP_RETURN_CODE init(VOOSMPType.VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam param);

    VOOSMPType.VO_OSMP_RETURN_CODE destroy();

    VOOSMPType.VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener);

    VOOSMPType.VO_OSMP_RETURN_CODE setView(SurfaceView view);

    VOOSMPType.VO_OSMP_RETURN_CODE setSurfaceChangeFinished();

    VOOSMPType.VO_OSMP_RETURN_CODE setDeviceCapabilityByFile(String path);

    VOOSMPType.VO_OSMP_RETURN_CODE setDRMLibrary(String libName, String apiName);

    VOOSMPType.VO_OSMP_RETURN_CODE setDRMFilePath(String path);

    VOOSMPType.VO_OSMP_RETURN_CODE setDRMVerificationInfo(VOOSMPVerificationInfo info);

    VOOSMPType.VO_OSMP_RETURN_CODE setLicenseContent(byte[] data);

    VOOSMPType.VO_OSMP_RETURN_CODE setPreAgreedLicense(String key);

    VOOSMPType.VO_OSMP_RETURN_CODE setInitialBufferingTime(int time);

    VOOSMPType.VO_OSMP_RETURN_CODE setPlaybackBufferingTime(int time);

    VOOSMPType.VO_OSMP_RETURN_CODE setMaxBufferingTime(int time);

    VOOSMPType.VO_OSMP_RETURN_CODE setPreferredAudioLanguage(String[] languages);

    VOOSMPType.VO_OSMP_RETURN_CODE setPreferredSubtitleLanguage(String[] languages);

    VOOSMPType.VO_OSMP_RETURN_CODE addConfiguration(String json);

    VOOSMPType.VO_OSMP_RETURN_CODE enableSubtitle(boolean enable);

    String getVersion(VOOSMPType.VO_OSMP_MODULE_TYPE module);

    VOOSMPType.VO_OSMP_RETURN_CODE open(String url, VOOSMPType.VO_OSMP_SRC_FLAG flag, VOOSMPType.VO_OSMP_SRC_FORMAT format, VOOSMPOpenParam param);

    VOOSMPType.VO_OSMP_RETURN_CODE start();

    VOOSMPType.VO_OSMP_RETURN_CODE pause();

    VOOSMPType.VO_OSMP_RETURN_CODE stop();

    VOOSMPType.VO_OSMP_RETURN_CODE close();

    VOOSMPType.VO_OSMP_STATUS getPlayerStatus();

    long getPosition();

    long setPosition(long position);

    long getDuration();

    long getMinPosition();

    long getMaxPosition();
}
