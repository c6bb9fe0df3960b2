/*
 * Exercises three background services around the game: StatService's lifecycle logging and
 * heartbeat, SuspensionWindowService's floating toolbar, and DownloadService fetching an APK from
 * the server. signIn logs a player in through the login screen after draining StatService's log
 * thread. stats drains that thread again and polls the server's "log" requests until the expected
 * count arrives. The download tests build the service themselves and join its DownloadThread. They
 * then compare the saved file with the served bytes and read progress from both the dialog and the
 * notification posted under id 777.
 */
package com.galvolin.service;

import static com.galvolin.standin.PublisherServer.requests;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvolin.SdkTestCase;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.log.LifeCycleStore;
import com.galvolin.engine.log.LogEntry;
import com.galvolin.standin.PublisherServer;
import com.galvolin.ui.user.OriginalUserCenterActivity;
import com.galvolin.utils.GalvolinString;
import com.lorvovia.Iron.m4399.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ServiceJobsTest extends SdkTestCase {
    /**
     * Served at /download/iron-2.apk by putFile in startDownload; the service saves it under the
     * external Download directory, where apk() looks.
     */
    private static final String APK = "http://testpay.galvolin.example/download/iron-2.apk";

    // The player signs in on the login screen the game opens, once StatService has started; returns the user id.
    private String signIn() throws Exception {
        Map<String, String> a = PublisherServer.addAccount("player1", "secret1", "");
        startGame();
        // The log thread has its own looper, which idle() on the main looper does not run, so it
        // is drained by hand before the login.
        shadowOf(service(StatService.class).logThread.getLooper()).idle();
        ((EditText) view(R.id.login_username_edittext)).setText("player1");
        ((EditText) view(R.id.login_password_edittext)).setText("secret1");
        click(view(R.id.login_login_btn));
        return a.get("user_id");
    }

    // The lifecycle events ("name:user_id", sorted) the server got, once the service's log thread is done and n arrived.
    private List<String> stats(StatService service, int n) {
        // For the same reason, the log thread's queued sends are run first.
        shadowOf(service.logThread.getLooper()).idle();
        List<String> list = new ArrayList<>();
        // Rebuilds the list from every recorded "log" request on each pass and idles between
        // passes, for up to 10 s of real time. If fewer than n arrive, the short list is returned
        // and the caller's assertEquals fails; sorting makes arrival order irrelevant.
        for (long end = System.currentTimeMillis() + 10000; list.size() < n && System.currentTimeMillis() < end; idle()) {
            list.clear();
            for (Map<String, String> r : requests("log")) {
                if ("lifecycle".equals(r.get("category"))) {
                    list.add(r.get("name") + ":" + r.get("user_id"));
                }
            }
        }
        Collections.sort(list);
        return list;
    }

    @Test
    public void lifecycleStats() throws Exception {
        String uid = signIn(); // the login screen stops and the game starts again, now for the signed-in user
        // Sorted, so onStart precedes onStop whatever order they were sent in.
        assertEquals(asList("onStart:" + uid, "onStop:" + uid), stats(service(StatService.class), 2));
    }

    @Test
    public void heartbeatIsReportedAsOnDestoryAtNextStart() throws Exception {
        String uid = signIn();
        LifeCycleStore store = new LifeCycleStore(app);
        assertNull(store.loadLatest()); // the first tick came before the sign-in
        long before = System.currentTimeMillis();
        service(StatService.class).timerTask.run(); // the 5-minute tick
        long after = System.currentTimeMillis();
        LogEntry beat = store.loadLatest();
        assertEquals("onDestory:" + uid, beat.getType() + ":" + beat.get("user_id"));
        assertTrue(before <= beat.getTimestamp() && beat.getTimestamp() <= after); // the millis survive the stored text
        // Signed out before the restart, yet the stored beat still carries the user id it was
        // written with.
        GalvolinPlatform.getInstance().getUserManager().logout();
        idle();
        // A second instance, built as on a fresh start, sends the stored beat as onDestory when
        // created.
        ServiceController<StatService> next = Robolectric.buildService(StatService.class).create();
        assertEquals(asList("onDestory:" + uid, "onStart:" + uid, "onStop:" + uid), stats(next.get(), 3)); // + the sign-in's
        // The beat is sent with its stored millisecond timestamp, not the time of sending.
        assertTrue(requests("log").stream().anyMatch(r -> String.valueOf(beat.getTimestamp()).equals(r.get("timestamp"))));
        // Sending clears the stored entry, so a later start does not report it again.
        assertNull(store.loadLatest());
        next.destroy();
    }

    private void touch(View v, int... steps) {
        for (int i = 0; i < steps.length; i += 3) {
            // Steps come in triples of action, x and y, with down time and event time both 0; a
            // length that is not a multiple of three throws ArrayIndexOutOfBoundsException.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, steps[i], steps[i + 1], steps[i + 2], 0));
        }
        idle();
    }

    @Test
    public void floatingToolbar() throws Exception {
        String uid = signIn();
        SuspensionWindowService s = service(SuspensionWindowService.class);
        assertEquals(View.VISIBLE, s.floatLayout.getVisibility());
        int x = s.layoutParams.x, y = s.layoutParams.y, n = started.size();
        // Down at (5, 5) then a move to (65, 85) is a drag of (60, 80), added to the window's
        // layout position.
        touch(s.floatIcon, MotionEvent.ACTION_DOWN, 5, 5, MotionEvent.ACTION_MOVE, 65, 85, MotionEvent.ACTION_UP, 65, 85);
        assertEquals(asList(x + 60, y + 80), asList(s.layoutParams.x, s.layoutParams.y));
        assertEquals(n, started.size()); // a drag is no click
        // Down and up at the same point count as a click, which opens the user centre for the
        // signed-in user; started.get(n) is the first intent after the drag.
        touch(s.floatIcon, MotionEvent.ACTION_DOWN, 5, 5, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(OriginalUserCenterActivity.class.getName(), started.get(n).getComponent().getClassName());
        assertEquals(uid, started.get(n).getStringExtra("userId"));
    }

    @Test
    public void toolbarIconOnlyWhileSignedInAndUnboundAtRelease() throws Exception {
        signIn();
        SuspensionWindowService s = service(SuspensionWindowService.class);
        GalvolinPlatform.getInstance().getUserManager().logout();
        idle();
        // Signed out, the icon hides, and show() does not bring it back while nobody is signed in.
        assertEquals(View.GONE, s.floatLayout.getVisibility());
        GalvolinPlatform.getInstance().getToolBarManager().show();
        idle();
        assertEquals(View.GONE, s.floatLayout.getVisibility());
        GalvolinPlatform.getInstance().getToolBarManager().release();
        List<String> unbound = new ArrayList<>();
        for (ServiceConnection c : shadowOf(app).getUnboundServiceConnections()) {
            unbound.add(c.getClass().getSimpleName());
        }
        // release() unbinds exactly one connection, the toolbar's.
        assertEquals(asList("SuspensionServiceConnection"), unbound);
    }

    // The host (as the game would) starts the service for the server's APK (these bytes); waits for the download.
    private ServiceController<DownloadService> startDownload(boolean install, byte[] bytes) throws Exception {
        // Fills the caller's array in place, so after the download it holds exactly what the
        // server sent.
        new java.util.Random().nextBytes(bytes);
        PublisherServer.putFile("/download/iron-2.apk", bytes);
        startGame();
        // A static flag the service reads, set before the service is built.
        DownloadService.installAfterDownload = install;
        ServiceController<DownloadService> c = Robolectric.buildService(DownloadService.class, new Intent(game, DownloadService.class)
                .putExtra("download_url", APK)).create().startCommand(0, 1);
        // The download runs on its own DownloadThread; joining each one lets the file be complete
        // before idle() posts the final progress.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof DownloadThread) {
                t.join();
            }
        }
        idle();
        return c;
    }

    private DownloadService download(boolean install) throws Exception {
        byte[] bytes = new byte[300000]; // > one 256 KB read
        DownloadService s = startDownload(install, bytes).get();
        // The saved file must match the served bytes exactly.
        assertArrayEquals(bytes, java.nio.file.Files.readAllBytes(apk().toPath()));
        return s;
    }

    private static File apk() {
        return new File(Environment.getExternalStorageDirectory(), "Download/iron-2.apk");
    }

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(777);
    }

    // Progress text and bar of the dialog's views, or (null) of the notification's as the status bar builds them
    // (RemoteViews allow only their own view types).
    private String progress(View v) {
        v = v != null ? v : notification().contentView.apply(app, new FrameLayout(app));
        ProgressBar bar = v.findViewById(R.id.sevenga_download_progress);
        // Reads as "text progress/max", for example "0.28MB / 0.28MB 300000/300000".
        return ((TextView) v.findViewById(R.id.sevenga_download_progress_text)).getText() + " " + bar.getProgress() + "/" + bar.getMax();
    }

    @Test
    public void apkDownload() throws Exception {
        DownloadService s = download(true);
        // 300000 bytes is 300000 / 1048576 = 0.286 MB, shown as 0.28, so the size is cut to two
        // decimals rather than rounded; the bar counts bytes.
        assertEquals("0.28MB / 0.28MB 300000/300000", progress(null));
        assertEquals("0.28MB / 0.28MB 300000/300000", progress(s.progressViews.getView())); // the dialog
        // The last started intent is the installer, ACTION_VIEW on the file's URI with the APK
        // MIME type, and the game then finishes.
        Intent installer = started.get(started.size() - 1);
        assertEquals(asList(Intent.ACTION_VIEW, Uri.fromFile(apk()), "application/vnd.android.package-archive"),
                asList(installer.getAction(), installer.getData(), installer.getType()));
        assertTrue(game.isFinishing());
    }

    @Test
    public void droppedDownloadStopsWithoutInstalling() throws Exception {
        // The server drops the connection, so the service stops itself without installing.
        PublisherServer.dropDownloads();
        ServiceController<DownloadService> c = startDownload(true, new byte[300000]);
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
        c.destroy(); // as the system does with a stopped service
        idle();
        assertFalse(c.get().dialog.isShowing());
        assertFalse(game.isFinishing());
        assertTrue(started.stream().noneMatch(i -> Intent.ACTION_VIEW.equals(i.getAction()))); // no installer
    }

    @Test
    public void downloadWithoutInstallPostsInstallNotification() throws Exception {
        DownloadService s = download(false);
        // Without install, the notification switches to the install text with a full 1/1 bar, and
        // tapping it opens the saved file's URI.
        assertEquals(GalvolinString.update_success_install + " 1/1", progress(null));
        Notification n = notification();
        assertEquals(Uri.fromFile(apk()), shadowOf(n.contentIntent).getSavedIntent().getData());
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The service leaves the foreground and closes its dialog, while the game keeps running.
        assertTrue(shadowOf(s).isForegroundStopped());
        assertFalse(s.dialog.isShowing());
        assertFalse(game.isFinishing());
        assertFalse(Intent.ACTION_VIEW.equals(started.get(started.size() - 1).getAction())); // no installer
    }
}
