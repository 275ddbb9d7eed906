/*
 * Gives callers a small front to the shared SocketConnection. Each helper takes the singleton when
 * it is built; start opens the command channel, and the static stop empties the send queue. The
 * callback it keeps is either the helper itself, whose two handlers do nothing, or one passed in.
 * setCameraMessageCallBack instead sets the callback on the connection's current message.
 */
package com.jalvotec.socket;

import org.json.JSONObject;

/**
 * 命令辅助类
 */

public class CommandHelper implements CameraMessageCallback
{
    private CameraCommandHandler commandHandler;
    private CameraMessageCallback mMessageCallback;
    private CameraMessage message;


    public CommandHelper() {
        // The reference is taken once, so after SocketConnection.stop() this helper still holds
        // the old instance, not the one getInstance makes next.
        commandHandler = SocketConnection.getInstance();
        mMessageCallback = this;
    }

    public CommandHelper(CameraMessageCallback callback) {
        commandHandler = SocketConnection.getInstance();
        mMessageCallback = callback;
    }

    /**
     * Clears the sending queue
     */
    public static void stop() {
        SocketConnection.getInstance().clearMessageQueue();
    }

    public CameraMessageCallback getMessageHandler() {
        return mMessageCallback;
    }

    public void setMessageHandler(CameraMessageCallback mMessageCallback) {
        this.mMessageCallback = mMessageCallback;
    }

    @Override
    public void onReceiveErrorMessage(CameraMessage message, JSONObject result) {

    }

    @Override
    public void onReceiveMessage(CameraMessage message, JSONObject result) {

    }

    public void setCameraMessageCallBack(CameraMessageCallback callBack){

        // Goes to the message the handler thread polled most recently, which is null before any
        // message has been polled.
        commandHandler.setCallBack(callBack);
    }

    public void start(String ip, int port) {
        commandHandler.start(ip, port);
    }


}
