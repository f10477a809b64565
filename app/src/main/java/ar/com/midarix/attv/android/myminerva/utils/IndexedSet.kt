package ar.com.midarix.attv.android.myminerva.utils

/** The app's screens use the core's insertion-ordered set of unique elements. */
typealias IndexedSet<E> = ar.com.valrorel.domain.entity.live.IndexedSet<E>
