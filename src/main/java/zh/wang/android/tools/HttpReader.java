package zh.wang.android.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class HttpReader {
	/**
	 * The whole body the URL returns. Failures, including an HTTP error status, throw.
	 */
	public static byte[] getByteArrayFromURL(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads to end of stream, holding the whole body in memory.
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			// Closed even when reading throws.
			in.close();
		}
	}
}
