package ar.com.midarix.attv.android.myminerva.utils.services

import ar.com.midarix.attv.android.myminerva.models.PackModel

/** A pack whose subscription was accepted and now waits for its activation. */
class PackSubscriptionProcess(val pack: PackModel)
