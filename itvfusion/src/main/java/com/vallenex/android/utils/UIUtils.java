package com.vallenex.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vallenex.android.ItvFusionApp;
import com.vallenex.android.ItvSession;
import com.vallenex.android.ManagerHolder;
import com.vallenex.android.R;
import com.vallenex.android.SessionExpireListener;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.backoffice.vod.VodFilterGroup;
import com.vallenex.android.backoffice.vod.VodFilterItem;
import com.vallenex.android.cachers.ImageRequest;
import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.Purchasable;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.utils.async.ImagePromise;

import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import junit.framework.Assert;

/**
 * Stand-alone functions for use in many places in the UI.
 * Primarily just used as a static container/namespace.
 */
public class UIUtils {
    /**
     * Format patterns are cached per locale; ensureLocale() clears them whenever
     * Locale.getDefault() differs from CURRENT_LOCALE.
     */
    private static final String TAG = "UIUtils";
    private static String OTHER_YEAR_DATE_PATTERN;
    private static String CURRENT_YEAR_SHORT_DATE_PATTERN;
    /**
     * Each usage array is in order of preference. selectUsage() returns the first usage the item
     * has an image for, or element 0 if none match.
     */
    private static final ImageUsage[] TV_USAGES_CARD = {ImageUsage.S_DESC, ImageUsage.BROWSE, ImageUsage.DETAILS, ImageUsage.CH_LOGO};
    private static final ImageUsage[] MOVIE_USAGES_CARD = {ImageUsage.BROWSE, ImageUsage.DETAILS, ImageUsage.S_DESC, ImageUsage.CH_LOGO};
    private static final ImageUsage[] MOVIE_USAGES_BACKGROUND = {ImageUsage.S_DESC, ImageUsage.BROWSE, ImageUsage.DETAILS, ImageUsage.CH_LOGO};
    private static Locale CURRENT_LOCALE;

    private UIUtils() {}

