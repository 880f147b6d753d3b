/*
 * Decodes HTML entities in a string; an entity not listed in ENTITY, such as &copy;, is copied
 * through unchanged, and null input gives null.
 */
package com.solrano.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HTMLDecoder {
	private static final Pattern ENTITY = Pattern.compile("&(#x[0-9a-fA-F]+|#\\d+|lt|gt|quot|apos|nbsp|amp);");

	/**
	 * Decodes HTML entities (named ones and &#n; / &#xh;) in text.
	 */
	public static String decode(String text) {
		if (text == null) {
			return null;
		}
		Matcher m = ENTITY.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String e = m.group(1);
			String r;
			if (e.startsWith("#x")) {
				r = new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
			} else if (e.startsWith("#")) {
				r = new String(Character.toChars(Integer.parseInt(e.substring(1))));
			} else {
				r = e.equals("lt") ? "<" : e.equals("gt") ? ">" : e.equals("quot") ? "\"" : e.equals("apos") ? "'" : e.equals("nbsp") ? " " : "&";
			}
			// quoteReplacement keeps a decoded $ or backslash literal; &#36; becomes $ instead of
			// being read as a group reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(r));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
