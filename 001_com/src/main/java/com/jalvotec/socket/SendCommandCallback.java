/*
 * Pairs a failure callback and a success callback, each given the message and a JSON result.
 */
package com.jalvotec.socket;

import org.json.JSONObject;

public interface SendCommandCallback {

    void onFail(CameraMessage message, JSONObject result);

    void onSuccess(CameraMessage message, JSONObject result);
}
