/*
 * Simple value holder pairing a cast event name with its type.
 */
package ar.com.midarix.attv.android.myminerva.cast

class CastMessage(val eventName: String = "", val type: String = "")
