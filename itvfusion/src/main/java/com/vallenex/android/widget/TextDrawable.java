/*
 * Draws a text string, here a glyph from an icon font loaded from assets, centered in the
 * drawable's bounds and sized to the smaller bound dimension. The color is picked on each draw
 * from the current state: checked or selected uses the selected color, and any other state uses
 * the normal color. The drawable declares itself stateful and reports every state change, so a
 * state change leads to a redraw with the new color. Alpha and color filters have no effect.
 */
package com.vallenex.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.res.ResourcesCompat;

import com.vallenex.android.R;

public class TextDrawable extends Drawable {
    private final Paint paint = new Paint();
    private final Rect textRect = new Rect();
    /**
     * Static field: the first instance loads the font from assets, and every later instance reuses
     * it.
     */
    private static Typeface typeface;
    private final String mText;
    private final int mNormalStateColor;
    private final int mSelectedStateColor;

    public TextDrawable(Context context, char character) {
        // Defaults to white in the normal state and the primary color when checked or selected.
        this(context, String.valueOf(character), android.R.color.white, R.color.primary);
    }

    public TextDrawable(Context context, String character) {
        this(context, character, android.R.color.white, R.color.primary);
    }

    public TextDrawable(Context context, String character, @ColorRes int normalStateColor, @ColorRes int selectedStateColor) {
        Resources resources = context.getResources();
        mNormalStateColor = ResourcesCompat.getColor(resources, normalStateColor, null);
        mSelectedStateColor = ResourcesCompat.getColor(resources, selectedStateColor, null);

        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "ico-font-minerva.ttf");
        }
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);

        mText = character;
    }

    public TextDrawable(Context context, @StringRes int textId) {
        this(context, context.getResources().getString(textId));
    }

    @Override
    public void draw(final @NonNull Canvas canvas) {

        Rect rect = getBounds();
        final int width = rect.width();
        final int height = rect.height();
        // For example, 48x32 bounds give a 32px text size.
        final int textSize = Math.min(width, height);

        int stateColor = mNormalStateColor;
        // The labeled break leaves the loop at the first checked or selected state; a plain break
        // would only exit the switch.
        out:
        for (int s : getState()) {
            switch (s) {
                case android.R.attr.state_checked:
                case android.R.attr.state_selected:
                    stateColor = mSelectedStateColor;
                    break out;
            }
        }
        paint.setColor(stateColor);
        paint.setTextSize(textSize);
        // textRect gets the tight glyph bounds relative to the baseline origin, so top is negative
        // above the baseline.
        paint.getTextBounds(mText, 0, mText.length(), textRect);

        // Vertical centering: baseline = center y + half the glyph height - textRect.bottom. With
        // top 0, height 40 and glyph bounds -20..4: 0 + 20 + 12 - 4 = 28, so the glyphs span 8..32
        // around center 20.
        final float vertPos = rect.top + (float) height / 2 + (float) textRect.height() / 2 - textRect.bottom;
        // Subtracting textRect.left removes the glyph's side bearing, so the visible ink is
        // centered horizontally, not the advance box.
        final float horizPos = rect.left + (float) width / 2 - (float) textRect.width() / 2 - textRect.left;

        canvas.drawText(mText, horizPos, vertPos, paint);
    }

    /**
     * Alpha is ignored; draw always uses the state color at its own alpha.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        //  Draw does not write to all pixels
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    /**
     * Returning true for every state change signals that the appearance changed, so the drawable
     * is redrawn and draw picks the new color.
     */
    @Override
    protected boolean onStateChange(int[] state) {
        return true;
    }
}
