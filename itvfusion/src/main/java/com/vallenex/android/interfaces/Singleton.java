package com.vallenex.android.interfaces;

/**
 * An object kept once per application in ItvFusionApp's registry, under its hash class.
 */
public interface Singleton {

    /**
     * The class the registry keeps this instance under.
     */
    Class<? extends Singleton> hashClass();

    /**
     * Releases what the instance holds when it leaves the registry.
     */
    void cleanup();
}
