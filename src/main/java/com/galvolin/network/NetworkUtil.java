/*
 * Static helpers for the pay server: they build its base URL, pack request parameters into a
 * signed, encrypted body, and turn numeric result codes into user-facing strings. encodeRequest
 * runs in a fixed order: add the testing flag, turn params into JSON, URL-encode it, sign the
 * encoded text plus the app key, wrap sign and data in a second JSON object, encrypt, then
 * Base64-encode. Account codes without their own case fall through to the common table.
 */
package com.galvolin.network;

import android.util.Base64;

import com.galvolin.engine.controller.ControllerConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;
import com.galvolin.utils.EncryptUtil;
import com.galvolin.utils.GalvolinString;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {

    public static String getPayUrl() {
        // In testing mode the host is fixed and uses HTTP; otherwise the app id is part of the
        // host name and HTTPS is used.
        return GalvolinController.testing ? "http://testpay." + ControllerConfig.payDomain :
                "https://server" + GalvolinController.getInstance().getAppId() + ".pay." + ControllerConfig.payDomain;
    }

    // Signs the URL-encoded params with the app key, then AES-encrypts and Base64-encodes the packet.
    public static String encodeRequest(Map<String, String> params) {

        if (ControllerConfig.testing || GalvolinController.testing) {
            // This changes the caller's map, so the flag stays in the request's params after
            // encoding as well as being sent.
            params.put("testing", "1");
        }

        JSONObject json = new JSONObject(params);
        // Only the keys are logged, never the values.
        Debug.i("params : " + params.keySet());

        String encodedStr = URLEncoder.encode(json.toString());
        // The signature covers the URL-encoded JSON with the app key appended; the key itself is
        // not placed in the packet.
        String sign = EncryptUtil.encryptString(encodedStr + GalvolinController.getInstance().getAppKey());

        JSONObject packet = new JSONObject();
        try {
            packet.put("sign", sign);
            packet.put("data", encodedStr);

        } catch (JSONException ignored) {
        }

        // Encryption covers the whole packet, so sign and data are both hidden in the body.
        byte[] encrypted = EncryptUtil.nativeAES(packet.toString());
        // Base64.DEFAULT breaks long output into lines, so the result can contain newlines.
        byte[] base64Encoded = Base64.encode(encrypted, Base64.DEFAULT);
        String result = null;
        try {
            result = new String(base64Encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    public static String getCommonErrorMessage(int errorCode) {
        String errorMessage;
        // Each case sets the message and breaks, so exactly one message is chosen. Example: code 7
        // has no case, goes to default, and yields the unknown-error text followed by " : 7".
        switch (errorCode) {

            case 2: {
                errorMessage = GalvolinString.network_timed_out;
            }
            break;

            case 5: {
                errorMessage = GalvolinString.network_unknown_error;
            }
            break;

            case -1: {
                errorMessage = GalvolinString.network_not_available;
            }
            break;

            default: {
                errorMessage = GalvolinString.network_unknown_error + " : " + errorCode;
            }
            break;
        }
        return errorMessage;
    }

    // Codes the account and user center endpoints answer; any other code gets the common message.
    public static String getAccountErrorMessage(int errorCode) {
        // Each case returns at once, so there is no fall-through between codes.
        switch (errorCode) {
            case -16:
                return GalvolinString.network_token_invalid;
            case -101:
                return GalvolinString.username_exists;
            case -102:
                return GalvolinString.code_error;
            case -103:
                return GalvolinString.network_mobile_invalid;
            case -104:
                return GalvolinString.network_login_password_incorrect;
            case -106:
                return GalvolinString.network_mobile_has_bind;
            case -107:
                return GalvolinString.network_pay_answer_error;
            case -116:
                return GalvolinString.email_format_incorrect;
            case -118:
                return GalvolinString.network_email_not_exists;
            default:
                return getCommonErrorMessage(errorCode);
        }
    }

}
