/*
 * Loads key/value settings from config.xml in the platform's web-info directory into one shared,
 * insertion-ordered synchronized map. reload parses the file with dom4j into a DOM document, then
 * copies each appSettings entry's key and value attributes into the map. getInstance does not load
 * anything, so the getters return nothing until reload has run once.
 */
package com.jb.util.platform;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.dom4j.dom.DOMDocument;
import org.dom4j.dom.DOMDocumentFactory;
import org.dom4j.dom.DOMElement;
import org.dom4j.io.SAXReader;
import org.w3c.dom.NodeList;

public class XmlConfiguration {
	private DOMDocument systemConfigDOM;
	private File systemConfigFile;
	// Instance
	private volatile static XmlConfiguration instance = null;
	private static String DEFAULT_CONFIG_FILE_NAME = "config.xml";
	/**
	 * Double-checked locking; the volatile field makes a fully constructed instance visible to
	 * threads that skip the lock.
	 */
	public static XmlConfiguration getInstance() {
		if (instance == null) {
			synchronized (XmlConfiguration.class) {
				if (instance == null)
					instance = new XmlConfiguration();
			}
		}
		return instance;
	}
	private XmlConfiguration() {}
	
	/**
	 * The synchronized wrapper locks on the map itself, which is the same lock reload holds.
	 */
	private Map<String,String> keyValues = Collections.synchronizedMap(new LinkedHashMap<String,String>());
	// Reload the configuration information
	public void reload() {
		// If reading then fails, the map stays empty until a later reload succeeds. Readers wait on
		// the map's lock until the reload is done, so they never see it half filled.
		synchronized (keyValues) {
			keyValues.clear();
			readConfigFile();
			loadConfigInfo();
		}
	}
	// Read the configuration file
	private void readConfigFile()
	{
		// The file name is appended with no separator added.
		systemConfigFile = new File(Platform.getPlatform().getWebInfoDir() + DEFAULT_CONFIG_FILE_NAME);
		if(!systemConfigFile.exists())
			throw new RuntimeException("加载系统配置文件失败：没有找到文件" + systemConfigFile);
		
		try
		{
			SAXReader sr = new SAXReader();
			// The DOM factory makes read build DOM-implementing nodes, so the casts here and in
			// loadConfigInfo hold.
			sr.setDocumentFactory(new DOMDocumentFactory());
			systemConfigDOM = (DOMDocument)sr.read(systemConfigFile);
		}
		catch(Exception e)
		{
			throw new RuntimeException("加载系统配置文件失败：没有找到文件" + systemConfigFile + 
					"失败。请参考：" + e.getMessage());
		}
	}
	// Parse the configuration information
	private void loadConfigInfo(DOMDocument doc) {
		DOMElement rootElement = (DOMElement)doc.getDocumentElement();
		DOMElement keyValueGroupElement = (DOMElement)rootElement.selectSingleNode("appSettings");
		
		if(keyValueGroupElement != null) {
			// This matches entry elements at any depth below appSettings, not only its direct
			// children.
			NodeList keyValueNodeList = keyValueGroupElement.getElementsByTagName("entry");
			for(int i = 0; i <keyValueNodeList.getLength(); i++) {
				if(keyValueNodeList.item(i) instanceof DOMElement) {
					DOMElement keyValueNode = (DOMElement)keyValueNodeList.item(i);
					String key = keyValueNode.getAttribute("key");
					String value = keyValueNode.getAttribute("value");
					// Entries with no key or an empty key are skipped; a repeated key keeps its
					// first position but takes the later value.
					if(key != null && !key.equals(""))
						keyValues.put(key, value);
				}
			}
		}
	}
	
	// Parse the configuration information
	private void loadConfigInfo() {
		loadConfigInfo(systemConfigDOM);
	}
	
	public String getValue(String key){
		if(!"".equals(key)){
			return this.keyValues.get(key);
		}else{
			return null;
		}
	}
	
	public boolean getBooleanValue(String key) {
		return getBooleanValue(key, false);
	}
	
	public boolean getBooleanValue(String key, boolean defaultValue) {
		if (this.keyValues.containsKey(key)) {
			String v = this.keyValues.get(key);
			if ("".equals(v)) {
				return defaultValue;
			} else {
				// parseBoolean is true only for "true" in any case, so "yes" gives false even if
				// the default is true.
				return Boolean.parseBoolean(v);
			}
		} else {
			return defaultValue;
		}
	}
	
	public Set<String> getKeys(){
		// This is a live view that follows reloads, and iterating it needs the map's lock.
		return this.keyValues.keySet();
	}
}