    /**
     * Set a TextView to a particular text, and automatically hide the text if the text is empty
     *
     *
     * @param view the TextView to set
     * @param text the text to set
     */
    public static void setTextOrGone(TextView view, String text) {
        view.setText(text);

        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calculates the dimensions of the system UI overlays/insets.
     *
     * @param window window object to determine insets from
     *
     * @return Rect with inset values
     */
    public static Rect getSystemUiInsets(final Window window) {
        // Left and top come straight from the visible display frame. Right and bottom are how far
        // the content view extends past that frame. For example, a content bottom of 1920 and a
        // visible bottom of 1794 give a bottom inset of 126.
        final View contentArea = window.findViewById(android.R.id.content);

        final Rect contentRect = new Rect(contentArea.getLeft(), contentArea.getTop(),
                                          contentArea.getRight(), contentArea.getBottom());

        final Rect visibleAreaRect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(visibleAreaRect);

        return new Rect(visibleAreaRect.left, visibleAreaRect.top,
                        contentRect.right - visibleAreaRect.right,
                        contentRect.bottom - visibleAreaRect.bottom);
    }

    public static String getSeasonEpisodeString(Context context, int seasonNumber, int episodeNumber) {
        return getSeasonEpisodeString(context, seasonNumber, episodeNumber, true);
    }

    /**
     * Season above 0 gives season_brief plus a two-digit season, with episode_brief plus a
     * two-digit episode appended when episode is at least 1. For example, 3 and 12 give
     * season_brief "03", a space, then episode_brief "12". Season 0 gives "extras" only when the
     * resource flag and showExtras are both true. Otherwise season 0 and negative seasons show
     * just the episode, or "" when the episode is below 1.
     */
    public static String getSeasonEpisodeString(Context context, int seasonNumber, int episodeNumber, boolean showExtras) {
        if (seasonNumber > 0) {
            return episodeNumber <= 0 ?
                   String.format(Locale.getDefault(), "%s%02d", context.getString(R.string.season_brief), seasonNumber) :
                   String.format(Locale.getDefault(), "%s%02d %s%02d",
                                 context.getString(R.string.season_brief), seasonNumber,
                                 context.getString(R.string.episode_brief), episodeNumber);
        } else if (seasonNumber == 0) {
            if (context.getResources().getBoolean(R.bool.show_season_episode_extras_text) && showExtras) {
                return context.getString(R.string.extras);
            } else {
                return episodeNumber >= 1 ? episodeNumberFormatted(context, episodeNumber) : "";
            }
        } else {
            return episodeNumber >= 1 ? episodeNumberFormatted(context, episodeNumber) : "";
        }
    }

    private static String episodeNumberFormatted(Context context, int episodeNumber) {
        return String.format(Locale.getDefault(), "%s%02d", context.getString(R.string.episode_brief), episodeNumber);
    }

    /**
     * Draw text on a canvas. Cut off text with &hellip; if it is too long.
     *
     * @param text Text to be drawn
     * @param x X position
     * @param y Y position
     * @param w the maximum advance width in pixels
     * @param paint the paint to use
     * @param canvas the canvas to write to
     *
     * @return the actual width of the drawn text
     */
    public static float drawText(String text, float x, float y, float w, TextPaint paint, Canvas canvas) {
        int index;
        float width = 0;
        if (text != null && !text.equals("")) {
            // breakText() returns how many characters fit in w.
            index = paint.breakText(text, true, w, null);
            if (index != text.length()) {
                // One fitting character is dropped to make room for the ellipsis. For example, if
                // 8 of 20 characters fit, 7 are drawn plus the ellipsis. If at most one character
                // fits, nothing is drawn and 0 is returned.
                if ((index - 1) <= 0) return 0;
                text = text.substring(0, index - 1).concat("\u2026");
            }
            canvas.drawText(text, x, y, paint);
            width = paint.measureText(text);
        }
        return width;
    }


    /**
     * Uses the locale's DateFormat.SHORT date pattern.
     *
     * @return String date pattern for dates whose year is different than current year.
     */
    public static String getOtherYearDatePattern() {
        // ensureLocale() must run before the null check, or a pattern built for the previous
        // locale would be returned.
        ensureLocale();
        if (OTHER_YEAR_DATE_PATTERN == null) {
            // The cast relies on getDateInstance() returning a SimpleDateFormat, since toPattern()
            // exists only there.
            final SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            OTHER_YEAR_DATE_PATTERN = dateFormat.toPattern();
        }
        return OTHER_YEAR_DATE_PATTERN;
    }


    /**
     * We use the getDateInstance(DateFormat.SHORT) pattern, and just remove
     * the 'y' characters.
     *
     * @return String date pattern for dates with current year dates
     */
    public static String getCurrentYearDatePattern() {
        ensureLocale();
        if (CURRENT_YEAR_SHORT_DATE_PATTERN == null) {
            // The current-year pattern is always derived from the other-year pattern, so both
            // follow the same locale.
            CURRENT_YEAR_SHORT_DATE_PATTERN = removeYear(getOtherYearDatePattern());
        }
        return CURRENT_YEAR_SHORT_DATE_PATTERN;
    }

    public static String removeYear(String pattern) {
        // Remove every run of one or more 'y' together with the non-letter characters around it,
        // for ex:     "dd-MM-y"
        //             "y.MM.dd"
        //             "dd.y.MM"
        return pattern.replaceAll("[^\\p{Alpha}\']*y+[^\\p{Alpha}\']*", "")
                .replaceAll("\'.\'\\.$", ""); // remove a trailing quoted single character followed by a dot
    }

    public static SimpleDateFormat createOtherYearDateFormat() {
        return createDateFormat(getOtherYearDatePattern());
    }

    public static SimpleDateFormat createDateFormat(String templatePattern) {
        return new SimpleDateFormat(templatePattern, Locale.getDefault());
    }

    private static void ensureLocale() {
        /**
         * The locale might have been changed in Settings, causing the format to also change.
         * Detect it, and clear the old/stale values.
         */
        if (CURRENT_LOCALE != Locale.getDefault()) {
            CURRENT_LOCALE = Locale.getDefault();
            CURRENT_YEAR_SHORT_DATE_PATTERN = null;
            OTHER_YEAR_DATE_PATTERN = null;
        }
    }

    /**
     * Blur given bitmap with a radius of 30.
     *
     * @param sentBitmap a <b>non-null</b> Bitmap to apply blur effect
     *
     * @return the blurred Bitmap
     */
    public static Bitmap blurImage(@NonNull Bitmap sentBitmap) {
        return blurImage(sentBitmap, 30);
    }

    /**
     * Blur given bitmap with a given radius.
     *
     * @param sentBitmap a <b>non-null</b> Bitmap to apply blur effect
     * @param radius blur constant
     *
     * @return the blurred Bitmap, or null if radius is less than 1
     */
    public static Bitmap blurImage(@NonNull Bitmap sentBitmap, int radius) {
        Assert.assertNotNull(sentBitmap);

            // The result is a mutable copy, so the caller's bitmap is never altered.
            Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);

            if (radius < 1) return null;

            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            final int wm = width - 1;
            final int hm = height - 1;
            final int wh = width * height;
            // The window spans radius pixels on each side plus the centre pixel. For example,
            // radius 30 gives div 61.
            final int div = radius + radius + 1;
            final int[] r = new int[wh], g = new int[wh], b = new int[wh];
            int rSum, gSum, bSum, x, y, i, p, yi, yw;
            final int vMin[] = new int[Math.max(width, height)];
            // divSum becomes (radius + 1)^2, the sum of the triangular weights radius+1-|i|. For
            // radius 30 that is 961.
            int divSum = (div + 1) >> 1;
            divSum *= divSum;
            // dv maps a weighted channel sum to its average, covering every sum up to 255 *
            // divSum. Its size grows with the square of the radius: radius 30 needs 246016 ints,
            // and radius 100 needs about 2.6 million.
            final int dv[] = new int[256 * divSum];
            for (i = 0; i < 256 * divSum; i++) {
                dv[i] = (i / divSum);
            }

            final int[] pix = new int[wh];
            bitmap.getPixels(pix, 0, width, 0, 0, width, height);
            final int r1 = radius + 1;
            // This is a circular buffer holding the RGB of the div pixels currently in the window.
            final int[][] stack = new int[div][3];
            int stackPointer, rOutSum, gOutSum, bOutSum, rInSum, gInSum, bInSum, stackStart;

            // The horizontal pass reads pix and writes the separate r, g and b arrays. The
            // vertical pass then reads those arrays and writes back into pix.
            yw = yi = 0;
            for (y = 0; y < height; y++) {
                rSum = gSum = bSum = 0;
                rOutSum = gOutSum = bOutSum = 0;
                rInSum = gInSum = bInSum = 0;
                for (i = -radius; i <= radius; i++) {
                    // Offsets past either edge are clamped, so the edge pixel is repeated.
                    p = pix[yi + Math.min(wm, Math.max(i, 0))];
                    final int[] sir = stack[i + radius];
                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0x00ff00) >> 8;
                    sir[2] = (p & 0x0000ff);
                    final int rBSum = r1 - Math.abs(i);
                    rSum += sir[0] * rBSum;
                    gSum += sir[1] * rBSum;
                    bSum += sir[2] * rBSum;
                    // "Out" sums hold the left half of the window including the centre, and "in"
                    // sums hold the right half. Moving one step subtracts the out sums and adds
                    // the in sums, which shifts every triangular weight by one.
                    if (i > 0) {
                        rInSum += sir[0];
                        gInSum += sir[1];
                        bInSum += sir[2];
                    } else {
                        rOutSum += sir[0];
                        gOutSum += sir[1];
                        bOutSum += sir[2];
                    }
                }
                stackPointer = radius;

                for (x = 0; x < width; x++) {
                    r[yi] = dv[rSum];
                    g[yi] = dv[gSum];
                    b[yi] = dv[bSum];

                    rSum -= rOutSum;
                    gSum -= gOutSum;
                    bSum -= bOutSum;

                    // Adding div keeps the index non-negative. The slot reached is the oldest
                    // entry, the one leaving the window, and it is overwritten with the incoming
                    // pixel.
                    stackStart = stackPointer - radius + div;
                    final int[] sir = stack[stackStart % div];

                    rOutSum -= sir[0];
                    gOutSum -= sir[1];
                    bOutSum -= sir[2];

                    // The entering column depends only on x, so it is computed on the first row
                    // and reused for all later rows.
                    if (y == 0) {
                        vMin[x] = Math.min(x + radius + 1, wm);
                    }
                    p = pix[yw + vMin[x]];

                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0x00ff00) >> 8;
                    sir[2] = (p & 0x0000ff);

                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];

