/* Stand-in for the vendor's update (release) server (part of the backend stand-in). */
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in: the update server on updates.example:8080 and update.example:8080
 * (replaces the vendor's release server). A release is published into a channel (the app's
 * "skyvoip/phone/apk", read by UpdateManager, or the video plugin's "voip/phone/apk", read by
 * UpdateVideoPluginManager with "plugin"-prefixed keys). GET &lt;channel&gt;/version gives
 * {vername, vercode, apkurl, description, apkname, appname} of the latest release (404 when none),
 * apkurl pointing at GET &lt;channel&gt;/files/&lt;apkname&gt; on the host the client asked.
 */
public class UpdateServer implements Web.Service {

	public static final String APP = "skyvoip/phone/apk";
	public static final String PLUGIN = "voip/phone/apk";

	static final class Release {
		String vername, appname, apkname, description;
		int vercode;
		byte[] apk;
	}

	final Map<String, Release> releases = new ConcurrentHashMap<String, Release>();

	/** Publishes a release; it replaces the channel's release if its version code is higher. */
	public synchronized void publish(String channel, String vername, int vercode, String appname, String apkname,
			String description, byte[] apk) {
		Release old = releases.get(channel);
		if (old != null && old.vercode >= vercode) {
			return;
		}
		Release r = new Release();
		r.vername = vername;
		r.vercode = vercode;
		r.appname = appname;
		r.apkname = apkname;
		r.description = description;
		r.apk = apk;
		releases.put(channel, r);
		Web.log("update", channel + " " + vername + " (" + vercode + ") published");
	}

	/**
	 * Publishes the file named by the system property backend.update.apk (if set) as the app's
	 * release backend.update.vercode / backend.update.vername; backend.update.channel=plugin puts it
	 * in the video plugin's channel.
	 */
	public void publishFromProperties() throws IOException {
		String apk = System.getProperty("backend.update.apk");
		if (apk == null) {
			return;
		}
		java.io.File f = new java.io.File(apk);
		publish("plugin".equals(System.getProperty("backend.update.channel")) ? PLUGIN : APP,
				System.getProperty("backend.update.vername", "2.0"), Integer.getInteger("backend.update.vercode", 2),
				System.getProperty("backend.update.appname", "VoIP"), f.getName(),
				System.getProperty("backend.update.description", ""), java.nio.file.Files.readAllBytes(f.toPath()));
	}

	@Override
	public void handle(HttpExchange x, String path) throws IOException {
		for (String channel : new String[] { APP, PLUGIN }) {
			if (!path.startsWith(channel + "/")) {
				continue;
			}
			Release r = releases.get(channel);
			String rest = path.substring(channel.length() + 1);
			if (r != null && rest.equals("version")) {
				String p = channel.equals(PLUGIN) ? "plugin" : "";
				JSONObject o = new JSONObject(true);
				o.put(p + "vername", r.vername);
				o.put(p + "vercode", r.vercode);
				o.put(p + "apkurl", "http://" + x.getRequestHeaders().getFirst("Host") + "/" + channel + "/files/" + r.apkname);
				o.put(p + "description", r.description);
				o.put(p + "apkname", r.apkname);
				o.put(p + "appname", r.appname);
				Web.reply(x, 200, "application/json", o.toJSONString());
				return;
			}
			if (r != null && rest.equals("files/" + r.apkname)) {
				Web.reply(x, 200, "application/vnd.android.package-archive", r.apk);
				return;
			}
		}
		Web.reply(x, 404, "text/plain", "no release at " + path);
	}
}
