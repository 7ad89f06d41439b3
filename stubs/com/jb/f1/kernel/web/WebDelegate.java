/*
 * STAND-IN for the platform kernel's WebDelegate (stubs/, never part of the com.jb.util bundle).
 * The web root is named by the system property jb.webroot.
 */
package com.jb.f1.kernel.web;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class WebDelegate {
	/**
	 * 系统属性：Web应用根目录
	 */
	public static final String WEB_ROOT = "jb.webroot";

	/**
	 * Web应用根目录
	 */
	public static File getWebRoot() {
		String root = System.getProperty(WEB_ROOT);
		if (root == null) {
			throw new IllegalStateException("未设置Web应用根目录：系统属性" + WEB_ROOT);
		}
		return new File(root).getAbsoluteFile();
	}

	/**
	 * Web应用的类加载器：like a servlet container's web-app loader it loads from
	 * WEB-INF/classes/ and answers getResource("/") with that folder.
	 */
	public static ClassLoader getWebAppClassLoader() {
		String root = getWebRoot().toURI().toString();
		final URL classes;
		try {
			classes = new URL(root + (root.endsWith("/") ? "" : "/") + "WEB-INF/classes/");
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
		return new URLClassLoader(new URL[] { classes }, WebDelegate.class.getClassLoader()) {
			@Override
			public URL getResource(String name) {
				return "/".equals(name) ? classes : super.getResource(name);
			}
		};
	}
}
