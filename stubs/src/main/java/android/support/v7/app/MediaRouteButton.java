// Stand-in for the support mediarouter-v7 library (com.android.support:mediarouter-v7), which no registry here serves: only the members the tree calls.
package android.support.v7.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The cast button (a plain outline of a screen, activated while connected): a tap opens the route chooser made by its dialog factory. */
public class MediaRouteButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MediaRouteDialogFactory dialogFactory = MediaRouteDialogFactory.getDefault();

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setContentDescription("Cast button");
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (48 * density));
        setMinimumHeight((int) (48 * density));
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), side = Math.min(w, h) / 2;
        // Draws a plain rectangle, filled while activated, in place of the library's cast icon.
        paint.setStyle(isActivated() ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawRect((w - side) / 2, (h - side * 0.75f) / 2, (w + side) / 2, (h + side * 0.75f) / 2, paint);
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        if (factory == null) throw new IllegalArgumentException("factory must not be null");
        dialogFactory = factory;
    }

    public MediaRouteDialogFactory getDialogFactory() {
        return dialogFactory;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) return false;
        // Always opens the chooser; the library opens the controller dialog instead while a route
        // is selected.
        dialogFactory.onCreateChooserDialogFragment().show(((Activity) context).getFragmentManager(), "MediaRouteChooserDialogFragment");
        return true;
    }
}
