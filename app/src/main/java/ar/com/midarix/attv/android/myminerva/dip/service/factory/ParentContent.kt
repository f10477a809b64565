/*
 * Marker interface for the detail models that IntentDipDetail returns.
 */
package ar.com.midarix.attv.android.myminerva.dip.service.factory

interface ParentContent
