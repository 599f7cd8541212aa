/*
 * Carries a two-value result callback with a cancel flag and a tag.
 */
package com.ng.custom.util;

/**
 * 异步结果回调，可取消
 */
public abstract class ValueCallback<T1, T2> {

	/**
	 * Only stored; onCallBack is not guarded by it, so callers check isCancel themselves.
	 */
	private boolean cancel;
	private Object tag;

	public abstract void onCallBack(T1 value1, T2 value2);

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public boolean isCancel() {
		return cancel;
	}
}
