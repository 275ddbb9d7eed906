/*
 * Implements the byte link as a TCP SocketChannel that connects in non-blocking mode under a
 * selector timeout, then switches to blocking stream reads and writes. After connecting, and again
 * on reset, it reads and discards any bytes already waiting. recv fills a buffer of the requested
 * length over several reads, with a short timeout on the first read and recvTimeout after that.
 * The connected flag is set only by a successful connect and is cleared by disconnect.
 */
package com.jalvotec.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class TcpWifi implements CommWifi {

    private static final String TAG = "CommTcp";
    private SocketChannel client;
    private boolean isConnected;
    private String host;
    private int port;
    private int connectTimeout;
    private int sendTimeout;
    private int recvTimeout;

    /**
     * Scratch buffer into which the input drained by connect and reset is read and then thrown
     * away.
     */
    private ByteBuffer garbageBuffer = ByteBuffer.allocate(1024);
    private InputStream inputStream = null;
    private OutputStream outputStream = null;

    public TcpWifi(String host, int port, int connectTimeout, int sendTimeout, int recvTimeout) {
        this.host = host;
        this.port = port;
        this.connectTimeout = connectTimeout;
        this.sendTimeout = sendTimeout;
        this.recvTimeout = recvTimeout;
    }

    @Override
    public void connect() throws Exception {
        InetSocketAddress serverAddress = new InetSocketAddress(host, port);
        client = SocketChannel.open();
        client.configureBlocking(false);
        Selector selector = Selector.open();
        // A failed connect closes the channel; the selector is closed either way.
        try {
            SelectionKey key = client.register(selector, SelectionKey.OP_CONNECT);
            client.connect(serverAddress);
            // Waits at most connectTimeout ms for the connect to complete; zero ready channels
            // means it timed out.
            int n = selector.select(this.connectTimeout);
            if (n == 0) {
                throw new IOException("No channel ready!");
            }
            if (!key.isConnectable()) {
                throw new IOException("Not connectable!");
            }
            // finishConnect throws if the connection was refused, and the catch handles that like
            // the checks above.
            if (!client.finishConnect()) {
                throw new IOException("Not connected!");
            }
            key.cancel(); // 取消选择器注册
        } catch (IOException e) {
            client.close();
            throw e;
        } finally {
            selector.close();
        }
        int ret;
        while (true){
            // A non-blocking read returns 0 once nothing is waiting and -1 at end of stream;
            // either value ends the drain.
            ret = client.read(garbageBuffer);
            if (ret > 0) {
                ((Buffer) garbageBuffer).clear();
            }else{
                break;
            }
        }

        client.configureBlocking(true); //恢复成阻塞状态
        outputStream = client.socket().getOutputStream();
        inputStream = client.socket().getInputStream();
        isConnected=true;
        //读等待100ms后抛出超时异常
        client.socket().setSoTimeout(100);
    }

    @Override
    public ConnectStatus getConnectStatus() {
        // CONNECTING is never reported here.
        if (isConnected)
            return ConnectStatus.CONNECTED;
        return ConnectStatus.DISCONNECTED;
    }

    /**
     * The channel is closed and the fields are cleared in finally even when shutdown fails. Any
     * failure is rethrown as a plain Exception.
     */
    @Override
    public void disconnect() throws Exception{
        try {
            if(client!=null){
                client.socket().shutdownInput();
                client.socket().shutdownOutput();
            }
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("不能连接异常");
        }finally {
            if(client!=null){
                client.close();
                client=null;
            }
            inputStream = null;
            outputStream = null;
            isConnected = false;
        }
    }

    @Override
    public void send(byte[] bytes) {
        try {
            outputStream.write(bytes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public byte[] recv(int length) throws Exception {
        if (length == 0) {
            return new byte[0];
        }
        // A zero length returned an empty array above; a negative length makes allocate throw to
        // the caller.
        ByteBuffer byteBuffer = ByteBuffer.allocate(length);
        try{
            while (byteBuffer.hasRemaining()) {
                byte[] bytes;
                // Reads at most 1024 bytes at a time. For example, a length of 3000 is read as up
                // to 1024, 1024 and 952 bytes, or as smaller pieces if less arrives, until the
                // buffer is full.
                if (byteBuffer.remaining() > 1024) {
                    bytes = new byte[1024];
                } else {
                    bytes = new byte[byteBuffer.remaining()];
                }
                int ret = inputStream.read(bytes);
                if (client != null) {
                    // The first read ever made uses the 100 ms timeout set in connect; from here
                    // on, recvTimeout holds for every later read and call.
                    client.socket().setSoTimeout(recvTimeout);
                }
                if (ret == -1) {
                    // At end of stream the bytes read so far are returned in a full-length array
                    // whose unfilled tail is zero.
                    break;
                }
                byteBuffer.put(bytes, 0, ret);
            }
        }catch (Exception e){
            // Any failure, including a read timeout, discards what was read, so when more than one
            // byte was asked for, a one-byte result marks a failure or timeout.
            return new byte[]{0x00};  //接收超时
        }

        return byteBuffer.array();
    }

    @Override
    public void reset() {
        try {
            int ret;
            // Drains pending input the same way connect does, then restores blocking mode;
            // failures, such as a closed or missing channel, are only printed.
            client.configureBlocking(false);

            while (true){
                ret = client.read(garbageBuffer);
                if (ret > 0) {
                    ((Buffer) garbageBuffer).clear();
                }else{
                    break;
                }
            }
            client.configureBlocking(true);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

}
