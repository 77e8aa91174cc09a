// Stand-in for the HTTP library's POST: form-encoded UTF-8 body of the parameters.
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

public class PostRequest extends HttpRequest {

	/** context is not used here. */
	public PostRequest(Object context, String url, List<NameValuePair> params, ResponseCallback callback) {
		super(url, params, callback);
	}

	@Override
	protected HttpURLConnection open() throws IOException {
		HttpURLConnection conn = connect(url);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		write(conn, encodedParams());
		return conn;
	}
}
