package com.obbetia.voip.http.common;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obbetia.voip.http.request.CaptchaObtainReq;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpConnect with no server behind the request's address. */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectTest implements HttpCallBack {

    private Response response;
    private boolean failed;

    public void onComplete(Response r) { response = r; }

    public void onError(RequestMsg reqMsg) { failed = true; }

    @Test
    public void noServerMeansOnErrorAndNoResponse() throws Exception {
        RequestMsg msg = new RequestMsg(new CaptchaObtainReq("13800000000", this));
        ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = gone.getLocalPort();
        gone.close();
        msg.setReqUrl("http://127.0.0.1:" + port + "/api/captcha/send");
        new HttpConnect(msg).run();
        assertTrue(failed);
        assertNull(response);
    }
}
