/*
 * Stand-in for the platform's audio URL sniffer plugin (AudioUrlSnifferPlugin.jar in PLUGIN_DIR,
 * loaded by AudioUrlSnifferPluginCntl): fetches the page at the URL and gives back the first audio
 * file it links to of each kind (AAC/M4A, WMA, MP3, other); null when it links none.
 */
package com.obbetia.url.resolver.plugin;

import com.obbetia.webservice.musicurl.sniffer.plugin.AudioUrlResult;
import com.obbetia.webservice.musicurl.sniffer.plugin.AudioUrlSnifferPluginCntl.IAudioURLSnifferPlugin;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AudioUrlSnifferPlugin implements IAudioURLSnifferPlugin {
	private static final Pattern MEDIA = Pattern.compile(
			"(?:href|src)\\s*=\\s*[\"']([^\"']+\\.(aac|m4a|wma|mp3|ogg|flac|wav)(?:\\?[^\"']*)?)[\"']",
			Pattern.CASE_INSENSITIVE);

	public AudioUrlResult getAudioURLResult(String url) {
		AudioUrlResult result = new AudioUrlResult();
		try (InputStream in = new URL(url).openStream()) {
			Matcher m = MEDIA.matcher(new String(in.readAllBytes(), "UTF-8"));
			while (m.find()) {
				String media = new URL(new URL(url), m.group(1)).toString();
				String ext = m.group(2).toLowerCase();
				if (ext.matches("aac|m4a"))
					result.setAccFormatUrl(first(result.getAccFormatUrl(), media));
				else if (ext.equals("wma"))
					result.setWnaFormatUrl(first(result.getWnaFormatUrl(), media));
				else if (ext.equals("mp3"))
					result.setMp3FormatUrl(first(result.getMp3FormatUrl(), media));
				else
					result.setOtherFormatUrl(first(result.getOhterFormatUrl(), media));
			}
		} catch (Exception e) {
			// an unreachable page links nothing
		}
		return result.getAudioPlayUlr() == null ? null : result;
	}

	private static String first(String kept, String found) {
		return kept != null ? kept : found;
	}

	public String getName() {
		return "AudioUrlSnifferPlugin";
	}

	public String getCategorie() {
		return "AUDIO_URL_SNIFFER";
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
