package org.ql.utils;

/**
 * JSON 取值：即 ValueConverter
 */
public class JsonUtils extends com.ng.custom.util.ValueConverter {
}
