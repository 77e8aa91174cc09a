// Stand-in for the HTTP library's failure: a non-200 status or an I/O error, with its message.
package unnamed;

public class RequestException extends Exception {
	private static final long serialVersionUID = 1L;

	public RequestException(String message) {
		super(message);
	}
}
