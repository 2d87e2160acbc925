// Backend stand-in: the platform's log balancer (replaces its HTTP service-address lookup): hands a device the address of the log sink.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Part of the backend stand-in, on logbalancer.example:50026 (backend.balancer.port). A form POST
 * cmd=1000 (get a service address), svctype=100 (the log service), ver, deviceid, seqno and
 * token = md5 hex of GetSvcIP_&lt;deviceid&gt;_&lt;seqno&gt; → 200 with the sink's "ip:port". A
 * request without a device id or with a wrong token gets 403, another command or service 404.
 */
public class LogBalancer implements Web.Service {

	private final LogSink sink;
	/** The device ids of the requests refused. */
	public final java.util.List<String> refused = new java.util.concurrent.CopyOnWriteArrayList<String>();

	public LogBalancer(LogSink sink) {
		this.sink = sink;
	}

	@Override
	public void handle(HttpExchange x, String path) throws IOException {
		Map<String, String> f = Web.form(Web.text(x));
		String device = f.getOrDefault("deviceid", "");
		if (!"1000".equals(f.get("cmd")) || !"100".equals(f.get("svctype"))) {
			Web.reply(x, 404, "text/plain", "no service " + f.get("cmd") + "/" + f.get("svctype"));
		} else if (device.isEmpty() || !md5("GetSvcIP_" + device + "_" + f.get("seqno")).equals(f.get("token"))) {
			Web.log("balancer", "refused device '" + device + "'");
			refused.add(device);
			Web.reply(x, 403, "text/plain", "refused");
		} else {
			Web.log("balancer", "log sink " + sink.address() + " for " + device);
			Web.reply(x, 200, "text/plain", sink.address());
		}
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
