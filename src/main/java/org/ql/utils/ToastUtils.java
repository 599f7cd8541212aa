package org.ql.utils;

/**
 * 提示：即 ToastUtil
 */
public class ToastUtils extends org.ql.utils.ToastUtil {
}
