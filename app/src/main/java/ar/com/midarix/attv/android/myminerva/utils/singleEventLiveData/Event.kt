package ar.com.midarix.attv.android.myminerva.utils.singleEventLiveData

import androidx.lifecycle.Observer

/** A value sent through LiveData that is to be handled once (a navigation, a message). */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /** The content the first time; null once it has been handled. */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else content.also { hasBeenHandled = true }

    /** The content, handled or not. */
    fun peekContent(): T = content
}

/** Observes Events and passes on only the content not handled yet. */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let(onEventUnhandledContent)
    }
}
