package com.vallenex.android.throwables;

/**
 * A login was asked for while no credentials provider is set and no login data is saved.
 */
public class MissingCredentialsProvider extends Exception {

    public MissingCredentialsProvider(String message) {
        super(message);
    }
}
