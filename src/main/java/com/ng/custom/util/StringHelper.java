/*
 * Static helpers that format play times, check phone numbers and email addresses, and set a query
 * parameter on a URL.
 */
package com.ng.custom.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 字符串操作助手
 */
public class StringHelper {

    /**
     * 时间转换：毫秒转化成为 00：00
     */
    public static String formatTime(long time) {
        // Example: 3,725,000 ms gives h=1, m=2, s=5 and "1:02:05". 65,000 ms gives "01:05",
        // because the hour part is left out when zero and minutes are always padded to two digits.
        StringBuilder sb = new StringBuilder();

        long h = time / (60 * 60 * 1000);
        if (h > 0) {
            sb.append(h + ":");
        }
        long m = (time - h * (60 * 60 * 1000)) / (60 * 1000);
        if (m < 10) {
            sb.append("0" + m + ":");
        } else {
            sb.append(m + ":");
        }
        // The remainder within a minute gives the seconds directly, without first subtracting
        // hours and minutes.
        long s = (time % (60 * 1000)) / 1000;
        if (s < 10) {
            sb.append("0" + s);
        } else {
            sb.append(s + "");
        }
        return sb.toString();
    }

    /**
     * 验证String是否为空或null
     *
     * @param content String
     * @return boolean
     */
    public static boolean isEmpty(String content) {
        return (content == null || content.length() == 0);
    }

    /**
     * 检测字符串是否为正确的手机号
     */
    public static boolean isPhoneNumber(String content) {
        if (content != null && !content.trim().equals("")) {
            // Matches eleven digits grouped 3-3-5, with optional parentheses round the first group
            // and an optional single dash or space between groups. For example, "13812345678" and
            // "(138) 123-45678" both match.
            Pattern pattern = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$");
            return pattern.matcher(content).matches();
        }
        return false;
    }

    /**
     * 检测字符串是否为邮箱地址
     */
    public static boolean isEmail(String content) {
        return content != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", content);
    }

    /**
     * 给url添加额外的参数
     *
     * @param url   原始url
     * @param name  参数名
     * @param value 参数值
     */
    public static String appendUrlParam(String url, String name, Object value) {
        // A null or empty url gives null, not a new URL holding just the parameter.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String prefix = name + "=";
        // Checking "?name=" first and then "&name=" stops a longer name that ends in name from
        // matching.
        int at = url.indexOf("?" + prefix);
        if (at == -1) {
            at = url.indexOf("&" + prefix);
        }
        if (at != -1) {
            // Only a whole parameter name matches: "p?a=1&b=2" with a and 9 gives "p?a=9&b=2",
            // "p?ba=1&a=2" gives "p?ba=1&a=9".
            String[] arr = { url.substring(0, at + 1), url.substring(at + 1 + prefix.length()) };
            // arr[0] ends with the ? or & before the name, and arr[1] starts at the old value.
            // Everything from the next & onward is kept; if there is none, the old value runs to
            // the end and is dropped.
            if (arr[1].indexOf("&") != -1) {
                String postfix = arr[1].substring(arr[1].indexOf("&"), arr[1].length());
                url = arr[0] + prefix + value + postfix;
            } else {
                url = arr[0] + prefix + value;
            }
        } else {
            // With no match, ? starts a new query and & extends an existing one.
            if (url.indexOf("?") == -1) {
                url = url + "?" + name + "=" + value;
            } else {
                url = url + "&" + name + "=" + value;
            }
        }
        return url;
    }

}
