/*
 * Runs the app under Robolectric from a script. run configures the device, starts the EdgeServer
 * and publishes a media route, launches the launcher activity, then calls step, settle and report
 * for each script line. The activity stack is a deque of ActivityControllers whose head is the
 * foreground activity: start pushes onto it, and settle pops finished ones and resumes the one
 * below. settle also moves started and stopped services through the services map and hands
 * surfaces to their callbacks. report compares against the remembered toast, route, receiver state
 * and message count, so those print only on a change. View lookups search a shown dialog's window
 * before the activity's.
 */
package com.vallenex.android.itvfusion;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.List;

import stubs.cast.CastReceiverDevice;
import stubs.device.ShadowGoogleApiAvailability;
import stubs.device.ShadowMediaSessionService;
import stubs.edgeserver.EdgeServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device stand-in: starts the edge stand-in where predefined_server points (its certificate
 * trusted like an installed CA), lets Robolectric
 * create the program's Application from the manifest, launches the launcher activity with the
 * MAIN/LAUNCHER intent and performs the steps of the file given by -Dsteps (one a line:
 * {@code tap <view id name | visible text>}, {@code type <view id name> <text>} or {@code type <hint> <word>}, {@code back},
 * {@code wait <ms>}, {@code screen}, {@code drawer} to open the screen's navigation drawer, {@code scroll <view id name>} to swipe a list up,  {@code touch <x> <y>} for a tap at a point of the window, {@code enter <view id name>} for the keyboard's
 * action key on a field, {@code notification <action title>} for a button of a shown notification); -Dqualifiers sets the device's configuration, -Dabi its CPU.
 * The device has Google Play services, runs the services the program starts, and a cast receiver (Kitchen TV) is on its network. After each step it prints the resumed activity, the shown
 * fragments, the visible texts, a new toast and an intent handed to another app, the shown notifications, the selected media route and the cast receiver's state when they changed, and writes a PNG of the window under target/screens/.
 * Runs only when named (-Dtest=DeviceRunner).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowMediaSessionService.class, ShadowMediaSessionService.ShadowTransportControls.class})
public class DeviceRunner {

    // Milliseconds given after the launch and after every step before the report. A "wait 500"
    // step therefore waits 500 and then another 1500.
    private static final long SETTLE_MS = 1500;

    // The head, reached by push, peek and pop at the front of the ArrayDeque, is the visible
    // activity. The entries below are paused and stopped, and are kept so they can be restarted
    // when the top one finishes.
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    // Running services keyed by class name. A second start of the same class reuses its controller
    // and only delivers another start command.
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private CastReceiverDevice receiver;
    // The receiver state and route name printed last. report prints the receiver or the route
    // again only when its current value differs from these.
    private String receiverState = "", route = "";
    // Index into receiver.messages() of the first message not yet printed.
    private int receiverMessages;
    private EdgeServer server;
    // Counter for PNG file names: the launch is 00 and the first script step 01.
    private int shot;
    // The toast already printed, compared by identity, so one toast is not printed again by every
    // later report.
    private android.widget.Toast lastToast;

    // server is null here if run failed before starting it.
    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void run() throws Exception {
        // -Dqualifiers=... gives the device's configuration (a tablet: sw800dp-w1280dp-h800dp-land)
        String qualifiers = System.getProperty("qualifiers");
        // Applied before any activity is built, so layouts and resources resolve for the requested
        // device, for example a tablet in landscape.
        if (qualifiers != null && !qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        // -Dabi=... gives the device's CPU (x86_64: one with a hardware decoder, as the program reads it)
        String abi = System.getProperty("abi");
        // Build.CPU_ABI is a static final field, so it is overwritten through reflection. Code
        // that reads it afterwards sees the given ABI.
        if (abi != null && !abi.isEmpty()) org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.class, "CPU_ABI", abi);
        Application app = RuntimeEnvironment.getApplication();
        // The server listens on the port of the app's predefined_server URL, so requests the app
        // sends to its configured server reach this one.
        server = EdgeServer.start(Uri.parse(app.getString(R.string.predefined_server)).getPort());
        System.out.println("edge stand-in at " + server.getBaseUrl());
        // a cast receiver on the network, whose route discovery publishes
        receiver = new CastReceiverDevice("cast-kitchen", "Kitchen TV", "Cast receiver");
        Bundle extras = new Bundle();
        // The receiver's cast device is written into the extras bundle published with the route,
        // together with its id and names.
        receiver.castDevice().putInBundle(extras);
        MediaRouter.getInstance(app).publishRoute(receiver.deviceId, receiver.friendlyName, receiver.modelName, extras);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher activity is looked up from the manifest rather than named. If several
        // activities match, the first one is used.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, PackageManager.MATCH_ALL);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        // start reads only the component's class name. The flag matches a launch from the home
        // screen.
        launch.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(launch);
        settle(SETTLE_MS);
        report("launch");

        // Each script line is performed, given SETTLE_MS and reported. An exception from any step
        // ends the run.
        for (String line : readSteps()) {
            step(line);
            settle(SETTLE_MS);
            report(line);
        }
    }

