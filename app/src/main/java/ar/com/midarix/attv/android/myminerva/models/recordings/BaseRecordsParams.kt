/*
 * Empty marker interface giving recording parameter classes one shared type.
 */
package ar.com.midarix.attv.android.myminerva.models.recordings

interface BaseRecordsParams
