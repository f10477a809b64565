package com.valsafen.mediacodec.source;

import com.valsafen.android.internal.r3.Sample;

/**
 * Buffer between decoding and output: filled by setDecodedSample, read by getDecodedSample, and
 * ended only through an explicit end-of-stream mark.
 */
public interface DecodedSampleBuffer {

    /**
     * Give the sample from the buffer.
     * @return the sample
     */
    public Sample getDecodedSample();

    /**
     * Set sample on the buffer.
     * @param s : A decoded sample
     * @return  a status code
     */
    public int setDecodedSample(Sample s);

    /**
     * Clean the buffer
     */
    public void cleanDecodedBuffer();

    /**
     * Mark the end of the decoded stream
     */
    public void markEndOfDecodedStream();

}
