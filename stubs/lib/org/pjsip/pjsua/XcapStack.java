/*
 * Stand-in for pjsip's XCAP client (native, through SWIG in org.pjsip.pjsua), which can't be had
 * here. Replaces org.pjsip.pjsua.XcapStack with the members com.normetix.service.XcapManager
 * calls: an HTTP client for one XCAP user. Requests run one at a time, in order, on the stack's
 * thread (started by start()); each response (or failure, code 0) goes to the callback as an
 * XcapEvent. The stack's headers go on every request; bodies are sent and received as they are
 * (the caller gzips and gunzips). A 401 is answered once with HTTP Digest (MD5, qop auth) or
 * Basic credentials. The local IP and TLS flag are kept; the root's scheme decides http/https.
 */
package org.pjsip.pjsua;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XcapStack {
	private static final String ELEMENT_MIME = "application/xcap-el+xml";

	private final XcapCallback callback;
	private String user;
	private String password;
	private String xcapRoot;
	private String tls = "0";
	private String localIP;
	private int timeout = 10000;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private ExecutorService executor;
	private int nonceCount;

	public XcapStack(XcapCallback callback, String user, String password, String xcapRoot) {
		this.callback = callback;
		this.user = user;
		this.password = password;
		this.xcapRoot = xcapRoot;
	}

	String getXcapRoot() {
		return xcapRoot;
	}

	String getUser() {
		return user;
	}

	public void setTls(String tls) {
		this.tls = tls;
	}

	public void setCredentials(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void setXcapRoot(String xcapRoot) {
		this.xcapRoot = xcapRoot;
	}

	public void setLocalIP(String localIP) {
		this.localIP = localIP;
	}

	/** Connect and read timeout of each request, in milliseconds. */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public synchronized boolean start() {
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newSingleThreadExecutor();
		}
		return true;
	}

	public synchronized boolean stop() {
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
		return true;
	}

	/** Sets (or replaces) a header sent on every later request. */
	public synchronized void addHeader(String name, String value) {
		removeHeader(name);
		headers.put(name, value);
	}

	public synchronized void removeHeader(String name) {
		for (String key : headers.keySet()) {
			if (key.equalsIgnoreCase(name)) {
				headers.remove(key);
				return;
			}
		}
	}

	public int getDocument(String url) {
		return submit("GET", url, null, null);
	}

	public int putDocument(String url, ByteBuffer body, long length, String contentType) {
		return submit("PUT", url, bytes(body, length), contentType);
	}

	public int putElement(String url, ByteBuffer body, long length) {
		return submit("PUT", url, bytes(body, length), ELEMENT_MIME);
	}

	public int deleteElement(String url) {
		return submit("DELETE", url, null, null);
	}

	/** The first length bytes of the buffer, whatever its position. */
	private static byte[] bytes(ByteBuffer body, long length) {
		ByteBuffer b = body.duplicate();
		b.rewind();
		byte[] out = new byte[(int) Math.min(length, b.remaining())];
		b.get(out);
		return out;
	}

	/** Queues the request with the headers as they are now; -1 when the stack is not started. */
	private synchronized int submit(final String method, final String url, final byte[] body,
			final String contentType) {
		if (executor == null) {
			return -1;
		}
		final Map<String, String> reqHeaders = new LinkedHashMap<String, String>(headers);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				XcapMessage msg;
				try {
					msg = send(method, url, body, contentType, reqHeaders, null);
					if (msg.getCode() == 401) {
						String auth = authorization(method, url,
								msg.getXcapHeaderValue("WWW-Authenticate"));
						if (auth != null) {
							msg = send(method, url, body, contentType, reqHeaders, auth);
						}
					}
				} catch (IOException e) {
					msg = new XcapMessage(0, e.toString(), null, null);
				}
				callback.onEvent(new XcapEvent(msg));
			}
		});
		return 0;
	}

	private XcapMessage send(String method, String url, byte[] body, String contentType,
			Map<String, String> reqHeaders, String auth) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(timeout);
			con.setReadTimeout(timeout);
			con.setRequestMethod(method);
			con.setUseCaches(false);
			for (Map.Entry<String, String> h : reqHeaders.entrySet()) {
				con.setRequestProperty(h.getKey(), h.getValue());
			}
			if (auth != null) {
				con.setRequestProperty("Authorization", auth);
			}
			if (body != null) {
				con.setDoOutput(true);
				if (contentType != null) {
					con.setRequestProperty("Content-Type", contentType);
				}
				con.setFixedLengthStreamingMode(body.length);
				OutputStream out = con.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = con.getResponseCode();
			Map<String, List<String>> respHeaders = con.getHeaderFields();
			InputStream in = code >= 400 ? con.getErrorStream() : con.getInputStream();
			byte[] content = null;
			if (in != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					bos.write(buf, 0, n);
				}
				in.close();
				content = bos.size() > 0 ? bos.toByteArray() : null;
			}
			return new XcapMessage(code, con.getResponseMessage(), respHeaders, content);
		} finally {
			con.disconnect();
		}
	}

	private static String param(String challenge, String name) {
		Matcher m = Pattern.compile(name + "=(\"([^\"]*)\"|([^,\\s]*))", Pattern.CASE_INSENSITIVE)
				.matcher(challenge);
		return m.find() ? (m.group(2) != null ? m.group(2) : m.group(3)) : null;
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Authorization header answering the challenge; null when it is neither Digest nor Basic. */
	private synchronized String authorization(String method, String url, String challenge)
			throws IOException {
		if (challenge == null || user == null) {
			return null;
		}
		if (challenge.regionMatches(true, 0, "Basic", 0, 5)) {
			return "Basic " + java.util.Base64.getEncoder().encodeToString(
					(user + ":" + (password == null ? "" : password)).getBytes("UTF-8"));
		}
		if (!challenge.regionMatches(true, 0, "Digest", 0, 6)) {
			return null;
		}
		String realm = param(challenge, "realm");
		String nonce = param(challenge, "nonce");
		String opaque = param(challenge, "opaque");
		String qop = param(challenge, "qop");
		String uri = new URL(url).getFile();
		String ha1 = md5(user + ":" + realm + ":" + (password == null ? "" : password));
		String ha2 = md5(method + ":" + uri);
		StringBuilder sb = new StringBuilder("Digest username=\"").append(user)
				.append("\", realm=\"").append(realm).append("\", nonce=\"").append(nonce)
				.append("\", uri=\"").append(uri).append("\", algorithm=MD5");
		if (qop != null && qop.contains("auth")) {
			String nc = String.format("%08x", ++nonceCount);
			String cnonce = Long.toHexString(new SecureRandom().nextLong());
			sb.append(", qop=auth, nc=").append(nc).append(", cnonce=\"").append(cnonce)
					.append("\", response=\"")
					.append(md5(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":auth:" + ha2))
					.append('"');
		} else {
			sb.append(", response=\"").append(md5(ha1 + ":" + nonce + ":" + ha2)).append('"');
		}
		if (opaque != null) {
			sb.append(", opaque=\"").append(opaque).append('"');
		}
		return sb.toString();
	}
}
