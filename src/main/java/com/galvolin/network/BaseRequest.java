/*
 * Base for outgoing requests: it holds the address, HTTP method, parameter map and the Response
 * that handles the result, plus three volatile state flags. connect hands the object to the client
 * from GalvolinController. The flags change only through markProcessing, markFinished, interrupt
 * and reset. The setters return this, so subclasses can chain calls while building a request.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest {

    protected String requestAddress;
    protected String requestMethod;
    protected Response response;

    /**
     * volatile makes a change on one thread visible to readers on another, but the three flags are
     * written separately, not as one atomic update.
     */
    protected volatile boolean interrupted = false;
    protected volatile boolean finished = false;
    protected volatile boolean processing = false;

    protected Map<String, String> paramMap = new HashMap<String, String>();

    public BaseRequest() {
        // POST is the default until setRequestMethod changes it.
        this.requestMethod = "POST";
    }

    protected void markFinished() {
        // processing is cleared before finished is set, so a reader may briefly see neither flag
        // true.
        this.processing = false;
        this.finished = true;
    }

    public BaseRequest addParam(String key, String value) {
        // A repeated key overwrites the earlier value.
        paramMap.put(key, value);
        return this;
    }

    protected void markProcessing() {
        this.processing = true;
    }

    public void connect() {
        GalvolinController.getInstance().getClient().execute(this);
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public String getRequestAddress() {
        return requestAddress;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public Response getResponse() {
        return response;
    }

    public void interrupt() {
        // Only sets the flag; nothing here stops work in progress, so the executing code must
        // check isInterrupted.
        this.interrupted = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public boolean isProcessing() {
        return processing;
    }

    /**
     * Clears all three flags so the same object can run again; params, address and response are
     * kept.
     */
    public void reset() {
        this.interrupted = false;
        this.finished = false;
        this.processing = false;
    }

    public BaseRequest setRequestAddress(String requestAddress) {
        this.requestAddress = requestAddress;
        return this;
    }

    public BaseRequest setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    public BaseRequest setResponse(Response response) {
        this.response = response;
        return this;
    }

}
