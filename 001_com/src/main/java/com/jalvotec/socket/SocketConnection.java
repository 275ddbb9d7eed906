/*
 * Runs a camera's JSON command channel and a separate raw-byte data channel over TCP from one
 * shared instance. start(host, port) closes any earlier session, makes a new queue and starts a
 * MessageHandleThread, which connects a socket and then loops. While messages are queued, the loop
 * polls one, makes it the current message and writes it; otherwise it reads text, cuts complete
 * JSON objects out of a buffer and passes each to the current message's callback. startDataSocket
 * opens a TcpWifi link on the same thread object, and recv and send use that link from the
 * caller's thread. stop and close tear down both channels.
 */
package com.jalvotec.socket;

import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装Socket，发送消息，接收消息，解析消息
 */

public class SocketConnection implements CameraCommandHandler
{
    /**
     * stop() sets this to null, so the next getInstance builds a fresh object whose state is
     * empty.
     */
    private static SocketConnection instance;
    private String host;
    private int port;
    private List mHandlerList;
    private static final String TAG = "SocketConnection";

    /**
     * The test is a substring check on the raw matched text, so msg_id anywhere in it, even inside
     * a nested object or a string value, lets the object through.
     */
    private static final String filter = "msg_id";

    /**
     * When true, each sent and received JSON object is written to the Android log under TAG.
     */
    private static boolean debugMode = false;

    /**
     * Drops messages the handler thread has not yet polled; the message already current stays
     * current.
     */
    public void clearMessageQueue() {
        if (mMessageQueue != null) {
            mMessageQueue.clear();
        }
    }

    /**
     * Writes straight away on the caller's thread, skipping the queue, once the command channel is
     * connected. It then blocks all later sendMessage calls; only a fresh instance, after stop(),
     * clears isStopSet.
     */
    public void forceSendStopSessionMessage(CameraMessage message) {
        if (mMessageHandlerThread != null && mMessageHandlerThread.isAlive() && mMessageHandlerThread.sender != null) {
            mMessageHandlerThread.sendCommand(message);
            isStopSet = true;
        }
    }

    private static final int CONNECTION_TIMEOUT = 10000;
    /**
     * Read timeout for the command socket, in milliseconds.
     */
    private static final int so_timeout = 2000;
    /**
     * Size of the char array that each read fills; a longer reply arrives over several reads and
     * is joined in strBuilder.
     */
    private static final int BUFFER_SIZE = 16384;
    private LinkedBlockingQueue<CameraMessage> mMessageQueue;
    private MessageHandleThread mMessageHandlerThread;
    /**
     * The last message polled and written by the handler thread. Every parsed reply goes to its
     * callback, so a reply to an earlier message goes to whichever message was sent last.
     */
    private CameraMessage mCurrentMessage;
    /**
     * Set false when a message is written and true on any reply, error or reset; the send loop
     * writes the next queued message without reading this flag.
     */
    private boolean isReceivedResponse;
    private boolean isStopSet;

    public SocketConnection() {
        this.isReceivedResponse = true;
        this.isStopSet = false;
        this.mHandlerList = Collections.synchronizedList(new ArrayList());

    }

    /**
     * contains() uses CameraMessage.equals, which matches on the command code alone. A message is
     * therefore dropped while another with the same code still waits; for example, queuing code 5
     * twice before a poll leaves one entry. Once the first is polled, the same code can be queued
     * again.
     */
    private void addMessage(CameraMessage message) {
        if (!mMessageQueue.contains(message)) {
            mMessageQueue.add(message);
            isReceivedResponse = true;
        }
    }

    /**
     * Setting stop and closing the socket ends the handler loop, and the data connection is closed.
     * The queue is nulled, so sendMessage drops everything until start() runs again.
     */
    private void close() {
        if ((mMessageHandlerThread != null) && (mMessageHandlerThread.tcp != null)) {
            mMessageHandlerThread.disconnectTcp();
        }
        if ((mMessageHandlerThread != null) && (mMessageHandlerThread.isAlive())) {
            mMessageHandlerThread.stop = true;
            mMessageHandlerThread.closeSocket();
            mMessageHandlerThread = null;
        }

        if (mMessageQueue != null) {
            mMessageQueue.clear();
            mMessageQueue = null;
        }
        this.isReceivedResponse = true;
        mCurrentMessage = null;
    }

