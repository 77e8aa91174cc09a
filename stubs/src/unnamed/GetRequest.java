// Stand-in for the HTTP library's GET: the parameters go in the query string.
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

public class GetRequest extends HttpRequest {

	/** context is not used here. */
	public GetRequest(Object context, String url, List<NameValuePair> params, ResponseCallback callback) {
		super(url, params, callback);
	}

	@Override
	protected HttpURLConnection open() throws IOException {
		String query = encodedParams();
		String address = query.length() == 0 ? url : url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
		HttpURLConnection conn = connect(address);
		conn.setRequestMethod("GET");
		return conn;
	}
}
