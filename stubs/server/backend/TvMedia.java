/*
 * Part of the backend stand-in (replaces the TV platform's TV-media service): vendor.example/media/tvmedia
 * (mobileui.service.TVMedia, webservice.media.MobeeMedia, which TvMediaFac hands out) and
 * obbetia.com/media/tvmedia (WoniuMedia), over the channels and programmes of
 * stubs/server/platform/epg.csv and the channel lists families submit.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The code reads none of the columns, so the plainest: a category is "0" (every channel of the
 * data) or the f_id of a family that submitted its channels. submit_tv_channels(f_id, "c1,c2"[,
 * s_type]) → how many of the ids are channels (they become the family's list); GetCategory("0", …)
 * → rows id, name ("0" all, then each family); ListChannels(category, page from 0, size) → rows
 * ch_id, ch_name, ch_url, ch_img; ListChannelsCount(category) → n; ListSources(category, from,
 * to, page, size) and ListSourcesByChannel(ch_id, from, to, page, size) → the programmes that
 * begin between from and to (yyyy-MM-dd or a time; "" or nil: open) as rows pg_id, pg_name, ch_id,
 * ch_name, begintime, endtime, description; their *Count twins → n; GetDetail(pg_id) → that row.
 */
class TvMedia implements Platform.Part {
	private final List<Map<String, Object>> programmes = new ArrayList<Map<String, Object>>();
	private final Map<String, Map<String, Object>> channels = new LinkedHashMap<String, Map<String, Object>>();
	private final Map<String, List<String>> submitted = new LinkedHashMap<String, List<String>>();

	TvMedia() {
		for (Map<String, Object> r : Platform.csv("epg.csv")) {
			Map<String, Object> ch = new LinkedHashMap<String, Object>(), p = new LinkedHashMap<String, Object>();
			for (String k : new String[] { "ch_id", "ch_name", "ch_url", "ch_img" }) {
				ch.put(k, r.get(k));
			}
			channels.put(r.get("ch_id").toString(), ch);
			for (String k : new String[] { "pg_id", "pg_name", "ch_id", "ch_name", "begintime", "endtime", "description" }) {
				p.put(k, r.get(k));
			}
			programmes.add(p);
		}
	}

	@Override
	public synchronized String call(Platform.Call c) {
		if (!c.ns.equals("http://vendor.example/media/tvmedia") && !c.ns.equals("http://obbetia.com/media/tvmedia")) {
			return null;
		}
		switch (c.fn) {
		case "submit_tv_channels":
			List<String> ids = new ArrayList<String>();
			for (String id : String.valueOf(c.arg(1)).split(",")) {
				if (channels.containsKey(id.trim())) {
					ids.add(id.trim());
				}
			}
			submitted.put(String.valueOf(c.num(0, 0)), ids);
			return Platform.integer(ids.size());
		case "GetCategory":
			List<Map<String, Object>> cats = new ArrayList<Map<String, Object>>();
			cats.add(row("0", "All"));
			for (String f : submitted.keySet()) {
				cats.add(row(f, "Family " + f));
			}
			return Platform.table(cats);
		case "ListChannels":
			return Platform.table(Platform.page(channels(c.arg(0)), c.num(2, 0), c.num(1, 0)));
		case "ListChannelsCount":
			return Platform.integer(channels(c.arg(0)).size());
		case "ListSources":
		case "ListSourcesCount":
		case "ListSourcesByChannel":
		case "ListSourcesByChannelCount":
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> in = c.fn.contains("ByChannel") ? null : channels(c.arg(0));
			for (Map<String, Object> p : programmes) {
				String begin = p.get("begintime").toString();
				if ((in == null ? p.get("ch_id").equals(c.arg(0)) : in.contains(channels.get(p.get("ch_id").toString())))
						&& (empty(c.arg(1)) || begin.compareTo(c.arg(1)) >= 0) && (empty(c.arg(2)) || begin.compareTo(c.arg(2) + "~") <= 0)) {
					found.add(p);
				}
			}
			return c.fn.endsWith("Count") ? Platform.integer(found.size()) : Platform.table(Platform.page(found, c.num(4, 0), c.num(3, 0)));
		case "GetDetail":
			return Platform.table(Platform.where(programmes, "pg_id", c.arg(0)));
		default:
			return null;
		}
	}

	/** The channels of a category: all for "0", else the family's submitted list (none for an unknown one). */
	private List<Map<String, Object>> channels(String category) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if ("0".equals(category)) {
			out.addAll(channels.values());
		} else if (submitted.containsKey(category)) {
			for (String id : submitted.get(category)) {
				out.add(channels.get(id));
			}
		}
		return out;
	}

	private static Map<String, Object> row(String id, String name) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("id", id);
		r.put("name", name);
		return r;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
