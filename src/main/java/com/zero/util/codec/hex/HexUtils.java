/*
 * Encodes bytes as uppercase hexadecimal text.
 */
package com.zero.util.codec.hex;

/**
 * 十六进制编码
 */
public final class HexUtils {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	/** 每个字节两位十六进制，字节之间以 separator 分隔 */
	public static String toHex(byte[] data, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			if (i > 0 && separator != null) {
				sb.append(separator);
			}
			// The high nibble comes first, and masking makes negative bytes work: -1 (0xFF) gives
			// "FF", and with separator ":" the bytes {1, -1} give "01:FF".
			sb.append(DIGITS[(data[i] >> 4) & 0x0f]).append(DIGITS[data[i] & 0x0f]);
		}
		return sb.toString();
	}
}
