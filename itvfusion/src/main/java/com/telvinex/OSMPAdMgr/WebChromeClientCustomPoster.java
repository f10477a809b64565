package com.telvinex.OSMPAdMgr;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;

/**
 * Chrome client of the ad web view: a video there shows a blank poster instead of the web view's
 * default one.
 */
class WebChromeClientCustomPoster extends WebChromeClient {

    @Override
    public Bitmap getDefaultVideoPoster() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
}
