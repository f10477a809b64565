// Stand-in for the RingProgressBar library (io.netopen.hotbitmapgg.library.view), which no registry
// here serves: a ring that shows a progress out of its maximum (drawn as a plain view).
package io.netopen.hotbitmapgg.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A progress, 0 to its maximum (100), shown as a ring. */
public class RingProgressBar extends View {
    private int max = 100;
    private int progress;

    public RingProgressBar(Context context) {
        super(context);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    /** Kept within 0..max. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }
}
