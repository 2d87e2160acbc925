/*
 * Part of the backend stand-in (replaces the TV platform's server cloud and the web services the
 * framework's clients call, com.obbetia.webservice, api, mobileui): the SOAP calls Soap does not
 * answer itself come here and go to one part per job family.
 */
package backend;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The platform's services for the framework. http://obbetia.com/server_cloud get_server answers
 * the host the request came to (its Host header), so a redirecting client looks up once and then
 * calls this machine under the name it already used. The data set is the CSV and properties files
 * of stubs/server/platform (system property backend.data); a CSV header names its columns, and
 * "name:int" marks a number column (sent as xsd:int, a JSON number).
 */
public class Platform {

	/** One call as the framework's SoapCommunicator sends it (the session from the sys_session header). */
	public static final class Call {
		public final String ns, fn, session, host, addr;
		public final List<String> a;

		/** host: the Host header; addr: the requester's address. */
		public Call(String ns, String fn, List<String> a, String session, String host, String addr) {
			this.addr = addr;
			this.ns = ns;
			this.fn = fn;
			this.a = a;
			this.session = session == null ? "" : session;
			this.host = host;
		}

		/** Argument i, null when absent or nil. */
		String arg(int i) {
			return i < a.size() ? a.get(i) : null;
		}

		/** Argument i as a number, def when absent or not a number. */
		int num(int i, int def) {
			try {
				return Integer.parseInt(arg(i).trim());
			} catch (RuntimeException e) {
				return def;
			}
		}
	}

	/** A job family's services: the return element of a call, null when the call is not its own. */
	interface Part {
		String call(Call c);
	}

	/** How often each method was called (namespace/method → count). */
	public final Map<String, Integer> served = new ConcurrentHashMap<String, Integer>();
	final Users users = new Users();
	/** What the behaviour collection keeps. */
	public final Collect collect = new Collect();
	private final List<Part> parts = new ArrayList<Part>();

	public Platform(UpdateServer updates) {
		parts.add(users);
		parts.add(new AppStore());
		parts.add(new CloudSearch());
		parts.add(new Catalogue());
		parts.add(new Sns(users));
		parts.add(collect);
		parts.add(new SmallServices(users, updates));
		parts.add(new TvMedia());
		parts.add(new Aitv());
	}

	/** The return element, null for a method no part answers. */
	public String call(Call c) {
		served.merge(c.ns + "/" + c.fn, 1, Integer::sum);
		if (c.ns.equals("http://obbetia.com/server_cloud") && c.fn.equals("get_server")) {
			return str(c.host);
		}
		for (Part p : parts) {
			String r = p.call(c);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	/** The rows of a CSV file of the data set: "name:int" columns become Integers. */
	static List<Map<String, Object>> csv(String name) {
		List<String> lines = lines(name);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		String[] head = lines.get(0).split(",", -1);
		for (String line : lines.subList(1, lines.size())) {
			if (line.trim().isEmpty()) {
				continue;
			}
			String[] v = line.split(",", -1);
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			for (int i = 0; i < head.length; i++) {
				boolean num = head[i].endsWith(":int");
				String k = num ? head[i].substring(0, head[i].length() - 4) : head[i];
				String s = i < v.length ? v[i] : "";
				r.put(k, num ? (Object) Integer.valueOf(s) : s);
			}
			rows.add(r);
		}
		return rows;
	}

	static Properties props(String name) {
		Properties p = new Properties();
		try {
			p.load(new java.io.StringReader(String.join("\n", lines(name))));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return p;
	}

	private static List<String> lines(String name) {
		try {
			return Files.readAllLines(Paths.get(System.getProperty("backend.data", "stubs/server/platform"), name),
					StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Rows whose column holds the value (compared as text). */
	static List<Map<String, Object>> where(List<Map<String, Object>> rows, String column, Object value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows) {
			if (String.valueOf(r.get(column)).equals(String.valueOf(value))) {
				out.add(r);
			}
		}
		return out;
	}

	/** One page (index from 0) of the rows. */
	static <T> List<T> page(List<T> rows, int size, int index) {
		int from = Math.min(rows.size(), Math.max(0, size * index));
		return rows.subList(from, Math.min(rows.size(), from + Math.max(0, size)));
	}

	/** A typed string (an untyped empty element would read "anyType{}"). */
	static String str(String s) {
		return "<return xsi:type=\"xsd:string\">" + Soap.esc(s == null ? "" : s) + "</return>";
	}

	static String integer(int v) {
		return Soap.value(v);
	}

	static String bool(boolean v) {
		return str(String.valueOf(v));
	}

	/** A JSON reply: the text as a string (a string value keeps its quotes). */
	static String json(Object o) {
		return str(JSON.toJSONString(o));
	}

	/** A struct: one element per field, numbers as xsd:int (read with toObject). */
	static String struct(Map<String, Object> fields) {
		String t = Soap.table(java.util.Collections.singletonList(fields));
		return "<return>" + t.substring(t.indexOf("<item>") + 6, t.lastIndexOf("</item>")) + "</return>";
	}

	static String table(List<Map<String, Object>> rows) {
		return Soap.table(rows);
	}

	/** A JSON ResultList {total, page, pagesize, result} of the page's rows. */
	static Map<String, Object> resultList(List<?> all, int page, int size) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("total", all.size());
		m.put("page", page);
		m.put("pagesize", size);
		m.put("result", page(all, size, page));
		return m;
	}
}
