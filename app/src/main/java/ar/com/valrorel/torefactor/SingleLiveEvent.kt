package ar.com.valrorel.torefactor

/** A value sent through LiveData that is to be taken once (a dialog to launch, a message). */
class SingleLiveEvent<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /** The content the first time; null once it has been taken. */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else content.also { hasBeenHandled = true }

    fun peekContent(): T = content
}
