package com.galvolin.event.exevent;

import android.content.Intent;

import com.galvolin.event.GalvolinEvent;

/**
 * An onActivityResult passed on by GalvolinPlatform; the code is the result code.
 */
public class ActivityResultEvent extends GalvolinEvent {
    private final int requestCode;
    private final Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // getRequestCode tells which started activity returned; data may be null when that
        // activity set none.
        super(resultCode);
        this.requestCode = requestCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Intent getData() {
        return data;
    }
}
