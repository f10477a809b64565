package ar.com.midarix.attv.android.myminerva.extensions

import android.app.Activity

import androidx.activity.addCallback
import androidx.fragment.app.Fragment

import java.text.Normalizer
import java.util.concurrent.TimeUnit

/** The simple name of the class, for log tags and log modules. */
fun getClassName(clazz: Class<*>): String = clazz.simpleName

fun getClassName(any: Any): String = getClassName(any.javaClass)

/** The text without accents: "Fútbol" gives "Futbol". */
fun String.unaccent(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "")

/** The first 10 characters, enough to tell a token in a log without logging it whole. */
fun String.cutTokenTo10Characters(): String = take(10)

/** This time in milliseconds, one day earlier. */
fun Long.millisOneDayBefore(): Long = this - TimeUnit.DAYS.toMillis(1)

/** Closes every activity of the app's task, so the next screen starts a fresh stack. */
fun removeActivitiesFromStack(activity: Activity) {
    activity.finishAffinity()
}

fun Fragment.removeActivitiesFromStack() {
    removeActivitiesFromStack(requireActivity())
}

/** Swallows the back button while this fragment's view is shown. */
fun Fragment.disabledOnbackPressed() {
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { }
}

/** A duration in minutes as seconds. */
fun minutesToSeconds(minutes: Int): Long = TimeUnit.MINUTES.toSeconds(minutes.toLong())

/** Shows the soft keyboard for the activity's focused view. */
fun showKeyboard(activity: android.app.Activity) {
    val view = activity.currentFocus ?: return
    (activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager)
        .showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
}

/** Runs the block only in a debuggable build of the app. */
fun runOnDebugMode(block: () -> Unit) {
    val flags = ar.com.midarix.attv.android.myminerva.FlowApp.applicationContext().applicationInfo.flags
    if (flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0) block()
}
