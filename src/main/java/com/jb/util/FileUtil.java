/*
 * Static file helpers: one lists matching files in a single directory without recursing, the other
 * deletes a directory tree depth-first.
 */
package com.jb.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具类
 */
public class FileUtil {

	/**
	 * 列出目录下指定扩展名的文件
	 * @param dir 目录
	 * @param extensions 扩展名，不带点，如"jar"
	 * @return 文件的完整路径，目录不存在时为空数组
	 */
	public static String[] listFiles(String dir, String[] extensions) {
		List<String> paths = new ArrayList<String>();
		// listFiles returns null when dir is missing or is not a directory, and the result is then
		// an empty array.
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File file : files) {
				for (String extension : extensions) {
					if (file.isFile() && file.getName().endsWith("." + extension)) {
						paths.add(file.getAbsolutePath());
						// The break keeps a file from being added twice when it matches several
						// extensions.
						break;
					}
				}
			}
		}
		return paths.toArray(new String[paths.size()]);
	}

	/**
	 * 删除目录及其下所有内容
	 * @param dir 目录
	 */
	public static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteDir(file);
			}
		}
		// Children are deleted first because File.delete does not remove a non-empty directory.
		dir.delete();
	}
}
