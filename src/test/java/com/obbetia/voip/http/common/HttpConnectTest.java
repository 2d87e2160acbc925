package com.obbetia.voip.http.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.normetix.register.util.CipherUtil;
import com.obbetia.voip.http.common.RequestMsg.ReqType;
import com.obbetia.voip.http.request.AccessTokenReq;
import com.obbetia.voip.http.request.CanResgitserReq;
import com.obbetia.voip.http.request.CaptchaConfirmReq;
import com.obbetia.voip.http.request.CaptchaObtainReq;
import com.obbetia.voip.http.request.CoocaRegisterReq;
import com.obbetia.voip.http.request.GetSipAccountByPhoneNo2Req;
import com.obbetia.voip.http.request.PwdFindReq;
import com.obbetia.voip.http.response.AccessTokenResp;
import com.obbetia.voip.http.response.CaptchaResp;
import com.obbetia.voip.http.response.CoocaRegisterResp;
import com.obbetia.voip.http.response.ErrorResp;
import com.obbetia.voip.http.response.GetSipAccountByPhoneNo2Resp;
import com.obbetia.voip.http.response.PwdFindResp;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The passport and opensips requests through HttpConnect against a local endpoint. */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectTest implements HttpCallBack {

    private HttpServer server;
    /** path -> {status, reply body} */
    private final Map<String, Object[]> replies = new HashMap<String, Object[]>();
    private String seenPath, seenType, seenBody;
    private Response response;
    private boolean failed;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seenPath = exchange.getRequestURI().getPath();
            seenType = exchange.getRequestHeaders().getFirst("Content-Type");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) { in.transferTo(body); }
            seenBody = body.toString("UTF-8");
            Object[] reply = replies.get(seenPath);
            byte[] out = ((String) reply[1]).getBytes("UTF-8");
            exchange.sendResponseHeaders((Integer) reply[0], out.length);
            try (OutputStream os = exchange.getResponseBody()) { os.write(out); }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    public void onComplete(Response r) { response = r; }

    public void onError(RequestMsg reqMsg) { failed = true; }

    /** Runs the request as the app does, with its host and port replaced by the local endpoint. */
    private Response send(Request request, int status, String reply) throws Exception {
        RequestMsg msg = new RequestMsg(request);
        String path = new URL(msg.getReqUrl()).getPath();
        replies.put(path, new Object[] { status, reply });
        msg.setReqUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
        response = null;
        failed = false;
        new HttpConnect(msg).run();
        assertEquals(path, seenPath);
        assertFalse(failed);
        return response;
    }

    private Map<String, String> form() throws Exception {
        assertEquals("application/x-www-form-urlencoded", seenType);
        Map<String, String> m = new HashMap<String, String>();
        for (String kv : seenBody.split("&"))
            m.put(kv.split("=")[0], URLDecoder.decode(kv.split("=", 2)[1], "UTF-8"));
        return m;
    }

    @Test
    public void eachRequestReachesItsEndpointAndComesBackAsItsResponse() throws Exception {
        String phone = "13800000000";
        String aes = CipherUtil.encryptAES("secret123", CoocaHttp.client_secret);

        AccessTokenResp token = (AccessTokenResp) send(new AccessTokenReq(phone, aes, this), 200,
                "{\"access_token\":\"tok-1\"}");
        assertEquals("tok-1", token.getLoginInfo().getAccess_token());
        assertEquals(aes, form().get("password"));
        assertEquals(phone, form().get("mobile_email"));

        CaptchaResp canReg = (CaptchaResp) send(new CanResgitserReq(phone, this), 200, "true");
        assertEquals(ReqType.CAN_RESGISTER, canReg.getReqType());
        assertTrue(canReg.isRight());

        CaptchaResp sent = (CaptchaResp) send(new CaptchaObtainReq(phone, this), 200, "true");
        assertEquals(ReqType.REQ_CAPTCH_HAVESENDED, sent.getReqType());
        assertTrue(sent.isRight());

        CaptchaResp confirm = (CaptchaResp) send(new CaptchaConfirmReq(phone, "4711", this), 200, "false");
        assertEquals(ReqType.REQ_CAPTCH_ISRIGHT, confirm.getReqType());
        assertFalse(confirm.isRight());
        assertEquals("4711", form().get("captcha"));

        CoocaRegisterResp reg = (CoocaRegisterResp) send(new CoocaRegisterReq(phone, aes, "4711", this), 200,
                "{\"access_token\":\"a\",\"session_id\":\"s\",\"expires_in\":\"3600\",\"refresh_token\":\"r\"}");
        assertEquals("s", reg.getRegisterInfoInfo().session_id);
        assertEquals("r", reg.getRegisterInfoInfo().refresh_token);
        assertEquals(phone, form().get("mobile"));

        PwdFindResp find = (PwdFindResp) send(new PwdFindReq(phone, aes, "4711", this), 200, "true");
        assertTrue(find.isRight());

        GetSipAccountByPhoneNo2Resp sip = (GetSipAccountByPhoneNo2Resp) send(new GetSipAccountByPhoneNo2Req(phone,
                "tv.vendor.example", "secret123", "SkyPhoneChat/1.0 (Android 15;robolectric)", this), 200,
                "{\"Code\":0,\"Data\":{\"username\":\"80010001\",\"password\":\"sip-pw\"}}");
        assertEquals("80010001", sip.getSipAcc());
        assertEquals("sip-pw", sip.getSipPsw());
        assertEquals("application/json", seenType);
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest((phone + ":tv.vendor.example:secret123").getBytes("UTF-8"))));
        assertEquals(md5.substring(8, 24).toUpperCase(), new JSONObject(seenBody).getString("coco_ha1"));

        ErrorResp error = (ErrorResp) send(new CoocaRegisterReq(phone, aes, "4711", this), 400,
                "{\"code\":20209,\"msg\":\"mobile registered\"}");
        assertEquals(ReqType.REQ_ERROR, error.getReqType());
        assertEquals(20209, error.getErrorCode());
        assertEquals("mobile registered", error.getErrorDescription());
    }

    @Test
    public void noServerMeansOnErrorAndNoResponse() throws Exception {
        RequestMsg msg = new RequestMsg(new CaptchaObtainReq("13800000000", this));
        int port = server.getAddress().getPort();
        server.stop(0);
        msg.setReqUrl("http://127.0.0.1:" + port + "/api/captcha/send");
        new HttpConnect(msg).run();
        assertTrue(failed);
        assertNull(response);
    }
}
