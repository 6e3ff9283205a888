/*
 * Plain HTTP access for the module's accessors: one form POST (application/x-www-form-urlencoded,
 * UTF-8) over HttpURLConnection, returning the response body as text.
 */
package com.welnelio.shareModule.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpHelper {

	/**
	 * POSTs params to url and returns the body, read as UTF-8. timeout is in milliseconds for
	 * connecting and for reading, 0 for none. Throws when the server can't be reached, times out
	 * or answers other than 200.
	 */
	public static String doRequestForString(Context context, String url, int timeout,
			HashMap<String, String> params) throws Exception {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getKey() == null) {
					continue;
				}
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				form.append('=');
				String value = entry.getValue() == null ? "" : entry.getValue();
				form.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		byte[] body = form.toString().getBytes("UTF-8");

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);

			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
				out.flush();
			} finally {
				out.close();
			}

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " from " + url);
			}

			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			try {
				byte[] chunk = new byte[4096];
				int count;
				while ((count = in.read(chunk)) != -1) {
					buffer.write(chunk, 0, count);
				}
			} finally {
				in.close();
			}
			return buffer.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
