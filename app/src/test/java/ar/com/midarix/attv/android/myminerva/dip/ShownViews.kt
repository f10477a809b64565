package ar.com.midarix.attv.android.myminerva.dip

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

/** The screens' tests read what a window shows: its visible views, in layout order. */
internal fun shown(view: View): List<View> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
    else -> listOf(view)
}

internal fun texts(root: View) = shown(root).filterIsInstance<TextView>().map { it.text.toString() }

/** Runs the main looper until done() holds (the stand-in answers on other threads), 20 s at most; whether it held. */
internal fun until(done: () -> Boolean): Boolean {
    val end = System.nanoTime() + 20_000_000_000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        if (System.nanoTime() > end) return false
        Thread.sleep(50)
    }
}

/** What read() gives once it gives something (see [until]). */
internal fun <T> await(read: () -> T?): T {
    var value: T? = null
    until { read().also { value = it } != null }
    return value ?: error("nothing came in 20 s")
}

/** Runs the main looper until root shows text; the texts then shown. */
internal fun waitFor(root: () -> View, text: String): List<String> {
    until { texts(root()).contains(text) }
    return texts(root())
}

/** Taps the shown text as a finger does: the nearest view around it that takes clicks. */
internal fun tap(root: View, text: String) {
    val view = shown(root).first { it is TextView && it.text.toString() == text }
    generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
