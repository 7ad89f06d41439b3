/*
 * STAND-IN for the platform kernel's ModuleSRModelHelper (stubs/, never part of the com.jb.util
 * bundle): the kernel stand-in registers each module's record as an OSGi service with the
 * property bundleId.
 */
package com.jb.f1.kernel.helper;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class ModuleSRModelHelper {
	/**
	 * 服务属性：模块的Bundle ID
	 */
	public static final String BUNDLE_ID = "bundleId";

	/**
	 * 模块的记录，没有登记时为null
	 */
	public static ModuleSRModel getModuleSRModel(BundleContext context, long bundleId) {
		ServiceReference<?>[] references;
		try {
			references = context.getServiceReferences(ModuleSRModel.class.getName(), "(" + BUNDLE_ID + "=" + bundleId + ")");
		} catch (InvalidSyntaxException e) {
			throw new IllegalStateException(e);
		}
		return references == null ? null : (ModuleSRModel) context.getService(references[0]);
	}
}
