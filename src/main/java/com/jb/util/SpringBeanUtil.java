/*
 * Fetches a named bean from the Spring context of an OSGi module: a bundle is found, its module
 * model is looked up by bundle context and bundle id, and that model's module context serves the
 * bean.
 */
package com.jb.util;

import com.jb.f1.kernel.helper.ModuleSRModelHelper;
import com.jb.f1.kernel.spring.support.ModuleXMLWebApplicationContext;
import com.jb.f1.kernel.util.ModuleUtils;

import org.osgi.framework.Bundle;

public class SpringBeanUtil {

	public static <T> T getBean(Class<T> clazz, String beanName) {
		Bundle bundle = ModuleUtils.getBundle(clazz);
		ModuleXMLWebApplicationContext applicationContext = getModuleXMLWebApplicationContext(bundle);
		// The cast to T is unchecked, so a bean of another type only fails where the caller uses
		// the result.
		return (T) applicationContext.getBean(beanName);
	}

	@Deprecated
	public static <T> T getBean(Class<T> clazz, String beanName, Bundle bundle) {
		ModuleXMLWebApplicationContext applicationContext = getModuleXMLWebApplicationContext(bundle);
		return (T) applicationContext.getBean(beanName);
	}

	private static ModuleXMLWebApplicationContext getModuleXMLWebApplicationContext(
			Bundle bundle) {
		return ModuleSRModelHelper
				.getModuleSRModel(bundle.getBundleContext(), bundle.getBundleId())
				.getModuleContext();
	}

}
