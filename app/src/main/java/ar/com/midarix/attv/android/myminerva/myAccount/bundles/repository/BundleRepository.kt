package ar.com.midarix.attv.android.myminerva.myAccount.bundles.repository

/** The account's bundles. */
interface BundleRepository
