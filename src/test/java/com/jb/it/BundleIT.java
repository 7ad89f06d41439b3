/*
 * Integration tests that boot an OSGi framework through Launcher with a web root and module
 * folders, then inspect the bundles at index 2 (com.jb.util) and index 3 (the example module).
 * Util classes are reached through util.loadClass and the reflective call helper, not through the
 * test's own imports. Each test gets a fresh framework from start, and stop ends it, waiting up to
 * ten seconds. Some tests write module folders under target/it and install them with
 * Launcher.installModule.
 */
package com.jb.it;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jb.f1.kernel.launch.Launcher;
import com.jb.util.TestFiles;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.osgi.service.event.EventHandler;

/**
 * The built com.jb.util bundle in Felix, started by the kernel stand-in's launcher with the
 * example web root and module, as the README runs it.
 */
public class BundleIT {
	/**
	 * Scratch folder for the module folders and web roots that tests build on disk.
	 */
	private static final File IT = new File("target/it").getAbsoluteFile();
	/**
	 * Statement id that the example module's resources are expected to define, read from
	 * ResourceManager.
	 */
	private static final String SQL_ID = "example.user.list";

	/** A class for a module bundle to carry. */
	public static class ModuleClass {
	}

	private Framework framework;
	private BundleContext context;
	private Bundle util;
	private Bundle example;

	@Before
	public void start() throws Exception {
		// The tests rely on bundle order: index 2 must be com.jb.util, which the first test checks
		// by symbolic name, and index 3 the example module.
		framework = Launcher.start(new File("example/webroot"), Collections.singletonList(new File("example/module")));
		context = framework.getBundleContext();
		util = context.getBundles()[2];
		example = context.getBundles()[3];
	}

	@After
	public void stop() throws Exception {
		framework.stop();
		// Waits up to 10000 ms so the framework has finished stopping before the next test starts
		// another.
		framework.waitForStop(10000);
	}

	@Test
	public void bundleStartsWithHandlerAndSecurityConfig() throws Exception {
		assertEquals("com.jb.util", util.getSymbolicName());
		assertEquals(Bundle.ACTIVE, util.getState());
		// Takes the util bundle's first registered service; the assertions expect an EventHandler
		// subscribed to the topics bundleStart and bundleStop.
		ServiceReference<?> handler = util.getRegisteredServices()[0];
		assertArrayEquals(new String[] { EventHandler.class.getName() }, (String[]) handler.getProperty("objectClass"));
		assertArrayEquals(new String[] { "bundleStart", "bundleStop" }, (String[]) handler.getProperty("event.topics"));
		// Platform is a singleton inside the util bundle; applyRequests must print as the example
		// web root's request paths, each followed by a pipe.
		Object platform = call(utilClass("platform.Platform"), "getPlatform");
		assertEquals("/login.do|/user/save.do|", call(platform, "getSecurityById", "applyRequests").toString());
	}

