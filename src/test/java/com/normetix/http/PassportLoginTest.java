package com.normetix.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import com.normetix.http.common.HttpCallBack;
import com.normetix.http.common.RequestMsg;
import com.normetix.http.common.Response;
import com.normetix.http.common.SkyHttpConstValue;
import com.normetix.http.request.CaptchaConfirmReq;
import com.normetix.http.request.CaptchaObtainReq;
import com.normetix.http.request.LoginReq;
import com.normetix.http.request.RegisterReq;
import com.normetix.http.request.RequestManager;
import com.normetix.http.request.UserInfoReq;
import com.normetix.http.response.CaptchaResp;
import com.normetix.http.response.ErrorResp;
import com.normetix.http.response.LoginResp;
import com.normetix.http.response.RegisterResp;
import com.normetix.http.response.UserInfoResp;
import com.normetix.register.util.CipherUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The login screens' passport path (RegisterInputPhone → RegisterIdentifyCode → RegisterPwd, then
 * AutoLoginActivity's login and user info) over https to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportLoginTest {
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

	private static Response run(Sender s) throws InterruptedException {
		final BlockingQueue<Object> q = new ArrayBlockingQueue<Object>(1);
		HttpCallBack cb = new HttpCallBack() {
			public void callback(Response response) {
				q.add(response == null ? "io error" : response);
			}
		};
		RequestManager.getInstance().sendHttpReq(s.msg(cb));
		Object o = q.poll(10, TimeUnit.SECONDS);
		return o instanceof Response ? (Response) o : null;
	}

	private interface Sender {
		RequestMsg msg(HttpCallBack cb);
	}

	@Test
	public void registeredUserLogsInAndAWrongPasswordIsRefused() throws Exception {
		final String phone = "13612345678";
		final String pwd = CipherUtil.encryptAES("secret2", CipherUtil.client_secret);
		assertTrue(((CaptchaResp) run(cb -> new RequestMsg(new CaptchaObtainReq(phone, SkyHttpConstValue.URL_GET_CAPTCHA,
				RequestMsg.ReqType.REQ_CAPTCH_HAVESENDED, cb)))).isRight());
		final String captcha = new String(Files.readAllBytes(new File("target/backend/captcha/" + phone).toPath()), "UTF-8");
		assertTrue(((CaptchaResp) run(cb -> new RequestMsg(new CaptchaConfirmReq(phone, captcha,
				SkyHttpConstValue.URL_CONFIRM_CAPTCHA, RequestMsg.ReqType.REQ_CAPTCH_ISRIGHT, cb)))).isRight());
		assertTrue(run(cb -> new RequestMsg(new RegisterReq(phone, pwd, captcha, SkyHttpConstValue.URL_REGISTER,
				RequestMsg.ReqType.REQ_REGISTER, cb))) instanceof RegisterResp);

		final String wrong = CipherUtil.encryptAES("secret3", CipherUtil.client_secret);
		ErrorResp refused = (ErrorResp) run(cb -> new RequestMsg(new LoginReq(phone, wrong, SkyHttpConstValue.URL_DO_LOGIN,
				RequestMsg.ReqType.REQ_LOGIN, cb)));
		assertEquals(20105, refused.getErrorCode());
		assertEquals("wrong password", refused.getErrorDescription());

		final LoginResp login = (LoginResp) run(cb -> new RequestMsg(new LoginReq(phone, pwd, SkyHttpConstValue.URL_DO_LOGIN,
				RequestMsg.ReqType.REQ_LOGIN, cb)));
		UserInfoResp info = (UserInfoResp) run(cb -> new RequestMsg(new UserInfoReq(
				"https://passport.account-service.example/api/user/info?access_token=" + login.getLoginInfo().getAccess_token(),
				RequestMsg.ReqType.REQ_USER_INFO, cb)));
		assertEquals(phone, info.getInfo().getMobile());
	}
}
