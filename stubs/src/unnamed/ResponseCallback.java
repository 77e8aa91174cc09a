// Stand-in for the HTTP library's callback: the reply body (a String) or the failure, on a worker thread.
package unnamed;

public interface ResponseCallback {
	void onSuccess(Object obj);

	void onFail(Exception e);
}
