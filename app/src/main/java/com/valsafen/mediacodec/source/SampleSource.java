package com.valsafen.mediacodec.source;

import com.valsafen.android.internal.r3.Sample;
import java.util.List;

public interface SampleSource {

    /**
     * Int status codes shared by implementations. Each value is distinct and OK is zero, so
     * compare against these names, not raw numbers.
     */
    public final static int OK = 0;
    public final static int NO_SPACE = 1;
    public final static int DISCONTINUES = 2;
    public final static int INSERTED = 3;
    public final static int MUST_BE_SYNCHRO = 4;
    public final static int NOT_SUPPORTED = 5;


    public Sample getSample();

    /**
     * Destroy all the structure that holds the samples
     */
    public void destroy();

    /**
     * Clean all the structure that holds the samples
     */
    public void clean();

    /**
     * Move the start of samples to a given timestamp
     * @param caller Source that made the seek
     */
    public long  seek(long timeUs, SampleSource caller);


    List<Long> getBufferedTime();
}
