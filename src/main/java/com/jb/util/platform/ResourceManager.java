/*
 * Process-wide store of SQL text read from each module's resource.xml, keyed first by bundle name
 * and then by SQL id. loadResources keeps only the statements for the configured database type,
 * clear drops a module's group, and getDBSS searches every group for an id. All three hold the
 * class monitor. A group is also fully built before it is put in the map.
 */
package com.jb.util.platform;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 数据库资源访问管理类
 * 
 * 平台资源管理类单例，获得资源SQL，只需使用该类的getDBSS方法即可。如需清除模块的SQL，只需调用clear(bundleName)接口。
 * 
 * 
 */
public class ResourceManager {
	
	private static ResourceManager instance = null;
	private static Logger log = Logger.getLogger(ResourceManager.class);
	/**
	 * SQL resources grouped by bundle name, then by SQL id. Modules load and clear them while other
	 * threads look SQL up, so every access holds the class lock.
	 */
	private static Map<String, Map<String, String>> resources = new HashMap<String, Map<String, String>>();// key为
																											// bundleName

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String getDBSS(String p_sqlId) {
		// Groups are searched in HashMap order, so when two modules define the same id, which one
		// is returned is unspecified. A miss in every group yields null.
		synchronized (ResourceManager.class) {
			for (Iterator iterator = resources.keySet().iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				Map<String, String> child = resources.get(key);
				String value = child.get(p_sqlId);
				if (value != null)
					return value;
			}
		}
		return null;
	}

	/**
	 * 获取工厂单例
	 * 
	 * @return 工厂单例
	 */
	public static ResourceManager getInstance() {
		synchronized (ResourceManager.class) {
			if (instance == null) {
				instance = new ResourceManager();
			}
		}
		return instance;
	}

	/**
	 * 动态加载模块的resource.xml配置，模块已加载时不做处理
	 * 
	 * @param bundleName
	 *            模块名，作为资源分组的唯一Key
	 * @param document
	 *            bundle的resource.xml的Document对象
	 * @throws RuntimeException
	 *             模块内SQL资源ID重复时抛出
	 */
	@SuppressWarnings("unchecked")
	public static synchronized void loadResources(String bundleName, Document document) {
		// The database type is lowercased to form the element name, so dbtype "Oracle" selects
		// //resource/dbss/sql/oracle. getDbTpye must not return null here.
		String database = Platform.getPlatform().getDbTpye().toLowerCase();
		Map<String, String> bundleResources = resources.get(bundleName);
		// A module already loaded is left as it is, so changed SQL only takes effect after clear.
		if (bundleResources != null) {
			return;
		}
		bundleResources = new HashMap<String, String>();
		String xpath = new StringBuilder("//resource/dbss/sql/").append(database).toString();
		List<Element> elements = (List<Element>) document.selectNodes(xpath);
		for (int i = 0; i < elements.size(); i++) {
			Element child = elements.get(i);
			Element parent = child.getParent();
			// The id comes from the enclosing sql element's id attribute, and the text from its
			// database-specific child, for example an sql element with id x holding an oracle
			// child.
			String name = parent.attributeValue("id");
			String value = child.getData().toString();
			// 同一模块内SQL资源ID不允许重复
			if (bundleResources.containsKey(name)) {
				// Throwing before the put leaves the module unregistered, so nothing from a
				// conflicting file is kept.
				throw new RuntimeException("XML节点存在冲突，冲突的节点名称为：" + name);
			}
			bundleResources.put(name, value);
			log.debug("新增数据库资源SQL：[key：" + name + "]");
		}
		resources.put(bundleName, bundleResources);
		log.info("读取resource.xml成功，新增：" + elements.size() + "条SQL资源");
	}

	/**
	 * 清除bundle的对应数据库SQL资源
	 * 
	 * @param bundleName
	 */
	public static synchronized void clear(String bundleName) {
		if (resources.get(bundleName) != null) {
			resources.remove(bundleName);
			log.info("清除[" + bundleName + "]，下面的SQL资源配置");
		}
	}

	private ResourceManager() {

	}
}
