/*
 * Debug-logs the outcome of an image promise under one fixed log tag. Each message carries the
 * numeric promise tag and the caller's label, so arrivals and errors from several promises can be
 * told apart in the log.
 */
package com.vallenex.android.itvfusion.devices.shared.fragments;

import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.async.ImagePromise;
import com.vallenex.android.utils.async.Promise;

class LogPromiseCallback extends Promise.AbstractCallback<ImagePromise.Result> {

    final int logPromiseTag;
    final String tag;

    final SharedDetailsInfo detailsInfo;

    LogPromiseCallback(SharedDetailsInfo detailsInfo, int logPromiseTag, String tag) {
        this.detailsInfo = detailsInfo;
        this.logPromiseTag = logPromiseTag;
        this.tag = tag;
    }

    @Override
    protected void onArrival(ImagePromise.Result result) {
        // Success also logs the object held by the result's builder.
        ItvLog.d("MXDetailsInfoFragment", "logPromise " + logPromiseTag + " : onArrival " + tag
                        + ", commonInfo : " + result.builder.getItvObject());
    }

    @Override
    protected void onError(Exception e) {
        ItvLog.d("MXDetailsInfoFragment", "logPromise " + logPromiseTag + ": onError " + tag);
    }
}
