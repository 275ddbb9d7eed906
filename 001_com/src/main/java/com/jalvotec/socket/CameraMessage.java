/*
 * Carries one command for the socket connection: an integer code, key-value fields, an optional
 * callback for the reply, and a received-response flag. SocketConnection queues these messages and
 * writes the output of toJsonObject to the socket, where the fields sit next to a msg_id key that
 * holds the code. When a reply is parsed, it sets the flag and calls the callback.
 */
package com.jalvotec.socket;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装消息
 */
@SuppressWarnings("ConstantConditions")
public class CameraMessage {
    private Map<String, Object> data = new HashMap<>();
    private int command;
    private CameraMessageCallback messageCallback;
    private volatile boolean isReceivedResponse;
    /**
     * The lock is static, so reads and writes of the flag on every message share this one lock.
     */
    private static final Object mutex = new Object();

    public CameraMessage(int command) {
        this.command = command;
    }

    public CameraMessage(int command, CameraMessageCallback callback) {
        this.command = command;
        this.messageCallback = callback;
    }

    /**
     * data is set when the object is made and never reassigned here, so two messages are equal
     * exactly when their command codes match, whatever their fields. SocketConnection.addMessage
     * relies on this to drop a duplicate code that is already queued.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CameraMessage other = (CameraMessage) obj;
        if (command != other.command) {
            return false;
        }
        return (data != null) || (other.data != null);
    }

    public Object get(String key) {
        return data.get(key);
    }

    public int getCommand() {
        return command;
    }

    public CameraMessageCallback getCallBack() {
        return messageCallback;
    }

    /**
     * Builds the same JSON as toJsonObject but returns it as text, or null if a JSONException
     * occurs.
     */
    public String getMessageContent() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("msg_id", command);
            // Fields are put after msg_id, so a field named msg_id replaces the command code in
            // the output.
            for (String entry : data.keySet()) {
                json.put(entry, data.get(entry));
            }
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Depends only on the command code, which matches equals.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + command;
        result = 31 * result + ((data == null) ? 0 : 0);
        return result;
    }

    public boolean isReceivedResponse() {
        synchronized (mutex) {
            return isReceivedResponse;
        }
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public void setCommand(int cmd) {
        command = cmd;
    }

    public void setCallback(CameraMessageCallback callback) {
        messageCallback = callback;
    }

    public void setReceivedResponse(boolean response) {
        synchronized (mutex) {
            isReceivedResponse = response;
        }
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("msg_id", command);
            for (String entry : data.keySet()) {
                json.put(entry, data.get(entry));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return "CameraMessage [command=" + this.command + "]";
    }
}
