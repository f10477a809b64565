package com.vallenex.android.interfaces;

/**
 * Marks a parser of the server's JSON into the object model.
 */
public interface JSONParser {
}
