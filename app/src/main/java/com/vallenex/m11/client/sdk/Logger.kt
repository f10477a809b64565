/*
 * Writes debug, info and error lines to Android's Log under one tag.
 */
package com.vallenex.m11.client.sdk

import android.util.Log

object Logger {
    private const val TAG = "M11_SDK"

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun i(block: () -> Pair<String, Any?>) {
        val (message, detail) = block()
        Log.i(TAG, "$message: $detail")
    }

    fun e(block: () -> Pair<String, Any?>) {
        val (message, detail) = block()
        // A Throwable detail goes to Log.e so its stack trace is logged; any other detail is
        // appended to the message.
        if (detail is Throwable) Log.e(TAG, message, detail) else Log.e(TAG, "$message: $detail")
    }

    fun e(message: String, error: Throwable?) {
        Log.e(TAG, message, error)
    }
}
