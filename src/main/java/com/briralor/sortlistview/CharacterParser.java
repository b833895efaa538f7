/*
 * Turns each character of a string into a sort key. Characters below 0x80 pass through unchanged.
 * Other characters are encoded in GBK, and a two-byte code that falls inside a STARTS range is
 * replaced by the letter of INITIALS at the same index.
 */
package com.briralor.sortlistview;

import java.nio.charset.Charset;

/**
 * Turns a name into Latin letters for sorting: each common Chinese character (GB2312 level 1,
 * which is ordered by pinyin; GBK encodes it the same way) becomes the first letter of its
 * pinyin, e.g. "张三" gives "zs"; other characters are kept as they are.
 */
public class CharacterParser {

	private static final Charset GBK = Charset.forName("GBK");

	/** GB2312 code at which each initial's characters start, ending with the end of level 1. */
	private static final int[] STARTS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB,
			0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };

	/**
	 * One letter per range, 23 in all, so STARTS has exactly one entry more. The letters i, u and
	 * v are absent, so they never come out of a non-ASCII character.
	 */
	private static final String INITIALS = "abcdefghjklmnopqrstwxyz";

	private static CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			sb.append(c < 0x80 ? c : initial(c));
		}
		return sb.toString();
	}

	private char initial(char c) {
		byte[] bytes = String.valueOf(c).getBytes(GBK);
		if (bytes.length == 2) {
			// Joins the two bytes big-endian; the 0xff masks stop negative bytes from
			// sign-extending. A code equal to STARTS[1] matches i = 1 and yields 'b'; a code below
			// STARTS[0] or at or past the last entry matches no range.
			int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
			for (int i = 0; i < INITIALS.length(); i++) {
				if (code >= STARTS[i] && code < STARTS[i + 1]) {
					return INITIALS.charAt(i);
				}
			}
		}
		return c;
	}
}
