/*
 * Part of the backend stand-in (replaces the TV platform's SNS and member services):
 * obbetia.com/sns/sns_user (webservice.sns.SnsUser, mobileui.sns controllers), obbetia.com/sns/emotion,
 * obbetia.com/member/member (api.member.Member, webservice.member.Member) and
 * obbetia.com/member/userattention (api.member.Attention), for the users of Users; emotions and
 * orders come from stubs/server/platform emotions.csv and orders.csv, the rest is what the calls post.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * sns_user: add_delivery_news(u_id, "id1,id2", content, res_type, res, thumbnail, expiry, direct
 * play) → the number of known targets it reached (add_news_and_deliver: hide instead of expiry);
 * get_delivery_news(u_id, "type1,type2" or "") →
 * rows dn_id, dn_content, dn_res_type (dn_type), dn_res, delivery_u_id, delivery_u_nickname,
 * delivery_u_icon, dn_created_date, dn_exist_thumbnail, dn_expired_date, direct_play, dn_readed
 * (the columns ItemSNSUIData reads; the code leaves them open); set_delivery_news_readed(dn_id) →
 * 1/0, set_all_delivery_news_readed(u_id) → how many; add_comment(u_id, nw_id, content) → cm_id
 * (0 for an unknown user), get_comment(nw_id, size, page from 0) → rows cm_id, nw_id, u_id,
 * u_nickname, cm_content, cm_created_date; get_user_order_line_number / get_all_user_order_line_number
 * (u_id) → n, get_user_order / get_all_user_order (u_id, size, page) → the orders the user made /
 * made or was sent (od_*, target_u_nickname), update_user_order(od_id, command, url, info, time) and
 * delete_user_order(od_id) → 1/0. emotion get_all_emotion → rows em_id, em_name, em_res.
 * member: addMemberCollect(u_id, JSON [{content, sign, type, url}]) or the older (u_id, type,
 * content) → JSON true (false for an unknown user), getMemberCollect(u_id, type or "", size, page
 * from 0) → ResultList [{url, type, content, creat_time}]; the Histroy twins keep a second list.
 * userattention: addAttention(u_id, res_id, type, title, description, pic) → att_id,
 * cancleAttention(u_id, res_id) → JSON bool, getAttentionList(u_id, type or "", size, page from 0)
 * → ResultList of {att_id, u_id, u_name, u_nickname, u_icon, att_date, res_id, res_type, att_title,
 * att_description, att_pic}.
 */
class Sns implements Platform.Part {
	private final Users users;
	private final List<Map<String, Object>> delivery = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> orders = Platform.csv("orders.csv");
	private final List<Map<String, Object>> emotions = Platform.csv("emotions.csv");
	private final List<Map<String, Object>> collects = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> histories = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> attentions = new ArrayList<Map<String, Object>>();
	private int next = 1;

	Sns(Users users) {
		this.users = users;
	}

