/*
 * Part of the backend stand-in (replaces the TV platform's app store service): the namespaces
 * appstore-service.example/appstore/appstore (webservice.appstore.Appstore, app.SkyAppStore,
 * SkySystemApp) and obbetia.com/appstore/app, over stubs/server/platform apps.csv,
 * categories.csv and system_packages.csv.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * get_category → cg_id, cg_name, cg_app_count; get_app(category id or name, size, page from 0) →
 * app rows (no header row: the synchronous getAppByCategory reads every row as an app);
 * get_app_line_number(category) → count; get_app_info(package) / get_app_detail(ap_id) → one row;
 * searchApp(name) → the apps whose name holds it (case aside; "" finds none);
 * check_apps_upgrade_info("p1,p2", "v1,v2") → the apps whose vs_code is higher;
 * get_system_package_info(vertag) → that tag's packages; get_download_url(app.db version) → the
 * app database's address, "" when the version is the current one (the number of apps). An app's
 * vs_res, its download address, is http://&lt;host asked&gt;/appstore/&lt;package&gt;-&lt;vs_code&gt;.apk.
 */
class AppStore implements Platform.Part {
	private final List<Map<String, Object>> apps = Platform.csv("apps.csv");
	private final List<Map<String, Object>> categories = Platform.csv("categories.csv");
	private final List<Map<String, Object>> system = Platform.csv("system_packages.csv");

	@Override
	public String call(Platform.Call c) {
		if (!c.ns.equals("http://appstore-service.example/appstore/appstore") && !c.ns.equals("http://obbetia.com/appstore/app")) {
			return null;
		}
		switch (c.fn) {
		case "get_category":
			List<Map<String, Object>> cats = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> cg : categories) {
				Map<String, Object> r = new LinkedHashMap<String, Object>(cg);
				r.put("cg_app_count", inCategory(cg.get("cg_id").toString()).size());
				cats.add(r);
			}
			return Platform.table(cats);
		case "get_app":
			return rows(c, Platform.page(inCategory(c.arg(0)), c.num(1, 0), c.num(2, 0)));
		case "get_app_line_number":
			return Platform.integer(inCategory(c.arg(0)).size());
		case "get_app_info":
			return rows(c, Platform.where(apps, "ap_package", c.arg(0)));
		case "get_app_detail":
			return rows(c, Platform.where(apps, "ap_id", c.arg(0)));
		case "searchApp":
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			String key = c.arg(0) == null ? "" : c.arg(0).toLowerCase();
			for (Map<String, Object> a : apps) {
				if (!key.isEmpty() && a.get("ap_name").toString().toLowerCase().contains(key)) {
					found.add(a);
				}
			}
			return rows(c, found);
		case "check_apps_upgrade_info":
			List<Map<String, Object>> newer = new ArrayList<Map<String, Object>>();
			String[] pkgs = String.valueOf(c.arg(0)).split(","), codes = String.valueOf(c.arg(1)).split(",");
			for (int i = 0; i < pkgs.length && i < codes.length; i++) {
				for (Map<String, Object> a : Platform.where(apps, "ap_package", pkgs[i])) {
					if ((Integer) a.get("vs_code") > Integer.parseInt(codes[i].trim())) {
						newer.add(a);
					}
				}
			}
			return rows(c, newer);
		case "get_system_package_info":
			List<Map<String, Object>> pk = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : Platform.where(system, "vertag", c.arg(0))) {
				Map<String, Object> r = new LinkedHashMap<String, Object>(p);
				r.remove("vertag");
				pk.add(r);
			}
			return Platform.table(pk);
		case "get_download_url":
			String current = String.valueOf(apps.size());
			return Platform.str(current.equals(c.arg(0)) ? "" : "http://" + c.host + "/appstore/app.db?version=" + current);
		default:
			return null;
		}
	}

	/** The apps of a category given by id or name. */
	private List<Map<String, Object>> inCategory(String category) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> cg : categories) {
			if (cg.get("cg_id").toString().equals(category) || cg.get("cg_name").equals(category)) {
				out.addAll(Platform.where(apps, "cg_id", cg.get("cg_id")));
			}
		}
		return out;
	}

	private static String rows(Platform.Call c, List<Map<String, Object>> found) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : found) {
			Map<String, Object> r = new LinkedHashMap<String, Object>(a);
			r.put("vs_res", "http://" + c.host + "/appstore/" + a.get("ap_package") + "-" + a.get("vs_code") + ".apk");
			rows.add(r);
		}
		return Platform.table(rows);
	}
}
