/*
 * STAND-IN for the platform kernel's module application context (stubs/, never part of the
 * com.jb.util bundle): a Spring context read from a Spring XML entry of the module's bundle,
 * its beans loaded by the bundle's class loader.
 */
package com.jb.f1.kernel.spring.support;

import com.jb.f1.kernel.io.OsgiBundleResourceLoader;

import org.osgi.framework.Bundle;
import org.springframework.beans.factory.xml.DelegatingEntityResolver;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;

public class ModuleXMLWebApplicationContext extends GenericApplicationContext {

	public ModuleXMLWebApplicationContext(Bundle bundle, String configLocation) {
		OsgiBundleResourceLoader loader = new OsgiBundleResourceLoader(bundle);
		setClassLoader(loader.getClassLoader());
		XmlBeanDefinitionReader reader = new XmlBeanDefinitionReader(this);
		// Spring's schemas lie beside Spring's classes, which the module's loader does not see
		reader.setEntityResolver(new DelegatingEntityResolver(XmlBeanDefinitionReader.class.getClassLoader()));
		reader.loadBeanDefinitions(loader.getResource(configLocation));
		refresh();
	}
}
