/*
 * Runs the payment manager under Robolectric through its two routes: the web page the server
 * renders for an order, and the billing service named in the manifest. Each test signs in from a
 * cached token with start and asks for one product with pay. It then finishes either through the
 * page (page, pressPay) or through the billing helper's finishBuy. Results are read from the
 * server's order record, the PaymentEvent codes the game heard, and the screen left in front.
 * order() returns whichever order the server's map yields first, so each check takes that one as
 * its order.
 */
package com.galvolin.engine.manager.impl;

import static com.galvolin.standin.BillingStandIn.*;
import static com.galvolin.standin.PublisherServer.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.galvolin.SdkTestCase;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.track.AnalyticsTracker;
import com.galvolin.event.PaymentEvent;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.TrackManager;
import com.galvolin.ui.pay.PayActivity;
import com.lorvovia.Iron.m4399.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaymentTest extends SdkTestCase {
    /**
     * The server's own record for the test account, filled by start; tests edit it in place, as
     * with login_token, to change what the server answers.
     */
    private Map<String, String> account;

    // Signed in with a cached token; web pay, else the manifest's billing service.
    private void start(boolean web) throws Exception {
        account = addAccount("ann", "secret1", "");
        // Caches the username and the server's token before the game starts; commit() finishes the
        // write before startGame runs.
        app.getSharedPreferences("galvolin_user_info", 0).edit().putString("username", "ann").putString("token", account.get("login_token")).commit();
        if (web) {
            setting("galvolin.payment_type", "galvolin");
        }
        startGame();
    }

    private void pay() {
        // Asks for product "gem60", 60 gems at 6.99 USD; idle() runs the main looper so the order
        // request and any screen it opens settle before the caller asserts.
        GalvolinPlatform.getInstance().getPaymentManager().pay(game, new PaymentManager.PaymentRequest("gem60", "60 gems", 6.99, "USD", 60));
        idle();
    }

    private Map<String, String> order() {
        // Throws NoSuchElementException when the server holds no order.
        return orders().values().iterator().next();
    }

    // The page's script interface, once the server's page for the order shows.
    private PayActivity page() {
        WebView web = view(R.id.pay_szf);
        // The loaded HTML must name this order's id, which ties the page in front to the order the
        // server made.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Order " + order().get("order_id")));
        // The activity itself is registered as the "js2java" script interface, so the cast hands
        // back the pay screen.
        return (PayActivity) shadowOf(web).getJavascriptInterface("js2java");
    }

    // The page's Pay, as the web view follows its link: the server's answer page calls js2java.payResult.
    private void pressPay() throws Exception {
        PayActivity page = page();
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) view(R.id.pay_szf)).getLastLoadDataWithBaseURL();
        // Takes the href of the anchor whose text is exactly "Pay"; a page without such an anchor
        // fails the assertion below.
        Matcher link = Pattern.compile("href=\"([^\"]*)\">Pay<").matcher(loaded.data);
        assertTrue(link.find());
        // Resolves the link against the base URL the HTML was loaded with, so a relative href
        // still reaches the server, and fetches the answer page over HTTP outside the WebView.
        try (InputStream in = new URL(new URL(loaded.baseUrl), link.group(1)).openStream()) {
            // Captures the digits passed to js2java.payResult in that answer page.
            Matcher result = Pattern.compile("js2java\\.payResult\\('(\\d+)'\\)").matcher(new String(in.readAllBytes(), "UTF-8"));
            assertTrue(result.find());
            // Calls payResult with those digits directly, as the answer page's script would.
            page.payResult(result.group(1));
        }
        idle();
    }

    @Test
    public void webPay() throws Exception {
        start(true);
        pay();
        // The pay screen gets the signed-in user's id as "userId" and is held landscape.
        assertEquals(account.get("user_id"), screen().getIntent().getStringExtra("userId"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen().getRequestedOrientation());
        assertEquals("galvolin", order().get("payment_type"));
        // Without sellOnPage the page's Pay answers with a failure, as
        // webPayTokenUnavailableAndFailure shows with code 1 and status "0".
        sellOnPage();
        pressPay();
        // A paid web order ends with status "100" and a single PaymentEvent, code 0.
        assertEquals("100", order().get("status"));
        // events keeps every event in order, so the last one is this payment's.
        PaymentEvent paid = (PaymentEvent) events.get(events.size() - 1);
        assertEquals(asList(0), heard(PaymentEvent.class));
        // Order id and product id are joined into one string so a mismatch shows both.
        assertEquals(order().get("order_id") + " gem60", paid.getOrderId() + " " + paid.getProductId());
        assertTrue(texts().contains("Succeeded"));
        // Confirming the result dialog closes the pay screen and returns to the game.
        click(text("OK"));
        assertEquals(game, screen());
    }

    @Test
    public void webPayTokenUnavailableAndFailure() throws Exception {
        start(true);
        // put returns the real token, kept so the second pay can use it; with "stale" the request
        // ends at once with code 3 and no pay screen.
        String token = account.put("login_token", "stale");
        pay();
        assertEquals(asList(3), heard(PaymentEvent.class));
        assertEquals(game, screen());
        account.put("login_token", token);
        // With the token back but no sellOnPage, the page opens and its Pay fails.
        pay();
        pressPay();
        assertEquals(asList(3, 1), heard(PaymentEvent.class));
        assertEquals("0", order().get("status"));
        assertTrue(texts().contains("Failed"));
    }

    @Test
    public void webPayCancelAsksFirst() throws Exception {
        start(true);
        pay();
        PayActivity page = page();
        // The three ways to leave the page are the close button, the page script's closeDialog and
        // the back key; each must raise the cancel tip, and choosing Cancel there keeps the page
        // in front.
        for (Runnable ask : new Runnable[] {() -> click(view(R.id.pay_close)), page::closeDialog,
                () -> page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))}) {
            ask.run();
            idle();
            assertTrue(texts().contains(app.getString(R.string.tivic_pay_cancel_tips)));
            click(text("Cancel"));
            assertEquals(page, screen());
        }
        // Asking alone reports nothing; only a confirmed close does.
        assertTrue(heard(PaymentEvent.class).isEmpty());
        click(view(R.id.pay_close));
        // OK confirms the cancel: code 2 is heard and the game is back.
        click(text("OK"));
        assertEquals(asList(2), heard(PaymentEvent.class));
        assertEquals(game, screen());
    }

    @Test
    public void billingPay() throws Exception {
        start(false);
        pay();
        // finishBuy ends the billing flow the game started; without sell() the buy is not paid, so
        // the order stays "0" and code 2 is heard.
        finishBuy(game);
        idle();
        assertEquals(asList(2), heard(PaymentEvent.class));
        assertEquals("0", order().get("status"));
    }

    @Test
    public void paidBuyIsVerifiedThenConsumed() throws Exception {
        start(false);
        // sell() makes the coming buy succeed.
        sell();
        pay();
        finishBuy(game);
        idle();
        assertEquals(asList(0), heard(PaymentEvent.class));
        assertEquals("100", order().get("status"));
        // An empty owned map means the purchase was consumed after the server verified it.
        assertTrue(owned.isEmpty());
        List<TrackManager.TrackEvent> t = AnalyticsTracker.received;
        // The tracker's last two events must come in this order: the finished buy, then its
        // verification.
        assertEquals("FINISH_ORDER VERIFIED_ORDER", t.get(t.size() - 2).getName() + " " + t.get(t.size() - 1).getName());
    }

    @Test
    public void verifyRetriesAMinuteLaterOnTemporaryErrors() throws Exception {
        start(false);
        sell();
        pay();
        // Makes the server answer the verify call ("update") with -10.
        force("update", -10);
        finishBuy(game);
        idle();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Timeline after the failed first verify: with no network there is still one "update"
        // request at 59 s, and at 60 s the order is still "0" and the purchase still owned. A
        // further 60 s with the network restored verifies the order and consumes the purchase.
        shadowOf(cm).setActiveNetworkInfo(null);
        idleFor(59000);
        assertEquals(1, requests("update").size());
        idleFor(1000);
        shadowOf(cm).setActiveNetworkInfo(network);
        assertEquals("0", order().get("status"));
        assertEquals(1, owned.size());
        idleFor(60000);
        assertEquals("100", order().get("status"));
        assertTrue(owned.isEmpty());
    }

    @Test
    public void unconsumedPurchaseIsVerifiedAtStart() throws Exception {
        // Map.of is immutable, so it is copied into a HashMap that the server can write status
        // into.
        Map<String, String> o = new HashMap<>(Map.of("order_id", "GV1_left", "status", "0"));
        orders().put("GV1_left", o);
        // An owned purchase whose developerPayload names the pending order.
        owned.put("pt1", "{\"developerPayload\":\"GV1_left\",\"purchaseToken\":\"pt1\"}");
        start(false);
        // Startup alone verifies the order and consumes the purchase, and the game hears no
        // PaymentEvent.
        assertEquals("100", o.get("status"));
        assertTrue(owned.isEmpty());
        assertTrue(heard(PaymentEvent.class).isEmpty());
    }

    @Test
    public void billingServiceGoneFailsWithToast() throws Exception {
        start(false);
        // Reports every bound billing connection as lost.
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            if (c instanceof BillingServiceConnection) {
                c.onServiceDisconnected(null);
            }
        }
        pay();
        // pay then fails before any order exists: a "Device not support" toast, code 1 and an
        // empty order map.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Device not support"));
        assertEquals(asList(1), heard(PaymentEvent.class));
        assertTrue(orders().isEmpty());
    }
}
