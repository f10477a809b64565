// Stand-in for the ShimmerLayout library (xyz.peridy:shimmerlayout), which no registry here serves:
// a layout that holds the placeholder views shown while a screen loads (drawn without the moving
// shine).
package xyz.peridy.shimmerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds the loading placeholders of a screen. */
public class ShimmerLayout extends FrameLayout {
    public ShimmerLayout(Context context) {
        super(context);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
