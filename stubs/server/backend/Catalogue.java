/*
 * Part of the backend stand-in (replaces the TV platform's resource catalogue and EPG service):
 * api.example/resource2/api (api.resource.Resource), api.example/resource2/path_api (ResourcePath)
 * and obbetia.com/epg/epgws (EPGWS), over stubs/server/platform catalogue.csv (media 0001, music
 * 0002, info 0005), epg.csv (programmes, 00062) and paths.csv (the category tree).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The first argument is the type id. ListPath(type, parent id or type id, SetType, page, size,
 * condition) → [{Name, ID, Logo, HasChilds, SetType}]: the categories under the parent (SetType
 * 0), then the resources of a category (SetType 1); ListSources(type, condition, page from 1,
 * size, dedupe) → ResultList of the items; ShowSource(type, "id" or "id1,id2") → the items, an
 * array; ListCategory(category or type id, page, size) → ResultList {ID, Name, Parent, Child (the
 * children's JSON text), Path, Logo}; getDownloadDBUrl(type, version) → the type's database
 * address, a JSON string; getVipUrl(type, id) → "&lt;type&gt;?&lt;the item's Url&gt;".
 * A condition (JSON) names columns with case and "_" aside ("categoryid" is Category_ID) and
 * matches values that begin with it (a day matches the programmes that begin on it).
 * EPGWS getFile(version, token) → a struct beginDate, endDate (yyyyMMdd of the first and last
 * programme), nextUpdateTime (seconds), isZip, downloadUrl, version (the number of programmes).
 */
class Catalogue implements Platform.Part {
	private final List<Map<String, Object>> items = Platform.csv("catalogue.csv");
	private final List<Map<String, Object>> epg = Platform.csv("epg.csv");
	private final List<Map<String, Object>> paths = Platform.csv("paths.csv");

	@Override
	public String call(Platform.Call c) {
		if (c.ns.equals("http://obbetia.com/epg/epgws") && c.fn.equals("getFile")) {
			Map<String, Object> f = new LinkedHashMap<String, Object>();
			f.put("beginDate", epg.stream().mapToInt(Catalogue::day).min().getAsInt());
			f.put("endDate", epg.stream().mapToInt(Catalogue::day).max().getAsInt());
			f.put("nextUpdateTime", 3600);
			f.put("isZip", 0);
			f.put("version", String.valueOf(epg.size()));
			f.put("downloadUrl", "http://" + c.host + "/epg/epg-" + epg.size() + ".db");
			return Platform.struct(f);
		}
		if (!c.ns.equals("http://api.example/resource2/api") && !c.ns.equals("http://api.example/resource2/path_api")) {
			return null;
		}
		String type = c.arg(0);
		switch (c.fn) {
		case "ListPath":
			List<Map<String, Object>> nodes = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : Platform.where(paths, "Parent", c.arg(1))) {
				nodes.add(node(p.get("Name"), p.get("ID"), p.get("Logo"), !Platform.where(paths, "Parent", p.get("ID")).isEmpty(), 0));
			}
			for (Map<String, Object> i : Platform.where(of(type), "Category_ID", c.arg(1))) {
				nodes.add(node(title(i), i.get(type.equals("00062") ? "pg_id" : "ID"), i.get("Thumb"), false, 1));
			}
			return Platform.json(Platform.page(matching(nodes, c.arg(5)), c.num(4, 0), Math.max(0, c.num(3, 1) - 1)));
		case "ListSources":
			List<Map<String, Object>> found = matching(of(type), c.arg(1));
			int size = c.num(3, 0), page = Math.max(1, c.num(2, 1));
			Map<String, Object> list = Platform.resultList(found, page - 1, size);
			list.put("page", page);
			return Platform.json(list);
		case "ShowSource":
			List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
			for (String id : String.valueOf(c.arg(1)).split(",")) {
				shown.addAll(Platform.where(of(type), "ID", id.trim()));
			}
			return Platform.json(objects(shown));
		case "ListCategory":
			List<Map<String, Object>> cats = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : Platform.where(paths, "Parent", c.arg(0))) {
				Map<String, Object> cg = new LinkedHashMap<String, Object>(p);
				cg.put("Child", JSON.toJSONString(Platform.where(paths, "Parent", p.get("ID"))));
				cg.put("Path", c.arg(0) + "/" + p.get("ID"));
				cats.add(cg);
			}
			int cpage = Math.max(1, c.num(1, 1));
			Map<String, Object> clist = Platform.resultList(cats, cpage - 1, c.num(2, 0));
			clist.put("page", cpage);
			return Platform.json(clist);
		case "getDownloadDBUrl":
			return Platform.json("http://" + c.host + "/resource/" + type + "-" + of(type).size() + ".db");
		case "getVipUrl":
			List<Map<String, Object>> one = Platform.where(of(type), "ID", c.arg(1));
			return Platform.str(one.isEmpty() ? "" : type + "?" + one.get(0).get("Url"));
		default:
			return null;
		}
	}

	/** The items of a type id. */
	private List<Map<String, Object>> of(String type) {
		return "00062".equals(type) ? epg : Platform.where(items, "type", type);
	}

	private static String title(Map<String, Object> i) {
		return String.valueOf(i.containsKey("Title") ? i.get("Title") : i.get("pg_name"));
	}

	private static int day(Map<String, Object> programme) {
		return Integer.parseInt(programme.get("begintime").toString().substring(0, 10).replace("-", ""));
	}

	private static Map<String, Object> node(Object name, Object id, Object logo, boolean hasChilds, int setType) {
		Map<String, Object> n = new LinkedHashMap<String, Object>();
		n.put("Name", name);
		n.put("ID", id);
		n.put("Logo", logo);
		n.put("HasChilds", hasChilds);
		n.put("SetType", setType);
		return n;
	}

	/** The rows the JSON condition matches (none given: all). */
	static List<Map<String, Object>> matching(List<Map<String, Object>> rows, String condition) {
		JSONObject cond = condition != null && condition.trim().startsWith("{") ? JSON.parseObject(condition) : new JSONObject();
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows) {
			boolean ok = true;
			for (String k : cond.keySet()) {
				Object v = null;
				for (Map.Entry<String, Object> e : r.entrySet()) {
					if (e.getKey().replace("_", "").equalsIgnoreCase(k.replace("_", ""))) {
						v = e.getValue();
					}
				}
				ok &= v != null && v.toString().startsWith(cond.getString(k));
			}
			if (ok) {
				out.add(r);
			}
		}
		return objects(out);
	}

	private static List<Map<String, Object>> objects(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows) {
			out.add(CloudSearch.object(r));
		}
		return out;
	}
}
