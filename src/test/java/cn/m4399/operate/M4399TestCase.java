package cn.m4399.operate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvolin.SdkTestCase;

import org.junit.Before;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.m4399.operate.control.recharge.RechargeCenter;
import cn.m4399.operate.control.update.UpgradeController;
import cn.m4399.operate.core.SdkRuntime;
import cn.m4399.standin.UpdateServer;

/** The shipped setting (M4399), the update server, the operate center's process state emptied. */
public abstract class M4399TestCase extends SdkTestCase {
    @Before
    public void setUpM4399() {
        UpdateServer.start();
        UpdateServer.reset();
        RechargeCenter.setPaid(false);
        // setUpSdk removed galvolin.platform from the meta-data, so without this line the tests
        // would run the default platform.
        setting("galvolin.platform", "M4399");
        // SdkRuntime is a singleton that outlives each test's application, so both channel values
        // are cleared by hand.
        SdkRuntime.getInstance().getChannelConfig().setChannelId(null);
        SdkRuntime.getInstance().getGameSettings().setChannel(null);
        UpgradeController.getInstance().destroy();
    }

    /** Makes the installed APK: a zip with these entries. */
    protected File apk(String... entries) throws Exception {
        // Every call writes the same cache file, replacing the zip from an earlier call.
        File f = new File(app.getCacheDir(), "installed.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            for (String e : entries) {
                // Entries carry a name and no data.
                zip.putNextEntry(new ZipEntry(e));
            }
        }
        // Code that reads the installed package's sourceDir now reads this zip.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = f.getPath();
        return f;
    }

    /** While the server holds a transfer (idle() would wait): runs posted work until it holds. */
    protected void until(BooleanSupplier cond) {
        // At most 400 rounds of a poll of up to 50 ms each, about 20 seconds, before the assertion
        // below fails the test instead of hanging.
        for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
            ((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(50);
            // poll() only waits for a message, and idle() then runs whatever has become due.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cond.getAsBoolean());
    }
}
