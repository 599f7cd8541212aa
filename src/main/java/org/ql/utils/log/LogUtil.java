package org.ql.utils.log;

/**
 * 日志：即 Logger
 */
public class LogUtil extends com.ng.custom.util.log.Logger {
}