                    rSum += rInSum;
                    gSum += gInSum;
                    bSum += bInSum;

                    stackPointer = (stackPointer + 1) % div;
                    final int[] sir1 = stack[(stackPointer) % div];

                    rOutSum += sir1[0];
                    gOutSum += sir1[1];
                    bOutSum += sir1[2];

                    rInSum -= sir1[0];
                    gInSum -= sir1[1];
                    bInSum -= sir1[2];

                    yi++;
                }
                yw += width;
            }
            for (x = 0; x < width; x++) {
                rSum = gSum = bSum = 0;
                rOutSum = gOutSum = bOutSum = 0;
                rInSum = gInSum = bInSum = 0;
                // The window starts radius rows above the top. Math.max clamps those rows to row
                // 0.
                yi = -radius * width;
                for (i = -radius; i <= radius; i++) {
                    y = Math.max(0, yi) + x;
                    final int[] sir = stack[i + radius];
                    sir[0] = r[y];
                    sir[1] = g[y];
                    sir[2] = b[y];
                    final int rBSum = r1 - Math.abs(i);
                    rSum += r[y] * rBSum;
                    gSum += g[y] * rBSum;
                    bSum += b[y] * rBSum;
                    if (i > 0) {
                        rInSum += sir[0];
                        gInSum += sir[1];
                        bInSum += sir[2];
                    } else {
                        rOutSum += sir[0];
                        gOutSum += sir[1];
                        bOutSum += sir[2];
                    }

                    // The row stops advancing at the last row, so a window taller than the image
                    // repeats the bottom row.
                    if (i < hm) {
                        yi += width;
                    }
                }
                yi = x;
                stackPointer = radius;
                for (y = 0; y < height; y++) {
                    // Alpha is taken unchanged from the original pixel. Only RGB is blurred.
                    pix[yi] = (0xff000000 & pix[yi]) | (dv[rSum] << 16) | (dv[gSum] << 8) | dv[bSum];

                    rSum -= rOutSum;
                    gSum -= gOutSum;
                    bSum -= bOutSum;

                    stackStart = stackPointer - radius + div;
                    final int[] sir = stack[stackStart % div];

                    rOutSum -= sir[0];
                    gOutSum -= sir[1];
                    bOutSum -= sir[2];

                    // vMin is reused here as row offsets (already multiplied by width), computed
                    // only in the first column. This overwrites the horizontal pass's values,
                    // which are no longer needed.
                    if (x == 0) {
                        vMin[y] = Math.min(y + r1, hm) * width;
                    }
                    p = x + vMin[y];

                    sir[0] = r[p];
                    sir[1] = g[p];
                    sir[2] = b[p];

                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];

                    rSum += rInSum;
                    gSum += gInSum;
                    bSum += bInSum;

                    stackPointer = (stackPointer + 1) % div;
                    final int[] stackEntry = stack[stackPointer];

                    rOutSum += stackEntry[0];
                    gOutSum += stackEntry[1];
                    bOutSum += stackEntry[2];

                    rInSum -= stackEntry[0];
                    gInSum -= stackEntry[1];
                    bInSum -= stackEntry[2];

                    yi += width;
                }
            }

        bitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Adjusts playable's end credits time taking into consideration end credits duration
     * @param playable Playable
     * @param endTime end time in milliseconds
     * @return adjusted end time in milliseconds
     */
    public static long getEndCreditsLimit(Playable playable, long endTime) {
        // The end-credits duration is in seconds while endTime is in milliseconds. For example,
        // 3,600,000 ms with 90 s gives 3,510,000 ms.
        return endTime - TimeUnit.SECONDS.toMillis(playable.getEndCreditsDuration());
    }


    /** In case the session has expired, exit the currently running activity. */
    public static boolean finishIfForbidden(final Throwable throwable, final ManagerHolder managerHolder, final Activity activity) {
        // the exception tells us the session is invalid!
        boolean forbidden = managerHolder == null || (
                                    throwable instanceof EdgeCommException &&
                                        (
                                            (((EdgeCommException) throwable).getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) ||
                                            (((EdgeCommException) throwable).getError() != null &&
                                                (((EdgeCommException) throwable).getError().getReturnCode() == HttpURLConnection.HTTP_FORBIDDEN)
                                            )
                                        )
                                    );
        if (forbidden) {
            // Activities implementing SessionExpireListener are asked to release() instead of
            // being finished.
            if (activity instanceof SessionExpireListener) {
                ((SessionExpireListener) activity).release();
            } else {
                activity.finish();
            }
        }
        return forbidden;
    }

    private static String getImageUrl(ItvEdgeManager edgeManager, CommonInfo item, ImageUsage usage, int width, int height) {
        return getImageUrl(edgeManager, item, usage, width, height, true);
    }

    public static String getImageUrl(ItvEdgeManager edgeManager, CommonInfo item, ImageUsage usage, int width, int height, boolean isCard) {
        if (edgeManager != null && item != null) {
            // A card is requested only when the item's type supports a stack of posters.
            isCard = isCard && item.getType().isStackOfPosters();

            String url = ItvSession.getInstance().getImageManager()
                                 .getThumbnail(edgeManager, item, usage, width, height, isCard, Collections.<String>emptyList(), Collections.<String>emptyList());
            // A null URL becomes "", so callers never receive null.
            url = url != null ? url : "";
            ItvLog.d(TAG, "getImageUrl() " + url);
            return url;
        }
        return "";
    }

    /**
     * Converts the given drawable resource id to a bitmap, using the drawable's intrinsic size.
     *
     * @param context the current context
     * @param resId   the resource identifier of the drawable available
     * @return the bitmap of the given drawable resource
     */
    @NonNull
    public static Bitmap convertToBitmap(Context context, int resId) {
        return convertToBitmap(context, resId, -1, -1);
    }

    /**
     * Converts the given drawable resource id to a bitmap. Vector drawables (and any drawable
     * before Lollipop) are drawn onto a new canvas; others are decoded from the resources.
     *
     * @param context the current context
     * @param resId   the resource identifier of the drawable available
     * @param width   the width of the bitmap you are looking for, -1 -> use original drawable width
     * @param height  the height of the bitmap you are looking for, -1 -> use original drawable height
     * @return the bitmap of the given drawable resource
     */
    public static Bitmap convertToBitmap(Context context, int resId, int width, int height) {
        Drawable drawable = AppCompatResources.getDrawable(context, resId);
        // Vector drawables cannot be decoded by BitmapFactory, so they are drawn onto a canvas
        // instead.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
             || drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat)
            && drawable != null) {
            // With -1, the intrinsic size is used. A drawable without one reports -1, which
            // createBitmap rejects, so explicit sizes are needed for such drawables.
            Bitmap bitmap = Bitmap.createBitmap(width == -1 ? drawable.getIntrinsicWidth() : width,
                                                height == -1 ? drawable.getIntrinsicHeight() : height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            // width and height are ignored in this branch, and the decoded resource keeps its own
            // size.
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
    }

    /**
     * Each type has its preferred usage for card profile. For tv content we prefer
     * {@link com.vallenex.android.constants.ImageUsage#S_DESC}, for movie content we prefer {@link com.vallenex.android.constants.ImageUsage#BROWSE}.
     *
     * @param item the item to be tested whether it has an image with ImageUsage or not
     * @return the ImageUsage for card related image
     */
    public static ImageUsage getCardImageUsage(CommonInfo item) {
        // TV items prefer S_DESC first. All other items, and a null item, use the movie order,
        // which starts with BROWSE.
        return selectUsage(item, (item != null && item.getType().isTVObject()) ? TV_USAGES_CARD : MOVIE_USAGES_CARD);
    }

    /** Picks the first usage for which the item has an image.
     * @param item the item to check, may be null
     * @param usages candidate usages, ordered by preference
     * @return the first usage the item has an image for, otherwise the first of {@code usages}
     */
    public static ImageUsage selectUsage(CommonInfo item, ImageUsage[] usages) {
        for (ImageUsage usage : usages) {
            if (item != null && item.hasImage(usage)) return usage;
        }

        // usages must be non-empty. The first entry is returned even when the item has no image
        // for it.
        return usages[0];
    }

    /**
     * Get the card related image url of the {@link CommonInfo} item, find the desired usage of this
     * item using {@link #getCardImageUsage(CommonInfo)}.
     *
     * @param edgeManager the Session's EdgeManager
     * @param item        the CommonInfo object
     * @param width       the desired width of the image
     * @param height      the desired height of the image
     * @return a <b>non-null</b> String url of card related image
     */
    @NonNull
    public static String getCardImageUrl(final ItvEdgeManager edgeManager, final CommonInfo item, final int width, final int
height) {
        // This uses the overload with isCard true, so posters may be stacked.
        return getImageUrl(edgeManager, item, getCardImageUsage(item), width, height);
    }

    /**
     * Each type has its preferred usage for background. For tv or movie content we prefer {@link ImageUsage#S_DESC}
     */
    @NonNull
    public static ImageUsage getBackgroundImageUsage(final CommonInfo item) {
        return selectUsage(item, MOVIE_USAGES_BACKGROUND);
    }

    /**<p>
     * Get the background image url of the {@link CommonInfo} item, find the
     * desired usage of this item using {@link #getBackgroundImageUsage(CommonInfo)}.
     *</p>
     *
     * @param edgeManager the EdgeManager
     * @param item        the CommonInfo object
     * @param width       the desired width of the image
     * @param height      the desired height of the image
     *
     * @return a String url of background related image or an empty string
     */
    public static String getBackgroundImageUrl(final ItvEdgeManager edgeManager, final CommonInfo item, final int width, final
int height) {
        // isCard is false, so a background is never a poster stack.
        return getImageUrl(edgeManager, item, getBackgroundImageUsage(item), width, height, false);
    }

    /** Adjusts the padding for the view to adjust for system UI insets
     * @param shouldAdjust if the padding should be adjusted or be cleared
     * @param view the view to be adjusted
     * @return true if the padding already matched, false if it was changed */
    public static boolean adjustPadding(final boolean shouldAdjust, final View view) {
        final Rect insets;
        // The view's context must be an Activity, or this cast fails.
        final Window window = ((Activity) view.getContext()).getWindow();
        if (shouldAdjust) {
            insets = getSystemUiInsets(window);
        } else {
            insets = new Rect(0, 0, 0, 0);
        }

        Rect current = new Rect(view.getPaddingLeft(),
                                view.getPaddingTop(),
                                view.getPaddingRight(),
                                view.getPaddingBottom());
        // If the padding is set to what we want already, do nothing
        if (!current.equals(insets)) {
            // All four sides are replaced, so any padding set elsewhere on the view is lost.
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return false;
        }

        return true;
    }

    public static String formatRentPriceDuration(Purchasable purchasable, boolean includeDays, Context context, SessionDataManager sessionDataManager) {
        final StringBuilder textBuilder = new StringBuilder();
        DecimalFormat decimalFormat = sessionDataManager.getCurrencyFormatter();

        // A free item never shows the rental duration, even when includeDays is true.
        if (purchasable.isFree()) {
            textBuilder.append(context.getString(R.string.free));
            includeDays = false;
        } else {
            String strPrice = decimalFormat.format(purchasable.getPrice());

            // The currency goes either before or after the formatted price, with no space between.
            if (sessionDataManager.isCurrencyPrefixed()) {
                textBuilder.append(sessionDataManager.getCurrency());
                textBuilder.append(strPrice);
            } else {
                textBuilder.append(strPrice);
                textBuilder.append(sessionDataManager.getCurrency());
            }
        }

        if (includeDays) {
            textBuilder.append(" ");
            textBuilder.append(context.getString(R.string.for_));
            textBuilder.append(" ");
            int days = purchasable.getRentTime();
            // Only exactly 1 uses the singular "day". 0 and all other values use "days".
            if (days == 1) {
                textBuilder.append(days);
                textBuilder.append(" ");
                textBuilder.append(context.getString(R.string.day));
            } else {
                textBuilder.append(days);
                textBuilder.append(" ");
                textBuilder.append(context.getString(R.string.days));
            }
        }

        return textBuilder.toString();
    }

    /*
    * Language code of the app's current configuration locale.
    */
    public static String getCurrentLanguageCode() {
        // Only the language is returned, without region. This value is the key used by
        // getStringForCurrentLocale().
        return ItvFusionApp.getInstance().getResources().getConfiguration().locale.getLanguage();
    }


    public static String getStringForCurrentLocale(ArrayMap<String, String> rawString) {
        if (rawString == null || rawString.size() == 0) {
            return null;
        }

        String currentLocale = UIUtils.getCurrentLanguageCode();
        String string = rawString.get(currentLocale);

        // If the current language has no value or an empty one, the value at index 0 is used. In
        // an ArrayMap, index order follows key hashes, not insertion order.
        if (TextUtils.isEmpty(string)) {
            if (rawString.size() > 0) {
                string = rawString.valueAt(0);
                // Only the fallback value is resolved as a "@string/" resource name in the app
                // package. A matching language value is returned as written.
                if (string != null && string.indexOf("@string/") == 0) {
                    Context c = ItvSession.getInstance().getContext();
                    string = c.getString(c.getResources().getIdentifier(string, "string", c.getPackageName()));
                }
            }
        }
        return string;
    }

    /**
     * Keeps only the visible filters that have a non-empty id.
     */
    public static List<VodFilterItem> removeHiddenFilters(List<VodFilterItem> filters) {
        // Returns a new list, and the input list is not modified.
        List<VodFilterItem> tmpList = new ArrayList<>();
        for (VodFilterItem filter : filters) {
            if (filter.isVisible() && !TextUtils.isEmpty(filter.getId())) {
                tmpList.add(filter);
            }
        }
        return tmpList;
    }

    /**
     * Modifies the list in place and keeps only hidden filters, in their original order.
     */
    public static void clearVisibleAppliedFilters(List<VodFilterItem> filters) {
        List<VodFilterItem> tmpList = new ArrayList<>();
        for (VodFilterItem filter : filters) {
            if (!filter.isVisible()) {
                tmpList.add(filter);
            }
        }
        filters.clear();
        filters.addAll(tmpList);
    }

    public static ArrayList<VodFilterGroup> removeHiddenFiltersAndGroups(List<VodFilterGroup> filterGroups) {
        ArrayList<VodFilterGroup> tmpList = new ArrayList<>();

        for (VodFilterGroup group : filterGroups) {
            List<VodFilterItem> filters = removeHiddenFilters(group.getFilters());
            if (filters.size() > 0) {
                // Groups are rebuilt with only the kept filters, and groups left empty are
                // dropped. The original groups are not changed.
                VodFilterGroup groupForAdd = new VodFilterGroup(group.getId(), group.getName(), filters);
                tmpList.add(groupForAdd);
            }
        }
        return tmpList;
    }

    public static char getCharFromHex(String hexnumber){
        // hexnumber must be given without a prefix or sign. For example, "20AC" becomes 0x20AC.
        // Input that is not hex throws NumberFormatException, and values above 0xFFFF keep only
        // their low 16 bits after the cast.
        hexnumber="0x"+hexnumber;
        int i = Integer.decode(hexnumber);
        return (char)i;
    }

    /**
     * Creates an ImagePromise for the given item's image.
     *
     * @param item object with an image
     * @param imageUsage usage of the image
     * @param width final width of image
     * @param height final height of image
     * @param useDefaultImage if true then use a default image in case the final result is no image (null)
     * @param tagsMandatory tags the image is required to have
     * @param tagsOptional tags the image may have
     * @param createStack create stack of posters image
     * @return newly created ImagePromise
     */
    public static ImagePromise makeImagePromise(CommonInfo item, ImageUsage imageUsage, int width, int height, boolean useDefaultImage, Collection<String> tagsMandatory, Collection<String> tagsOptional, boolean createStack) {
        // The request always uses the session's current edge manager.
        ImagePromise imagePromise = new ImagePromise(new ImageRequest.Builder(ItvSession.getInstance().getEdgeManager(), width, height)
                                          .setCommonInfo(item)
                                          .setImageUsage(imageUsage)
                                          .createStack(createStack)
                                          .addTagsMandatory(tagsMandatory)
                                          .addTagsOptional(tagsOptional) );
        imagePromise.setUseDefaultImage(useDefaultImage);
        return imagePromise;
    }

}
