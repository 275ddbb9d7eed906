package com.jalvotec.socket;

/**
 * 命令控制类，
 */

public interface CameraCommandHandler {

    /**
     * 开始聊天指令线程
     * @param host 主机地址
     * @param port 端口
     */

    void start(String host, int port);

    /**
     * 开始实时数据以及对讲的connect
     * @param host 主机地址
     * @param port 端口
     */

    void startDataSocket(String host, int port);

    /**
     * 发送聊天指令
     * @param message：CameraMessage 对象
     */
    void sendMessage(CameraMessage message);

    /**
     * 实时数据的接收，需要启动端口
     * @param len 接收字节长度
     * @return 读到的字节数据
     */
    byte[] recv(int len);

    /**
     * 实时数据的发送,如果端口没有启动，会自动启动端口
     * @param data 待发送字节数据
     */
    void send(byte[] data);

    /**
     * 停止命令线程
     */
    void stop();

    /**
     * 针对每条聊天指令，设置回调函数
     * @param callback 回调函数
     */
    void setCallBack(CameraMessageCallback callback);
}
