package com.jalvotec.socket;

import org.json.JSONObject;

/**
 *
 * 每条消息回调
 *
 */
public interface CameraMessageCallback {

    /**
     * 消息正常返回，协议层，没检查消息的正确性，只通过回调返回解析后的消息
     * @param message 对应的CameraMessage 对象
     * @param result 解析后的消息
     */
    void onReceiveMessage(CameraMessage message, JSONObject result);

    /**
     * 消息异常，消息内容不完整，如 JSON 格式问题，没有消息内容等
     * @param message 对应的CameraMessage 对象
     * @param result 未知
     */
    void onReceiveErrorMessage(CameraMessage message, JSONObject result);

}
