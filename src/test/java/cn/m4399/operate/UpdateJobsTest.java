/*
 * Tests the upgrade check that follows the config request: the offer dialog and its compelled
 * form, error dialogs, and the download with its progress, cancel, retries and install.
 * startWithOffer makes the update server offer version 5 before the game starts. installer()
 * returns the newest started intent only when its action is ACTION_VIEW, and the download tests
 * read the installed file's path from it.
 */
package cn.m4399.operate;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ProgressBar;

import com.lorvovia.Iron.m4399.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import cn.m4399.operate.control.update.UpgradeController;
import cn.m4399.standin.UpdateServer;

/** The update check after the config, its dialogs, download and install. */
public class UpdateJobsTest extends M4399TestCase {

    private File startWithOffer(boolean compel) throws Exception {
        File installed = apk();
        UpdateServer.autoUpdate = true;
        UpdateServer.offerVersion = 5;
        UpdateServer.compel = compel;
        startGame();
        return installed;
    }

    private Intent installer() {
        // With nothing started, a blank Intent has a null action, so null is returned.
        Intent last = started.isEmpty() ? new Intent() : started.get(started.size() - 1);
        return Intent.ACTION_VIEW.equals(last.getAction()) ? last : null;
    }

    @Test
    public void updateCheck() throws Exception {
        File installed = startWithOffer(false);
        assertEquals(UpdateServer.md5(Files.readAllBytes(installed.toPath())),
                UpdateServer.last("/openapi/check-upgrade.html").get("md5File"));
        assertEquals(Arrays.asList("New version", "2.5\nStand-in upgrade\nSize: 0.1 MB\nReleased: 2026-01-02", "Later",
                "Update now"), texts().subList(0, 4));
        click(text("Later"));
        assertNull(dialog());
    }

    @Test
    public void updateCheckResults() throws Exception {
        File installed = startWithOffer(true);
        // A compelled offer appends the required notice, drops "Later", and keeps its dialog open
        // on the back key.
        assertTrue(texts().get(1).endsWith("This update is required to keep playing."));
        assertNull(text("Later"));
        dialog().onBackPressed();
        idle();
        assertNotNull(dialog());
        dialog().dismiss();
        // With no version on offer, no dialog shows and the controller only logs that the game is
        // up to date.
        UpdateServer.offerVersion = 0;
        assertNull(check());
        assertTrue(ShadowLog.getLogsForTag("UpgradeController").toString().contains("The game is up to date."));
        // A 500 from the server gives the result code 17 dialog.
        UpdateServer.status = 500;
        assertEquals("Result code: 17\nMessage: The update check needs a network connection.", check());
        click(text("Close"));
        // With the installed file deleted, the check ends in the result code 3 dialog instead.
        installed.delete();
        assertEquals("Result code: 3\nMessage: There is no storage for the update.", check());
    }

    private String check() {
        UpgradeController.getInstance().autoCheckUpdate();
        idle();
        // Returns the first text of the showing dialog, or null when none shows.
        return dialog() == null ? null : texts().get(0);
    }

    @Test
    public void downloadAndInstall() throws Exception {
        startWithOffer(false);
        // The latch holds the transfer open, so idle() would wait; until() watches the progress
        // bar reach 500 while it is held.
        UpdateServer.hold = new CountDownLatch(1);
        text("Update now").performClick();
        until(() -> view(R.id.dialog_progress_bar) != null && ((ProgressBar) view(R.id.dialog_progress_bar)).getProgress() == 500);
        UpdateServer.hold.countDown();
        idle();
        assertNull(dialog());
        assertEquals("application/vnd.android.package-archive", installer().getType());
        assertArrayEquals(UpdateServer.apk, Files.readAllBytes(new File(installer().getData().getPath()).toPath()));
    }

    @Test
    public void downloadCancelRetryLocal() throws Exception {
        startWithOffer(true);
        // The cache file is named after the offered version, 5.
        File local = new File(app.getCacheDir(), "upgrade_5.apk");
        UpdateServer.hold = new CountDownLatch(1);
        text("Update now").performClick();
        until(() -> text("Cancel") != null);
        text("Cancel").performClick();
        until(() -> text("Update now") != null);
        UpdateServer.hold.countDown();
        idle();
        // After a cancel, no partial file is left under that name.
        assertFalse(local.exists());
        UpdateServer.apkStatus = 404;
        click(text("Update now"));
        assertEquals("The download failed.", ShadowToast.getTextOfLatestToast());
        int retries = 0;
        // With every download answering 404, each failure offers Retry; after 20 retries it stops
        // with a toast and closes the dialog.
        for (; text("Retry") != null; retries++) {
            click(text("Retry"));
        }
        assertEquals(20, retries);
        assertEquals("Too many retries. Try again later.", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());
        assertNull(installer());
        // Puts the server's own bytes at the cached name, so the next "Update now" installs from
        // it without a new request.
        Files.write(local.toPath(), UpdateServer.apk);
        UpgradeController.getInstance().autoCheckUpdate();
        idle();
        int requests = UpdateServer.requests.size();
        click(text("Update now"));
        assertEquals(requests, UpdateServer.requests.size());
        assertEquals(local.getPath(), installer().getData().getPath());
    }
}
