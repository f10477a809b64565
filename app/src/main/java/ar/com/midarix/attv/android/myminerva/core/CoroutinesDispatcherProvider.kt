package ar.com.midarix.attv.android.myminerva.core

/** The app's screens take the core's dispatchers (main, computation, io). */
typealias CoroutinesDispatcherProvider = ar.com.valrorel.core.common.utils.CoroutinesDispatcherProvider
