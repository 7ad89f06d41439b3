/*
 * Static helpers for looking up OSGi services. getServiceReferences passes a class name and filter
 * straight to the BundleContext. getSingleServiceReference builds on it and insists on exactly one
 * match, and the filtered getService turns that match into the service object. The unfiltered
 * overloads instead ask a context for one reference by class name and return null when none is
 * registered. One uses the caller's context, the other the context of the bundle ModuleUtils
 * returns for this class.
 */
package com.jb.util.osgi;

import com.jb.exception.ServiceNameDuplicateException;
import com.jb.f1.kernel.util.ModuleUtils;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class ModuleHelper {

	/**
	 * 获取符合服务引用
	 * 
	 * @param bundleContext
	 *            需管理的Bundle上下文
	 * @param clazz
	 *            发布服务名
	 * @param filter
	 *            过滤器
	 * @return 返回符合服务引用
	 * @throws InvalidSyntaxException
	 */
	public static ServiceReference[] getServiceReferences(
			BundleContext bundleContext, String clazz, String filter)
			throws InvalidSyntaxException {
		// Per the BundleContext contract, null means no service matched. InvalidSyntaxException
		// signals a malformed filter.
		return bundleContext.getServiceReferences(clazz, filter);
	}

	/**
	 * 获取唯一服务引用
	 * 
	 * @param bundleContext
	 * @param clazz
	 * @param filter
	 * @return 唯一的服务引用
	 * @throws ServiceNameDuplicateException
	 * @throws InvalidSyntaxException
	 */
	public static ServiceReference getSingleServiceReference(
			BundleContext bundleContext, String clazz, String filter)
			throws ServiceNameDuplicateException, InvalidSyntaxException {
		ServiceReference[] serviceReferences = getServiceReferences(bundleContext, clazz,
				filter);
		// No match is reported as a NullPointerException carrying the filter, not as a null
		// return, so callers get either a reference or an exception.
		if (serviceReferences == null)
			throw new NullPointerException("未找到任何服务引用【Filter="
					+ filter + "】");
		else if (serviceReferences.length > 1) {
			StringBuffer errors = new StringBuffer();
			errors.append("platform_service_idname出现重复，无法定位唯一服务，");
			// Each duplicate adds the id of its registering bundle, on its own line, to the
			// message.
			for (int i = 0; i < serviceReferences.length; i++) {
				Bundle bundle = serviceReferences[i].getBundle();
				errors
						.append("服务ID："
								+ bundle.getBundleId()
								+ "\n");
			}
			throw new ServiceNameDuplicateException(errors.toString());
		} else
			return serviceReferences[0];
	}

	public static <T> T getService(BundleContext bundleContext,
			java.lang.Class<T> clazz, String filter)
			throws ServiceNameDuplicateException, InvalidSyntaxException {
		ServiceReference serviceReference = getSingleServiceReference(
				bundleContext, clazz.getName(), filter);
		// The unchecked cast relies on the service being registered under clazz's name. getService
		// may still return null if the service was unregistered after the reference was taken.
		return (T) (bundleContext.getService(serviceReference));
	}

	/**
	 * 按服务类名获取服务，未找到时返回null
	 * 
	 * @param <T>
	 * @param bundleContext
	 * @param clazz
	 * @return 服务对象
	 * @throws ServiceNameDuplicateException
	 * @throws InvalidSyntaxException
	 */
	public static <T> T getService(BundleContext bundleContext,
			java.lang.Class<T> clazz) throws ServiceNameDuplicateException,
			InvalidSyntaxException {
		// When several services match, the framework picks one by ranking and service id rather
		// than failing, unlike the filtered overload.
		ServiceReference serviceReference = bundleContext.getServiceReference(clazz.getName());
		if (serviceReference == null) {
			return null;
		} else {
			return (T) (bundleContext.getService(serviceReference));
		}
	}
	
	
	/**
	 * 通过本类所在Bundle按服务类名获取服务，未找到时返回null
	 * 
	 * @param <T>
	 * @param clazz
	 * @return 服务对象
	 */
	public static <T> T getService(java.lang.Class<T> clazz){
		// The lookup runs through the context of the bundle ModuleUtils returns for ModuleHelper.
		// That context is null if the bundle is not started.
		Bundle bundle = ModuleUtils.getBundle(ModuleHelper.class);
		ServiceReference serviceReference = bundle.getBundleContext().getServiceReference(clazz.getName());
		if (serviceReference == null) {
			return null;
		} else {
			return (T) (bundle.getBundleContext().getService(serviceReference));
		}
	}
}
