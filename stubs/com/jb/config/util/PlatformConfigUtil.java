/*
 * STAND-IN for the platform's configuration module (stubs/, never part of the com.jb.util bundle):
 * the platform's settings are read from <web root>/WEB-INF/platform.properties.
 */
package com.jb.config.util;

import com.jb.f1.kernel.web.WebDelegate;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PlatformConfigUtil {
	/**
	 * 平台配置文件，相对Web应用根目录
	 */
	public static final String CONFIG_FILE = "WEB-INF/platform.properties";

	/**
	 * 读取平台配置项，没有该项时返回null
	 */
	public static String getString(String key) {
		File file = new File(WebDelegate.getWebRoot(), CONFIG_FILE);
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("读取平台配置文件失败：" + file, e);
		}
		return properties.getProperty(key);
	}
}
