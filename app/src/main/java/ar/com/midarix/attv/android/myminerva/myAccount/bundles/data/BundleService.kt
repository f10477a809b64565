package ar.com.midarix.attv.android.myminerva.myAccount.bundles.data

/** The bundles service (Module.kt's bundle Retrofit). */
interface BundleService
