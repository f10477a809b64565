package ar.com.midarix.attv.android.myminerva

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

import stubs.cast.CastReceiverDevice
import stubs.cast.CastReceiverStandIn
import stubs.flowserver.AnalyticsHandler
import stubs.flowserver.FlowServer

import java.io.File
import java.io.FileOutputStream

/**
 * The device stand-in: starts the stand-in server, lets Robolectric create FlowApp from the
 * manifest, launches the launcher activity with the MAIN/LAUNCHER intent, then performs the steps
 * of the file given by -Dsteps=FILE, one a line:
 *   tap <view id name | visible text or description>, type <view id name> <text>, swipe left|right, back, wait <ms>, screen
 * (on a Compose screen: tap <visible text>, type <field's label or text> <text>, type #<n> <text> for the n-th field)
 * After each step it prints the resumed activity, the shown fragments and every visible text, and
 * writes a PNG of the window under target/screens/. Run only when named (-Dtest=DeviceRunner);
 * -Dflowdata=DIR gives stand-in data files that replace the packaged ones.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceRunner {

    private val app get() = RuntimeEnvironment.getApplication()
    private val receiver = CastReceiverDevice("4711", "Living room TV", "Chromecast")
    private val activities = mutableListOf<ActivityController<out Activity>>()
    private var shot = 0
    private val resultTo = mutableMapOf<ActivityController<out Activity>, Pair<ActivityController<out Activity>, Intent>>()

    private val current: Activity?
        get() = activities.lastOrNull { !it.get().isFinishing }?.get()

    @Test
    fun run() {
        // frames come at the display's pace, as on a device (an endless animation can't hold the runner)
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        val server = FlowServer.start(0, System.getProperty("flowdata")?.let { java.nio.file.Path.of(it) })
        System.setProperty("standin.url", server.url())
        // the device's own id, as every device has one
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5a3f1c2b9d8e7f60")
        // and it is on a network with internet access (what NetworkConnectivityManager asks)
        TestSignIn.online()
        // where a cast receiver is found
        CastReceiverStandIn.onNetwork(app, receiver)
        try {
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val info = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
            start(launcher.setClassName(app, info.name))
            settle(1500)
            report("launch")
            val steps = System.getProperty("steps")?.let { File(it).readLines() }.orEmpty()
            for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
                step(line)
                report(line)
            }
        } finally {
            // what the log collectors' stand-in received (Loggly, metrics, RedShift, Firebase Analytics)
            listOf(AnalyticsHandler.LOGGLY, AnalyticsHandler.METRICS, AnalyticsHandler.REDSHIFT, AnalyticsHandler.FIREBASE).forEach { c ->
                server.analytics().received(c).forEach { println("== $c ${it["path"]}: ${it["log"]}") }
            }
            // and the messages the cast receiver took on the program's own namespace
            receiver.messages().forEach { println("== cast receiver: $it") }
            server.stop()
        }
    }

    private fun start(intent: Intent) {
        // another app's screen (a browser, a store): the device leaves the program for it
        if (intent.component == null) return println("-> outside the app: ${intent.action} ${intent.dataString ?: ""}")
        current?.let { activities.last { c -> c.get() === it }.pause().stop() }
        val cls = try {
            Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            println("!! cannot start ${intent.component?.className}: the class is not in the build")
            return
        }
        activities += Robolectric.buildActivity(cls, intent).setup()
    }

    /** Runs the main looper for [ms], following every activity the program starts. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            // the device's clock goes on as time passes (frames, delays, animations)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            val caller = activities.lastOrNull { !it.get().isFinishing }
            val started = caller?.let { shadowOf(it.get()).nextStartedActivityForResult }
            if (started != null) {
                // the same start, as the application's list holds it too
                if (shadowOf(app).peekNextStartedActivity()?.filterEquals(started.intent) == true) shadowOf(app).nextStartedActivity
                start(started.intent)
                // started for a result: it goes back to the caller when the started one closes
                if (started.requestCode >= 0) resultTo[activities.last()] = caller to started.intent
            } else shadowOf(app).nextStartedActivity?.let { start(it) }
            // a service the program starts runs its command, as the system would
            shadowOf(app).nextStartedService?.let { service ->
                val cls = Class.forName(service.component!!.className).asSubclass(android.app.Service::class.java)
                Robolectric.buildService(cls, service).create().startCommand(0, 1)
            }
            activities.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { closed ->
                closed.pause().stop().destroy()
                resultTo.remove(closed)?.let { (to, request) ->
                    shadowOf(to.get()).receiveResult(request, shadowOf(closed.get()).resultCode, shadowOf(closed.get()).resultIntent)
                }
                // the activity below comes back to the front, as on a device
                activities.lastOrNull { !it.get().isFinishing && !it.get().isDestroyed }?.takeIf {
                    (it.get() as? androidx.lifecycle.LifecycleOwner)?.lifecycle?.currentState == androidx.lifecycle.Lifecycle.State.CREATED
                }?.restart()?.resume()
            }
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    private fun step(line: String) {
        val (verb, rest) = line.split(Regex("\\s+"), 2).let { it[0] to it.getOrElse(1) { "" } }
        val root = current?.window?.decorView
        when (verb) {
            // the topmost window first: a dialog over the activity (a picker) takes the tap
            // (a text inside a list's item: the item, the nearest view that takes clicks, takes it)
            // (an item of a list without its own listener, as a popup menu's: the list's item click)
            "tap" -> (windows().reversed() + listOfNotNull(root)).firstNotNullOfOrNull { find(it, rest) }
                ?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }?.performClick()
                    ?: generateSequence(v) { it.parent as? View }.firstOrNull { it.parent is android.widget.AdapterView<*> }
                        ?.let { item -> (item.parent as android.widget.AdapterView<*>).run { performItemClick(item, getPositionForView(item), getItemIdAtPosition(getPositionForView(item))) } }
                    ?: v.performClick() }
                ?: composeTap(rest) ?: error("no view '$rest'")
            "type" -> {
                val (name, text) = rest.split(Regex("\\s+"), 2).let { it[0] to it.getOrElse(1) { "" } }
                (root?.let { find(it, name) } as? EditText)?.setText(text) ?: composeType(name, text) ?: error("no view '$name'")
            }
            "back" -> (current as? androidx.activity.ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
                ?: current?.finish()
            "swipe" -> root?.let { swipe(it, rest == "left") } ?: error("no window")
            "wait" -> settle(rest.toLong())
            "screen" -> {}
            else -> error("unknown step '$line'")
        }
        settle(500)
    }

    /** A sideways swipe across the middle of the window, to the left or to the right. */
    private fun swipe(root: View, left: Boolean) {
        val y = root.height / 2f
        val (from, to) = if (left) root.width * 0.8f to root.width * 0.2f else root.width * 0.2f to root.width * 0.8f
        val t = android.os.SystemClock.uptimeMillis()
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0))
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0))
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, android.view.MotionEvent.ACTION_UP, to, y, 0))
    }

    private fun find(root: View, key: String): View? {
        val id = app.resources.getIdentifier(key, "id", app.packageName)
        // the top-most window first (a dialog over the screen), then the screen
        val roots = (windows().reversed() + root).distinct()
        if (id != 0) roots.firstNotNullOfOrNull { it.findViewById<View>(id) }?.let { return it }
        // or what it shows: its text, or its description (an icon button's)
        return roots.flatMap { views(it) }.firstOrNull { it.isShown && ((it is TextView && it.text.toString() == key) || it.contentDescription?.toString() == key) }
    }

    // ---- Compose screens: their semantics nodes, in every window of the app (dialogs too)

    private fun windows(): List<View> = try {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val others = activities.map { it.get() }.filter { it !== current }.map { it.window.decorView }
        (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>)
            .filter { it.isShown && it !in others }
    } catch (e: Exception) {
        listOfNotNull(current?.window?.decorView)
    }

    private fun composeNodes(): List<SemanticsNode> =
        windows().flatMap { views(it) }.filterIsInstance<ViewRootForTest>()
            .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun texts(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** Taps the clickable node that shows [key] (the node or the nearest clickable around it). */
    private fun composeTap(key: String): Unit? {
        val node = composeNodes().firstOrNull { key in texts(it) } ?: return null
        var n: SemanticsNode? = node
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        return n?.config?.get(SemanticsActions.OnClick)?.action?.invoke()?.let { }
    }

    /** Types into the text field whose label (or text) is or starts with [key], or (#n) the n-th field of the screen. */
    private fun composeType(key: String, text: String): Unit? {
        val fields = composeNodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        val field = key.removePrefix("#").toIntOrNull()?.takeIf { key.startsWith("#") }?.let { fields.getOrNull(it - 1) }
            ?: fields.firstOrNull { f -> nodes(f).any { n -> texts(n).any { it.startsWith(key) } } } ?: return null
        return field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))?.let { }
    }

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun fragments(list: List<Fragment>): List<String> =
        list.filter { it.isAdded && !it.isHidden }.flatMap { listOf(it.javaClass.simpleName) + fragments(it.childFragmentManager.fragments) }

    private fun report(step: String) {
        val activity = current
        println("== step: $step")
        println("activity: ${activity?.javaClass?.name}")
        println("fragments: ${(activity as? FragmentActivity)?.let { fragments(it.supportFragmentManager.fragments) } ?: emptyList<String>()}")
        val root = activity?.window?.decorView ?: return
        (listOf(root) + windows().filter { it !== root }).flatMap { views(it) }
            .filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }.forEach { println("  text: ${it.text}") }
        composeNodes().flatMap { texts(it) }.filter { it.isNotBlank() }.forEach { println("  text: $it") }
        if (receiver.messages().isNotEmpty() || receiver.media() != null) println("  cast receiver $receiver")
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/%02d-%s.png".format(shot++, step.replace(Regex("[^A-Za-z0-9]+"), "_").take(40)))
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.path}")
    }
}
