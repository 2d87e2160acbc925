/*
 * Part of the backend stand-in (replaces the TV platform's small services): obbetia.com/date
 * (webservice.ServerDate), weather/api (api.weather.Weather), machine/ipinfo (api.machine.IpInfo),
 * systemdev/system_upgrade (api.upgrade.Upgrade, from the update server's releases), pay/payservice
 * (webservice.pay.PayService), ad/ad (webservice.ad.AD) and vendor.example/ad/api (api.adver.Ad),
 * lifestyle/conveniencews (api.lifestyle.ConvenienceWS) and tvshopping/tvshoppingquery
 * (api.store.ShoppingQuery), over stubs/server/platform weather.csv, ipinfo.csv, ads.csv,
 * lifestyle.csv and commodities.csv.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * get_date() → now, yyyy-MM-dd HH:mm:ss in this machine's zone. GetWeather(city) → JSON {baseinfo
 * {city, date, weekDay}, days [{MaxDegree, MinDegree, WEnum, Weather, Wind}]}, "" for a city not
 * in the data. getIpInfo() → JSON {code 0, data {country, area, region, city, isp}} for the
 * requester's own address (the data's longest matching prefix), code 1 and no data when none
 * matches. get_upgrade_lists([app, version]) → JSON [{core_chip (the release's channel),
 * core_style (its app name), inc_version (version code), location (its file on the update
 * server), md5, version (name)}] of the releases newer than the version. Pay (session of a login
 * required, else 0/false): userRegister(barcode, phone) → 1, checkBind(barcode) → bool,
 * unbindAccount(barcode) → bool, pay(barcode, customer, mobile, request id, amount, name, desc) →
 * 1 for a bound barcode and a new request id, else 0. getAds(scene) → JSON [{id, scene, type,
 * name, url, position, start_time, end_time}] of the scene's ads running now; get_ad(current ad name)
 * → the running ad after the one of that name (rows id, scene, type, name, url, position: the plainest table, the
 * code reads none). queryInfo(type, from yyyyMM or "", to yyyyMM or "", start) → the session
 * user's rows id, uid, type, l_date (yyyyMMdd), title, l_content, ispayed; insertInfo(type, date,
 * content, title, ispayed) → the new id (0 without a session). ShoppingQuery:
 * getCommodityList("3,5" or "", size, page from 0) / searchCommodity(key, "3,5", size, page) /
 * getCommodityDetail(id) → rows id, cgid, name, imgUrl, currentPrice, originalPrice, description,
 * score, sellCount; commitOrder("comid=1||count=3||…&&…", delivery) → 1 (stock taken), -1 for a
 * count of 0, -2 for too little stock, 0 for an unknown item.
 */
class SmallServices implements Platform.Part {
	private static final String NS = "http://obbetia.com/";
	private final Users users;
	private final UpdateServer updates;
	private final List<Map<String, Object>> weather = Platform.csv("weather.csv");
	private final List<Map<String, Object>> ipinfo = Platform.csv("ipinfo.csv");
	private final List<Map<String, Object>> ads = Platform.csv("ads.csv");
	private final List<Map<String, Object>> lifestyle = Platform.csv("lifestyle.csv");
	private final List<Map<String, Object>> commodities = Platform.csv("commodities.csv");
	private final Map<String, String> bound = new LinkedHashMap<String, String>();
	private final Set<String> paid = new HashSet<String>();

	SmallServices(Users users, UpdateServer updates) {
		this.users = users;
		this.updates = updates;
	}

