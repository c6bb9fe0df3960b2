package cn.m4399.operate;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.event.AccountEvent;
import com.galvolin.event.PaymentEvent;
import com.galvolin.manager.PaymentManager.PaymentRequest;
import com.galvolin.manager.UserManager;
import com.galvolin.standin.PublisherServer;
import com.galvolin.ui.ExitDialogHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.m4399.operate.control.recharge.RechargeCenter;
import cn.m4399.operate.core.SdkRuntime;
import cn.m4399.standin.UpdateServer;

/** The platform proxy through OperateCenter: init, login, pay, logout, switch, server id and quit. */
public class ProxyJobsTest extends M4399TestCase {
    /**
     * Path of the config request; tests read the parameters of its newest call.
     */
    private static final String CONFIG = "/openapi/config.html";

    private User user() {
        return GalvolinController.getInstance().getUserSession().getActiveUser();
    }

    @Test
    public void init() throws Exception {
        setting("standin.gc_channel", "gc77");
        // With autoUpdate on, a check-upgrade request follows the config;
        // initChannelAndDebugNotice leaves it off and sees none.
        UpdateServer.autoUpdate = true;
        // An empty zip, so the upgrade check has an installed file.
        apk();
        startGame();
        assertEquals(asList(0), game.initCodes);
        assertEquals("iron-m4399-key", UpdateServer.last(CONFIG).get("game_key"));
        assertEquals("gc77", UpdateServer.last(CONFIG).get("gc_channel"));
        assertNotNull(UpdateServer.last("/openapi/check-upgrade.html"));
        assertNull(dialog());
    }

    @Test
    public void initChannelAndDebugNotice() throws Exception {
        startGame();
        // With no channel reply set, gc_channel is sent as "-1".
        assertEquals("-1", UpdateServer.last(CONFIG).get("gc_channel"));
        assertNull(UpdateServer.last("/openapi/check-upgrade.html"));
        // The reply "1000123" leaves gc_channel out of the request altogether.
        assertNull(reinit("1000123").get("gc_channel"));
        // Once the channel service cannot be bound, the reply "gc9" is ignored and "-1" is sent
        // again.
        shadowOf(app).declareActionUnbindable("com.m4399.gamecenter.aidl.channel.service");
        assertEquals("-1", reinit("gc9").get("gc_channel"));
        apk("META-INF/MANIFEST.MF", "META-INF/channel_abc");
        // The META-INF/channel_abc entry alone gives an empty channel; the manifest flag set below
        // makes it "abc".
        assertEquals("", reinit("").get("channel"));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putBoolean("FTNN_FLAG_ENABLE_CHANNEL", true);
        assertEquals("abc", reinit("").get("channel"));
        assertNull(dialog());
        // the proxy never turns debug on; a game may
        OperateCenter.getInstance().setConfig(new OperateCenterConfig.Builder(game).setDebugEnabled(true).build());
        OperateCenter.getInstance().init(game, new OperateCenter.OnInitGloabListener() {
            public void onInitFinished(boolean in, cn.m4399.operate.User u) {}
            public void onSwitchUserAccountFinished(cn.m4399.operate.User u) {}
            public void onUserAccountLogout(boolean fromCenter, int code) {}
        });
        idle();
        // The notice dialog's first three texts are the SDK version, the debug warning and its
        // close button.
        assertEquals(asList("SDK version 2.4.0.6", "Debug mode is on. Turn it off before release.", "Close"), texts().subList(0, 3));
    }

    private Map<String, String> reinit(String gcReply) {
        SdkRuntime.getInstance().getChannelConfig().setChannelId(null);
        setting("standin.gc_channel", gcReply);
        GalvolinPlatform.init(new GalvolinRunConfig(game), null);
        idle();
        return UpdateServer.last(CONFIG);
    }

    @Test
    public void login() throws Exception {
        startGame();
        // Exactly one AccountEvent, with code 0, came from the login during startGame.
        assertEquals(asList(0), heard(AccountEvent.class));
        Map<String, String> tp = PublisherServer.requests("tp_login").get(0);
        assertEquals("4399", tp.get("platform_name"));
        assertEquals("Stand-in player", tp.get("tp_nickname"));
        assertTrue(tp.get("tp_state").startsWith("standin-4399001-"));
        assertEquals("4399001", user().getTpUid());
    }

