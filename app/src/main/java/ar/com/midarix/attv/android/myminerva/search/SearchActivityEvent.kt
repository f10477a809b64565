package ar.com.midarix.attv.android.myminerva.search

/** What the search view model asks its screen to do once. */
sealed class SearchActivityEvent {
    /** A term was confirmed: the history list gives way to the results. */
    object HideHistory : SearchActivityEvent()
}

/** An event handed to its observer once: later reads of [contentIfNotHandled] give null. */
class SearchEvent<out T>(private val content: T) {
    private var handled = false

    val contentIfNotHandled: T?
        get() = if (handled) null else {
            handled = true
            content
        }
}
