/*
 * STAND-IN for the platform kernel's start (stubs/, never part of the com.jb.util bundle).
 * Starts Apache Felix with Felix EventAdmin, installs the built com.jb.util bundle from a location
 * under <web root>/WEB-INF/ and the module bundles given, posts bundleStart / bundleStop for
 * every bundle that starts or stops, and gives each module with a Spring XML in META-INF/spring/
 * its module context.
 *
 * java -cp "target/host/*" com.jb.f1.kernel.launch.Launcher <web root> [module jar or folder ...]
 */
package com.jb.f1.kernel.launch;

import com.jb.f1.kernel.helper.ModuleSRModel;
import com.jb.f1.kernel.helper.ModuleSRModelHelper;
import com.jb.f1.kernel.spring.support.ModuleXMLWebApplicationContext;
import com.jb.f1.kernel.web.WebDelegate;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.SynchronousBundleListener;
import org.osgi.framework.launch.Framework;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;

public class Launcher implements SynchronousBundleListener {
	/**
	 * 构建好的com.jb.util Bundle
	 */
	public static final String UTIL_BUNDLE = "target/com.jb.util.jar";

	/**
	 * 系统Bundle导出的包：内核替身、与宿主共享的库
	 */
	static final String SYSTEM_PACKAGES_EXTRA = "com.jb.f1.kernel.web,com.jb.f1.kernel.util,com.jb.f1.kernel.io,"
			+ "com.jb.f1.kernel.spring.support,com.jb.f1.kernel.helper,com.jb.config.util,"
			+ "org.springframework.core.io,com.sun.tools.javac,org.osgi.service.event;version=1.4.0";

	private final BundleContext systemContext;

	private Launcher(BundleContext systemContext) {
		this.systemContext = systemContext;
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("usage: Launcher <web root> [module jar or folder ...]");
			System.exit(2);
		}
		List<File> modules = new ArrayList<File>();
		for (int i = 1; i < args.length; i++) {
			modules.add(new File(args[i]));
		}
		final Framework framework = start(new File(args[0]), modules);
		for (Bundle bundle : framework.getBundleContext().getBundles()) {
			System.out.println(bundle.getBundleId() + " " + bundle.getSymbolicName() + " " + stateName(bundle.getState()));
		}
		// Ctrl-C stops the framework, so every module's bundleStop is posted
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				try {
					framework.stop();
					framework.waitForStop(10000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		framework.waitForStop(0);
	}

	/**
	 * 启动框架、EventAdmin、com.jb.util及各模块；失败时停止框架并抛出
	 */
	public static Framework start(File webRoot, List<File> modules) throws Exception {
		System.setProperty(WebDelegate.WEB_ROOT, webRoot.getAbsolutePath());
		if (System.getProperty("log4j.configuration") == null) {
			System.setProperty("log4j.configuration", new File(webRoot, "WEB-INF/log4j.properties").toURI().toString());
		}
		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_STORAGE, new File("target/felix-cache").getAbsolutePath());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, SYSTEM_PACKAGES_EXTRA);
		Framework framework = new FrameworkFactory().newFramework(config);
		framework.start();
		try {
			BundleContext context = framework.getBundleContext();
			context.addBundleListener(new Launcher(context));
			String eventAdmin = EventAdmin.class.getProtectionDomain().getCodeSource().getLocation().toString();
			context.installBundle(eventAdmin).start();
			// Platform finds the web root from the bundle's location
			String location = new File(webRoot, "WEB-INF/osgi/bundles/com.jb.util.jar").getAbsoluteFile().toURI().toString();
			InputStream in = new FileInputStream(UTIL_BUNDLE);
			context.installBundle(location, in).start();
			for (File module : modules) {
				installModule(context, module).start();
			}
		} catch (Exception e) {
			framework.stop();
			framework.waitForStop(10000);
			throw e;
		}
		return framework;
	}

	/**
	 * 安装模块：jar文件或展开的目录
	 */
	public static Bundle installModule(BundleContext context, File module) throws Exception {
		String location = module.getAbsoluteFile().toURI().toString();
		return context.installBundle(module.isDirectory() ? "reference:" + location : location);
	}

	@Override
	public void bundleChanged(BundleEvent event) {
		Bundle bundle = event.getBundle();
		if (event.getType() == BundleEvent.STARTED) {
			Enumeration<URL> springXml = bundle.findEntries("META-INF/spring", "*.xml", false);
			if (springXml != null) {
				ModuleXMLWebApplicationContext moduleContext = new ModuleXMLWebApplicationContext(bundle, springXml.nextElement().getPath());
				Hashtable<String, Object> properties = new Hashtable<String, Object>();
				properties.put(ModuleSRModelHelper.BUNDLE_ID, bundle.getBundleId());
				// registered by the module itself, so it goes when the module stops
				bundle.getBundleContext().registerService(ModuleSRModel.class.getName(), new ModuleSRModel(moduleContext), properties);
			}
			post("bundleStart", bundle);
		} else if (event.getType() == BundleEvent.STOPPING) {
			ModuleSRModel model = ModuleSRModelHelper.getModuleSRModel(bundle.getBundleContext(), bundle.getBundleId());
			if (model != null) {
				model.getModuleContext().close();
			}
		} else if (event.getType() == BundleEvent.STOPPED) {
			post("bundleStop", bundle);
		}
	}

	/**
	 * 通过EventAdmin同步发送事件，EventAdmin未启动时不发送
	 */
	private void post(String topic, Bundle bundle) {
		ServiceReference<EventAdmin> reference = systemContext.getServiceReference(EventAdmin.class);
		EventAdmin eventAdmin = reference == null ? null : systemContext.getService(reference);
		if (eventAdmin != null) {
			eventAdmin.sendEvent(new Event(topic, Collections.singletonMap("bundle", bundle)));
			systemContext.ungetService(reference);
		}
	}

	private static String stateName(int state) {
		switch (state) {
		case Bundle.ACTIVE:
			return "ACTIVE";
		case Bundle.RESOLVED:
			return "RESOLVED";
		case Bundle.INSTALLED:
			return "INSTALLED";
		default:
			return String.valueOf(state);
		}
	}
}
