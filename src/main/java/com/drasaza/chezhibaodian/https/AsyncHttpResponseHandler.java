/*
 * Callback base with empty default methods, so callers override only the outcome they need.
 */
package com.drasaza.chezhibaodian.https;

/**
 * 请求结果的回调，在主线程调用
 */
public class AsyncHttpResponseHandler {
	public void onSuccess(int statusCode, String content) {
	}

	public void onFailure(Throwable error, String content) {
	}
}
