package com.vallenex.android.interfaces;

/**
 * Marks an activity that is part of the app's own navigation, so leaving to it does not count as
 * leaving the app.
 */
public interface InAppNavigation {
}
