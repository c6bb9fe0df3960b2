/*
 * Statistics reporter; init and release do nothing. logEvent builds an anonymous GalvolinRequest
 * with the progress dialog turned off and fills in its parameters. It then connects, and the
 * response callback does nothing but log the result code.
 */
package com.galvolin.engine.manager.impl;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.ActivityManager;
import com.galvolin.network.GalvolinRequest;
import com.galvolin.network.NetworkUtil;
import com.galvolin.network.Response;
import com.galvolin.network.Result;
import com.galvolin.utils.Debug;

import java.util.Map;

/**
 * Sends statistic events to the publisher's server.
 */
public class StatisticManager implements ActivityManager {

    @Override
    public void init(GalvolinRunConfig config) {
    }

    @Override
    public void release() {
    }

    // POST /api/stat/log: params category, name, channel_id, udid and the event's params; reads nothing.
    public void logEvent(final String category, final String name, Map<String, String> params) {
        GalvolinRequest request = new GalvolinRequest() {
        };
        // Statistics are sent in the background, so no dialog shows for them.
        request.enableProgressDialog(false);
        request.setRequestAddress(NetworkUtil.getPayUrl() + "/api/stat/log");
        if (params != null) {
            // A null params map is allowed. The event's own params go in before the fixed fields
            // are added.
            request.getParamMap().putAll(params);
        }
        request.addParam("category", category).addParam("name", name)
                .addParam("channel_id", GalvolinController.getInstance().getChannelId())
                .addParam("udid", GalvolinController.getInstance().getSystemInfo().udid);
        request.setResponse(new Response() {
            @Override
            public void onResponse(Result result) {
                // Only the code is logged; the result is not read any further.
                Debug.i("StatisticManager", category + "/" + name + " : " + result.getCode());
            }
        });
        request.connect();
    }
}
