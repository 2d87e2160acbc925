/*
 * Loads the platform's plugins through SkyPlugInManager and checks them against a local HTTP
 * server started before each test on a free port. The server answers /upload with the number of
 * bytes it received and records the body. It serves pages whose links the video and audio sniffers
 * must turn into absolute URLs, and any other path gets a page without media. The manager helper
 * resets the static manager before init, so each call loads the named jar anew. The config test
 * relies on this to read back, through a second plugin, what the first one wrote.
 */
package com.obbetia.utils;

import static org.junit.Assert.*;

import com.obbetia.config.SkyConfigServiceImpl;
import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.framework.SkyData;
import com.obbetia.net.SkyUploadTask;
import com.obbetia.ui.SkyContext;
import com.obbetia.webservice.cloudsearch.sniffer.VideoURLSniffer;
import com.obbetia.webservice.musicurl.sniffer.plugin.AudioUrlResult;
import com.obbetia.webservice.musicurl.sniffer.plugin.AudioUrlSnifferPluginCntl;
import com.obbetia.webservice.sniffer.plugin.VideoURLResult;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The platform's plugins, loaded by the framework's own loaders from the stand-in jars in
 * PLUGIN_DIR (target/plugins): URL sniffers, upload and config.
 */
@RunWith(RobolectricTestRunner.class)
public class SkyPlugInTest {
	private HttpServer server;
	private String base;
	/**
	 * volatile because the server's handler thread writes it and the test thread reads it.
	 */
	private volatile String uploaded;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system choose a free port. base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			String path = x.getRequestURI().getPath();
			byte[] in = x.getRequestBody().readAllBytes();
			// The pages mix root-relative and relative links, so the tests can check how the
			// sniffers resolve each kind against base.
			String page = path.equals("/upload") ? "got " + in.length
					: path.equals("/video.html") ? "<a href='/v/clip.m3u8'>HD</a> <video src=\"clip.mp4\"></video>"
					: path.equals("/audio.html") ? "<audio src=\"song.mp3\"></audio><a href='/hi/song.m4a'>hi</a>"
					: "<p>no media here</p>";
			if (path.equals("/upload"))
				uploaded = new String(in, "UTF-8");
			byte[] out = page.getBytes("UTF-8");
			x.sendResponseHeaders(200, out.length);
			x.getResponseBody().write(out);
			// Closing the exchange completes the response for the client.
			x.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		SkyContext.context = RuntimeEnvironment.getApplication();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static SkyPlugInManager manager(String jar) {
		// Clearing the static instance means getManager does not hand back an earlier test's
		// manager, so init loads the given jar.
		SkyPlugInManager.pluginManager = null;
		SkyPlugInManager.getManager().init(jar);
		return SkyPlugInManager.pluginManager;
	}

	@Test
	public void sniffersGiveTheMediaAddressesAPageLinksTo() throws Exception {
		VideoURLResult video = VideoURLSniffer.createURLSniffer(base + "/video.html").getVideoURL();
		// The anchor's link becomes the HD address and the video tag's relative src the SD
		// address, both resolved against base.
		assertEquals(base + "/v/clip.m3u8", video.getVideoURLHD());
		assertEquals(base + "/clip.mp4", video.getVideoURLSD());
		// A page without media gives null, not an empty result.
		assertNull(VideoURLSniffer.createURLSniffer(base + "/none.html").getVideoURL());

		AudioUrlSnifferPluginCntl audio = AudioUrlSnifferPluginCntl.getInstance(SkyContext.context);
		AudioUrlResult song = audio.getAudioURLResult(base + "/audio.html");
		// The anchor's m4a becomes the play URL and the audio tag's mp3 the MP3-format URL.
		assertEquals(base + "/hi/song.m4a", song.getAudioPlayUlr());
		assertEquals(base + "/song.mp3", song.getMp3FormatUrl());
		assertNull(audio.getAudioURLResult(base + "/none.html"));
	}

	@Test
	public void uploadTaskSendsTheFileToTheTaskUrl() throws Exception {
		manager("SkyUploadPlugin");
		File file = File.createTempFile("upload", ".txt");
		Files.write(file.toPath(), "hello plugin".getBytes("UTF-8"));
		String[] result = new String[1];
		// run executes on this thread, so the upload and the listener callbacks have completed
		// before the asserts.
		SkyUploadTask task = new SkyUploadTask(0, base + "/upload", true, file.getPath());
		task.addListener(new SkyTask.SkyTaskListener() {
			public void onComplete(SkyTask t, double procent, double speed, int restTimeSecond) {}
			public void onComplete(SkyTask t, double completed, double total) {}
			public void onStart(SkyTask t, String r) {}
			public void onPaused(SkyTask t) {}
			public void onFinish(SkyTask t, String r) { result[0] = r; }
			public void onFailed(SkyTask t, String error) { result[0] = error; }
		});
		task.run();
		assertEquals("hello plugin", uploaded);
		// 12 is the byte length of "hello plugin" as counted and echoed by the server.
		assertEquals("got 12", result[0]);
		assertEquals(SkyTask.TaskStatus.TASK_FINISHED, task.getStatus());
	}

	@Test
	public void configItemsAreKeptInAFileUnderSkydir() {
		// Deletes the properties file first, so a value left by an earlier run cannot satisfy the
		// read.
		new File(SkyGeneralConfig.SKY_DIR, "skyconfig.properties").delete();
		manager("SkyConfigPlugin");
		SkyData value = new SkyData();
		value.add("value", "on");
		// setConfig returns 1 when the plugin has stored the value.
		assertEquals(1, new SkyConfigServiceImpl().setConfig("PLUGIN_TEST", value));
		manager("SkyConfigPlugin"); // a new plugin reads the file
		assertEquals("on", new SkyData(new SkyConfigServiceImpl().getConfig("PLUGIN_TEST")).getString("value"));
	}

	@Test
	public void aMissingPluginJarGivesTheNoPluginAnswers() {
		// With no such jar, getPlugIn gives null and the config service falls back to 0 for set
		// and an empty string for get.
		manager("NoSuchPlugin");
		assertNull(SkyPlugInManager.getManager().getPlugIn("SKY_PLUGIN_CONFIG"));
		SkyConfigServiceImpl config = new SkyConfigServiceImpl();
		assertEquals(0, config.setConfig("PLUGIN_TEST", new SkyData()));
		assertEquals("", config.getConfig("PLUGIN_TEST"));
	}
}