	@Test
	public void startFailsWithoutSecurityConfig() throws Exception {
		// Stops the framework from start first; if Launcher.start throws, framework still refers
		// to the stopped one, which @After stops again.
		stop();
		try {
			// target/it/empty-web-root is not created by this test, so no system configuration is
			// found and the BundleException's cause carries the load-failure message.
			framework = Launcher.start(new File(IT, "empty-web-root"), Collections.<File>emptyList());
			fail();
		} catch (BundleException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith("加载系统配置文件失败"));
		}
	}

	@Test
	public void moduleSqlLoadedAndCleared() throws Exception {
		// ResourceManager is a singleton in the util bundle; getDBSS looks up SQL text by
		// statement id.
		Object resources = call(utilClass("platform.ResourceManager"), "getInstance");
		assertEquals("select id, name from t_user limit 10", call(resources, "getDBSS", SQL_ID));
		// Stopping the example module must remove the statements it contributed.
		example.stop();
		assertNull(call(resources, "getDBSS", SQL_ID));

		File duplicate = new File(IT, "duplicate-module");
		// A minimal manifest with a symbolic name is enough for installModule to install the
		// folder as a bundle.
		TestFiles.write(new File(duplicate, "META-INF/MANIFEST.MF"), "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: it.duplicate\n");
		// Ids a, b, a: the test expects the duplicate id a to keep even the unique b from being
		// registered.
		TestFiles.write(new File(duplicate, "resources/resource.xml"), "<resource><dbss><sql id=\"a\"><mysql>1</mysql></sql>"
				+ "<sql id=\"b\"><mysql>2</mysql></sql><sql id=\"a\"><mysql>3</mysql></sql></dbss></resource>");
		// start must not throw here, so the duplicate id does not fail the bundle start.
		Launcher.installModule(context, duplicate).start();
		assertNull(call(resources, "getDBSS", "b"));
	}

	@Test
	public void beanOfTheModuleContext() throws Exception {
		// Builds a module bundle by hand from a manifest, the example Spring context file and a
		// copy of ModuleClass's class file.
		File module = new File(IT, "bean-module");
		TestFiles.write(new File(module, "META-INF/MANIFEST.MF"), "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: it.beans\n");
		File spring = new File(module, "META-INF/spring/context.xml");
		String classFile = ModuleClass.class.getName().replace('.', '/') + ".class";
		File copy = new File(module, classFile);
		copy.getParentFile().mkdirs();
		spring.getParentFile().mkdirs();
		Files.copy(new File("example/module/META-INF/spring/module-context.xml").toPath(), spring.toPath(), REPLACE_EXISTING);
		// Copies the compiled class from the test classpath into the bundle folder at its package
		// path, so the bundle can load its own ModuleClass.
		Files.copy(getClass().getResourceAsStream("/" + classFile), copy.toPath(), REPLACE_EXISTING);
		Bundle beans = Launcher.installModule(context, module);
		beans.start();
		// This Class comes from the new bundle's loader; the test expects getBean, given it and
		// the name greeting, to return the bean from that bundle's Spring context.
		Class<?> moduleClass = beans.loadClass(ModuleClass.class.getName());
		assertEquals("hello from example.module", call(utilClass("SpringBeanUtil"), "getBean", moduleClass, "greeting"));
	}

	@Test
	public void serviceLookup() throws Exception {
		Class<?> helper = utilClass("osgi.ModuleHelper");
		// A Thread serves as an arbitrary Runnable service object.
		Runnable one = new Thread();
		// Service property name=one, which the filter (name=one) matches.
		Hashtable<String, Object> name = new Hashtable<String, Object>(Collections.singletonMap("name", "one"));
		ServiceReference<?> reference = context.registerService(Runnable.class, one, name).getReference();
		assertEquals(reference, call(helper, "getSingleServiceReference", context, Runnable.class.getName(), "(name=one)"));
		assertSame(one, call(helper, "getService", context, Runnable.class, "(name=one)"));
		// The one-argument getService finds the same service without a context or filter.
		assertSame(one, call(helper, "getService", Runnable.class));
		try {
			// No match makes getSingleServiceReference throw NullPointerException with the filter
			// in its message.
			call(helper, "getSingleServiceReference", context, Runnable.class.getName(), "(name=two)");
			fail();
		} catch (NullPointerException e) {
			assertEquals("未找到任何服务引用【Filter=(name=two)】", e.getMessage());
		}
		// A second Runnable with the same name from the example bundle makes (name=one) match
		// twice.
		example.getBundleContext().registerService(Runnable.class, new Thread(), name);
		try {
			call(helper, "getService", context, Runnable.class, "(name=one)");
			fail();
		} catch (Exception e) {
			// Compared by name because the exception class is defined by the util bundle's loader;
			// the message lists ID 0 for the framework's context and the example bundle's id.
			assertEquals("com.jb.exception.ServiceNameDuplicateException", e.getClass().getName());
			assertTrue(e.getMessage(), e.getMessage().contains("服务ID：0\n") && e.getMessage().contains("服务ID：" + example.getBundleId() + "\n"));
		}
	}

	private Class<?> utilClass(String name) throws ClassNotFoundException {
		// Prefixes com.jb.util and loads through the util bundle's class loader.
		return util.loadClass("com.jb.util." + name);
	}

	/** Calls the public method of that name and arity on a class (static) or an object. */
	private static Object call(Object target, String method, Object... args) throws Exception {
		// A Class target means a static call, so invoke gets null as the receiver.
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		for (Method m : type.getMethods()) {
			// Matches on name and parameter count only; among overloads of equal arity the first
			// one found is used, and getMethods returns methods in no fixed order.
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				try {
					return m.invoke(target instanceof Class ? null : target, args);
				} catch (InvocationTargetException e) {
					// Unwraps the reflective wrapper so tests can catch the method's own
					// exception.
					throw (Exception) e.getCause();
				}
			}
		}
		throw new NoSuchMethodException(method);
	}
}
