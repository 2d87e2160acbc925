/*
 * Obtains SIP credentials for the device by finding its family record through the Wi-Fi MAC
 * address, then calling a SOAP method with the stored phone number and keeping the returned
 * account and password. All of this runs synchronously inside the private constructor, which both
 * getInstance overloads trigger. getInstance then calls the listener's success method only when an
 * account was set, while failure callbacks come from inside getCloudAccount. Each call replaces
 * the static instance, and because the phone number is static, the overload without a number
 * reuses whatever number an earlier call stored, or null if none did.
 */
package com.normetix.ui.phone.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.normetix.utils.PreferencesWrapper;
import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.Family;
import com.obbetia.webservice.videochat.Account;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 账户云服务帮助类
 * 
 */
public class CloudAccount {
	private static final String TAG = "CloudAccount";
	private static final String METHOD_NAME = "getSipAccountByPhoneNo";
	private static final String NAMESPACE = "http://www.soapservice.example";
	private static final String URL_WSDL = "http://webservice2.videochat.example:6592/SOAP/?wsdl";

	private static CloudAccount mCloudAccount;
	private String mXcapPsw;
	private String mSipAccount;
	private String mSipPsw;

	private Context mContext;
	private static String mCellPhoneNum;
	private static final String SOAP_SEPARATE_CHARACTER = " ";

	/**
	 * 云账户获取结果回调
	 * 
	 */
	public interface OnCloudAccountListener {
		/**
		 * Receives the instance only when getSipAccount is non-null after the lookup has finished.
		 */
		public void OnHandleCloudAccount(CloudAccount mCloudAccount);

		/**
		 * Called from getCloudAccount when the service returns an empty account or password, or
		 * when any step of the lookup throws.
		 */
		public void OnHandleCloudAccountFailure();
	}

	/* 构造函数 */
	private CloudAccount(Context context, OnCloudAccountListener listener) {
		mContext = context;
		// The whole network lookup finishes before the constructor returns, so getInstance blocks
		// its calling thread for every request.
		getCloudAccount(listener);
	}

	/* 获取该类的实例对象,不带电话号 */
	public static void getInstance(Context context,
			OnCloudAccountListener listener) {
		mCloudAccount = new CloudAccount(context, listener);
		if (mCloudAccount.getSipAccount() != null) {
			listener.OnHandleCloudAccount(mCloudAccount);
		}
	}

	/* 获取该类的实例对象，带电话号 */
	public static void getInstance(Context context,
			OnCloudAccountListener listener, String cellphoneNum) {
		mCellPhoneNum = cellphoneNum;
		mCloudAccount = new CloudAccount(context, listener);
		if (mCloudAccount.getSipAccount() != null) {
			listener.OnHandleCloudAccount(mCloudAccount);
		}
	}

	/* 获得实例对象的帐号 */
	public String getSipAccount() {
		return mSipAccount;
	}

	/* 设置实例对象的帐号 */
	public void setSipAccount(String sipAccount) {
		mSipAccount = sipAccount;
	}

	/* 获得实例对象的xcap密码 */
	public String getXcapPsw() {
		return mXcapPsw;
	}

	/* 设置实例对象的xcap密码 */
	public void setXcapPsw(String xcapPsw) {
		mXcapPsw = xcapPsw;
	}

	/* 获取实例对象的sip密码 */
	public String getSipPsw() {
		return mSipPsw;
	}

	/* 设置实例对象的sip密码 */
	public void setSipPsw(String psw) {
		mSipPsw = psw;
	}

	/**
	 * Accepts only a non-empty string of digits that does not begin with 0, so 12345 passes while
	 * 0123 and 12a4 fail; null or empty returns false without logging.
	 */
	private boolean isValidAccount(String acc) {
		boolean result = false;
		if (acc != null && acc.length() > 0) {
			Pattern pattern = Pattern.compile("[0-9]*");
			boolean valid = pattern.matcher(acc).matches();
			valid &= !acc.startsWith("0");
			if (!valid) {
				Log.e(TAG, "get invalid account---" + acc);
			}
			result = valid;
		}
		return result;
	}

