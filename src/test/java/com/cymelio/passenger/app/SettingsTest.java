/*
 * Checks that the system properties passenger.server and passenger.tcp, set in @BeforeClass before
 * the test method touches Api, give Api's URLs a new host with their paths kept, and point
 * QueryThread's TCP connection at a ServerSocket on this machine.
 */
package com.cymelio.passenger.app;

import com.cymelio.passenger.Api;
import com.cymelio.passenger.net.QueryThread;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static ServerSocket busServer;

    @BeforeClass
    public static void pointAtThisMachine() throws Exception {
        // Port 0 lets the system pick a free port, which goes into passenger.tcp; the socket
        // listens from here on, so QueryThread's connect can complete before accept is called.
        busServer = new ServerSocket(0);
        System.setProperty("passenger.server", "http://127.0.0.1:18080/");
        System.setProperty("passenger.tcp", "127.0.0.1:" + busServer.getLocalPort());
    }

    @Test
    public void theSettingsReplaceTheHostsAndKeepThePaths() throws Exception {
        assertEquals("http://127.0.0.1:18080", Api.BASE_URL);
        assertEquals("http://127.0.0.1:18080/ECar/Android/itg/Passenger/update.xml", Api.UPDATE_URL);
        assertEquals("http://127.0.0.1:18080/ECar/Android/itg/Passenger/ProgramFile/Passenger.apk", Api.APK_DOWNLOAD_URL);

        QueryThread thread = new QueryThread();
        assertEquals(0, thread.initSockAndStream());
        // accept hands back the pending connection, showing that the thread used the host and port
        // from passenger.tcp.
        try (Socket accepted = busServer.accept()) {
            assertNotNull(accepted);
        }
        thread.closeSockAndStream();
    }
}
