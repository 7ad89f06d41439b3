/*
 * Lazily created singleton holding settings parsed from WEB-INF/osgi/config/security.xml under the
 * web context path. reload clears the cache, loads the file into a DOM document, then reads it, so
 * the cache is empty between the clear and the read. The only key readConfig fills is
 * applyRequests: the non-empty name attributes of request elements under encryption/applyRequests.
 */
package com.jb.util.platform;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.dom.DOMDocument;
import org.dom4j.dom.DOMDocumentFactory;
import org.dom4j.dom.DOMElement;
import org.dom4j.io.SAXReader;
import org.w3c.dom.NodeList;

/**
 * 安全配置文件类
 * 
 */
public class SecurityConfig {
	private DOMDocument document;
	private File configFile; // 安全配置文件
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance.
	 */
	private static volatile SecurityConfig instance = null; // 缓存实例
	private static String DEFAULT_CONFIG_FILE_NAME = "security.xml"; // 安全配置文件名
	private static String DEFAULT_CONFIG_FILE_PATH = "WEB-INF/osgi/config/";// 安全配置文件存在相对路径

	//缓存：配置标识 -> 配置值列表
	private Map<String, List<String>> returnValues = Collections.synchronizedMap(new LinkedHashMap<String, List<String>>());

	public static SecurityConfig getInstance() {
		if (instance == null) {
			synchronized (SecurityConfig.class) {
				if (instance == null) {
					instance = new SecurityConfig();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 加载配置文件
	 */
	public void loadConfig() {
		// The relative path is appended directly, so WebConfig's context path must end with a
		// separator.
		configFile = new File(WebConfig.getContextPath() + DEFAULT_CONFIG_FILE_PATH + DEFAULT_CONFIG_FILE_NAME);
		if (!configFile.exists()) {
			throw new RuntimeException("加载系统配置文件失败：没有找到文件");
		}
		try {	
			SAXReader sr = new SAXReader();
			// External general and parameter entities are switched off, so parsing does not pull
			// in other files or URLs.
			sr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// A DOM-backed factory is needed because the result is cast to DOMDocument and
			// readConfig uses W3C DOM calls on it.
			sr.setDocumentFactory(new DOMDocumentFactory());
			document = (DOMDocument) sr.read(configFile);
		} catch (Exception e) {
			throw new RuntimeException("加载系统配置文件失败：没有找到文件" + configFile + "失败。请参考："	+ e.getMessage());
		}
	}
	
	/**
	 * 配置文件读取
	 * @param root 配置文件文档
	 */
	public void readConfig(DOMDocument root) {
		SecurityList<String> values = new SecurityList<String>();
		DOMElement rootElement = ((DOMElement) root.getDocumentElement());
		// An encryption element must exist under the root, otherwise the next line throws. A
		// missing applyRequests just leaves the key absent.
		DOMElement encryptionNode = (DOMElement) rootElement.selectSingleNode("encryption");
		DOMElement applyRequestsElement = (DOMElement) encryptionNode.selectSingleNode("applyRequests");
		if (applyRequestsElement != null){
			// getElementsByTagName matches request elements at any depth below applyRequests, not
			// only direct children.
			NodeList requestNodeList = applyRequestsElement.getElementsByTagName("request");
			for (int i = 0; i < requestNodeList.getLength(); i++) {
				if (requestNodeList.item(i) instanceof DOMElement) {
					DOMElement requestNode = (DOMElement) requestNodeList.item(i);
					String name = requestNode.getAttribute("name");
					// Empty or absent names are skipped. Duplicates are kept, in document order.
					if (name != null && !name.equals("")){
						values.add(name);
					}
				}
			}
			// Replaces any earlier list stored under this key.
			returnValues.put("applyRequests", values);
		}
	}
	
	/**
	 * 得到指定标识的配置项集合
	 * @param key 标识
	 * @return 配置项集合
	 */
	public Object getValue(String key) {
		// An empty key returns null without a lookup.
		if (!"".equals(key)){
			return this.returnValues.get(key);
		}
		return null;
	}

	/**
	 * 得到缓存的配置文件的数据
	 */
	private void readConfigInfo() {
		this.readConfig(document);
	}

	/**
	 * 重新加载安全配置
	 */
	public void reload() {
		// Clearing first means a failed load leaves the cache empty, so getValue returns null
		// until a later reload succeeds.
		this.returnValues.clear();
		this.loadConfig();
		this.readConfigInfo();
	}
	
	/**
	 * 返回值集合
	 * @param <T>
	 */
	public class SecurityList<T> extends ArrayList<String>{
		private static final long serialVersionUID = -757990991294846360L;

		@Override
		public String toString(){
			// Joins the entries with a bar after each one, so [a, b] gives "a|b|".
			StringBuffer bf = new StringBuffer();
			for (int i = 0; i < this.size(); i ++){
				bf.append(this.get(i) + "|");
			}
			return bf.toString();
		}
	}
	
}
