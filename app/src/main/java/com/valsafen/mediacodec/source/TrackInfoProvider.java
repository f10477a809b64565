package com.valsafen.mediacodec.source;

import com.valsafen.android.internal.r3.MediaSegment;

/**
 * Per-track provider: parse builds the track information, and the getters then expose the sample
 * source and decoded buffer it created.
 */
public interface TrackInfoProvider{

    /**
     * Parse the track information
     */
    public boolean parse();

    /**
     * Get the sample source created
     * @return sampleSource
     */
    public TrackSampleSource getSampleSource();

    /**
     * Get the decoded sample buffer create
     * @return DecodedSampleBuffer sampleSource
     */
    public DecodedSampleBuffer getDecodedSampleBuffer();

    /**
     * Delete all the samples contains on the source from begin to end
     */
    public void removeTimeInterval(long begin, long end);

    public boolean addMediaSegment(MediaSegment media);

    /**
     * The listener is told through onSamplesAdded, whose flag says whether the media track should
     * force a seek.
     */
    public void setListener(TrackInfoProviderListener listener);

    public void destroy();

    /**
     * Interface to get information about trackInfoProvider
     */
    public interface TrackInfoProviderListener {
        /**
         * Track has new samples
         * @param shouldForceSeek whether a seek should be forced on the media track
         */
        void onSamplesAdded(boolean shouldForceSeek);


    }
}
