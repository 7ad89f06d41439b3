package com.jb.util.platform;

import com.jb.f1.kernel.web.WebDelegate;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.log4j.Logger;

/**
 * 路径取得工厂类
 *
 */
public class WebConfig {
	private static WebConfig instance;
	private static Logger log = Logger.getLogger(WebConfig.class);
	private static String contextPath = null; // context虚拟目录

	// 静态实例化
	static {
		instance = getInstance();
	}

	/**
	 * 私有化构造函数
	 */
	private WebConfig() {
	}

	/**
	 * 获取工厂单例
	 * 
	 * @return 工厂单例
	 */
	public static WebConfig getInstance() {
		synchronized (WebConfig.class) {
			if (instance == null) {
				instance = new WebConfig();
			}
		}
		return instance;
	}

	/**
	 * 获取Web 的虚拟（绝对路径）
	 * 
	 * @return Web应用根路径
	 */
	public static String getContextPath() {
		// Computed once, from the web class loader's root resource.
		if (contextPath == null) {
			ClassLoader webClassLoader = WebDelegate.getWebAppClassLoader();
			String path;
			// The URI path is decoded, so spaces and non-ASCII names stay as they are on disk. As
			// in Platform, a space the URL left raw is escaped first.
			try {
				path = new URI(webClassLoader.getResource("/").toString().replaceAll(" ", "%20")).getPath();
			} catch (URISyntaxException e) {
				throw new RuntimeException(e);
			}
			// Example: "/srv/app/WEB-INF/classes/" becomes "/srv/app/", keeping the trailing slash
			// that SecurityConfig relies on.
			path = path.replace("WEB-INF/classes/", "");
			setContextPath(path);
		}
		return contextPath;
	}

	/**
	 * 设置Web的虚拟路径
	 * 
	 * @param contextPath
	 */
	private static void setContextPath(String contextPath) {
		WebConfig.contextPath = contextPath;
	}
}
