/*
 * Runs HttpRequestTask against a local HttpServer that records each request's path and decoded
 * query and answers with a fixed JSON reply, while the listener records the RequestCode and body
 * the task hands back. The tests poll with Wait.until for the listener calls, then check the
 * request format, the code each kind of failure arrives under, and the failure count of the
 * privilege request. The task is a singleton and AppBundle's login is static, so setUp and
 * tearDown set and clear them around every test.
 */
package com.cymelio.passenger.task;

import com.cymelio.passenger.Api;
import com.cymelio.passenger.HttpRequestBean.GenerateOrder;
import com.cymelio.passenger.HttpRequestBean.GetOrder;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.Wait;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.constant.RequestCode;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {

    private HttpServer server;
    /**
     * The server handler fills this list on an HttpServer thread, so every add is made while
     * synchronized on the list.
     */
    private final List<String> requests = new ArrayList<>();
    private final List<RequestCode> codes = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();
    private final HttpRequestTask task = HttpRequestTask.getInstance();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and backlog 0 asks for the system's default
        // backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            synchronized (requests) {
                // substring(5) drops the five characters of the parameter name and equals sign,
                // such as data=, leaving the URL-encoded JSON, which is then decoded as UTF-8.
                requests.add(exchange.getRequestURI().getPath() + " " + URLDecoder.decode(query.substring(5), "UTF-8"));
            }
            byte[] reply = "{\"ErrNo\":0,\"Status\":2}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        task.setOnHttpResponseListener(new OnHttpResponseListener() {
            @Override
            public void OnHttpResponse(RequestCode code, String response) {
                codes.add(code);
                bodies.add(response);
            }
        });
        // The singleton keeps the failure count from one test to the next, so it is set back to 0
        // before each test.
        task.setTimeOutCount(0);
        LoginInfo login = new LoginInfo();
        login.setPhone("13800000001");
        login.setToken("t1");
        // The privilege request takes its token from this login, as the last test checks.
        AppBundle.setCurrentLoginInfo(login);
    }

    @After
    public void tearDown() {
        server.stop(0);
        task.setOnHttpResponseListener(null);
        AppBundle.setCurrentLoginInfo(null);
    }

    private void pointAtServer() {
        Api.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Binds a free port and closes it at once, so BASE_URL names a port where no server is
     * listening and the connection is refused.
     */
    private void pointAtNothing() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            Api.BASE_URL = "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    @Test
    public void sendsTheBeanAsDataAndHandsTheReplyOnWithItsCode() {
        pointAtServer();
        GetOrder getOrder = new GetOrder();
        getOrder.setPhone("13800000001");
        getOrder.setoId("O42");
        task.requestGetOrder(getOrder);
        Wait.until(() -> codes.size() == 1);

        assertTrue(requests.get(0), requests.get(0).startsWith("/Passenger/GetOrder.aspx {"));
        assertTrue(requests.get(0).contains("\"oId\":\"O42\""));
        assertTrue(requests.get(0).contains("\"phone\":\"13800000001\""));
        assertEquals(RequestCode.UI_REQUEST_GETORDER, codes.get(0));
        assertEquals("{\"ErrNo\":0,\"Status\":2}", bodies.get(0));
    }

    @Test
    public void failuresArriveUnderTheCodeOfTheirKind() throws Exception {
        pointAtNothing();
        // An empty GenerateOrder is enough: the connection fails before any reply arrives, so only
        // the kind of request decides which error code is used.
        task.requestGenerateOrder(new GenerateOrder());
        Wait.until(() -> codes.size() == 1);
        assertEquals(RequestCode.UI_REQUEST_GENERATE_ERROR, codes.get(0));

        task.requestGetOrder(new GetOrder());
        Wait.until(() -> codes.size() == 2);
        assertEquals(RequestCode.UI_REQUEST_ERROR, codes.get(1));
        assertEquals("", bodies.get(1));
    }

    @Test
    public void privilegeFailuresCountUpAndASuccessResetsTheCount() throws Exception {
        pointAtNothing();
        task.requestGetUserPrivilige();
        Wait.until(() -> codes.size() == 1);
        task.requestGetUserPrivilige();
        Wait.until(() -> codes.size() == 2);
        // Two refused privilege requests leave the count at 2, one for each failure, because setUp
        // started it at 0.
        assertEquals(RequestCode.UI_REQUEST_GETUSERPRIVILIGE_ERROR, codes.get(1));
        assertEquals(2, task.getTimeOutCount());

        pointAtServer();
        task.requestGetUserPrivilige();
        Wait.until(() -> codes.size() == 3);
        assertEquals(RequestCode.UI_REQUEST_GETUSERPRIVILIGE, codes.get(2));
        assertEquals(0, task.getTimeOutCount());
        // requests.get(0) is the first request that reached the server; the two failures never got
        // there, since pointAtNothing had used a different port.
        assertTrue(requests.get(0).startsWith("/Passenger/GetPrivilige.aspx"));
        assertTrue(requests.get(0).contains("\"token\":\"t1\""));
    }
}