	/* 通过webservice客户构建账户，传入接口从activity中获取 */
	private void getCloudAccount(OnCloudAccountListener listener) {
		boolean isFirstLogin = true;
		try {
			if (!isFirstLogin) {
				SharedPreferences preferences = mContext.getSharedPreferences(
						"first_login", Context.MODE_MULTI_PROCESS);
				String acc = preferences.getString("sp_sip_account", "");
				String psw = preferences.getString("sp_sip_psw", "");
				if (TextUtils.isEmpty(acc) || TextUtils.isEmpty(psw)
						|| !isValidAccount(acc)) {
					isFirstLogin = true;
				} else {
					setSipAccount(acc);
					Log.e("debug-account", "acc: " + acc);
					setSipPsw(psw);
					Log.d(TAG, "isFirstLogin = false; account>>>" + getSipAccount());
					Log.d(TAG, "isFirstLogin = false; psw>>>***");
					return;
				}

			}
			String entryPoint = "http://tvos.example/webservices/webservice_ep.php";
			Family f = new Family(entryPoint);
			// The family row is keyed by the address from getMacFromFile, and row 0 supplies both
			// f_id and u_id.
			DataTable dt = f.get_family(getMacFromFile());
			String f_id = dt.getStringData(0, "f_id");
			String u_id = dt.getStringData(0, "u_id");// 账号
			Account account = new Account(entryPoint);
			// u_id must parse as an int; a null or non-numeric value throws here, and the outer
			// catch reports failure.
			int uid = Integer.parseInt(u_id);
			// 判断是否是第一次登陆
			// 账号记录获取
			if (isFirstLogin) {
				SoapObject soapObject = new SoapObject(NAMESPACE,
						METHOD_NAME);

				Log.e("debug-account", "f_id: " + f_id);

				// The request's single parameter, name, carries the static phone number, which is
				// still null if no caller has supplied one.
				soapObject.addProperty("name", mCellPhoneNum);

				final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.bodyOut = soapObject;

				String SoapHeaderName = "Extend-User-agent";

				Map<String, String> SoapHeadeValues = new HashMap<String, String>();

				// Builds text of the form SkyPhoneChat/versionName (Android release;model), using
				// unknown in place of the version when there is no context.
				String agentInfo = "SkyPhoneChat" + "/";
				if (mContext != null) {
					String version = mContext.getPackageManager()
							.getPackageInfo(mContext.getPackageName(), 0).versionName;
					agentInfo += version;

				} else {
					agentInfo += "unknown";
				}
				agentInfo += SOAP_SEPARATE_CHARACTER + "(";
				agentInfo += "Android " + Build.VERSION.RELEASE
						+ ";";
				agentInfo += Build.MODEL + ")";
				SoapHeadeValues.put("agent-info", agentInfo);

				Element[] header = null;

				if (SoapHeaderName != null && SoapHeadeValues != null
						&& !SoapHeadeValues.isEmpty()) {
					// A single header element in NAMESPACE, with one child per map entry; the map
					// holds only agent-info, so the header has exactly one child.
					header = new Element[1];
					header[0] = new Element().createElement(
							NAMESPACE, SoapHeaderName);// 创建SoapHeader
					for (Map.Entry<String, String> values : SoapHeadeValues
							.entrySet()) {
						// 创建SoapHeader的子节点
						Element headerChild = new Element().createElement(
								NAMESPACE, values.getKey());
						// 设置SoapHeader的子节点的值
						headerChild.addChild(Node.TEXT, values.getValue());
						// 添加SoapHeader的子节点到SoapHeader中去
						header[0].addChild(Node.ELEMENT, headerChild);
					}
				}

				if (header != null) {
					envelope.headerOut = header;// 为envelope设置SoapHeader
				}
				final HttpTransportSE httpTransportSE = new HttpTransportSE(
						URL_WSDL);
				try {
					// Sends with a null SOAP action and blocks until the reply from URL_WSDL
					// arrives.
					httpTransportSE.call(null, envelope);
					SoapObject response = (SoapObject) envelope.getResponse();
					// Account and password are read by position, index 0 then 1; a reply that is
					// not a SoapObject or has fewer properties throws, and the outer catch handles
					// it.
					String cloudAccount = response.getProperty(0).toString();
					String psw = response.getProperty(1).toString();
					// A value whose text is anyType{} counts as missing, so either field being
					// empty reports failure and leaves the stored credentials unset.
					if (cloudAccount.equals("anyType{}")
							|| psw.equals("anyType{}")) {
						listener.OnHandleCloudAccountFailure();
						return;
					} else {
						// The same password is passed for both of the last two arguments.
						account.setAccountInfo(uid, cloudAccount, psw, psw);
						Log.d(TAG, "account>>>" + cloudAccount);
						Log.d(TAG, "psw>>>***");
						Log.e("debug-account", "cloudAccount: "
								+ cloudAccount);
						setSipAccount(cloudAccount);
						setSipPsw(psw);

						// Saves the new credentials together with the false flag, after the fields
						// have been set.
						PreferencesWrapper.putIsFirst(mContext, false,
								cloudAccount, psw);
					}
				} catch (IOException e) {
					e.printStackTrace();
					// Failure is reported, but execution still falls through to the logging below
					// rather than returning.
					listener.OnHandleCloudAccountFailure();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					listener.OnHandleCloudAccountFailure();
				}
				Log.d(TAG, "isFirstLogin----" + isFirstLogin);

			} else {
				// 记录已经存在，直接从云中读取
				DataTable acc = account.getAccountInfo(uid);
				setSipAccount(acc.getStringData(0, "sip_account"));
				setSipPsw(acc.getStringData(0, "sip_password"));
				Log.d(TAG, "account>>>" + acc.getStringData(0, "sip_account"));
				Log.d(TAG, "psw>>>***");
				Log.d(TAG, "isFirstLogin----" + isFirstLogin);
				Log.e("debug-account",
						"account>>>: " + acc.getStringData(0, "sip_account"));
			}
			// getMacFromFile is called a second time here only so the address can be logged.
			Log.d(TAG, "mac----" + getMacFromFile());
			Log.d(TAG, dt.printAsString());
		} catch (Exception e) {
			e.printStackTrace();
			// Also catches runtime errors from parsing, casting or property access above,
			// reporting them as failure.
			listener.OnHandleCloudAccountFailure();
		}
	}

	/* 按行读取文件内容 */
	private List<String> readFileLines(String fileName) {
		// Returns whatever lines were read before an IOException, so a missing file yields an
		// empty list rather than null; the finally block closes the reader again and ignores any
		// error from doing so.
		File file = new File(fileName);
		BufferedReader reader = null;
		List<String> mResult = new ArrayList<String>();
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;
			while ((tempString = reader.readLine()) != null) {
				mResult.add(tempString);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return mResult;
	}

	private String getMacFromFile() {

		// Takes the address from WifiManager's current connection info; the result serves as the
		// family lookup key and is also logged.
		WifiManager wifi = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// MAC地址
		return info.getMacAddress();
	}

}
