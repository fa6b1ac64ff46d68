package org.obrilix.mobile.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET and form POST for the app's REST calls. Call it off the UI thread.
 */
public class CustomAndroidHttpClient {

	/**
	 * Returns the response body as UTF-8 text. A status outside 2xx or a failed connection throws.
	 */
	public static String executeHttpGet(String url) throws IOException {
		return response((HttpURLConnection) new URL(url).openConnection());
	}

	/**
	 * Sends the query of the given address as a form body in a POST to the address without it, so
	 * a password or card number stays out of the address and the logs that record it. Answers as
	 * executeHttpGet does.
	 */
	public static String executeHttpPost(String url) throws IOException {
		int query = url.indexOf('?');
		HttpURLConnection connection = (HttpURLConnection) new URL(url.substring(0, query)).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(url.substring(query + 1).getBytes("UTF-8"));
		out.close();
		return response(connection);
	}

	private static String response(HttpURLConnection connection) throws IOException {
		try {
			int status = connection.getResponseCode();
			if (status < 200 || status > 299) {
				throw new IOException("HTTP " + status + " for " + connection.getURL());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
