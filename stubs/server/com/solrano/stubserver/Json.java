package com.solrano.stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in (stubs/server): the JSON its pages and frames need, in plain Java.
 * parse gives Map, List, String, Double, Boolean or null; write takes those, numbers and beans
 * made of Maps and Lists.
 */
public class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	public static Object parse(String text) {
		Json j = new Json(text);
		return j.value();
	}

	/** A JSON object, or an empty map when the text is not one. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> object(String text) {
		try {
			Object o = parse(text);
			if (o instanceof Map) {
				return (Map<String, Object>) o;
			}
		} catch (RuntimeException e) {
		}
		return new LinkedHashMap<String, Object>();
	}

	public static String write(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	private static void write(StringBuilder b, Object o) {
		if (o == null) {
			b.append("null");
		} else if (o instanceof Map) {
			b.append('{');
			Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) o).entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<?, ?> e = it.next();
				write(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
				if (it.hasNext()) b.append(',');
			}
			b.append('}');
		} else if (o instanceof Iterable) {
			b.append('[');
			Iterator<?> it = ((Iterable<?>) o).iterator();
			while (it.hasNext()) {
				write(b, it.next());
				if (it.hasNext()) b.append(',');
			}
			b.append(']');
		} else if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) {
			b.append(((Double) o).longValue());
		} else if (o instanceof Number || o instanceof Boolean) {
			b.append(o);
		} else {
			String t = o.toString();
			b.append('"');
			for (int k = 0; k < t.length(); k++) {
				char c = t.charAt(k);
				if (c == '"' || c == '\\') b.append('\\').append(c);
				else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
				else b.append(c);
			}
			b.append('"');
		}
	}

	private Object value() {
		skip();
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			i++;
			skip();
			if (s.charAt(i) == '}') { i++; return m; }
			while (true) {
				skip();
				String k = (String) value();
				skip();
				i++; // ':'
				m.put(k, value());
				skip();
				if (s.charAt(i++) == '}') return m;
			}
		}
		if (c == '[') {
			List<Object> l = new ArrayList<Object>();
			i++;
			skip();
			if (s.charAt(i) == ']') { i++; return l; }
			while (true) {
				l.add(value());
				skip();
				if (s.charAt(i++) == ']') return l;
			}
		}
		if (c == '"') {
			StringBuilder b = new StringBuilder();
			i++;
			while ((c = s.charAt(i++)) != '"') {
				if (c == '\\') {
					c = s.charAt(i++);
					if (c == 'u') { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
					else if (c == 'n') c = '\n';
					else if (c == 't') c = '\t';
					else if (c == 'r') c = '\r';
					else if (c == 'b') c = '\b';
					else if (c == 'f') c = '\f';
				}
				b.append(c);
			}
			return b.toString();
		}
		int start = i;
		while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
		String w = s.substring(start, i);
		if (w.equals("null")) return null;
		if (w.equals("true") || w.equals("false")) return Boolean.valueOf(w);
		return Double.valueOf(w);
	}

	private void skip() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
	}
}
