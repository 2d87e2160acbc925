package com.obbetia.voip.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import com.normetix.register.util.CipherUtil;
import com.obbetia.voip.http.common.CoocaHttp;
import com.obbetia.voip.http.common.HttpCallBack;
import com.obbetia.voip.http.common.HttpConnect;
import com.obbetia.voip.http.common.Request;
import com.obbetia.voip.http.common.RequestMsg;
import com.obbetia.voip.http.common.Response;
import com.obbetia.voip.http.request.AccessTokenReq;
import com.obbetia.voip.http.request.CanResgitserReq;
import com.obbetia.voip.http.request.CaptchaConfirmReq;
import com.obbetia.voip.http.request.CaptchaObtainReq;
import com.obbetia.voip.http.request.CoocaRegisterReq;
import com.obbetia.voip.http.request.CoocaUserInfoObtainReq;
import com.obbetia.voip.http.request.GetSipAccountByPhoneNo2Req;
import com.obbetia.voip.http.request.QueryAccOnlineStatusReq;
import com.obbetia.voip.http.request.PwdFindReq;
import com.obbetia.voip.http.request.QueryCellphoneNumRegStatusReq;
import com.obbetia.voip.http.response.AccessTokenResp;
import com.obbetia.voip.http.response.CaptchaResp;
import com.obbetia.voip.http.response.CoocaRegisterResp;
import com.obbetia.voip.http.response.CoocaUserInfoObtainResp;
import com.obbetia.voip.http.response.ErrorResp;
import com.obbetia.voip.http.response.GetSipAccountByPhoneNo2Resp;
import com.obbetia.voip.http.response.PwdFindResp;
import com.obbetia.voip.http.response.QueryCellphoneNumRegStatusResp;
import com.obbetia.voip.http.response.QuerySipContactOnlineStatusResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/**
 * The phone app's account path against the backend stand-in: register with a captcha read from the
 * stand-in, log in for a token and the user info, then get the SIP account with coco_ha1, which the
 * SIP registrar then accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportSipAccountTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		DatagramSocket free = new DatagramSocket(0);
		int sipPort = free.getLocalPort();
		free.close();
		backend = new Backend().start(sipPort, 0).startWeb();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private static Response send(Request req) {
		final Response[] out = new Response[1];
		final Request r = req;
		new HttpConnect(new RequestMsg(new Request() {
			public RequestMsg.ReqType getRequestType() { return r.getRequestType(); }
			public RequestMsg.HttpReqType getHttpRequestType() { return r.getHttpRequestType(); }
			public String getRequestJsonBody() { return r.getRequestJsonBody(); }
			public String getRequestReqUrl() { return r.getRequestReqUrl(); }
			public HttpCallBack getCallbackHandler() {
				return new HttpCallBack() {
					public void onComplete(Response response) { out[0] = response; }
					public void onError(RequestMsg reqMsg) { }
				};
			}
		})).run();
		return out[0];
	}

	private static String aes(String pwd) {
		return CipherUtil.encryptAES(pwd, CoocaHttp.client_secret);
	}

	private static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void newUserRegistersLogsInAndGetsARegistrableSipAccount() throws Exception {
		String phone = "13912345678";
		assertTrue(((CaptchaResp) send(new CanResgitserReq(phone, null))).isRight());
		assertTrue(((CaptchaResp) send(new CaptchaObtainReq(phone, null))).isRight());
		String captcha = new String(Files.readAllBytes(new File("target/backend/captcha/" + phone).toPath()), "UTF-8");
		String wrong = captcha.equals("000000") ? "111111" : "000000";
		assertFalse(((CaptchaResp) send(new CaptchaConfirmReq(phone, wrong, null))).isRight());
		assertTrue(((CaptchaResp) send(new CaptchaConfirmReq(phone, captcha, null))).isRight());

		CoocaRegisterResp reg = (CoocaRegisterResp) send(new CoocaRegisterReq(phone, aes("secret1"), captcha, null));
		assertNotNull(reg.getRegisterInfoInfo().refresh_token);
		assertFalse(((CaptchaResp) send(new CanResgitserReq(phone, null))).isRight());
		ErrorResp again = (ErrorResp) send(new CoocaRegisterReq(phone, aes("other"), captcha, null));
		assertEquals(20209, again.getErrorCode());

		ErrorResp refused = (ErrorResp) send(new AccessTokenReq(phone, aes("wrong"), null));
		assertEquals(RequestMsg.ReqType.REQ_ERROR, refused.getReqType());
		assertEquals(20105, refused.getErrorCode());
		AccessTokenResp token = (AccessTokenResp) send(new AccessTokenReq(phone, aes("secret1"), null));
		CoocaUserInfoObtainResp info = (CoocaUserInfoObtainResp) send(new CoocaUserInfoObtainReq(
				token.getLoginInfo().getAccess_token(), "https://passport.vendor.example/api/user/info?access_token=",
				RequestMsg.ReqType.REQ_USERIFNO_OBTAIN, null));
		assertEquals(phone, field(info.getSkyUserInfo(), "mobile"));
		assertNotNull(field(info.getSkyUserInfo(), "weibo")); // the last key read: all were there

		// a new password with a new captcha (the register one is used up); the old one no longer logs in
		assertFalse(((PwdFindResp) send(new PwdFindReq(phone, aes("secret2"), captcha, null))).isRight());
		send(new CaptchaObtainReq(phone, null));
		String captcha2 = new String(Files.readAllBytes(new File("target/backend/captcha/" + phone).toPath()), "UTF-8");
		assertTrue(((PwdFindResp) send(new PwdFindReq(phone, aes("secret2"), captcha2, null))).isRight());
		assertEquals(20105, ((ErrorResp) send(new AccessTokenReq(phone, aes("secret1"), null))).getErrorCode());
		assertFalse(((PwdFindResp) send(new PwdFindReq(phone, aes("secret1"), captcha2, null))).isRight());
		assertTrue(send(new AccessTokenReq(phone, aes("secret2"), null)) instanceof AccessTokenResp);

		String ua = "SkyPhoneChat/1.0 (Android 15;robolectric)";
		GetSipAccountByPhoneNo2Resp bad = (GetSipAccountByPhoneNo2Resp) send(
				new GetSipAccountByPhoneNo2Req(phone, "tv.vendor.example", "wrong", ua, null));
		assertNull(bad.getSipAcc());
		GetSipAccountByPhoneNo2Resp sip = (GetSipAccountByPhoneNo2Resp) send(
				new GetSipAccountByPhoneNo2Req(phone, "tv.vendor.example", "secret2", ua, null));
		assertTrue(backend.accounts.check(sip.getSipAcc(), sip.getSipPsw()));

		QueryCellphoneNumRegStatusResp reg2 = (QueryCellphoneNumRegStatusResp) send(
				new QueryCellphoneNumRegStatusReq(Arrays.asList(phone, "13000000000"), null));
		assertEquals(Integer.valueOf(sip.getSipAcc()), reg2.getCellphoneNumRegStatusMap().get(phone));
		assertEquals(Integer.valueOf(0), reg2.getCellphoneNumRegStatusMap().get("13000000000"));

		QueryAccOnlineStatusReq stat = new QueryAccOnlineStatusReq(Collections.singletonList(sip.getSipAcc()), null);
		assertEquals(Integer.valueOf(0), ((QuerySipContactOnlineStatusResp) send(stat)).getContactOnlineStatusMap().get(sip.getSipAcc()));
		backend.PeerPhone phone2 = backend.startPeer(sip.getSipAcc(), 0); // a phone registers with the account
		for (int i = 0; i < 100 && phone2.getLastRegisterCode() != 200; i++) {
			Thread.sleep(50);
		}
		assertEquals(Integer.valueOf(1), ((QuerySipContactOnlineStatusResp) send(stat)).getContactOnlineStatusMap().get(sip.getSipAcc()));
	}
}
