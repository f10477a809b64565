package com.vallenex.android.itvfusion.devices.shared.cast;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

/**
 * Helpers of the cast screens: pixel sizes, the notification's artwork crop, and the media info
 * carried in a Bundle through intents.
 */
public final class CastUtils {

    private static final String KEY_CONTENT_ID = "content-id";
    private static final String KEY_CONTENT_TYPE = "content-type";
    private static final String KEY_STREAM_TYPE = "stream-type";
    private static final String KEY_STREAM_DURATION = "stream-duration";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SUBTITLE = "subtitle";
    private static final String KEY_IMAGES = "images";
    private static final String KEY_CUSTOM_DATA = "custom-data";

    private CastUtils() {
    }

    /** Converts a size in dp to whole pixels for this device. */
    public static int convertDpToPixel(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Scales the bitmap so that it covers width x height and crops the centre. Returns null for a
     * null bitmap.
     */
    public static Bitmap scaleAndCenterCropBitmap(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        final float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        final int scaledWidth = Math.max(width, Math.round(src.getWidth() * scale));
        final int scaledHeight = Math.max(height, Math.round(src.getHeight() * scale));
        final Bitmap scaled = Bitmap.createScaledBitmap(src, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
    }

    /** The media info as a Bundle, or null for null. */
    public static Bundle mediaInfoToBundle(MediaInfo info) {
        if (info == null) {
            return null;
        }
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT_ID, info.getContentId());
        bundle.putString(KEY_CONTENT_TYPE, info.getContentType());
        bundle.putInt(KEY_STREAM_TYPE, info.getStreamType());
        bundle.putLong(KEY_STREAM_DURATION, info.getStreamDuration());
        final MediaMetadata metadata = info.getMetadata();
        if (metadata != null) {
            bundle.putString(KEY_TITLE, metadata.getString(MediaMetadata.KEY_TITLE));
            bundle.putString(KEY_SUBTITLE, metadata.getString(MediaMetadata.KEY_SUBTITLE));
            final ArrayList<String> images = new ArrayList<>();
            for (WebImage image : metadata.getImages()) {
                images.add(image.getUrl().toString());
            }
            bundle.putStringArrayList(KEY_IMAGES, images);
        }
        if (info.getCustomData() != null) {
            bundle.putString(KEY_CUSTOM_DATA, info.getCustomData().toString());
        }
        return bundle;
    }
}
