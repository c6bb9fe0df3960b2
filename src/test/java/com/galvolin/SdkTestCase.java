package com.galvolin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.track.AnalyticsTracker;
import com.galvolin.event.GalvolinEvent;
import com.galvolin.service.StatService;
import com.galvolin.service.SuspensionWindowService;
import com.galvolin.standin.BillingStandIn;
import com.galvolin.standin.ChannelStandIn;
import com.galvolin.standin.PublisherServer;
import com.lorvovia.Iron.m4399.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the SDK tests: the publisher server stand-in (started once per JVM, emptied before each test), the
 * stand-in services bound by intent, settings (app meta-data; the default platform unless a test sets
 * galvolin.platform), the game's start, idling, and finders for what is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected Application app;
    protected GameActivity game;
    /** The manifest's galvolin.platform (setUp removes it: tests run the default platform unless they set it). */
    protected String shippedPlatform;
    /** The events the game heard since startGame(). */
    protected final List<GalvolinEvent> events = new CopyOnWriteArrayList<>();
    /** Every activity intent started since setUp: SDK screens (idle() launches them) and others (browser...). */
    protected final List<Intent> started = new ArrayList<>();
    /**
     * Activities in launch order, the top one last.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Activities on the stack that a later launch stopped; each is stopped only once.
     */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    private final List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void setUpSdk() throws Exception {
        PublisherServer.start();
        PublisherServer.reset();
        BillingStandIn.reset();
        AnalyticsTracker.received.clear();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as a device: an unbind calls no onServiceDisconnected
        // the SDK's singletons outlive a test's application
        field(GalvolinPlatform.class, "instance").set(null, null);
        field(GalvolinController.class, "activityTracker").set(GalvolinController.getInstance(), null);
        // Removes the manifest's platform so the default runs, keeping the value for tests that
        // need it.
        shippedPlatform = setting("galvolin.platform", null);
        bind(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), new BillingStandIn());
        bind(new Intent("com.m4399.gamecenter.aidl.channel.service").setPackage("com.m4399.gamecenter"), new ChannelStandIn(app));
    }

    @After
    public void tearDownSdk() {
        try {
            // Null when the test never started the platform, because setUp cleared the instance.
            if (GalvolinPlatform.getInstance() != null) {
                GalvolinPlatform.getInstance().release();
            }
            for (ServiceController<?> s : services) {
                s.destroy();
            }
        } catch (RuntimeException ignored) {
            // a test that failed half-way may leave the SDK unable to release
        }
        // The result is ignored: teardown lets release work run down but never fails because of
        // it.
        settle(5000);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // The fields are private, so reflection has to open them.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private void bind(Intent intent, IBinder binder) {
        // A ComponentName needs a class, so "StandIn" is used when the intent names none; the
        // package falls back to the app's.
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : "StandIn";
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(intent.getPackage() != null ? intent.getPackage() : app.getPackageName(), cls), binder);
    }

    /** Sets a setting (application meta-data; null removes it) for the next startGame(); returns the old value. */
    protected String setting(String key, String value) {
        // The app reads its settings from this meta-data, so changing it here changes what the
        // next init sees.
        Bundle md = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // Null when the key was never set.
        String old = md.getString(key);
        if (value == null) {
            md.remove(key);
        } else {
            md.putString(key, value);
        }
        return old;
    }

    /** Launches the manifest's launcher activity (the game) and idles; the SDK's own services are bound by intent.
     *  Again: the game's activity created anew, as after a restart in the same process. */
    protected GameActivity startGame() throws Exception {
        launchGame();
        idle();
        return game;
    }

    /** startGame() without the final idle(): for catching what shows while SDK threads still run. */
    @SuppressWarnings("unchecked")
    protected void launchGame() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).create();
        game = (GameActivity) c.get();
        listen();
        for (ServiceController<?> s : services) { // an earlier launch's services: its platform has unbound them
            s.destroy();
        }
        services.clear();
        for (Class<?> type : new Class<?>[] {StatService.class, SuspensionWindowService.class}) {
            Intent intent = new Intent(app, type);
            // The binder comes from the created service's own onBind, as a system bind would
            // return it.
            ServiceController<?> s = Robolectric.buildService((Class<? extends android.app.Service>) type, intent).create();
            services.add(s);
            bind(intent, s.get().onBind(intent));
        }
        stack.add(c.start().postCreate(null).resume().visible());
    }

    /** The service of this type that launchGame() created and bound by intent. */
    protected <T> T service(Class<T> type) {
        for (ServiceController<?> s : services) {
            if (type.isInstance(s.get())) {
                return type.cast(s.get());
            }
        }
        return null;
    }

    /** Records the events of the current event manager (startGame does it; again after a new platform init). */
    protected void listen() {
        GalvolinController.getInstance().getEventManager().registerEventHandler(events::add);
    }

    /** The codes of the heard events of this type, in order. */
    protected List<Integer> heard(Class<? extends GalvolinEvent> type) {
        List<Integer> codes = new ArrayList<>();
        for (GalvolinEvent e : events) {
            if (type.isInstance(e)) {
                codes.add(e.getCode());
            }
        }
        return codes;
    }

    /**
     * Runs the main looper and waits for the SDK's worker threads (network, delayed connect...) until all is
     * quiet, launching started SDK screens and closing finished ones on the way. Timers: use idleFor.
     */
    protected void idle() {
        // Gives up after 30 s and lists the threads still running app code.
        if (!settle(30000)) {
            throw new AssertionError("SDK threads still busy: " + busy());
        }
    }

    /** Advances the main looper's clock (for posted delays), then idles. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        idle();
    }

    private boolean settle(long timeout) {
        long end = System.currentTimeMillis() + timeout;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // quiet for 20 checks in a row: a task just handed to a worker thread shows no app frame yet
        for (int quiet = 0; true; ) {
            main.idle();
            boolean moved = moveActivities();
            quiet = !moved && busy().isEmpty() && main.isIdle() ? quiet + 1 : 0;
            if (quiet == 20) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // No sleep after an activity moved, so the work it posted runs at once.
            if (!moved) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // Reported as not settled; idle() then throws.
                    return false;
                }
            }
        }
    }

    // Threads (other than this one) running code of the app.
    private static List<String> busy() {
        List<String> names = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            // A non-daemon thread with no frames yet has only just started and will soon run app
            // code.
            if (e.getValue().length == 0 && !e.getKey().isDaemon()) {
                names.add(e.getKey().getName() + " starting"); // started, no frames yet
            }
            for (StackTraceElement f : e.getValue()) {
                // The calling thread is skipped, since it is always inside the test's own code.
                if (e.getKey() != Thread.currentThread() && f.getClassName().matches("(com\\.galvolin|cn\\.m4399|com\\.lorvovia)\\..*")) {
                    names.add(e.getKey().getName() + " in " + f);
                    break;
                }
            }
        }
        return names;
    }

    // What the system does: starts the app's activities asked for (others are only recorded) and closes
    // finishing ones, bringing back the one below.
    @SuppressWarnings("unchecked")
    private boolean moveActivities() {
        boolean moved = false;
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(intent);
            Class<?> type = null;
            try {
                // Unknown classes, such as a browser's, are only recorded in started.
                type = intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException ignored) {
            }
            if (type != null && Activity.class.isAssignableFrom(type)) {
                ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                // As on a device: the old top pauses, the new one comes up, then the old one
                // stops.
                if (top != null && !stopped.contains(top)) {
                    top.pause();
                }
                stack.add(Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup());
                // stopped.add is false for an already stopped activity, so no activity is stopped
                // twice.
                if (top != null && stopped.add(top)) {
                    top.stop();
                }
                moved = true;
            }
        }
        // Walks backwards so removing index i does not shift entries still to be visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                c.close();
                stack.remove(i);
                stopped.remove(c);
                moved = true;
                // Only when the closed activity was the top and the one below was stopped does
                // that one restart and resume.
                if (i == stack.size() && i > 0 && stopped.remove(stack.get(i - 1))) {
                    stack.get(i - 1).restart().resume();
                }
            }
        }
        return moved;
    }

    /** Recreates the top activity as a configuration change does, then idles. */
    protected void recreate() {
        stack.get(stack.size() - 1).recreate();
        idle();
    }

    /** The top activity that is not finishing (the game when no SDK screen is open). */
    protected Activity screen() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).get().isFinishing()) {
                return stack.get(i).get();
            }
        }
        return null;
    }

    /** The latest dialog still showing, or null. */
    protected Dialog dialog() {
        // The shown list keeps dismissed dialogs too, so walk back from the latest to find one
        // still showing.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // The dialog comes first, so view() and text() prefer it over the screen behind it.
        if (dialog() != null) {
            roots.add(dialog().getWindow().getDecorView());
        }
        if (screen() != null) {
            roots.add(screen().getWindow().getDecorView());
        }
        return roots;
    }

    /** The view with this id in the showing dialog, else on the screen. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        for (View root : roots()) {
            if (root.findViewById(id) != null) {
                return (T) root.findViewById(id);
            }
        }
        return null;
    }

    /** The shown TextView (button, field...) with exactly this text, in the showing dialog, else on the screen. */
    protected TextView text(String text) {
        for (TextView v : textViews()) {
            if (v.getText().toString().equals(text)) {
                return v;
            }
        }
        return null;
    }

    /** The texts of the shown TextViews of the showing dialog, then of the screen. */
    protected List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (TextView v : textViews()) {
            // Empty texts are skipped, so positions in texts() count only the views that show
            // text.
            if (v.getText().length() > 0) {
                texts.add(v.getText().toString());
            }
        }
        return texts;
    }

    private List<TextView> textViews() {
        List<TextView> found = new ArrayList<>();
        for (View root : roots()) {
            collect(root, found);
        }
        return found;
    }

    private static void collect(View v, List<TextView> found) {
        // A view that is not VISIBLE hides its whole subtree as well.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            found.add((TextView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), found);
        }
    }

    /** Clicks the view as a user does, then idles. */
    protected void click(View v) {
        // Fails with the on-screen texts instead of throwing a NullPointerException.
        if (v == null) {
            throw new AssertionError("nothing to click; on screen: " + texts());
        }
        v.performClick();
        idle();
    }
}
