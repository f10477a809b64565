// Stand-in for the page indicator library's view (com.rd.PageIndicatorView), which no registry here
// serves: a row of dots, one for each page, the selected one filled white (drawn as a plain view).
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** count dots in a row; selection (0 to count - 1) is the page shown. */
public class PageIndicatorView extends View {
    private static final int RADIUS = 8;
    private static final int GAP = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int selection;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        setSelection(selection);
        requestLayout();
    }

    public int getSelection() {
        return selection;
    }

    /** Kept within the dots there are. */
    public void setSelection(int selection) {
        this.selection = Math.max(0, Math.min(count - 1, selection));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = count * 2 * RADIUS + Math.max(0, count - 1) * GAP + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(2 * RADIUS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int rowWidth = count * 2 * RADIUS + Math.max(0, count - 1) * GAP;
        float x = (getWidth() - rowWidth) / 2f + RADIUS;
        for (int i = 0; i < count; i++, x += 2 * RADIUS + GAP) {
            paint.setColor(i == selection ? 0xFFFFFFFF : 0xFF808080);
            canvas.drawCircle(x, getHeight() / 2f, RADIUS, paint);
        }
    }
}
