package ar.com.midarix.attv.android.myminerva.repository

/** The app's repository of this name (Module.kt provides it over its Retrofit service). */
interface PRMRepository