    /**
     * Creates the instance on the first call, or after stop(); otherwise it returns the existing
     * one.
     */
    public static SocketConnection getInstance() {
        if (instance == null) {
            syncInit();
            return instance;
        } else {
            return instance;
        }
    }

    private static void syncInit() {
        if (instance == null) {
            instance = new SocketConnection();
        }
    }

    @Override
    public void sendMessage(CameraMessage message) {
        // Before start(), after close() or stop(), or after forceSendStopSessionMessage, the
        // message is dropped and no callback runs.
        if ((mMessageQueue != null) && (!isStopSet)) {
            addMessage(message);
        }
    }

    /**
     * @param len 视频流接收的大小
     * @return 读到的字节数据
     */
    @Override
    public byte[] recv(int len) {
        // 命令线程没有启动时，先启动命令线程
        if ((mMessageHandlerThread == null) || (!mMessageHandlerThread.isAlive())) {
            mMessageHandlerThread = new MessageHandleThread();
            mMessageHandlerThread.start();
        }
        // A thread started just above has no data link, so startDataSocket must have run first for
        // this to read anything.
        return mMessageHandlerThread.recv(len);
    }

    @Override
    public void send(byte[] data) {
        if ((mMessageHandlerThread == null) || (!mMessageHandlerThread.isAlive())) {
            mMessageHandlerThread = new MessageHandleThread();
            mMessageHandlerThread.start();
        }
        // Has the same precondition as recv; the write runs on the caller's thread, not on the
        // handler thread.
        mMessageHandlerThread.send(data);
    }

    @Override
    public void start(String host, int port) {
        // host and port are stored before the thread starts, because initialize() reads them when
        // it connects.
        this.host = host;
        this.port = port;
        // close() also disconnects any data link, so a data channel must be reopened with
        // startDataSocket after start().
        close();
        //---create a clear queue---
        if (mMessageQueue == null) {
            // close() always nulls the queue, so every session gets a fresh, empty queue.
            mMessageQueue = new LinkedBlockingQueue<CameraMessage>();
        }
        //---start a new thread to deal queue and send msg---
        if ((mMessageHandlerThread == null) || (!mMessageHandlerThread.isAlive())) {
            // close() nulls a live thread, so a new thread always starts here and connects to the
            // stored host and port.
            mMessageHandlerThread = new MessageHandleThread();
            mMessageHandlerThread.start();
        }
    }

    /**
     * 启动数据通信连接
     * @param host IP
     * @param port 端口
     */
    @Override
    public void startDataSocket(String host, int port) {
        // A new thread started here also runs the command-channel connect loop in initialize(),
        // using whatever host and port start() last stored.
        if ((mMessageHandlerThread == null) || (!mMessageHandlerThread.isAlive())) {
            mMessageHandlerThread = new MessageHandleThread();
            mMessageHandlerThread.start();
        }
        // Blocks the caller until the data connection is made or has failed.
        mMessageHandlerThread.initalizeTcp(host, port);
    }

    @Override
    public void stop() {
        // Callers that still hold the old reference keep an object with no queue, so their
        // sendMessage calls do nothing.
        close();
        instance = null;
    }



    /**
     * 为当前消息设置回调函数
     * @param callback 回调函数
     */
    @Override
    public void setCallBack(CameraMessageCallback callback) {
        // mCurrentMessage is null until the handler thread polls a message, and again after
        // close(). Replies that were already dispatched are not replayed to the new callback.
        mCurrentMessage.setCallback(callback);
    }

    /**
     * Owns the command socket and the data link. Its run loop does every command-socket read and
     * every queued write, while initalizeTcp, recv, send and the forced stop message run on the
     * caller's thread.
     */
    class MessageHandleThread extends Thread {

        /**
         * It is volatile because forceSendStopSessionMessage checks it from another thread; it
         * stays null until initialize() connects.
         */
        private volatile OutputStreamWriter sender;
        private Socket socket;
        private char cbuf[];
        /**
         * Sent as the token field on every command; nothing shown changes it from -1.
         */
        private int token = -1;
        TcpWifi tcp;
        /**
         * Matches an object whose nested objects are flat. They may appear directly, or as arrays
         * holding one flat object, and any direct nested objects come before such arrays.
         */
        private static final String REGEX = "\\{[^\\{\\}]*(\\{[^\\{\\}]*\\}[^\\{\\}]*)*(\\[\\{[^\\{\\}]*\\}\\][^\\{\\}]*)*\\}";
        private InputStreamReader receiver;
        private Pattern pattern;
        /**
         * Set by close() from another thread and read by the run loop and by initialize(), hence
         * volatile.
         */
        private volatile boolean stop;
        /**
         * Holds received text that has not yet been cut into objects. It persists across reads, so
         * an object split over two reads can be completed.
         */
        private StringBuilder strBuilder;

