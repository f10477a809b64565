// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.internal.util.lifecycle;

/** Told when the host goes to the background and back. */
public interface LifeCycleListener {
    default void onAppStateChange(boolean inForeground) {
    }
}
