/*
 * Result of a third-party authorization. Next to the action code it keeps the platform name, the
 * token and an extra string. The token and the extra are whatever the reporting platform supplies.
 */
package com.galvolin.event.exevent;

import com.galvolin.event.GalvolinEvent;

/**
 * Code (action): 0 authorized with token, 1 error, 2 cancelled.
 */
public class AuthorizeEvent extends GalvolinEvent {
    private final String platformName;
    private final String token;
    private final String extra;

    public AuthorizeEvent(int action, String platformName, String token, String extra) {
        super(action);
        this.platformName = platformName;
        this.token = token;
        this.extra = extra;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getToken() {
        return token;
    }

    public String getExtra() {
        return extra;
    }
}
