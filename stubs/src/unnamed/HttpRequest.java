// Stand-in for the HTTP library's request base: sends one request with java.net and answers its callback.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public abstract class HttpRequest implements Runnable {
	protected final String url;
	protected final List<NameValuePair> params;
	protected final ResponseCallback callback;

	protected HttpRequest(String url, List<NameValuePair> params, ResponseCallback callback) {
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	/** Opens the connection and, for a body, writes it. */
	protected abstract HttpURLConnection open() throws IOException;

	/** name=URLEncoded(value) pairs joined with '&'. */
	protected String encodedParams() throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair p : params) {
				if (sb.length() > 0)
					sb.append('&');
				sb.append(p.getName()).append('=').append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	protected static HttpURLConnection connect(String address) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		return conn;
	}

	protected static void write(HttpURLConnection conn, String body) throws IOException {
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	@Override
	public void run() {
		String body;
		try {
			HttpURLConnection conn = open();
			try {
				int status = conn.getResponseCode();
				if (status != 200) {
					callback.onFail(new RequestException("HTTP " + status + " " + conn.getResponseMessage()));
					return;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[8192];
				int n;
				while ((n = in.read(b)) > 0)
					buf.write(b, 0, n);
				in.close();
				body = new String(buf.toByteArray(), "UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			callback.onFail(new RequestException(String.valueOf(e)));
			return;
		}
		callback.onSuccess(body);
	}
}
