/*
 * Lets callers collect a flow through plain callbacks instead of suspend code, within the scope
 * the wrapper was given. subscribe starts collection in that scope and returns the Job that
 * cancels it. subscribeAndroid hands back the raw flow instead.
 */
package ar.com.valrorel.core.common.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class FlowWrapper<T>( private val scope: CoroutineScope,
	flow: Flow<out T>) {
	private val flow = flow as Flow<T>
	fun subscribeAndroid() = flow
	fun subscribe(onEach: (T) -> Unit, onThrow: (Throwable) -> Unit): Job {
		return subscribe(onEach, onThrow) {}
	}
	fun subscribe(onEach: (T) -> Unit, onThrow: (Throwable) -> Unit, onComplete: () -> Unit): Job {
		return flow
			.onEach { onEach (it) }
			.catch  { onThrow (it) }
			.onCompletion { onComplete() }
			.launchIn(scope)
	}
}
