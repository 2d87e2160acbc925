package com.normetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.normetix.http.common.HttpCallBack;
import com.normetix.http.common.RequestMsg;
import com.normetix.http.common.Response;
import com.normetix.http.request.CaptchaConfirmReq;
import com.normetix.http.request.LoginReq;
import com.normetix.http.request.RequestManager;
import com.normetix.http.response.CaptchaResp;
import com.normetix.http.response.ErrorResp;
import com.normetix.http.response.LoginResp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Passport requests through RequestManager against a local endpoint. */
@RunWith(RobolectricTestRunner.class)
public class PassportRequestTest {
	private HttpServer server;
	private String base;
	private final Map<String, String> form = new HashMap<String, String>();

	private static void reply(HttpExchange ex, int status, String body) throws IOException {
		byte[] b = body.getBytes("UTF-8");
		ex.sendResponseHeaders(status, b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}

	@Before
	public void setUp() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/user/login", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
				for (String kv : bos.toString("UTF-8").split("&")) {
					String[] p = kv.split("=", 2);
					form.put(p[0], URLDecoder.decode(p[1], "UTF-8"));
				}
				form.put("content-type", ex.getRequestHeaders().getFirst("Content-Type"));
				if ("13800000000".equals(form.get("mobile_email"))) {
					reply(ex, 200, "{\"access_token\":\"tok\",\"session_id\":\"sid\",\"expires_in\":7200}");
				} else {
					reply(ex, 401, "{\"code\":20101,\"msg\":\"wrong password\"}");
				}
			}
		});
		server.createContext("/api/captcha/confirm", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				reply(ex, 200, "true");
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static class Result implements HttpCallBack {
		final BlockingQueue<Object> q = new ArrayBlockingQueue<Object>(1);

		@Override
		public void callback(Response response) {
			q.add(response == null ? "network error" : response);
		}

		Object take() throws InterruptedException {
			Object o = q.poll(10, TimeUnit.SECONDS);
			return "network error".equals(o) ? null : o;
		}
	}

	private Object send(String url, String account, String pwd) throws InterruptedException {
		Result r = new Result();
		RequestManager.getInstance().sendHttpReq(new RequestMsg(
				new LoginReq(account, pwd, url, RequestMsg.ReqType.REQ_LOGIN, r)));
		return r.take();
	}

	@Test
	public void loginReachesPassportAndComesBackAsLoginResp() throws Exception {
		Object resp = send(base + "/api/user/login", "13800000000", "enc+pw/=");
		assertEquals("13800000000", form.get("mobile_email"));
		assertEquals("enc+pw/=", form.get("password"));
		assertEquals("application/x-www-form-urlencoded", form.get("content-type"));
		LoginResp login = (LoginResp) resp;
		assertEquals(RequestMsg.ReqType.REQ_LOGIN, login.getReqType());
		assertEquals("tok", login.getLoginInfo().getAccess_token());
		assertEquals("sid", login.getLoginInfo().getSession_id());
		assertEquals("7200", login.getLoginInfo().getExpires_in());
	}

	@Test
	public void errorStatusGivesErrorRespAndNoServerGivesNull() throws Exception {
		ErrorResp err = (ErrorResp) send(base + "/api/user/login", "13900000000", "x");
		assertEquals(RequestMsg.ReqType.REQ_ERROR, err.getReqType());
		assertEquals(20101, err.getErrorCode());
		assertEquals("wrong password", err.getErrorDescription());

		ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int closedPort = s.getLocalPort();
		s.close();
		assertNull(send("http://127.0.0.1:" + closedPort + "/api/user/login", "1", "x"));
	}

	@Test
	public void captchaConfirmReadsBareBoolean() throws Exception {
		Result r = new Result();
		RequestManager.getInstance().sendHttpReq(new RequestMsg(new CaptchaConfirmReq(
				"13800000000", "123456", base + "/api/captcha/confirm",
				RequestMsg.ReqType.REQ_CAPTCH_ISRIGHT, r)));
		CaptchaResp resp = (CaptchaResp) r.take();
		assertTrue(resp.isRight());
	}
}
