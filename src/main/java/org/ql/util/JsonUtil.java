package org.ql.util;

/**
 * JSON 取值：即 ValueConverter
 */
public class JsonUtil extends com.ng.custom.util.ValueConverter {
}
