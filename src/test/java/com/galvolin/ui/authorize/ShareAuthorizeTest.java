/*
 * Drives sharing and authorizing through the in-app web authorize screen. The @Before method opens
 * the game and remembers it as home. share asks ShareManager with a handler that records each
 * result as text in a list. allow plays the WebView client's callbacks by hand: it fetches the
 * authorize page over HTTP and follows the link found in it. Authorize outcomes are read as
 * AuthorizeEvent codes through heard, and every flow must end back on home.
 */
package com.galvolin.ui.authorize;

import static com.galvolin.standin.PublisherServer.requests;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.galvolin.SdkTestCase;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.event.exevent.AuthorizeEvent;
import com.galvolin.event.handler.ShareHandler;
import com.galvolin.manager.ShareManager;
import com.galvolin.network.NetworkUtil;
import com.galvolin.ui.share.ShareActivity;
import com.lorvovia.Iron.m4399.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ShareAuthorizeTest extends SdkTestCase {
    /**
     * Results from share handlers, as "shared <message>" or "failed <code>".
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * The screen in front after startGame; each flow must return there.
     */
    private Object home;

    // The game shares; its handler notes what it hears.
    private void share(String platform, Bitmap picture, List<String> list) {
        GalvolinPlatform.getInstance().getShareManager().requestShare(game, platform,
                new ShareManager.ShareRequest("Hi!", "Iron", "Fun", "Castle", picture), new ShareHandler() {
                    public void onShareSuccess(String message) {
                        list.add("shared " + message);
                    }

                    public void onShareFailed(int code) {
                        list.add("failed " + code);
                    }
                });
        idle();
    }

    @Before
    public void start() throws Exception {
        startGame();
        home = screen();
    }

    private WebView web() {
        // Casts, so it throws if anything but the authorize screen is in front.
        return ((AuthorizeActivity) screen()).webView;
    }

    private WebViewClient page() {
        return shadowOf(web()).getWebViewClient();
    }

    // The authorize page loads (spinner meanwhile), the user follows its link.
    private void allow() throws Exception {
        String url = shadowOf(web()).getLastLoadedUrl();
        // The client's callbacks are called by hand in page order: onPageStarted must show the
        // spinner dialog and onPageFinished must close it.
        page().onPageStarted(web(), url, null);
        assertTrue(dialog() != null);
        // The page itself is fetched over HTTP, since Robolectric's WebView loads nothing.
        String html = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
        page().onPageFinished(web(), url);
        assertNull(dialog());
        // (?s) lets .* cross lines, and the greedy leading .* makes the captured href the page's
        // last one; a page with no href is passed on unchanged as the URL.
        page().shouldOverrideUrlLoading(web(), html.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1"));
        idle();
    }

    private void back() {
        screen().onBackPressed();
        idle();
    }

    private void authorizeScreen() {
        // Opens the authorize screen directly, as a host would, for "StandInSocial" with the
        // server's authorize path.
        game.startActivity(new Intent(game, AuthorizeActivity.class).putExtra("PlatformName", "StandInSocial")
                .putExtra("AuthorizeURL", NetworkUtil.getPayUrl() + "/social/authorize"));
        idle();
    }

    @Test
    public void share() throws Exception {
        share("StandInSocial", null, heard);
        // The request's four texts show on the share screen, and the missing picture hides the
        // image view.
        assertTrue(texts().containsAll(asList("Iron", "Castle", "Fun", "Hi!")));
        assertEquals(View.GONE, view(R.id.sevenga_share_image).getVisibility());
        ((EditText) view(R.id.sevenga_share_edittext)).setText("Won!");
        // The edited text, not the request's "Hi!", is what the server receives and the handler
        // reports.
        click(view(R.id.sevenga_share_sharebtn));
        allow();
        assertEquals("Won!", requests("share").get(0).get("message"));
        assertEquals(asList("shared Won!"), heard);
        assertEquals(home, screen());
    }

    @Test
    public void shareBranches() throws Exception {
        List<String> first = new ArrayList<>();
        // An unknown platform opens no screen; its handler gets "failed 2", checked at the end.
        share("Unloaded", null, first);
        assertEquals(home, screen());
        share("StandInSocial", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), heard);
        recreate(); // a configuration change keeps the request
        assertEquals(View.VISIBLE, view(R.id.sevenga_share_image).getVisibility());
        assertTrue(texts().containsAll(asList("Iron", "Castle", "Fun", "Hi!")));
        // Backing out of the share screen reports "failed 4".
        back();
        // restored in a new process, the screen has no request left and closes
        assertTrue(Robolectric.buildActivity(ShareActivity.class).setup(new Bundle()).get().isFinishing());
        assertEquals(asList("failed 4"), heard);
        share("StandInSocial", null, heard);
        click(view(R.id.sevenga_share_sharebtn));
        // A load error on the authorize page reports "failed 1" and returns to the game.
        page().onReceivedError(web(), -2, "no host", null);
        idle();
        assertEquals(asList("failed 4", "failed 1"), heard);
        assertEquals(asList("failed 2"), first);
        assertEquals(home, screen());
    }

    @Test
    public void authorize() throws Exception {
        authorizeScreen();
        allow();
        AuthorizeEvent e = (AuthorizeEvent) events.get(0);
        // Success gives code 0 with the platform name and the token from the server's callback.
        assertEquals(asList(0, "StandInSocial", "standin"), asList(e.getCode(), e.getPlatformName(), e.getToken()));
        assertEquals(home, screen());
    }

    @Test
    public void authorizeBranches() throws Exception {
        authorizeScreen();
        for (String url : asList("page1", "page2")) {
            shadowOf(web()).pushEntryToHistory(url); // two pages visited: back shows the first
        }
        // The first back steps back inside the WebView history and keeps the screen; the second
        // leaves it, heard as code 2.
        back();
        assertTrue(screen() instanceof AuthorizeActivity);
        back();
        authorizeScreen();
        page().onPageStarted(web(), null, null);
        // A load error closes the spinner opened by onPageStarted and is heard as code 1.
        page().onReceivedError(web(), -2, "no host", null);
        idle();
        assertNull(dialog());
        authorizeScreen();
        page().shouldOverrideUrlLoading(web(), "fbconnect://success?error=access_denied&state=1"); // no token
        idle();
        // Codes in order: backing out 2, load error 1, refused callback 1.
        assertEquals(asList(2, 1, 1), heard(AuthorizeEvent.class));
        assertEquals(home, screen());
    }
}
