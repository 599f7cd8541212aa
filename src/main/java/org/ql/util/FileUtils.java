/*
 * Small file helpers: the extension of a name, a whole-text read of an asset and a whole-text
 * write of a file, with I/O failures turned into "" or false.
 */
package org.ql.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件名工具
 */
public class FileUtils {

	/** 扩展名（不含点），没有时为 "" */
	public static String getExtension(File file) {
		String name = file.getName();
		// lastIndexOf takes the last dot, so "a.tar.gz" gives "gz", ".bashrc" gives "bashrc" and
		// "a." gives "". Only getName is checked, so a dot in a parent directory is ignored.
		int dot = name.lastIndexOf('.');
		return dot == -1 ? "" : name.substring(dot + 1);
	}

	/** 读 assets 中的文本文件（UTF-8），读不到时为 "" */
	public static String readAsset(Context context, String name) {
		try (InputStream in = context.getAssets().open(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4096-byte chunks until read returns -1, so an asset of any size is read in
			// full.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	/** 以 UTF-8 写入文本文件，返回是否写成 */
	public static boolean writeFile(String path, String content) {
		// FileOutputStream replaces any existing content; a missing parent directory throws, and
		// the method returns false.
		try (OutputStream out = new FileOutputStream(path)) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
