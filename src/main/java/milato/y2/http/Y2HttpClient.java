package milato.y2.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import milato.y2.Y2Exception;

/**
 * The HTTP side of one controller: JSON commands are posted to /command, files to /upload.
 */
public class Y2HttpClient {

	public enum FileType {
		BINARY("application/octet-stream");

		public final String contentType;

		private FileType(String contentType) {
			this.contentType = contentType;
		}
	}

	private final String baseUrl;

	public Y2HttpClient(String address, int port) {
		this.baseUrl = "http://" + address + ":" + port;
	}

	public String postJson(String json) throws Y2Exception {
		try {
			return send("/command", "application/json; charset=utf-8", json.getBytes("utf-8"));
		} catch (IOException ex) {
			throw new Y2Exception("Controller not reachable: " + baseUrl, ex);
		}
	}

	public String upload(String fileName, byte[] data, FileType type) throws Y2Exception {
		try {
			// The file name is URL-encoded into the query, so spaces and reserved characters stay
			// inside the name parameter.
			return send("/upload?name=" + URLEncoder.encode(fileName, "utf-8"), type.contentType, data);
		} catch (IOException ex) {
			throw new Y2Exception("Controller not reachable: " + baseUrl, ex);
		}
	}

	private String send(String path, String contentType, byte[] body) throws IOException, Y2Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// The connection must be made within 5 seconds and each read is allowed 30 seconds; a
			// timeout surfaces as an IOException and so as "not reachable".
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int status = conn.getResponseCode();
			// A status of 400 or above becomes a Y2Exception carrying the status and path, and
			// only lower statuses have their body read.
			if (status >= 400) {
				throw new Y2Exception("Controller answered HTTP " + status + " for " + path);
			}
			return new String(readAll(conn.getInputStream()), "utf-8");
		} finally {
			// disconnect runs on every path, whether the call succeeds or fails.
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		in.close();
		return out.toByteArray();
	}
}
