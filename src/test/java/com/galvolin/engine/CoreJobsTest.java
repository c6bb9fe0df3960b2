/*
 * Tests the engine under the default platform. It covers a first login on the login screen and the
 * cached sign-in on restart, the shipped proxy setting, the exit dialog, auto-login from cached
 * preferences with its delay and switch button, and logout and switch. It also covers order
 * tracking, third-platform loading, the errors for unknown names, and request failure codes.
 * cached() seeds the publisher server with the account "ann" and writes the shared preferences an
 * earlier session would have left, so startGame() begins with a token login.
 */
package com.galvolin.engine;

import static com.galvolin.standin.PublisherServer.requests;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galvolin.SdkTestCase;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.sdkproxy.M4399PlatformProxy;
import com.galvolin.engine.track.AnalyticsTracker;
import com.galvolin.entity.User;
import com.galvolin.event.AccountEvent;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.TrackManager;
import com.galvolin.network.GalvolinRequest;
import com.galvolin.network.NetworkUtil;
import com.galvolin.standin.PublisherServer;
import com.galvolin.ui.ExitDialogHelper;
import com.galvolin.ui.origin.OriginalLoginActivity;
import com.galvolin.utils.GalvolinString;
import com.lorvovia.Iron.m4399.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.m4399.standin.UpdateServer;

public class CoreJobsTest extends SdkTestCase {

    // The account "ann" and the login an earlier session cached (its token, or the one given).
    private Map<String, String> cached(String token) {
        Map<String, String> a = PublisherServer.addAccount("ann", "secret1", "");
        // A null token stores the account's real login token; any other value, such as
        // "stale-token", is stored as given.
        app.getSharedPreferences("galvolin_user_info", 0).edit().putString("username", "ann").putString("current_avatar", "Knight")
                .putString("token", token != null ? token : a.get("login_token")).commit();
        return a;
    }

    private static User user() {
        return GalvolinController.getInstance().getUserSession().getActiveUser();
    }

    @Test
    public void start() throws Exception {
        Map<String, String> a = PublisherServer.addAccount("player1", "secret1", "");
        startGame();
        assertEquals(asList(0), game.initCodes);
        // With no cached user, the login screen opens and no token login is sent.
        assertTrue(screen() instanceof OriginalLoginActivity);
        assertTrue(requests("token_login").isEmpty());
        ((EditText) view(R.id.login_username_edittext)).setText("player1");
        ((EditText) view(R.id.login_password_edittext)).setText("secret1");
        click(view(R.id.login_login_btn));
        // The second start creates a new game activity, so initCodes holds only its own 0, while
        // events keeps the first login's 0 and adds the token login's 0.
        startGame(); // the game's activity created again: the cached user signs in
        assertEquals(asList(0), game.initCodes);
        assertEquals(asList(0, 0), heard(AccountEvent.class));
        assertEquals(a.get("login_token"), requests("token_login").get(0).get("login_token"));
        assertEquals(a.get("user_id"), user().getUserId());
    }

    @Test
    public void startWithShippedProxySetting() throws Exception {
        // This class does not extend M4399TestCase, so the update server the proxy calls is
        // started here.
        UpdateServer.start();
        setting("galvolin.platform", "M4399");
        startGame();
        assertEquals(asList(0), game.initCodes);
        assertTrue(GalvolinPlatform.getInstance() instanceof M4399PlatformProxy);
        assertEquals(asList(0), heard(AccountEvent.class));
        assertEquals("4399", user().getPlatformName());
    }

    @Test
    public void exitDialog() throws Exception {
        startGame();
        final List<String> answers = new ArrayList<>();
        ExitDialogHelper.ExitCallback callback = new ExitDialogHelper.ExitCallback() {
            public void onConfirm() {
                answers.add("leave");
            }

            public void onCancel() {
                answers.add("stay");
            }
        };
        // Cancel first, then confirm; each pass opens a fresh exit dialog.
        for (String button : new String[] {GalvolinString.exit_cancel, GalvolinString.exit_confirm}) {
            GalvolinPlatform.getInstance().exit(game, callback);
            idle();
            assertTrue(texts().contains(GalvolinString.exit_title));
            click(text(button));
            assertNull(dialog());
        }
        assertEquals(asList("stay", "leave"), answers);
    }

    @Test
    public void autoLogin() throws Exception {
        Map<String, String> a = cached(null);
        long begin = System.nanoTime();
        startGame();
        // Auto-login takes at least one second: 1000_000_000 ns.
        assertTrue(System.nanoTime() - begin >= 1000_000_000L);
        assertEquals(asList(0), heard(AccountEvent.class));
        assertEquals(a.get("user_id"), user().getUserId());
        assertEquals("ann", user().getUsername());
        assertEquals(a.get("login_token"), requests("token_login").get(0).get("login_token"));
        // The first shown dialog is the loading dialog, naming the cached avatar, and it is gone
        // once login ends without starting any activity.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Knight", ((TextView) loading.findViewById(R.id.sevenga_loginloading_user_name)).getText().toString());
        assertFalse(loading.isShowing());
        assertTrue(started.isEmpty());
    }

