/*
 * Checks that HttpConnect reports a failed request only through onError, first against a port with
 * no listener and then against a local server that answers 500 with no body. The test class is
 * itself the HttpCallBack passed to CaptchaObtainReq. Its onComplete and onError record into the
 * response and failed fields, which each test asserts after the run.
 */
package com.obbetia.voip.http.common;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obbetia.voip.http.request.CaptchaObtainReq;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpConnect when the request's server is gone or fails. */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectTest implements HttpCallBack {

    /**
     * Set only by onComplete, so a null here after the run proves no response was delivered.
     */
    private Response response;
    private boolean failed;

    public void onComplete(Response r) { response = r; }

    public void onError(RequestMsg reqMsg) { failed = true; }

    @Test
    public void noServerMeansOnErrorAndNoResponse() throws Exception {
        RequestMsg msg = new RequestMsg(new CaptchaObtainReq("13800000000", this));
        // Binding port 0 lets the OS choose a free port. Closing the socket at once leaves a port
        // known to have no listener, so the connection is refused rather than left hanging.
        ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = gone.getLocalPort();
        gone.close();
        msg.setReqUrl("http://127.0.0.1:" + port + "/api/captcha/send");
        // run() is called directly on the test thread, not on a new thread, so the callbacks have
        // fired before the assertions.
        new HttpConnect(msg).run();
        assertTrue(failed);
        assertNull(response);
    }

    /** An error status with no body (a null error stream) still ends in onError. */
    @Test
    public void anErrorStatusWithoutABodyMeansOnError() throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // A response length of -1 means no body is sent, which is the case where the client's
        // error stream comes back null.
        s.createContext("/", x -> { x.sendResponseHeaders(500, -1); x.close(); });
        s.start();
        try {
            RequestMsg msg = new RequestMsg(new CaptchaObtainReq("13800000000", this));
            msg.setReqUrl("http://127.0.0.1:" + s.getAddress().getPort() + "/api/captcha/send");
            new HttpConnect(msg).run();
            assertTrue(failed);
            assertNull(response);
        } finally {
            // stop(0) closes the server without a grace period and runs even when an assertion
            // fails, so the port is always released.
            s.stop(0);
        }
    }
}