        MessageHandleThread() {

        }

        boolean dataConnected;

        public void initalizeTcp(String ip, int port) {
            // The arguments set a connect timeout of 60000 ms and send and receive timeouts of
            // 5000 ms.
            tcp = new TcpWifi(ip, port, 60000,5000,5000);
            dataConnected = false;
            try {
                // On failure the exception is printed and the caller is not told; recv and send
                // then act on the unconnected link.
                tcp.connect();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // tcp.connect() marks the link connected before it returns normally, so this loop ends
            // on its first pass.
            while (!dataConnected) {
                if (tcp.getConnectStatus() == CommWifi.ConnectStatus.CONNECTED) {
                    dataConnected = true;
                }
            }

        }

        public void disconnectTcp() {
            try {
                // disconnect() clears the link even when shutdown fails; its rethrown exception is
                // printed here and not passed on.
                tcp.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public byte[] recv(int len) {
            byte[] recvBuffer = null;
            try {
                // Any exception from the link, such as one for a negative length, gives the caller
                // null.
                recvBuffer = tcp.recv(len);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return recvBuffer;
        }

        public void send(byte[] data) {
            // TcpWifi.send prints and swallows write failures, so the caller gets no sign that a
            // write failed.
            tcp.send(data);
        }

        private boolean initialize() {
            //---connect to server---
            int tries = 5;
            boolean connected = false;
            // Only connect timeouts use up the five tries. Any other failure waits one second and
            // retries without counting, so that loop ends only on a connect or when stop is set.
            while ((tries > 0) && (!stop)) {
                try {
                    // Closes the socket left from an earlier try before making a new one.
                    closeSocket();
                    socket = new Socket();
                    InetSocketAddress socketAddress = new InetSocketAddress(InetAddress.getByName(host), port);
                    socket.setTcpNoDelay(true);
                    socket.setTrafficClass(20);
                    socket.setKeepAlive(true);
                    socket.setPerformancePreferences(0, 1, 1);
                    //SO_TIMEOUT will set timeout for read operations from Socket.
                    socket.setSoTimeout(so_timeout);
                    //Once you close and open the application, the connection is likely to bind to same local address as it was previously and hence to avoid issues set SO_REUSEADDR = true
                    socket.setReuseAddress(true);
                    // Blocks up to CONNECTION_TIMEOUT, 10 s; a timeout here counts against the
                    // tries.
                    socket.connect(socketAddress, CONNECTION_TIMEOUT);
                    receiver = new InputStreamReader(socket.getInputStream());
                    sender = new OutputStreamWriter(socket.getOutputStream());


                    // The pattern, buffer and builder are rebuilt on each successful connect, so
                    // text left from an earlier session is dropped.
                    pattern = Pattern.compile(REGEX);
                    cbuf  = new char[BUFFER_SIZE];
                    strBuilder = new StringBuilder();
                    connected = true;
                    isReceivedResponse = true;
                    break;
                } catch (SocketTimeoutException sto) {
                    sto.printStackTrace();
                    tries--;
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        TimeUnit.MILLISECONDS.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            return connected;
        }


        /**
         * Parses objects from the front of the buffer. For example, with
         * {"msg_id":1} {"msg_id":2} each match, with what stands before it, is cut from the front
         * in turn, which empties the buffer. An object without msg_id is cut and dropped.
         */
        private void checkJson(String str) {
            String result = null;
            // How much of str has been cut from the front of the buffer.
            int start = 0;
            Matcher matcher = pattern.matcher(str);
            try {
                while (matcher.find()) {
                    result = matcher.group();
                    if (result.contains(filter)) {
                        dispatchMessageResponse(result);
                    }
                    // Match positions refer to str, which does not shrink, while strBuilder loses
                    // the cut text on each pass; so the length to cut is the match end minus what
                    // was already cut. Text after the last match, such as a partial object, stays
                    // in strBuilder.
                    strBuilder.delete(0, matcher.end() - start);
                    start = matcher.end();
                }
            } catch (JSONException e) {
                // A match that is not valid JSON is cut too, and the current message gets
                // onReceiveErrorMessage. The loop then ends, so later matches in the same text
                // wait for the next read that ends in '}'.
                strBuilder.delete(0, matcher.end() - start);
                notifyResponse(null);
                e.printStackTrace();
            } catch (java.io.IOException e) {
                e.printStackTrace();
                isReceivedResponse = true;
            }
        }

        private void dispatchMessageResponse(String json) throws JSONException, java.io.IOException {
            JSONObject result = null;
            if (json == null && mCurrentMessage == null) {
                isReceivedResponse = true;
                return;
            }
            // Throws JSONException for malformed text, which checkJson handles.
            result = new JSONObject(json);
            if (debugMode) {
                Log.d(TAG, "---------------------接收消息-----------------------");
                Log.d(TAG, result.toString());
                Log.d(TAG, "----------------------End---------------------------");
            }
            notifyResponse(result);
        }

        /**
         * Marks that the current message got its response and hands it to the message's callback;
         * null stands for a response that is not valid JSON.
         */
        private void notifyResponse(JSONObject result) {
            isReceivedResponse = true;
            CameraMessage message = mCurrentMessage;
            if (message == null) {
                return;
            }
            message.setReceivedResponse(true);
            CameraMessageCallback callback = message.getCallBack();
            if (callback != null && result != null) {
                callback.onReceiveMessage(message, result);
            } else if (callback != null) {
                callback.onReceiveErrorMessage(message, null);
            }
        }

        private void receiveMessage() {
            try {
                int ret;
                // ready() is checked first, so the loop never blocks in read and can go back to
                // the queue; with no input it sleeps 50 ms before the queue is checked again.
                if (receiver.ready()) {
                    ret	= receiver.read(cbuf);
                    // Text read after stop has been set is discarded.
                    if (ret != -1 && !stop) {
                        strBuilder.append(cbuf, 0, ret);
                        // Parsing runs only when the whole buffer starts with '{' and ends with
                        // '}'. For example, a read of {"msg_id":3,"a" waits; when the next read
                        // adds :1}, the buffer {"msg_id":3,"a":1} is parsed.
                        if(strBuilder.charAt(0) == '{' && strBuilder.charAt(strBuilder.length() - 1) == '}' )
                            checkJson(strBuilder.toString());
                    }

                } else {
                    TimeUnit.MILLISECONDS.sleep(50);
                }
            } catch (java.io.IOException e) {
                e.printStackTrace();
                isReceivedResponse = true;
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }


        void sendCommand(CameraMessage command) {
            try {
                // The token is written into the message's own fields, so the message keeps it
                // after sending. For example, CameraMessage(5) with put("a", 1) goes out as an
                // object holding msg_id 5, a 1 and token -1.
                command.put("token", token);
                JSONObject object = command.toJsonObject();
                // Objects are written back to back with no separator and are flushed at once.
                sender.write(object.toString());
                sender.flush();
                if (debugMode) {
                    Log.d(TAG, "-------------------------发送消息----------------------");
                    Log.d(TAG, object.toString());
                    Log.d(TAG, "-------------------------End--------------------------");
                }
            } catch (java.io.IOException e) {
                // After a failed write this message is still current, so a later reply or error
                // still goes to its callback.
                isReceivedResponse = true;
                command.put("token", token);
                e.printStackTrace();
            }
        }

        private void closeSocket() {
            try {
                if (socket != null)
                    socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * 起线程，实时通信线程服务，
         */
        @Override
        public void run() {
            super.run();
            // If the connect gives up, or stop is set first, run returns and the queued messages
            // are not sent.
            if (initialize()) {
                while (!stop) {
                    // Queued messages come first: reading happens only when the queue is empty, so
                    // replies wait while a burst of messages is written.
                    if (mMessageQueue.size() > 0) {
                        mCurrentMessage = mMessageQueue.poll();
                        isReceivedResponse = false; // 消息是否收到响应
                        sendCommand(Objects.requireNonNull(mCurrentMessage));
                    } else {
                        receiveMessage();
                    }
                }
            }
        }
    }
}
