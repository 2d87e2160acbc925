/*
 * Part of the backend stand-in (replaces the TV platform's cloud search): obbetia.com/search2/cloudsearch
 * (api.search.Search, search.SearchEngineTvos*) and obbetia.com/search/searchserviceoct
 * (webservice.cloudsearch.SearchServiceOct on ep.skysrt.com, which stubs/server/hosts maps here),
 * over the catalogue of stubs/server/platform catalogue.csv and types.csv.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A keyword matches an item whose Title, Actor or Artist holds it (case aside); "" matches none.
 * Items go out as JSON objects of their non-empty columns. InSum(key) → [{type, name, sum (text),
 * logo}] of each type; listObject(key, type, start, size) → ResultList of items;
 * listSearchObject(key, type or nil, start, size, condition) → ResultList of {type, result (the
 * item's JSON text)}, a condition being a JSON object of column values the items must hold ("" for
 * none: the plainest reading, the client passes it through); ListEnums(key) → the Year attribute of
 * the matches; getHotwords(type, size) → [{type, key}], the keys searched most so far;
 * getFirstchars(chars, page, size) → ResultList [{title}] of the titles that begin with them.
 * searchserviceoct: search(key, type, size) and getRestResult(key, type, start, limit) → rows
 * iconURL, title, targetURL, description, source, itemType, itemViewer, matchRate (the key's
 * share of the title), resourceTime, of the items of that type (types.csv "oct": SearchEngineOct's
 * 2 video, 1 music, 16 news).
 */
class CloudSearch implements Platform.Part {
	private final List<Map<String, Object>> items = Platform.csv("catalogue.csv");
	private final List<Map<String, Object>> types = Platform.csv("types.csv");
	private final Map<String, Integer> searched = new ConcurrentHashMap<String, Integer>();

	@Override
	public String call(Platform.Call c) {
		if (c.ns.equals("http://obbetia.com/search/searchserviceoct")) {
			if (!c.fn.equals("search") && !c.fn.equals("getRestResult")) {
				return null;
			}
			List<Map<String, Object>> m = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : Platform.where(types, "oct", c.num(1, 0))) {
				m.addAll(matches(c.arg(0), t.get("type").toString(), null));
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			int start = c.fn.equals("search") ? 0 : c.num(2, 0), n = c.num(c.fn.equals("search") ? 2 : 3, 0);
			for (Map<String, Object> i : m.subList(Math.min(start, m.size()), Math.min(m.size(), start + n))) {
				Map<String, Object> r = new LinkedHashMap<String, Object>();
				r.put("iconURL", i.get("Thumb"));
				r.put("title", i.get("Title"));
				r.put("targetURL", i.get("Url"));
				r.put("description", i.get("Description"));
				r.put("source", "http://" + c.host);
				r.put("itemType", Platform.where(types, "type", i.get("type")).get(0).get("oct"));
				r.put("itemViewer", "");
				r.put("matchRate", String.valueOf((float) c.arg(0).length() / i.get("Title").toString().length()));
				r.put("resourceTime", i.get("Created_Date"));
				rows.add(r);
			}
			return Platform.table(rows);
		}
		if (!c.ns.equals("http://obbetia.com/search2/cloudsearch")) {
			return null;
		}
		if ((c.fn.equals("InSum") || c.fn.startsWith("list")) && c.arg(0) != null && !c.arg(0).trim().isEmpty()) {
			searched.merge(c.arg(0), 1, Integer::sum);
		}
		switch (c.fn) {
		case "InSum":
			List<Map<String, Object>> sums = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : types) {
				Map<String, Object> s = new LinkedHashMap<String, Object>(t);
				s.remove("oct");
				s.put("sum", String.valueOf(matches(c.arg(0), t.get("type").toString(), null).size()));
				sums.add(s);
			}
			return Platform.json(sums);
		case "listObject":
		case "listSearchObject":
			List<Map<String, Object>> m = matches(c.arg(0), c.arg(1), c.fn.equals("listSearchObject") ? c.arg(4) : null);
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> i : m) {
				if (c.fn.equals("listObject")) {
					out.add(object(i));
				} else {
					Map<String, Object> o = new LinkedHashMap<String, Object>();
					o.put("type", i.get("type"));
					o.put("result", JSON.toJSONString(object(i)));
					out.add(o);
				}
			}
			int start = c.num(2, 0), size = Math.max(1, c.num(3, 1));
			Map<String, Object> list = Platform.resultList(out.subList(Math.min(start, out.size()), out.size()), 0, size);
			list.put("total", out.size());
			list.put("page", start / size);
			return Platform.json(list);
		case "ListEnums":
			TreeSet<String> years = new TreeSet<String>();
			for (Map<String, Object> i : matches(c.arg(0), null, null)) {
				years.add(i.get("Year") + ":" + i.get("Year"));
			}
			List<Map<String, Object>> enums = new ArrayList<Map<String, Object>>();
			if (!years.isEmpty()) {
				Map<String, Object> e = new LinkedHashMap<String, Object>();
				e.put("CategoryID", "");
				e.put("AttributeName", "Year");
				e.put("Attribute", "Year");
				e.put("Enums", String.join(",", years));
				enums.add(e);
			}
			return Platform.json(enums);
		case "getHotwords":
			List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>();
			searched.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(Math.max(0, c.num(1, 0)))
					.forEach(e -> {
						Map<String, Object> h = new LinkedHashMap<String, Object>();
						h.put("type", c.num(0, 0));
						h.put("key", e.getKey());
						hot.add(h);
					});
			return Platform.json(hot);
		case "getFirstchars":
			List<Object> titles = new ArrayList<Object>();
			for (Map<String, Object> i : items) {
				if (c.arg(0) != null && !c.arg(0).isEmpty() && i.get("Title").toString().toLowerCase().startsWith(c.arg(0).toLowerCase())) {
					titles.add(java.util.Collections.singletonMap("title", i.get("Title")));
				}
			}
			return Platform.json(Platform.resultList(titles, c.num(1, 0), c.num(2, 0)));
		default:
			return null;
		}
	}

	/** The items of the type (null: all) that the key and the condition match. */
	private List<Map<String, Object>> matches(String key, String type, String condition) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if (key == null || key.trim().isEmpty()) {
			return out;
		}
		JSONObject cond = condition != null && condition.trim().startsWith("{") ? JSON.parseObject(condition) : new JSONObject();
		for (Map<String, Object> i : items) {
			String text = (i.get("Title") + " " + i.get("Actor") + " " + i.get("Artist")).toLowerCase();
			boolean ok = text.contains(key.toLowerCase()) && (type == null || type.equals(i.get("type")));
			for (String k : cond.keySet()) {
				ok &= cond.getString(k).equals(String.valueOf(i.get(k)));
			}
			if (ok) {
				out.add(i);
			}
		}
		return out;
	}

	/** An item as its JSON object: the non-empty columns but its type. */
	static Map<String, Object> object(Map<String, Object> i) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : i.entrySet()) {
			if (!e.getKey().equals("type") && !"".equals(e.getValue())) {
				o.put(e.getKey(), e.getValue());
			}
		}
		return o;
	}
}
