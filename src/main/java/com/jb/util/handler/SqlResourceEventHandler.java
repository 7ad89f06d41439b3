/*
 * Keeps ResourceManager in step with OSGi bundle lifecycle events. On "bundleStart" it parses the
 * bundle's resources/resource.xml through a bundle resource loader and loads the document under
 * the bundle's symbolic name; on "bundleStop" it clears what was stored under that same name.
 * Events without a "bundle" property, or with another topic, do nothing.
 */
package com.jb.util.handler;

import com.jb.f1.kernel.io.OsgiBundleResourceLoader;
import com.jb.util.platform.ResourceManager;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.osgi.framework.Bundle;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

/**
 * 资源加载
 */
public class SqlResourceEventHandler implements EventHandler {
	private static Logger log = Logger.getLogger(SqlResourceEventHandler.class);

	@Override
	public void handleEvent(Event event) {
		Bundle bundle = (Bundle) event.getProperty("bundle");
		if (bundle == null) {
			return;
		}
		if (event.getTopic().equals("bundleStart")) {
			ResourceLoader resourceLoader =new OsgiBundleResourceLoader(bundle);
			SAXReader saxReader = new SAXReader();
			Document document = null;
			Resource deployResource = null;
			try {
				// External entities are switched off before reading, so parsing resource.xml
				// cannot pull in outside files or URLs.
				saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				deployResource = resourceLoader.getResource("resources/resource.xml");
				document = saxReader.read(deployResource.getInputStream());
				if (document != null) {
					// The symbolic name is the key that the stop branch passes to clear, so both
					// branches must use it.
					ResourceManager.getInstance().loadResources(bundle.getSymbolicName(), document);
				}

			} catch (Exception e) {
				// A bundle without resources/resource.xml has no SQL, which is logged at debug only.
				if (deployResource != null && !deployResource.exists())
					log.debug("[" + bundle.getSymbolicName() + "]没有resource.xml");
				else
					log.error("读取[" + bundle.getSymbolicName() + "]的resource.xml失败", e);
			}

		} else if (event.getTopic().equals("bundleStop")) {
			String bundleName = bundle.getSymbolicName();
			ResourceManager.getInstance().clear(bundleName);
		}

	}

}