	@Override
	public synchronized String call(Platform.Call c) {
		String fn = c.ns.replace(NS, "").replace("http://vendor.example/", "vendor/") + " " + c.fn;
		Map<String, Object> user = users.ofSession(c.session);
		switch (fn) {
		case "date get_date":
			return Platform.str(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		case "weather/api GetWeather":
			List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> d : Platform.where(weather, "city", c.arg(0))) {
				Map<String, Object> day = new LinkedHashMap<String, Object>(d);
				day.keySet().removeAll(java.util.Arrays.asList("city", "date", "weekDay"));
				days.add(day);
			}
			if (days.isEmpty()) {
				return Platform.str("");
			}
			Map<String, Object> first = Platform.where(weather, "city", c.arg(0)).get(0), base = new LinkedHashMap<String, Object>();
			for (String k : new String[] { "city", "date", "weekDay" }) {
				base.put(k, first.get(k));
			}
			Map<String, Object> w = new LinkedHashMap<String, Object>();
			w.put("baseinfo", base);
			w.put("days", days);
			return Platform.json(w);
		case "machine/ipinfo getIpInfo":
			Map<String, Object> best = null;
			for (Map<String, Object> r : ipinfo) {
				if (c.addr.startsWith(r.get("prefix").toString()) && (best == null || r.get("prefix").toString().length() > best.get("prefix").toString().length())) {
					best = r;
				}
			}
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("code", best == null ? 1 : 0);
			if (best != null) {
				Map<String, Object> data = new LinkedHashMap<String, Object>(best);
				data.remove("prefix");
				info.put("data", data);
			}
			return Platform.json(info);
		case "systemdev/system_upgrade get_upgrade_lists":
			List<Map<String, Object>> ups = new ArrayList<Map<String, Object>>();
			for (Map.Entry<String, UpdateServer.Release> e : updates.releases.entrySet()) {
				UpdateServer.Release r = e.getValue();
				if (c.arg(0) != null && !c.arg(0).equals(r.appname) || r.vercode <= c.num(1, 0)) {
					continue;
				}
				Map<String, Object> u = new LinkedHashMap<String, Object>();
				u.put("core_chip", e.getKey());
				u.put("core_style", r.appname);
				u.put("inc_version", String.valueOf(r.vercode));
				u.put("location", "http://updates.example:" + Integer.getInteger("backend.web.port", 8080) + "/" + e.getKey() + "/files/" + r.apkname);
				u.put("md5", md5(r.apk));
				u.put("version", r.vername);
				ups.add(u);
			}
			return Platform.json(ups);
		case "pay/payservice userRegister":
		case "pay/payservice checkBind":
		case "pay/payservice unbindAccount":
		case "pay/payservice pay":
			String barcode = c.arg(0);
			boolean ok = user != null && barcode != null;
			if (c.fn.equals("userRegister")) {
				if (ok) {
					bound.put(barcode, c.arg(1));
				}
				return Platform.integer(ok ? 1 : 0);
			} else if (c.fn.equals("pay")) {
				return Platform.integer(ok && bound.containsKey(barcode) && paid.add(c.arg(3)) ? 1 : 0);
			}
			return Platform.bool(ok && (c.fn.equals("checkBind") ? bound.containsKey(barcode) : bound.remove(barcode) != null));
		case "vendor/ad/api getAds":
			return Platform.json(running(c.arg(0)));
		case "ad/ad get_ad":
			List<Map<String, Object>> all = running(null), next = new ArrayList<Map<String, Object>>();
			int at = all.indexOf(Platform.where(all, "name", c.arg(0)).stream().findFirst().orElse(null));
			if (!all.isEmpty()) {
				next.add(all.get((at + 1) % all.size()));
			}
			return Platform.table(next);
		case "lifestyle/conveniencews queryInfo":
			List<Map<String, Object>> bills = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : user == null ? new ArrayList<Map<String, Object>>() : Platform.where(lifestyle, "uid", user.get("u_id"))) {
				String month = b.get("l_date").toString().substring(0, 6);
				if (b.get("type").equals(c.arg(0)) && (empty(c.arg(1)) || month.compareTo(c.arg(1)) >= 0)
						&& (empty(c.arg(2)) || month.compareTo(c.arg(2)) <= 0)) {
					bills.add(b);
				}
			}
			return Platform.table(bills.subList(Math.min(bills.size(), Math.max(0, c.num(3, 0))), bills.size()));
		case "lifestyle/conveniencews insertInfo":
			if (user == null) {
				return Platform.integer(0);
			}
			int id = lifestyle.size() + 1;
			Map<String, Object> b = new LinkedHashMap<String, Object>();
			String[] cols = { "type", "l_date", "l_content", "title", "ispayed" };
			b.put("id", String.valueOf(id));
			b.put("uid", user.get("u_id").toString());
			for (int i = 0; i < cols.length; i++) {
				b.put(cols[i], c.arg(i) == null ? "" : c.arg(i));
			}
			lifestyle.add(b);
			return Platform.integer(id);
		case "tvshopping/tvshoppingquery getCommodityList":
		case "tvshopping/tvshoppingquery searchCommodity":
			boolean search = c.fn.equals("searchCommodity");
			int o = search ? 1 : 0;
			List<String> cgids = java.util.Arrays.asList(String.valueOf(c.arg(o)).split(","));
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : commodities) {
				if ((empty(c.arg(o)) || cgids.contains(m.get("cgid"))) && (!search || !empty(c.arg(0))
						&& m.get("name").toString().toLowerCase().contains(c.arg(0).toLowerCase()))) {
					found.add(shown(m));
				}
			}
			return Platform.table(Platform.page(found, c.num(o + 1, 0), c.num(o + 2, 0)));
		case "tvshopping/tvshoppingquery getCommodityDetail":
			List<Map<String, Object>> one = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : Platform.where(commodities, "id", c.arg(0))) {
				one.add(shown(m));
			}
			return Platform.table(one);
		case "tvshopping/tvshoppingquery commitOrder":
			List<Map<String, String>> items = new ArrayList<Map<String, String>>();
			for (String item : String.valueOf(c.arg(0)).split("&&")) {
				Map<String, String> kv = new LinkedHashMap<String, String>();
				for (String f : item.split("\\|\\|")) {
					kv.put(f.substring(0, Math.max(0, f.indexOf('='))), f.substring(f.indexOf('=') + 1));
				}
				List<Map<String, Object>> m = Platform.where(commodities, "id", kv.get("comid"));
				int count = String.valueOf(kv.get("count")).matches("\\d+") ? Integer.parseInt(kv.get("count")) : 0;
				if (m.isEmpty()) {
					return Platform.integer(0);
				} else if (count <= 0) {
					return Platform.integer(-1);
				} else if ((Integer) m.get(0).get("stock") < count) {
					return Platform.integer(-2);
				}
				items.add(kv);
			}
			for (Map<String, String> kv : items) {
				Map<String, Object> m = Platform.where(commodities, "id", kv.get("comid")).get(0);
				int count = Integer.parseInt(kv.get("count"));
				m.put("stock", (Integer) m.get("stock") - count);
				m.put("sellCount", (Integer) m.get("sellCount") + count);
			}
			return Platform.integer(1);
		default:
			return null;
		}
	}

	/** The ads of the scene (null: all) running now. */
	private List<Map<String, Object>> running(String scene) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : ads) {
			if ((scene == null || scene.equals(a.get("scene"))) && now.compareTo(a.get("start_time").toString()) >= 0
					&& now.compareTo(a.get("end_time").toString()) <= 0) {
				out.add(a);
			}
		}
		return out;
	}

	/** A commodity as the client reads it (the stock stays here). */
	private static Map<String, Object> shown(Map<String, Object> m) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(m);
		r.remove("stock");
		return r;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String md5(byte[] b) {
		try {
			StringBuilder s = new StringBuilder();
			for (byte x : java.security.MessageDigest.getInstance("MD5").digest(b)) {
				s.append(String.format("%02x", x & 0xff));
			}
			return s.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
