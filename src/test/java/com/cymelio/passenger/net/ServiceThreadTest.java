/*
 * Exercises QueryThread's framing over its TCP link: how a request is packed into one frame, how
 * reply frames are read from a stream, joined and turned into the route list in AppBundle, and
 * that the thread closes its socket once the peer ends the reply. Messages that QueryThread posts
 * to the main looper are recorded in actions as "what obj", so a test can check what was announced
 * and how often.
 */
package com.cymelio.passenger.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.busbean.Route;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class ServiceThreadTest {

    private final List<String> actions = new ArrayList<>();
    /**
     * Bound to the main looper, so posted messages run only when the test idles that looper
     * through ShadowLooper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            actions.add(msg.what + " " + msg.obj);
        }
    };

    @Test
    public void aRequestIsOneFrameWithItsCommandPayloadAndCheck() {
        ByteBuffer bb = ByteBuffer.allocate(256);
        new QueryThread(handler).packMainBoardNormal(0x02, new byte[]{0x41, 0x42}, 2, bb);
        // The check is the XOR of every byte after the AA 55 header, payload included: 01 02 00 01
        // 00 01 00 02 41 42, with the zero bytes left out because they do not change an XOR.
        byte check = (byte) (0x01 ^ 0x02 ^ 0x01 ^ 0x01 ^ 0x02 ^ 0x41 ^ 0x42);
        byte[] expected = {(byte) 0xAA, 0x55, 0x01, 0x02, 0, 1, 0, 1, 0, 2, 0x41, 0x42, check};
        assertArrayEquals(expected, java.util.Arrays.copyOf(bb.array(), bb.position()));
    }

    @Test
    public void aReplyInTwoSlicesFillsTheLinesAndAnnouncesThem() throws Exception {
        // Twelve routes with Chinese station names, encoded as GBK, come to roughly 1.3 KB, so the
        // body is split into a first frame of 1024 bytes and a second frame with the rest, both
        // marked as part 1 and part 2 of 2.
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 12; i++) {
            json.append(i == 0 ? "" : ",").append("{\"lineName\":\"").append(i + 1)
                    .append("路\",\"routeId\":\"").append(100 + i)
                    .append("\",\"upAndDown\":0,\"startStation\":\"火车站\",\"endStation\":\"机场 终点站候车厅东侧\"}");
        }
        byte[] body = json.append("]").toString().getBytes("GBK");
        ByteBuffer stream = ByteBuffer.allocate(4096);
        ServiceThread.writeFrame(stream, 0x02, 0xA3, 2, 1, body, 0, 1024);
        ServiceThread.writeFrame(stream, 0x02, 0xA3, 2, 2, body, 1024, body.length - 1024);
        stream.put(new byte[]{(byte) 0xAA, 0x55, 0x02, (byte) 0xA3, 0, 1, 0, 1, 0, 0, 0x33});
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(stream.array(), 0, stream.position()));

        QueryThread thread = new QueryThread(handler);
        // Each good slice gives back its own number, 1 and then 2, and the bundle is processed
        // only after both slices have been read.
        assertEquals(1, thread.readAndParseShdFrame(in));
        assertEquals(2, thread.readAndParseShdFrame(in));
        assertEquals(0, thread.processShdFrameBundle());
        // The hand-written frame carries check 0x33, while the XOR of its bytes after AA 55 is
        // 0x02 ^ 0xA3 = 0xA1, so it is rejected with -5; nothing follows it, so the next read
        // gives -1.
        assertEquals("bad check", -5, thread.readAndParseShdFrame(in));
        assertEquals("end of stream", -1, thread.readAndParseShdFrame(in));
        // Only here does the handler run, so actions stays empty until the posted message is
        // dispatched.
        ShadowLooper.idleMainLooper();

        List<Route> lines = AppBundle.getLstLine();
        assertEquals(12, lines.size());
        assertEquals("12路", lines.get(11).getLineName());
        assertEquals("111", lines.get(11).getRouteId());
        // The space and the Chinese characters survive the split into slices and the joining back
        // together.
        assertEquals("机场 终点站候车厅东侧", lines.get(0).getEndStation());
        assertEquals(1, actions.size());
        assertEquals("1 com.lenz.app.tcp0xA3", actions.get(0));
    }

    @Test
    public void theConnectionIsClosedWhenTheReplyEnds() throws Exception {
        // serverHost and serverPort are static and shared with every other test, so the old values
        // are saved here and restored in finally.
        String host = QueryThread.serverHost;
        int port = QueryThread.serverPort;
        try (java.net.ServerSocket bus = new java.net.ServerSocket(0)) {
            QueryThread.serverHost = "127.0.0.1";
            QueryThread.serverPort = bus.getLocalPort();
            new QueryThread(handler).start();
            try (java.net.Socket client = bus.accept()) {
                // Ending the client's output gives the thread end of stream on its read; the
                // 5-second timeout keeps a thread that stays connected from blocking the test
                // forever.
                client.shutdownOutput();
                client.setSoTimeout(5000);
                // Closed with linger 0, the connection is reset; left open, the read times out.
                assertThrows(java.net.SocketException.class, () -> client.getInputStream().read());
            }
        } finally {
            QueryThread.serverHost = host;
            QueryThread.serverPort = port;
        }
    }
}
