// Stand-in for Baidu share's error.
package com.baidu.sharesdk;

public class BaiduShareException extends Exception {
	private static final long serialVersionUID = 1L;

	public BaiduShareException(String message) {
		super(message);
	}
}
