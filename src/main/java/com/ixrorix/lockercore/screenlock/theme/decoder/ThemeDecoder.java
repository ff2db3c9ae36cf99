package com.ixrorix.lockercore.screenlock.theme.decoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 主题加密布局文件的解密.
 * <p>
 * Each byte of the stored file is XORed with the key's bytes in turn; the result is UTF-8 text.
 */
public final class ThemeDecoder {

	public static String decrypt(InputStream in, String key) throws IOException {
		byte[] k = key.getBytes("UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int pos = 0;
		int n;
		try {
			while ((n = in.read(buffer)) > 0) {
				for (int i = 0; i < n; i++, pos++) {
					out.write(buffer[i] ^ k[pos % k.length]);
				}
			}
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}
}
