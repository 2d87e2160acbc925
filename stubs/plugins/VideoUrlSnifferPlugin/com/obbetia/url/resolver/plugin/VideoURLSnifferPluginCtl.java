/*
 * Stand-in for the platform's video URL sniffer plugin (VideoUrlSnifferPlugin.jar in PLUGIN_DIR,
 * loaded by VideoURLSnifferPluginControl): fetches the page at the URL and gives back the video
 * files it links to (.m3u8, .mp4, .flv), in page order as HD, SD and LD; null when it links none.
 */
package com.obbetia.url.resolver.plugin;

import com.obbetia.webservice.sniffer.plugin.VideoURLResult;
import com.obbetia.webservice.sniffer.plugin.VideoURLSnifferPluginControl.IVideoURLSnifferPlugin;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoURLSnifferPluginCtl implements IVideoURLSnifferPlugin {
	private static final Pattern MEDIA = Pattern.compile(
			"(?:href|src)\\s*=\\s*[\"']([^\"']+\\.(?:m3u8|mp4|flv)(?:\\?[^\"']*)?)[\"']", Pattern.CASE_INSENSITIVE);

	public VideoURLResult getVideoURLResult(String url) {
		VideoURLResult result = new VideoURLResult();
		try (InputStream in = new URL(url).openStream()) {
			Matcher m = MEDIA.matcher(new String(in.readAllBytes(), "UTF-8"));
			for (int i = 0; i < 3 && m.find(); i++) {
				String media = new URL(new URL(url), m.group(1)).toString();
				if (i == 0)
					result.setURLHD(media);
				else if (i == 1)
					result.setURLSD(media);
				else
					result.setURLLD(media);
			}
		} catch (Exception e) {
			// an unreachable page links nothing
		}
		return result.isEmpty() ? null : result;
	}

	public String getName() {
		return "VideoUrlSnifferPlugin";
	}

	public String getCategorie() {
		return "VIDEO_URL_SNIFFER";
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
}
