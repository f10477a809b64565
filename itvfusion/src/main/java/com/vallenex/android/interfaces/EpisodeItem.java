package com.vallenex.android.interfaces;

/**
 * One episode in a season's episode list, with the program that carries it.
 */
public interface EpisodeItem extends CommonInfo, MultipleSources {

    MultipleAvailableSources.MainSource getMainSource();

    int getNumber();
}
