package org.ql.utils;

/**
 * 文件工具：即 FileUtils
 */
public class FileUtils extends org.ql.util.FileUtils {
}
