package org.ql.utils.log;

/**
 * 日志：即 Logger
 */
public class QLog extends com.ng.custom.util.log.Logger {
}
