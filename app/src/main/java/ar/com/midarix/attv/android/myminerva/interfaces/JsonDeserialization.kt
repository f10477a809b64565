/*
 * Declares a contract for reading a type's data out of an Intent.
 */
package ar.com.midarix.attv.android.myminerva.interfaces

import android.content.Intent

interface JsonDeserialization {
    fun deserializeIntent(intent: Intent)
}