    // With no -Dsteps, only the launch is reported. Lines are trimmed, and blank lines and lines
    // starting with # are skipped.
    private List<String> readSteps() throws Exception {
        String name = System.getProperty("steps");
        List<String> steps = new ArrayList<>();
        if (name == null || name.isEmpty()) return steps;
        File f = new File(name);
        // A relative path not found from the working directory is tried one directory up, as when
        // the run starts in the module's directory.
        if (!f.exists()) f = new File("..", name);
        for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) steps.add(line);
        }
        return steps;
    }

    // ------------------------------------------------------------------ steps

    private void step(String line) throws Exception {
        // Splits into at most three parts: the command, the first argument and the rest of the
        // line unsplit, so the text of a type step may hold spaces.
        String[] parts = line.split("\\s+", 3);
        switch (parts[0]) {
            case "tap":
                // substring(4) drops "tap " and keeps inner spaces, so "tap Sign in" targets a
                // view showing "Sign in".
                tap(line.substring(4).trim());
                break;
            case "type": {
                // The first word is tried as an id name: "type username bob" puts "bob" into the
                // field whose id is username.
                View v = findById(parts[1]);
                String text = parts.length > 2 ? parts[2] : "";
                // a field without an id goes by its hint, which may hold spaces: the text is the last word
                if (v == null && parts.length > 2) {
                    // For "type Search titles road", the hint is the text between "type " (5
                    // characters) and the last space, "Search titles", and the text is "road".
                    int last = line.lastIndexOf(' ');
                    v = findByHint(line.substring(5, last).trim());
                    text = line.substring(last + 1);
                }
                // A view found by id that is not an EditText fails here too.
                if (!(v instanceof EditText)) throw new IllegalStateException("no text field " + parts[1]);
                ((EditText) v).setText(text);
                break;
            }
            case "back": {
                // A shown dialog takes the back press before the activity, as on a device. With
                // neither present, the step does nothing.
                Dialog d = shownDialog();
                if (d != null) {
                    d.onBackPressed();
                } else if (current() != null) {
                    current().onBackPressed();
                }
                break;
            }
            case "wait":
                // This time comes on top of the SETTLE_MS that follows every step.
                settle(Long.parseLong(parts[1]));
                break;
            // Does nothing itself; the settle and report that follow give a fresh listing and PNG.
            case "screen":
                break;
            case "scroll": {
                // a swipe up over the view: its content moves by half its height
                View v = findById(parts[1]);
                if (v == null) throw new IllegalStateException("nothing to scroll: " + parts[1]);
                // scrollBy shifts the view's own scroll offset without touch events. A view 800
                // pixels high moves its content by 400.
                v.scrollBy(0, v.getHeight() / 2);
                break;
            }
            case "enter": {
                // the keyboard's action key on the field (search, go, done)
                View v = findById(parts[1]);
                if (!(v instanceof EditText)) throw new IllegalStateException("no text field " + parts[1]);
                // IME_MASK_ACTION keeps only the action bits of the field's imeOptions. A field
                // with no action set (0) gets IME_ACTION_DONE instead.
                int action = ((EditText) v).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
                ((EditText) v).onEditorAction(action != 0 ? action : android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
                break;
            }
            case "drawer": {
                // Opens the first DrawerLayout found depth first in the current window, at its
                // start edge. false opens it at once without animating.
                android.support.v4.widget.DrawerLayout drawer = findDrawer(current().getWindow().getDecorView());
                if (drawer == null) throw new IllegalStateException("no drawer on screen");
                drawer.openDrawer(android.support.v4.view.GravityCompat.START, false);
                break;
            }
            case "touch": {
                // a finger's tap at a point of the window (pixels, as in the PNG): for views drawn on a canvas
                View root = current().getWindow().getDecorView();
                // x is parts[1]. y comes from a full split, so it is only the third word even when
                // more words follow: "touch 120 340" taps x 120, y 340.
                float x = Float.parseFloat(parts[1]), y = Float.parseFloat(line.split("\\s+")[2]);
                long t = android.os.SystemClock.uptimeMillis();
                // A DOWN and an UP at the same point, 50 ms apart in event time, with meta state
                // 0, dispatched to the decor view as one tap.
                android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
                android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
                root.dispatchTouchEvent(down);
                root.dispatchTouchEvent(up);
                // recycle hands the events back to MotionEvent's pool once they have been
                // dispatched.
                down.recycle();
                up.recycle();
                break;
            }
            case "notification": {
                // a button of a shown notification, in the notification shade
                String title = line.substring("notification".length()).trim();
                // Walks every notification the NotificationManager shadow holds. The first action
                // whose title matches, ignoring case, has its PendingIntent sent, and the step
                // ends there.
                for (Notification n : shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                    // actions is null for a notification without buttons, so an empty array is
                    // walked instead.
                    for (Notification.Action action : n.actions != null ? n.actions : new Notification.Action[0]) {
                        if (title.equalsIgnoreCase(String.valueOf(action.title))) {
                            action.actionIntent.send();
                            return;
                        }
                    }
                }
                throw new IllegalStateException("no notification button " + title);
            }
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    // Looks for the target as an id name first, then as shown text or content description. From
    // the found view it climbs to the nearest clickable ancestor. A non-clickable row directly
    // inside an AdapterView turns into an item click on that list. If nothing up the chain is
    // clickable, the found view itself gets performClick.
    private void tap(String target) {
        View v = findById(target);
        if (v == null) v = findByText(target);
        if (v == null) throw new IllegalStateException("nothing to tap: " + target);
        View clickable = v;
        while (clickable != null && !clickable.isClickable()) {
            if (clickable.getParent() instanceof android.widget.AdapterView) {
                // a list's row: the list takes the touch as a click on its item
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) clickable.getParent();
                // getPositionForView gives the row's adapter position, and the item id is read
                // from the adapter at that position.
                int position = list.getPositionForView(clickable);
                list.performItemClick(clickable, position, list.getItemIdAtPosition(position));
                return;
            }
            clickable = clickable.getParent() instanceof View ? (View) clickable.getParent() : null;
        }
        (clickable != null ? clickable : v).performClick();
    }

    // Depth first, children in index order; a DrawerLayout passed in is returned itself.
    private static android.support.v4.widget.DrawerLayout findDrawer(View v) {
        if (v instanceof android.support.v4.widget.DrawerLayout) return (android.support.v4.widget.DrawerLayout) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.support.v4.widget.DrawerLayout found = findDrawer(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // A shown dialog's decor view comes first, so its views win over the activity's for the same
    // id or text. The list is empty when neither is present.
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog d = shownDialog();
        if (d != null && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        Activity a = current();
        if (a != null) roots.add(a.getWindow().getDecorView());
        return roots;
    }

    // The name is resolved as an id of the app's package, then of the android package, such as the
    // buttons of system alert dialogs. getIdentifier returns 0 for an unknown name.
    private View findById(String name) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
        if (id == 0) return null;
        for (View root : roots()) {
            View v = root.findViewById(id);
            // findViewById gives one match per root, so a hidden match moves the search on to the
            // next root.
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    // Tries each root in roots() order; the first match wins.
    private View findByText(String text) {
        for (View root : roots()) {
            View v = findByText(root, text);
            if (v != null) return v;
        }
        return null;
    }

    /** A field without an id, by its hint. */
    private View findByHint(String hint) {
        for (View root : roots()) {
            View v = findByHint(root, hint);
            if (v != null) return v;
        }
        return null;
    }

    // A hidden view is skipped together with its whole subtree. The hint must equal the target
    // ignoring case.
    private static View findByHint(View v, String hint) {
        if (!v.isShown()) return null;
        if (v instanceof EditText && ((EditText) v).getHint() != null && hint.equalsIgnoreCase(((EditText) v).getHint().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findByHint(g.getChildAt(i), hint);
                if (found != null) return found;
            }
        }
        return null;
    }

    // A TextView matches on its trimmed text, ignoring case. A parent is tested before its
    // children, so a matching container wins over its content.
    private static View findByText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim())) return v;
        // Content description must match exactly, which lets a button with only an icon be tapped
        // by its description.
        if (text.equals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findByText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ activities

    private Activity current() {
        // Null before the first start, otherwise the activity at the head of the stack.
        return stack.isEmpty() ? null : stack.peek().get();
    }

    // Follows the platform's order. The old top is paused, the new activity is built and taken
    // through setup (create, start, postCreate, resume, visible), and then the old top is stopped.
    // If the old top had called finish, it is also destroyed and dropped from the stack.
    private void start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> previous = stack.peek();
        // An activity that is already finishing is not paused a second time.
        if (previous != null && !previous.get().isFinishing()) previous.pause();
        ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent);
        stack.push(next);
        next.setup();
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
                stack.remove(previous);
            }
        }
    }

    /** Runs the main looper for the given time, following started and finished activities. */
    private void settle(long millis) throws Exception {
        // The loop runs at least once and counts wall-clock time. A pass that starts an activity
        // or pops a finished one goes round again without sleeping, so a chain of launches is
        // followed within one settle.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent from the shadow's queue, so each one is
            // handled once.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                start(started);
                continue;
            }
            if (started != null) {
                // no activity of the program: the device hands it to another app (a browser)
                System.out.println("to another app: " + started.getAction() + " " + started.getDataString());
            }
            runServices();
            ActivityController<? extends Activity> top = stack.peek();
            // The last activity stays even while finishing, so current() stays non-null and the
            // report shows it as finishing.
            if (top != null && top.get().isFinishing() && stack.size() > 1) {
                top.pause().stop().destroy();
                stack.pop();
                // The activity beneath was stopped by start, so it is restarted and resumed to
                // become the foreground again.
                stack.peek().restart().resume();
                continue;
            }
            // The real sleep gives server threads time to answer. idleFor then moves the looper's
            // clock on by the same 20 ms and runs the delayed messages now due.
            Thread.sleep(20);
            // the device's clock runs on, and a sliding drawer moves on as a drawn frame would move it
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (top != null) {
                android.support.v4.widget.DrawerLayout drawer = findDrawer(top.get().getWindow().getDecorView());
                // computeScroll moves the drawer's sliding animation one step on, which otherwise
                // only drawing would do.
                if (drawer != null) drawer.computeScroll();
                // Called on every pass, so a SurfaceView that becomes shown later still has its
                // callbacks called.
                bringUpSurfaces(top.get().getWindow().getDecorView());
            }
        } while (System.currentTimeMillis() < end);
        // A last idle runs whatever the final pass posted before report reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates a started service and gives it the start command; destroys a stopped one. */
    private void runServices() throws ClassNotFoundException {
        // Drains three sources in turn. Started services are created once, then receive each start
        // intent with flags 0 and start id 1. Services named by a stopService intent are destroyed
        // and dropped. Services that stopped themselves are destroyed too.
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService removes each intent from the shadow's queue, so the loop ends when
        // the queue is empty.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                service = Robolectric.buildService(cls, intent).create();
                services.put(name, service);
            }
            // withIntent sets this start's intent, so onStartCommand receives it rather than the
            // intent the service was created with.
            service.withIntent(intent).startCommand(0, 1);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) service.destroy();
        }
        // Iterator.remove drops entries while iterating without a ConcurrentModificationException.
        for (Iterator<ServiceController<? extends Service>> i = services.values().iterator(); i.hasNext(); ) {
            ServiceController<? extends Service> service = i.next();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                i.remove();
                service.destroy();
            }
        }
    }

    // Surfaces already handed out. Weak keys let the SurfaceView of a destroyed screen be
    // collected.
    private final java.util.Set<android.view.SurfaceView> surfaces = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** A shown surface gets its surface once, as the device's compositor gives it (the player waits for it). */
    private void bringUpSurfaces(View v) {
        // A hidden view and its subtree are skipped, so a surface is handed out only once it is
        // shown. A second add of the same view returns false, so its callbacks hear surfaceCreated
        // a single time.
        if (!v.isShown()) return;
        if (v instanceof android.view.SurfaceView && surfaces.add((android.view.SurfaceView) v)) {
            android.view.SurfaceView surface = (android.view.SurfaceView) v;
            for (android.view.SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) bringUpSurfaces(g.getChildAt(i));
        }
    }

    // ShadowDialog keeps the most recently created dialog. It counts only while showing, so a
    // dismissed dialog no longer takes back presses or lookups.
    private static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    // ------------------------------------------------------------------ report

    private void report(String step) throws Exception {
        // Prints, in order: the step, the activity, the visible fragments, a new toast, the
        // dialog's texts, every notification on every report, a changed route, a changed receiver
        // state, the receiver's new messages, the window's texts, and then writes the PNG.
        Activity a = current();
        System.out.println("==== step: " + step);
        System.out.println("activity: " + (a == null ? "none" : a.getClass().getName()
                + (a.isFinishing() ? " (finishing)" : "")));
        if (a instanceof android.support.v4.app.FragmentActivity) {
            List<String> names = new ArrayList<>();
            fragments(((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager(), names);
            System.out.println("fragments: " + names);
        }
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            lastToast = toast;
        }
        Dialog d = shownDialog();
        if (d != null) {
            System.out.println("dialog:");
            texts(d.getWindow().getDecorView(), "  ");
        }
        for (Notification n : shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Title and text come from the notification's extras, and each action's title follows
            // in brackets.
            StringBuilder line = new StringBuilder("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            for (Notification.Action action : n.actions != null ? n.actions : new Notification.Action[0]) line.append(" [").append(action.title).append("]");
            System.out.println(line);
        }
        String selected = MediaRouter.getInstance(RuntimeEnvironment.getApplication()).getSelectedRoute().getName();
        // The assignment inside the print updates route, so the next report prints the route only
        // when it changes again.
        if (!selected.equals(route)) System.out.println("media route: " + (route = selected));
        if (!receiver.toString().equals(receiverState)) {
            receiverState = receiver.toString();
            System.out.println("cast receiver " + receiverState);
        }
        while (receiverMessages < receiver.messages().size()) System.out.println("cast receiver took " + receiver.messages().get(receiverMessages++));
        if (a != null) {
            System.out.println("window:");
            texts(a.getWindow().getDecorView(), "  ");
            png(a.getWindow().getDecorView(), step);
        }
    }

    // Depth first: a visible fragment's simple class name, then its visible child fragments. Null
    // slots and fragments that are not visible are skipped, along with their children.
    private static void fragments(android.support.v4.app.FragmentManager fm, List<String> out) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f != null && f.isVisible()) {
                out.add(f.getClass().getSimpleName());
                fragments(f.getChildFragmentManager(), out);
            }
        }
    }

    // Prints every shown TextView with text, in tree order at one indent, prefixed by its id name
    // in brackets when it has one. Password text prints as one * per character, so "abc1" becomes
    // "****". An empty EditText prints its hint in parentheses instead.
    private static void texts(View v, String indent) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString().trim();
            if (t.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod) {
                text = text.replaceAll(".", "*");
            }
            String id = idName(v);
            if (!text.isEmpty()) {
                System.out.println(indent + (id != null ? "[" + id + "] " : "") + text);
            } else if (v instanceof EditText && t.getHint() != null) {
                System.out.println(indent + (id != null ? "[" + id + "] " : "") + "(" + t.getHint() + ")");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), indent);
        }
    }

    // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for an id
    // without a resource entry, such as one from View.generateViewId. Such a view prints without a
    // name.
    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    // Skipped while the window has no size. The decor view is drawn into an ARGB_8888 bitmap, and
    // a shown dialog is drawn on top over a 0x99000000 dim. The file name is a two-digit counter
    // followed by the step with every run of non-alphanumerics replaced by _, so a first step "tap
    // Sign in" writes 01-tap_Sign_in.png.
    private void png(View root, String step) throws Exception {
        if (root.getWidth() <= 0 || root.getHeight() <= 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog d = shownDialog();
        if (d != null && d.getWindow() != null) {
            // the dialog's window over the activity's, centred as the window manager shows it
            View dialog = d.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            // Centres the dialog: a 1280-pixel-wide window and a 600-pixel-wide dialog give an x
            // offset of (1280 - 600) / 2 = 340.
            canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        // target/screens is resolved against the working directory.
        File dir = new File("target/screens");
        dir.mkdirs();
        File out = new File(dir, String.format("%02d-%s.png", shot++, step.replaceAll("[^A-Za-z0-9]+", "_")));
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("png: " + out.getPath());
    }
}
