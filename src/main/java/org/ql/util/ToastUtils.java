package org.ql.util;

/**
 * 提示：即 ToastUtil
 */
public class ToastUtils extends org.ql.utils.ToastUtil {
}
