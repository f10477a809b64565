/*
 * Names the two player kinds; the constants carry no data or behaviour.
 */
package com.vallenex.android.constants;

public enum PlayerType {
    TelviNex,
    GooglePlayer
}
