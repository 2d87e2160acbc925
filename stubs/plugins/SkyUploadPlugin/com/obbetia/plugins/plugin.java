/*
 * Stand-in for the platform's upload plugin (SkyUploadPlugin.jar in PLUGIN_DIR, whose
 * com.obbetia.plugins.plugin SkyPlugInManager.init loads; category SKY_PLUGIN_UPLOAD, type
 * "upload"): sends the local file named by the task's extra info by HTTP POST to the task's URL,
 * reports the bytes sent and finishes with the server's reply. Pause and delete stop a running
 * upload; resume sends the file again.
 */
package com.obbetia.plugins;

import com.obbetia.net.SkyTaskManagerCmd;
import com.obbetia.net.SkyUploadListener;
import com.obbetia.net.SkyUploadPlugIn;
import com.obbetia.utils.SkyDataDecomposer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class plugin extends SkyUploadPlugIn {
	private String file;
	private SkyUploadListener listener;
	private final Map<Integer, String> files = new HashMap<Integer, String>();
	private final Map<Integer, SkyUploadListener> listeners = new HashMap<Integer, SkyUploadListener>();
	private final Set<Integer> stopped = ConcurrentHashMap.newKeySet();

	public String getName() {
		return "SkyUploadPlugin";
	}

	@Override
	public String getCategorie() {
		return "SKY_PLUGIN_UPLOAD";
	}

	public int getVersion() {
		return 1;
	}

	public String getProducer() {
		return "stand-in";
	}

	public String getCompatible() {
		return "all";
	}

	public boolean isCompatible(String model) {
		return true;
	}

	public boolean supportType(String type) {
		return "upload".equals(type);
	}

	/** extraInfo: the local file the next upload sends. */
	public void init(String extraInfo, int maxTaskNumber) {
		file = extraInfo;
	}

	public void setListener(SkyUploadListener listener) {
		this.listener = listener;
	}

	public String getExtraInfo(String taskURL, int taskID) {
		return files.get(taskID);
	}

	public void upload(String url, int taskID, SkyUploadListener listener) {
		files.put(taskID, file);
		listeners.put(taskID, listener != null ? listener : this.listener);
		stopped.remove(taskID);
		send(url, taskID);
	}

	public void call(SkyTaskManagerCmd cmd, String params, int taskID) {
		if (cmd != SkyTaskManagerCmd.SKY_TASK_CMD_RESUME) {
			stopped.add(taskID);
		} else if (listeners.containsKey(taskID)) {
			stopped.remove(taskID);
			send(new SkyDataDecomposer(params).getStringValue("taskURL"), taskID);
		}
	}

	private void send(String url, int taskID) {
		SkyUploadListener l = listeners.get(taskID);
		try {
			File f = new File(files.get(taskID));
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			c.setFixedLengthStreamingMode(f.length());
			byte[] buf = new byte[8192];
			long sent = 0;
			try (InputStream in = new FileInputStream(f); OutputStream out = c.getOutputStream()) {
				int n;
				while (!stopped.contains(taskID) && (n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					sent += n;
					l.onUploaded(sent, f.length());
				}
			}
			if (c.getResponseCode() / 100 != 2)
				throw new Exception("HTTP " + c.getResponseCode());
			try (InputStream in = c.getInputStream()) {
				l.onFinished(new String(in.readAllBytes(), "UTF-8"));
			}
		} catch (Exception e) {
			// a stopped upload ends without a word
			if (!stopped.contains(taskID))
				l.onFailed(e.toString());
		}
	}
}
