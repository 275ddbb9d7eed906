/*
 * Drives the socket library against a peer the test runs on 127.0.0.1. One part is the command
 * channel, which writes CameraMessage objects as JSON and passes the replies to callbacks; the
 * other is the byte data channel. Each reply is queued as a string in responses, so the test can
 * wait for them in order with a time limit. SocketConnection is a shared instance, so the @After
 * step stops it and closes the test's server, and the first test checks that stop makes
 * getInstance return a new one.
 */
package com.jalvotec.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.sun.management.UnixOperatingSystemMXBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The library against a peer of the test's own on 127.0.0.1. */
public class SocketConnectionTest {
    private final BlockingQueue<String> responses = new LinkedBlockingQueue<>();
    /**
     * Successful replies are queued as their JSON text and error replies as the marker string
     * "error".
     */
    private final CameraMessageCallback callback = new CameraMessageCallback() {
        @Override
        public void onReceiveMessage(CameraMessage message, JSONObject result) {
            responses.add(result.toString());
        }

        @Override
        public void onReceiveErrorMessage(CameraMessage message, JSONObject result) {
            responses.add("error");
        }
    };
    private ServerSocket server;

    @After
    public void stop() throws Exception {
        SocketConnection.getInstance().stop();
        if (server != null) {
            server.close();
        }
    }

    /**
     * Starts the command channel on a port where nothing listens yet: the handler thread waits
     * and retries, so that what the test hands in before openPeer stays queued.
     */
    private static int startWhereNothingListens() throws Exception {
        int port;
        // Binds port 0 to get a free port from the system and closes it at once, so nothing
        // listens there until openPeer binds it.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        new CommandHelper().start("127.0.0.1", port);
        return port;
    }

    private Socket openPeer(int port) throws Exception {
        server = new ServerSocket();
        // Address reuse lets the bind succeed on the port the probe has just closed.
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        Socket peer = server.accept();
        peer.setSoTimeout(5000);
        return peer;
    }

    /** Reads one flat JSON object. */
    private static JSONObject readObject(InputStream in) throws Exception {
        StringBuilder json = new StringBuilder();
        int c;
        // Reads up to the first closing brace, which ends the object only when nothing is nested
        // inside it.
        while ((c = in.read()) != '}') {
            json.append((char) c);
        }
        return new JSONObject(json.append('}').toString());
    }

    private static void assertSilent(Socket peer) throws Exception {
        // Any byte within 300 ms fails the check; the timeout is the expected outcome, after which
        // the usual 5 s timeout is restored.
        peer.setSoTimeout(300);
        try {
            peer.getInputStream().read();
            throw new AssertionError("the peer got more");
        } catch (SocketTimeoutException expected) {
            peer.setSoTimeout(5000);
        }
    }

