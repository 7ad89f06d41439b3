/*
 * STAND-IN for the platform kernel's OsgiBundleResourceLoader (stubs/, never part of the
 * com.jb.util bundle): a Spring ResourceLoader over a bundle's entries.
 */
package com.jb.f1.kernel.io;

import java.net.URL;

import org.osgi.framework.Bundle;
import org.osgi.framework.wiring.BundleWiring;
import org.springframework.core.io.DescriptiveResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.UrlResource;

public class OsgiBundleResourceLoader implements ResourceLoader {
	private final Bundle bundle;

	public OsgiBundleResourceLoader(Bundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * Bundle内的条目，如"resources/resource.xml"；没有该条目时返回的资源不存在
	 */
	@Override
	public Resource getResource(String location) {
		URL entry = bundle.getEntry(location);
		if (entry == null) {
			return new DescriptiveResource("Bundle[" + bundle.getSymbolicName() + "]中没有" + location);
		}
		return new UrlResource(entry);
	}

	/**
	 * Bundle的类加载器，未解析的Bundle为null
	 */
	@Override
	public ClassLoader getClassLoader() {
		BundleWiring wiring = bundle.adapt(BundleWiring.class);
		return wiring == null ? null : wiring.getClassLoader();
	}
}
