/*
 * Callback that receives a request's Result; GalvolinClient calls it on the main thread.
 */
package com.galvolin.network;

public interface Response {
    void onResponse(Result result);
}
