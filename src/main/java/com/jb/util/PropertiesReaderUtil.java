package com.jb.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 资源读取工具类
 */
public class PropertiesReaderUtil {
	private String proAddress;
	private Properties cache;

	public PropertiesReaderUtil() {
		cache = new Properties();
	}

	public PropertiesReaderUtil(String proAddress) {
		cache = new Properties();
		this.proAddress = proAddress;
	}

	public String getValue(String key) {
		try (InputStream in = this.getClass().getResourceAsStream(proAddress)) {
			// Each call loads the resource again into the same cache and closes it. Keys from
			// earlier loads stay, and a later load overwrites duplicates. If the resource is
			// missing, load fails and only a stack trace is printed, so values from earlier loads
			// are still returned.
			cache.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cache.getProperty(key);
	}

	public void setProAddress(String proAddress) {
		this.proAddress = proAddress;
	}

	/**
	 * Never throws: on any failure it prints the message and the path, and returns an empty or
	 * partly filled Properties.
	 */
	public static Properties getProps(String fn) {
		Properties properties = new Properties();
		FileInputStream in;
		File propsFile = new File(fn);

		try {
			in = new FileInputStream(propsFile);
			try {
				properties.load(new BufferedInputStream(in));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			System.out.println("PropertiesReaderUtil.getProps: "
					+ e.getMessage());
			System.out.println("-----Need:" + fn);
		}
		return properties;
	}

	/**
	 * regex follows Pattern syntax. In replace, "$" and "\" are special to replaceAll.
	 */
	public static String replaceSpecialChar(String regex, String replace,
			String source) {
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(source);
		return m.replaceAll(replace);
	}

	/**
	 * 返回配置文件路径
	 * 
	 * @param objClass
	 * 
	 * @return 配置文件路径
	 */
	public static String getConfigPath(Class<?> objClass) {
		String result = "";

		URL url = objClass.getProtectionDomain().getCodeSource().getLocation();
		String path;
		// 处理空格转义: the URI path is decoded, so spaces and non-ASCII names stay as they are on
		// disk, as in WebConfig.
		try {
			path = new URI(url.toString().replaceAll(" ", "%20")).getPath();
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}

		// For a jar, drops the file name but keeps the slash, e.g. "/app/lib/x.jar" becomes
		// "/app/lib/".
		if (path.endsWith(".jar")) {
			int pos = path.lastIndexOf("/");
			path = path.substring(0, pos + 1);
		}

		// Drops the last path segment. "/app/lib/" becomes "/app/", and "/app/WEB-INF/classes/"
		// becomes "/app/WEB-INF/".
		String[] pathAttr = path.split("/");
		for (int i = 0; i < pathAttr.length - 1; i++) {
			result = result.concat(pathAttr[i].concat("/"));
		}

		return result;
	}

	/**
	 * 返回应用程序根路径
	 * 
	 * @param objClass
	 * 
	 * @return 应用程序根路径
	 */
	public static String getWebInfPath(Class<?> objClass) {
		String result = getConfigPath(objClass);

		// Cuts at the first "WEB-INF/". Without it, the config path is returned unchanged.
		String[] pathAttr = result.split("WEB-INF/");
		if (pathAttr.length > 1) {
			result = pathAttr[0] + "WEB-INF/";
		}

		return result;
	}
}
