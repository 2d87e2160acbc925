/*
 * Part of the backend stand-in (replaces the TV platform's voice/AI service on service.example,
 * which stubs/server/hosts maps here): obbetia.com/aitvtvos/aitv (webservice.aitv.AITV, used by
 * mobileui.voicecontrol.VoiceController), over stubs/server/platform/voice.csv.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The code leaves the reply open (VoiceController hands the raw string on), so the plainest:
 * analyze_word(text) → the data's command for the text (case and extra spaces aside), "" for a
 * text it does not know (what the client also gets when the call fails: no result);
 * exceptionReport(text) → 1, the text kept in {@link #reported}.
 */
class Aitv implements Platform.Part {
	private final List<Map<String, Object>> commands = Platform.csv("voice.csv");
	final List<String> reported = new ArrayList<String>();

	@Override
	public synchronized String call(Platform.Call c) {
		if (!c.ns.equals("http://obbetia.com/aitvtvos/aitv")) {
			return null;
		}
		String text = c.arg(0) == null ? "" : c.arg(0).trim().replaceAll("\\s+", " ").toLowerCase();
		if (c.fn.equals("analyze_word")) {
			List<Map<String, Object>> hit = Platform.where(commands, "text", text);
			return Platform.str(hit.isEmpty() ? "" : hit.get(0).get("command").toString());
		} else if (c.fn.equals("exceptionReport")) {
			reported.add(text);
			return Platform.integer(1);
		}
		return null;
	}
}
