package ar.com.midarix.attv.android.myminerva.repository.retrofit

/** The app's Retrofit service of this name; Module.kt's provider creates it from its Retrofit. */
interface SustainableMetadataAPI
