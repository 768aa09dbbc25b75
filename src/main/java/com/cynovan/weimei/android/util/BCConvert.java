package com.cynovan.weimei.android.util;

/**
 * Converts full-width (全角) characters to half-width (半角).
 */
public class BCConvert {

	/** The full-width forms of ! to ~ lie this far above their ASCII characters. */
	private static final int STEP = 0xFEE0;

	public static String qj2bj(String src) {
		StringBuilder buf = new StringBuilder(src.length());
		for (char c : src.toCharArray()) {
			if (c == '\u3000') {
				buf.append(' ');
			} else if (c >= '\uFF01' && c <= '\uFF5E') {
				buf.append((char) (c - STEP));
			} else {
				buf.append(c);
			}
		}
		return buf.toString();
	}
}
