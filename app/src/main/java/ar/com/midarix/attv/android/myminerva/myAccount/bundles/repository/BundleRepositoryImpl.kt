package ar.com.midarix.attv.android.myminerva.myAccount.bundles.repository

import ar.com.midarix.attv.android.myminerva.myAccount.bundles.data.BundleService

/** The bundles over the bundles service. */
class BundleRepositoryImpl(private val service: BundleService) : BundleRepository
