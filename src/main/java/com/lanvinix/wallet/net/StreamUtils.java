/*
 * Static helpers that convert between strings and byte streams: readLines and readAll decode an
 * input stream, and writeAndClose encodes a string into an output stream. I/O errors are printed,
 * not thrown.
 */
package com.lanvinix.wallet.net;

import com.game.sdk.domain.NotProguard;
import com.lanvinix.wallet.log.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

@NotProguard
public class StreamUtils {

	/**
	 * Line terminators are dropped, so "a\nb" comes back as "ab". Returns null only after an
	 * IOException, and closes both the reader and the stream either way.
	 */
	public static String readLines(final InputStream in) {
		final BufferedReader br = new BufferedReader(new InputStreamReader(in));
		final StringBuffer data = new StringBuffer();
		try {
			String line = null;
			while ((line = br.readLine()) != null) {
				data.append(line);
			}
			Logger.error("samplekit", "data=" + data.toString());
			return data.toString();
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			try {
				br.close();
				in.close();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String readAll(final InputStream in) {
		// The bytes are decoded once, at the end, so a character split across two reads stays whole.
		final ByteArrayOutputStream sb = new ByteArrayOutputStream();
		final byte[] b = new byte[4096];
		try {
			for (int n; (n = in.read(b)) != -1;) {
				sb.write(b, 0, n);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// Decodes with the platform default charset. If a read fails, the bytes that arrived
		// before it are still returned, and the stream is left open.
		return sb.toString();
	}

	public static void writeAndClose(final OutputStream out, final String content) {
		try {
			// Encodes with the platform default charset, and the stream is closed even when
			// writing fails.
			out.write(content.getBytes());
			out.flush();
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}
}
