package com.vallenex.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that passes its messages to its owner (e.g. an activity) while the owner
 * is still alive; it holds the owner weakly.
 */
public abstract class AbsPlaybackHandler<T> extends Handler {

    private final WeakReference<T> owner;

    protected AbsPlaybackHandler(T owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        T target = owner.get();
        if (target != null) {
            onMessageReceived(target, msg);
        }
    }

    public abstract void onMessageReceived(T owner, Message msg);
}
