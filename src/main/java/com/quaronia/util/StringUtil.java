/*
 * A single null-tolerant emptiness check, in which whitespace still counts as content.
 */
package com.quaronia.util;

public class StringUtil {
	/**
	 * Null and "" are empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