    @Test
    public void commandChannelSendsMessagesAndHandsResponsesToTheCallback() throws Exception {
        CameraMessage first = new CameraMessage(1, callback);
        first.put("param", "a");
        CameraMessage second = new CameraMessage(2);
        second.setCallback(callback);
        int port = startWhereNothingListens();
        SocketConnection.getInstance().sendMessage(first);
        SocketConnection.getInstance().sendMessage(second);
        SocketConnection.getInstance().sendMessage(new CameraMessage(1, callback));
        Socket peer = openPeer(port);

        JSONObject sent = readObject(peer.getInputStream());
        assertEquals(1, sent.getInt("msg_id"));
        assertEquals("a", sent.getString("param"));
        // The message's JSON carries its own fields, its msg_id and a token of -1, in the same
        // order as a Command built the same way.
        assertEquals(-1, sent.getInt("token"));
        Command command = new Command(1);
        command.put("param", "a");
        command.put("token", -1);
        assertEquals(command.toJsonObject().toString(), sent.toString());
        assertEquals(2, readObject(peer.getInputStream()).getInt("msg_id"));
        assertSilent(peer); // the second message of command 1 came while the first was queued

        OutputStream out = peer.getOutputStream();
        // Two replies sent back to back in one write, with no separator, must be split and matched
        // to ids 1 and 2.
        out.write("{\"msg_id\":1,\"rval\":0}{\"msg_id\":2,\"rval\":-4}".getBytes(StandardCharsets.UTF_8));
        out.flush();
        assertEquals(1, new JSONObject(responses.poll(5, TimeUnit.SECONDS)).getInt("msg_id"));
        assertEquals(-4, new JSONObject(responses.poll(5, TimeUnit.SECONDS)).getInt("rval"));
        // Matching reply 2 marks the second message as answered.
        assertTrue(second.isReceivedResponse());

        // A reply that is not valid JSON must reach the error callback.
        out.write("{\"msg_id\":3,\"rval\":}".getBytes(StandardCharsets.UTF_8));
        out.flush();
        assertEquals("error", responses.poll(5, TimeUnit.SECONDS));

        // Objects apart in one read, then in the next, and one without msg_id before another
        out.write("{\"msg_id\":2,\"rval\":5}\n{\"msg_id\":2,\"rval\":6}".getBytes(StandardCharsets.UTF_8));
        out.flush();
        assertEquals(5, new JSONObject(responses.poll(5, TimeUnit.SECONDS)).getInt("rval"));
        assertEquals(6, new JSONObject(responses.poll(5, TimeUnit.SECONDS)).getInt("rval"));
        // An object without msg_id is passed over, and the reply after it still reaches its
        // message.
        out.write("{\"event\":1}{\"msg_id\":2,\"rval\":7}".getBytes(StandardCharsets.UTF_8));
        out.flush();
        assertEquals(7, new JSONObject(responses.poll(5, TimeUnit.SECONDS)).getInt("rval"));

        SocketConnection connection = SocketConnection.getInstance();
        connection.stop();
        // Stopping must close the command socket, which the peer sees as end of stream.
        assertEquals(-1, peer.getInputStream().read());
        assertNotSame(connection, SocketConnection.getInstance());
    }

    private static long openFiles() {
        return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
    }

    @Test(timeout = 20000)
    public void callsBeforeAConnectionReturn() throws Exception {
        int port = startWhereNothingListens();
        SocketConnection connection = SocketConnection.getInstance();
        // With no socket open yet, the call must return instead of blocking or throwing, and the
        // 20 s limit catches a hang.
        connection.forceSendStopSessionMessage(new CameraMessage(2)); // nothing to write to yet
        long open = openFiles();
        for (int i = 0; i < 20; i++) {
            connection.startDataSocket("127.0.0.1", port); // refused
        }
        // After twenty refused connects, fewer than ten extra descriptors may remain open.
        assertTrue("refused connects left files open", openFiles() - open < 10);
        connection.sendMessage(new CameraMessage(1));
        // A message sent after all this must still go out once a peer listens.
        assertEquals(1, readObject(openPeer(port).getInputStream()).getInt("msg_id"));
    }

    @Test
    public void commandHelperStopClearsTheQueue() throws Exception {
        int port = startWhereNothingListens();
        SocketConnection.getInstance().sendMessage(new CameraMessage(1));
        // Stopping the helper drops the queued message, so the peer that accepts afterwards hears
        // nothing.
        CommandHelper.stop();
        assertSilent(openPeer(port));
    }

    @Test
    public void dataChannelSendsAndReceivesBytes() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        SocketConnection connection = SocketConnection.getInstance();
        connection.startDataSocket("127.0.0.1", server.getLocalPort());
        Socket peer = server.accept();

        connection.send(new byte[]{1, 2, 3});
        byte[] received = new byte[3];
        new DataInputStream(peer.getInputStream()).readFully(received);
        assertArrayEquals(new byte[]{1, 2, 3}, received);

        // With no data waiting, recv(4) is expected to return a single zero byte.
        assertArrayEquals(new byte[]{0}, connection.recv(4));
        peer.getOutputStream().write(new byte[]{9, 8, 7, 6});
        assertArrayEquals(new byte[]{9, 8, 7, 6}, connection.recv(4));

        connection.stop();
        peer.setSoTimeout(5000);
        // Stopping closes the data socket, which the peer sees as end of stream.
        assertEquals(-1, peer.getInputStream().read());
    }
}
