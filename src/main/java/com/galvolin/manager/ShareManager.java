/*
 * Contract for listing share platforms, checking them by name and starting a share. The share
 * takes a request and a handler that receives the result.
 */
package com.galvolin.manager;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galvolin.event.handler.ShareHandler;

import java.util.List;

public interface ShareManager {

    List<String> getEnabledPlatformNames();

    boolean isPlatformEnabled(String platformName);

    /**
     * The handler is a ShareHandler, so the outcome arrives as a ShareEvent: code 0 means success
     * with a message, any other code means failure.
     */
    void requestShare(Activity activity, String platformName, ShareRequest request, ShareHandler handler);

    public static class ShareRequest {
        /**
         * The message is the only field of the request that is not final; setMessage can change it
         * after the request is built.
         */
        private String message;
        private final String appName;
        private final String description;
        private final String caption;
        /**
         * Holds the same Bitmap reference that was passed in.
         */
        private final Bitmap pictureSource;

        public ShareRequest(String message, String appName, String description, String caption, Bitmap pictureSource) {
            this.message = message;
            this.appName = appName;
            this.description = description;
            this.caption = caption;
            this.pictureSource = pictureSource;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getAppName() {
            return appName;
        }

        public String getDescription() {
            return description;
        }

        public String getCaption() {
            return caption;
        }

        public Bitmap getPictureSource() {
            return pictureSource;
        }

        // Hands the request to ShareActivity, which takes and clears it.
        public static class RequestHolder {
            /**
             * There is a single static slot, so a second request stored before the first is taken
             * replaces it.
             */
            public static ShareRequest pendingRequest;
        }
    }
}
