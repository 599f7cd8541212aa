/*
 * Reads a whole file into memory and returns it as Base64 text without line breaks; read errors
 * propagate to the caller as IOException.
 */
package com.smc.pms.util;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 文件内容编码为 Base64 文本，用于上传
 */
public class FileEncoder {

	public static String encode(String path) throws IOException {
		return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
	}
}
