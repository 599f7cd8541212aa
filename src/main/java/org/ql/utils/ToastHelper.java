package org.ql.utils;

/**
 * 提示：即 ToastUtil
 */
public class ToastHelper extends org.ql.utils.ToastUtil {
}