	@Override
	public synchronized String call(Platform.Call c) {
		switch (c.ns) {
		case "http://obbetia.com/sns/emotion":
			return c.fn.equals("get_all_emotion") ? Platform.table(emotions) : null;
		case "http://obbetia.com/sns/sns_user":
			return snsUser(c);
		case "http://obbetia.com/member/member":
			boolean history = c.fn.contains("Histroy");
			List<Map<String, Object>> list = history ? histories : collects;
			if (c.fn.equals("addMemberCollect") || c.fn.equals("addMemberHistroy")) {
				if (users.get(c.num(0, 0)) == null) {
					return Platform.json(false);
				}
				List<JSONObject> added = c.a.size() == 3 ? java.util.Collections.singletonList(new JSONObject()
						.fluentPut("type", c.arg(1)).fluentPut("content", c.arg(2))) : JSON.parseArray(c.arg(1), JSONObject.class);
				for (JSONObject o : added) {
					list.add(row("u_id", c.num(0, 0), "url", o.getString("url"), "type", o.getString("type"),
							"content", o.getString("content"), "creat_time", now()));
				}
				return Platform.json(true);
			} else if (c.fn.equals("getMemberCollect") || c.fn.equals("getMemberHistroy")) {
				List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : Platform.where(list, "u_id", c.num(0, 0))) {
					if (c.arg(1) == null || c.arg(1).isEmpty() || c.arg(1).equals(r.get("type"))) {
						Map<String, Object> o = new LinkedHashMap<String, Object>(r);
						o.remove("u_id");
						mine.add(o);
					}
				}
				return Platform.json(Platform.resultList(mine, c.num(3, 0), c.num(2, 0)));
			}
			return null;
		case "http://obbetia.com/member/userattention":
			return attention(c);
		default:
			return null;
		}
	}

	private String snsUser(Platform.Call c) {
		switch (c.fn) {
		case "add_delivery_news":
		case "add_news_and_deliver": // hide in place of the expiry date
			Map<String, Object> from = users.get(c.num(0, 0));
			int reached = 0;
			for (String t : String.valueOf(c.arg(1)).split(",")) {
				if (from != null && t.trim().matches("\\d+") && users.get(Integer.parseInt(t.trim())) != null) {
					delivery.add(row("dn_id", next++, "target", Integer.parseInt(t.trim()), "dn_content", c.arg(2),
							"dn_res_type", c.arg(3), "dn_type", c.arg(3), "dn_res", c.arg(4), "delivery_u_id", from.get("u_id"),
							"delivery_u_nickname", from.get("u_nickname"), "delivery_u_icon", from.get("u_icon"),
							"dn_created_date", now(), "dn_exist_thumbnail", c.num(5, 0),
							"dn_expired_date", c.fn.equals("add_delivery_news") ? c.arg(6) : "",
							"direct_play", c.num(7, 0), "dn_readed", 0));
					reached++;
				}
			}
			return Platform.integer(reached);
		case "get_delivery_news":
			List<Map<String, Object>> news = new ArrayList<Map<String, Object>>();
			List<String> types = java.util.Arrays.asList(String.valueOf(c.arg(1)).split(","));
			for (Map<String, Object> d : Platform.where(delivery, "target", c.num(0, 0))) {
				if (c.arg(1) == null || c.arg(1).isEmpty() || types.contains(d.get("dn_type"))) {
					Map<String, Object> r = new LinkedHashMap<String, Object>(d);
					r.remove("target");
					news.add(r);
				}
			}
			return Platform.table(news);
		case "set_delivery_news_readed":
		case "set_all_delivery_news_readed":
			int n = 0;
			for (Map<String, Object> d : Platform.where(delivery, c.fn.startsWith("set_all") ? "target" : "dn_id", c.num(0, 0))) {
				d.put("dn_readed", 1);
				n++;
			}
			return Platform.integer(n);
		case "add_comment":
			Map<String, Object> u = users.get(c.num(0, 0));
			if (u == null) {
				return Platform.integer(0);
			}
			comments.add(row("cm_id", next, "nw_id", c.num(1, 0), "u_id", u.get("u_id"), "u_nickname", u.get("u_nickname"),
					"cm_content", c.arg(2), "cm_created_date", now()));
			return Platform.integer(next++);
		case "get_comment":
			return Platform.table(Platform.page(Platform.where(comments, "nw_id", c.num(0, 0)), c.num(1, 0), c.num(2, 0)));
		case "get_user_order_line_number":
		case "get_all_user_order_line_number":
			return Platform.integer(orders(c).size());
		case "get_user_order":
		case "get_all_user_order":
			return Platform.table(Platform.page(orders(c), c.num(1, 0), c.num(2, 0)));
		case "update_user_order":
		case "delete_user_order":
			List<Map<String, Object>> o = Platform.where(orders, "od_id", c.num(0, 0));
			for (Map<String, Object> r : o) {
				if (c.fn.startsWith("delete")) {
					orders.remove(r);
				} else {
					String[] cols = { "od_command", "od_url", "od_info", "od_time" };
					for (int i = 0; i < cols.length; i++) {
						r.put(cols[i], c.arg(i + 1));
					}
				}
			}
			return Platform.integer(o.size());
		default:
			return null;
		}
	}

	/** The user's orders (get_all_*: also those sent to the user), with the target's nickname and icon. */
	private List<Map<String, Object>> orders(Platform.Call c) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : orders) {
			if (o.get("u_id").equals(c.num(0, 0)) || c.fn.contains("_all_") && o.get("target_u_id").equals(c.num(0, 0))) {
				Map<String, Object> r = new LinkedHashMap<String, Object>(o);
				Map<String, Object> t = users.get((Integer) o.get("target_u_id"));
				r.put("target_u_nickname", t == null ? "" : t.get("u_nickname"));
				r.put("target_u_icon", t == null ? "" : t.get("u_icon"));
				out.add(r);
			}
		}
		return out;
	}

	private String attention(Platform.Call c) {
		switch (c.fn) {
		case "addAttention":
			Map<String, Object> u = users.get(c.num(0, 0));
			if (u == null) {
				return Platform.integer(0);
			}
			attentions.add(row("att_id", next, "u_id", u.get("u_id"), "u_name", u.get("u_name"), "u_nickname", u.get("u_nickname"),
					"u_icon", u.get("u_icon"), "att_date", now(), "res_id", c.num(1, 0), "res_type", c.arg(2), "att_title", c.arg(3),
					"att_description", c.arg(4), "att_pic", c.arg(5)));
			return Platform.integer(next++);
		case "cancleAttention":
			boolean gone = false;
			for (Map<String, Object> a : Platform.where(attentions, "u_id", c.num(0, 0))) {
				gone |= a.get("res_id").equals(c.num(1, -1)) && attentions.remove(a);
			}
			return Platform.json(gone);
		case "getAttentionList":
			List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : Platform.where(attentions, "u_id", c.num(0, 0))) {
				if (c.arg(1) == null || c.arg(1).isEmpty() || c.arg(1).equals(a.get("res_type"))) {
					mine.add(a);
				}
			}
			return Platform.json(Platform.resultList(mine, c.num(3, 0), c.num(2, 0)));
		default:
			return null;
		}
	}

	private static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