    @Test
    public void autoLoginWithRejectedTokenOpensLoginScreen() throws Exception {
        cached("stale-token");
        startGame();
        // The stale token is tried once, no AccountEvent follows, and the login screen opens.
        assertEquals(1, requests("token_login").size());
        assertTrue(heard(AccountEvent.class).isEmpty());
        assertTrue(screen() instanceof OriginalLoginActivity);
    }

    @Test
    public void autoLoginSwitchButtonStopsTheTokenLogin() throws Exception {
        cached(null);
        launchGame();
        // Only the main looper runs, so the loading dialog is up while the token login is still
        // pending.
        shadowOf(Looper.getMainLooper()).idle();
        click(view(R.id.sevenga_loginloading_switch_btn));
        // The switch button cancels the token login, so no AccountEvent is sent.
        assertTrue(heard(AccountEvent.class).isEmpty());
        assertTrue(screen() instanceof OriginalLoginActivity);
    }

    @Test
    public void logoutAndSwitchUser() throws Exception {
        cached(null);
        startGame();
        GalvolinPlatform.getInstance().getUserManager().logout();
        idle();
        assertNull(user());
        // Logout also empties the cached token.
        assertEquals("", GalvolinController.getInstance().getUserInfoCache().getToken());
        GalvolinPlatform.getInstance().getUserManager().switchUser();
        idle();
        // 0 comes from auto-login and 2 from logout; switchUser adds no event and opens the login
        // screen.
        assertEquals(asList(0, 2), heard(AccountEvent.class));
        assertTrue(screen() instanceof OriginalLoginActivity);
    }

    @Test
    public void tracking() throws Exception {
        cached(null);
        startGame();
        GalvolinPlatform.getInstance().getPaymentManager().pay(game, new PaymentManager.PaymentRequest("gem", "Gems", 6.0, "USD", 60));
        idle();
        TrackManager.TrackEvent created = null;
        for (TrackManager.TrackEvent e : AnalyticsTracker.received) {
            // The last CREATE_ORDER event received wins.
            created = e.getName().equals("CREATE_ORDER") ? e : created;
        }
        String orderId = PublisherServer.orders().keySet().iterator().next();
        assertEquals(orderId, created.getParams().get("orderId"));
        assertEquals("gem", created.getParams().get("productId"));
        // The payment type is the default platform's, not the proxy's "4399".
        assertEquals("google", created.getParams().get("paymentType"));
    }

    @Test
    public void thirdPlatformsLoadByName() throws Exception {
        startGame();
        // Only StandInSocial is configured and loaded.
        assertEquals(asList("StandInSocial"), GalvolinController.getInstance().getThirdPlatformManager().getPlatformNames());
    }

    @Test
    public void unknownNamesFailToLoad() {
        // Each case pairs a meta-data key with the message init throws when that key names "Nope";
        // the third-platform and platform keys share a message.
        String[][] cases = {{"galvolin.third_platforms", "Cannot init this Platform : Nope"}, {"galvolin.trackers", "Cannot init this Tracker : Nope"},
                {"galvolin.platform", "Cannot init this Platform : Nope"}};
        for (String[] c : cases) {
            setting(c[0], "Nope");
            try {
                // Init runs with the application, not the game activity, and throws before any
                // game starts.
                GalvolinPlatform.init(new GalvolinRunConfig(app), null);
                fail(c[0]);
            } catch (RuntimeException e) {
                assertEquals(c[1], e.getMessage());
            }
            // Removing the key again lets the next case fail only on its own key.
            setting(c[0], null);
        }
    }

    @Test
    public void requestsShowProgressMapFailuresAndDropInterruptedResponses() throws Exception {
        startGame();
        final List<Integer> codes = new ArrayList<>();
        // The first address yields -1 and the second 5; the third is interrupted right after
        // connect, so its response is dropped and codes ends as [-1, 5].
        for (String url : new String[] {"http://nowhere.example/api", "http://testpay.galvolin.example:81/api", NetworkUtil.getPayUrl() + "/api/stat/log"}) {
            GalvolinRequest request = new GalvolinRequest() {
            };
            request.setRequestAddress(url);
            request.setResponse(result -> codes.add(result.getCode()));
            request.connect();
            if (url.contains("/stat/")) {
                request.interrupt();
            }
            idle();
            // Every request shows the loading progress dialog, and it is hidden again by the time
            // idle() returns.
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertEquals(GalvolinString.network_loading_loading, shadowOf(progress).getMessage().toString());
            assertFalse(progress.isShowing());
        }
        assertEquals(asList(-1, 5), codes);
    }
}
