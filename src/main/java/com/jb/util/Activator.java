/*
 * Bundle activator. On start it keeps the bundle context in a static field, registers an event
 * handler for the two topics, then calls Platform.getPlatform() and reloads
 * Platform.getSecurityconfig(). Stop clears the stored context.
 */
package com.jb.util;

import com.jb.util.handler.SqlResourceEventHandler;
import com.jb.util.platform.Platform;

import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.EventHandler;

public class Activator implements BundleActivator {

	private static BundleContext context;

	static final String[] topics = new String[] {
		"bundleStart",
		"bundleStop"
	};
	static BundleContext getContext() {
		return context;
	}
	
	public void start(BundleContext bundleContext) throws Exception {
		Activator.context = bundleContext;
		final Dictionary<String, String[]> dict = new Hashtable<String, String[]>();
	    // The event.topics property decides which event topics this handler is subscribed to.
	    dict.put("event.topics", topics);
	    
	    context.registerService(EventHandler.class.getName(), new SqlResourceEventHandler(), dict);
	    
	    //读取配置文件
	    Platform.getPlatform();
	    Platform.getSecurityconfig().reload();
	}
	
	public void stop(BundleContext bundleContext) throws Exception {
		Activator.context = null;
	}

}
