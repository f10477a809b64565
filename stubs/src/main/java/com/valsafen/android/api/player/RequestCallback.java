// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.player;

public interface RequestCallback<T> {
    void handleResult(T result);
}
