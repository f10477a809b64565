/*
 * Bundles the main, computation and io dispatchers so they can be passed around as one value.
 */
package ar.com.valrorel.core.common.utils

import kotlinx.coroutines.CoroutineDispatcher

data class CoroutinesDispatcherProvider(val main: CoroutineDispatcher, val computation: CoroutineDispatcher, val io: CoroutineDispatcher)