    @Test
    public void loginRefused() throws Exception {
        PublisherServer.force("tp_login", -16);
        startGame();
        assertNull(user());
        // asked before init has finished
        SdkRuntime.getInstance().getChannelConfig().setChannelId(null);
        GalvolinPlatform.init(new GalvolinRunConfig(game), null);
        listen();
        GalvolinPlatform.getInstance().getUserManager().login(game);
        idle();
        // The first 1 is the login refused during startGame; the second is the login asked before
        // the new init finished, which sends no tp_login request, so the count stays at 1.
        assertEquals(asList(1, 1), heard(AccountEvent.class));
        assertEquals(1, PublisherServer.requests("tp_login").size());
    }

    /**
     * Returns the newest RechargeCenter log message, or "" when that tag has never logged.
     */
    private String pay(double amount) {
        GalvolinPlatform.getInstance().getPaymentManager().pay(game, new PaymentRequest("gem60", "60 gems", amount, "CNY", 60));
        idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("RechargeCenter");
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void pay() throws Exception {
        startGame();
        String recharge = pay(6.99);
        Map<String, String> order = PublisherServer.orders().values().iterator().next();
        assertEquals("4399", order.get("payment_type"));
        // The 6.99 request is logged as "recharge 6", together with the order id the publisher
        // server created.
        assertTrue(recharge.startsWith("recharge 6 for " + order.get("order_id") + " (60 gems"));
        // While unpaid, the first pay yields code 1; once paid, the second yields 0, giving [1,
        // 0].
        RechargeCenter.setPaid(true);
        recharge = pay(6.99);
        PaymentEvent paid = (PaymentEvent) events.get(events.size() - 1);
        assertEquals(asList(1, 0), heard(PaymentEvent.class));
        assertTrue(recharge.contains(paid.getOrderId()));
        assertEquals("gem60", paid.getProductId());
    }

    @Test
    public void payRefused() throws Exception {
        RechargeCenter.setPaid(true);
        startGame();
        pay(0.5);
        PublisherServer.force("create", -16);
        // Neither pay in this test logs under RechargeCenter: the 0.5 one is refused, and the
        // forced -16 create stops this one.
        assertEquals("", pay(6));
        assertEquals(asList(1, 1), heard(PaymentEvent.class));
        // Both pays still sent a create request to the publisher server.
        assertEquals(2, PublisherServer.requests("create").size());
    }

    @Test
    public void logoutSwitchServerQuit() throws Exception {
        startGame();
        GalvolinPlatform platform = GalvolinPlatform.getInstance();
        UserManager users = platform.getUserManager();
        users.updateGameUserInfo(new UserManager.GameUserInfo("s12", "Hero", 3));
        assertEquals("s12", SdkRuntime.getInstance().getGameSettings().getServer());
        users.switchUser();
        idle();
        List<Map<String, String>> tp = PublisherServer.requests("tp_login");
        // switchUser runs a second tp_login with a different tp_state.
        assertNotEquals(tp.get(0).get("tp_state"), tp.get(1).get("tp_state"));
        users.logout();
        users.logout();
        idle();
        // The sequence is 0 from the first login, 2 then 0 from the switch, and 2 from the first
        // logout; the second logout adds nothing.
        assertEquals(asList(0, 2, 0, 2), heard(AccountEvent.class));
        assertNull(user());
        List<String> answers = new ArrayList<>();
        ExitDialogHelper.ExitCallback callback = new ExitDialogHelper.ExitCallback() {
            public void onConfirm() {
                answers.add("quit");
            }

            public void onCancel() {
                answers.add("stay");
            }
        };
        platform.exit(game, callback);
        assertEquals("Do you want to leave the game?", texts().get(0));
        click(text("Keep playing"));
        platform.exit(game, callback);
        dialog().onBackPressed();
        idle();
        platform.exit(game, callback);
        click(text("Leave"));
        // "Keep playing" and the back key both cancel, and only "Leave" confirms.
        assertEquals(asList("stay", "stay", "quit"), answers);
    }
}
