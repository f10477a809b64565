// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.internal.quality;

import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;

public class VideoQualityImpl extends QualityImpl implements VideoQuality {
    private final int width;
    private final int height;
    private double frameRate;
    private Double firstFrame;

    public VideoQualityImpl(String id, int uid, String name, long bandwidth, String codecs,
                            int width, int height, double frameRate, Double firstFrame) {
        super(id, uid, name, bandwidth, codecs);
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.firstFrame = firstFrame;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public double getFrameRate() {
        return frameRate;
    }

    @Override
    public Double getFirstFrame() {
        return firstFrame;
    }

    public void update(double frameRate, Double firstFrame) {
        this.frameRate = frameRate;
        this.firstFrame = firstFrame;
    }
}
