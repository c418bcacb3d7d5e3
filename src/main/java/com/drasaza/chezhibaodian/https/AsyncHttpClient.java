/*
 * Sends a URL-encoded form POST on a new background thread and delivers the outcome on the main
 * thread through a Handler bound to the main Looper. A 2xx status calls onSuccess with the body.
 * Any other status, or an IOException while connecting, writing or reading, calls onFailure. Each
 * call starts its own thread, with no pooling or cancellation.
 */
package com.drasaza.chezhibaodian.https;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 表单POST请求：在子线程发送，结果回到主线程
 */
public class AsyncHttpClient {
	public void post(final String url, final RequestParams params,
			final AsyncHttpResponseHandler responseHandler) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(params.toForm().getBytes("UTF-8"));
					out.close();
					final int code = conn.getResponseCode();
					// For status 400 and above the error stream is read instead; it can be null,
					// in which case read returns an empty string.
					final String content = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (code >= 200 && code < 300) {
								responseHandler.onSuccess(code, content);
							} else {
								// Every non-2xx code, 3xx included, is reported as a failure, with
								// the response body passed as content.
								responseHandler.onFailure(new IOException("HTTP " + code), content);
							}
						}
					});
				} catch (final IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The exception message passed as content may be null.
							responseHandler.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
		}
		// Decodes as UTF-8 whatever charset the response declares.
		return out.toString("UTF-8");
	}
}
