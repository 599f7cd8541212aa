/*
 * Single-method callback; implementations must accept null data, which signals failure.
 */
package com.ng.common.callback;

/**
 * 数据取到后回调；失败时 data 为 null
 */
public interface DataCallback<T> {
	void onData(T data);
}
