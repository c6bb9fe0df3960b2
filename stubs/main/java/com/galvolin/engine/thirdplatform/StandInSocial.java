// Stands in for a social network platform: each share authorizes in AuthorizeActivity against the publisher server
// stand-in's page /social/authorize, then posts to its /social/share (access_token, message) on a worker thread.
package com.galvolin.engine.thirdplatform;

import android.content.Context;
import android.content.Intent;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.EventManager;
import com.galvolin.event.GalvolinEvent;
import com.galvolin.event.ShareEvent;
import com.galvolin.event.exevent.AuthorizeEvent;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.manager.ShareManager;
import com.galvolin.network.NetworkUtil;
import com.galvolin.ui.authorize.AuthorizeActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class StandInSocial implements ThirdPlatform, EventHandler {
    private ShareManager.ShareRequest pending;

    public StandInSocial(Map<String, String> params) {
    }

    private static EventManager events() {
        return GalvolinController.getInstance().getEventManager();
    }

    @Override
    public String getName() {
        return "StandInSocial";
    }

    @Override
    public void requestShare(ShareManager.ShareRequest request) {
        pending = request;
        events().registerEventHandler(this);
        Context context = GalvolinController.getInstance().getActiveContext();
        context.startActivity(new Intent(context, AuthorizeActivity.class).putExtra("PlatformName", getName())
                .putExtra("AuthorizeURL", NetworkUtil.getPayUrl() + "/social/authorize"));
    }

    @Override
    public void handleEvent(GalvolinEvent event) {
        if (event instanceof AuthorizeEvent && getName().equals(((AuthorizeEvent) event).getPlatformName())) {
            events().unregisterEventHandler(this);
            if (event.getCode() == 0) {
                post(pending, ((AuthorizeEvent) event).getToken());
            } else {
                events().dispatchEvent(new ShareEvent(1, null));
            }
        }
    }

    private void post(ShareManager.ShareRequest request, String token) {
        new Thread(() -> {
            boolean shared = false;
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(NetworkUtil.getPayUrl() + "/social/share").openConnection();
                con.setDoOutput(true);
                con.getOutputStream().write(("access_token=" + URLEncoder.encode(token, "UTF-8") + "&message="
                        + URLEncoder.encode(request.getMessage(), "UTF-8")).getBytes("UTF-8"));
                shared = con.getResponseCode() == HttpURLConnection.HTTP_OK;
            } catch (Exception ignored) {
            }
            ShareEvent result = new ShareEvent(shared ? 0 : 1, shared ? request.getMessage() : null);
            GalvolinController.getInstance().post2MainThread(() -> events().dispatchEvent(result));
        }).start();
    }
}
