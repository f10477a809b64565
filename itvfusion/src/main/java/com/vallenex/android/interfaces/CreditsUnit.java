package com.vallenex.android.interfaces;

import android.os.Parcelable;

import com.vallenex.android.backoffice.ItvPersonObject;

import java.util.List;

/**
 * Who plays in, hosts and directs a title.
 */
public interface CreditsUnit extends Parcelable {

    List<ItvPersonObject> getActorsList();

    List<ItvPersonObject> getHostsList();

    List<ItvPersonObject> getDirectorsList();

    /**
     * The actors' (or hosts') names, comma separated.
     */
    String getCast();

    /**
     * The directors' names, comma separated.
     */
    String getDirector();
}
