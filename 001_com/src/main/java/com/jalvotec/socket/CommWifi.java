/*
 * Declares a byte link that can be connected, disconnected, written and read by length, with a
 * three-state status.
 */
package com.jalvotec.socket;

public interface CommWifi {
    void connect() throws Exception;
    void disconnect() throws Exception;
    void send(byte[] bytes) throws Exception;
    byte[] recv(int len) throws Exception;
    void reset();
    ConnectStatus getConnectStatus();
    enum ConnectStatus {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
    }
}
