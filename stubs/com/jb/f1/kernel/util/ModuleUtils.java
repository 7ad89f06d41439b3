/*
 * STAND-IN for the platform kernel's ModuleUtils (stubs/, never part of the com.jb.util bundle).
 */
package com.jb.f1.kernel.util;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class ModuleUtils {

	/**
	 * 加载该类的Bundle，不是由Bundle加载时为null
	 */
	public static Bundle getBundle(Class<?> clazz) {
		return FrameworkUtil.getBundle(clazz);
	}
}
