package ar.com.midarix.attv.android.myminerva.data

/** The packs bought on this device whose activation the back end has not confirmed yet. */
interface PacksPendingActivationDataSource
