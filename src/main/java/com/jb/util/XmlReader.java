/*
 * Holds the root element of one parsed XML file and offers lookups of elements, attributes and
 * text by tag name and by "id" attribute, plus writing an element tree back to a file. The file
 * constructor parses once and keeps the root. If parsing fails, the error is only logged and the
 * root stays null, as it also does with the no-argument constructor. Each lookup takes the element
 * to search from, so callers usually start from get_rootElement. getChildTextByName builds on
 * getNodeListByTagName and getElementByTagName, and saveXmlAsFile serializes the stored root or
 * any given element with indentation.
 */
package com.jb.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlReader {
	private static final Logger log = Logger.getLogger(XmlReader.class);
	/**
	 * Null until a file parses; the two-argument saveXmlAsFile writes this element.
	 */
	private Element _rootElement = null;

	public XmlReader() {
	}

	/** 读取XML文件，解析出错时根元素为null */
	public XmlReader(String fileName) {
		try {
			_rootElement = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(fileName)).getDocumentElement();
		} catch (Exception ex) {
			log.info(new Date().toString() + ": [Xml.readXML] " + "Exception: "
					+ ex.toString());
		}
	}

	/** 根据XML文档中指定标记的名称返回其对应的XML元素 */
	public Element getElementByTagName(String propertyName, Element element) {
		try {
			// getElementsByTagName searches all descendants in document order, not only direct
			// children, so item(0) is the first match at any depth. A null element throws here and
			// also ends in the null return.
			NodeList list = element.getElementsByTagName(propertyName);
			if (list.getLength() == 0)
				throw new Exception("xml error: there is no such property \""
						+ propertyName + "\"");
			Element childElement = (Element) list.item(0);
			return childElement;
		} catch (Exception e) {
			// 找不到元素时返回null
		}
		return null;
	}

	/**
	 * Unlike the tag-name lookups, this gives only direct children, including text and comment
	 * nodes.
	 */
	public NodeList getNodeList(Element element) {
		return element.getChildNodes();
	}

	public NodeList getNodeListByTagName(String propertyName, Element element) {
		NodeList list = element.getElementsByTagName(propertyName);
		return list;
	}

	/** 返回指定XML元素的指定属性值 */
	public String getAttribute(Element element, String attributeName) {
		return element.getAttribute(attributeName);
	}

	public NamedNodeMap getAttribute(Element element) {
		return element.getAttributes();
	}

	/** 该方法返回XML文档的根元素 */
	public Element get_rootElement() {
		return _rootElement;
	}

	/**
	 * Only the first element whose "id" attribute equals id is returned.
	 */
	public Element getChildNodeByName(Element element, String propertyName,
			String id) {
		NodeList list = this.getNodeListByTagName(propertyName, element);
		for (int i = 0; i < list.getLength(); i++) {
			if (list.item(i).getNodeType() == Node.ELEMENT_NODE) {
				Element el = (Element) list.item(i);
				// A null id throws NullPointerException here.
				if (id.equals(el.getAttribute("id"))) {
					return el;
				}
			}
		}
		return null;
	}

	public Element getChildNodeByName(Element element, String propertyName,
			int index) {
		NodeList list = this.getNodeListByTagName(propertyName, element);
		// index counts matches at any depth in document order; a negative index reaches item,
		// which returns null under DOM.
		if (index < list.getLength())
			return (Element) list.item(index);
		else
			return null;
	}

	public String getChildTextByName(Element element, String propertyName,
			String id) {
		// Example: for <param id="x"><param-value> 5 </param-value></param> with propertyName
		// "param" and id "x", this returns "5".
		return this.getChildTextByName(element, propertyName, id,
				"param-value");
	}

	public String getChildTextByName(Element element, String propertyName,
			String id, String childTagName) {
		NodeList list = this.getNodeListByTagName(propertyName, element);
		for (int i = 0; i < list.getLength(); i++) {
			if (list.item(i).getNodeType() == Node.ELEMENT_NODE) {
				Element el = (Element) list.item(i);
				if (id.equals(el.getAttribute("id"))) {
					// Only the first descendant with that tag is read; an empty string stands both
					// for no matching element and for no such child.
					Element child = getElementByTagName(childTagName, el);
					if (child == null)
						return "";
					return child.getTextContent().trim();
				}
			}
		}
		return "";
	}

	public void saveXmlAsFile(String fileName, String encoding) {
		saveXmlAsFile(fileName, encoding, _rootElement);
	}

	/**
	 * Failures are logged at info and thrown as a RuntimeException, so the caller knows the file
	 * may be missing, empty or partial.
	 */
	public void saveXmlAsFile(String fileName, String encoding, Element root) {
		StreamResult result = null;
		BufferedWriter bw = null;
		OutputStreamWriter osw = null;
		FileOutputStream fos = null;

		try {
			TransformerFactory tf = TransformerFactory.newInstance();

			Transformer transformer = tf.newTransformer();
			DOMSource source = new DOMSource(root);

			// The same encoding names the XML declaration and drives the writer below, so the
			// bytes match the header.
			transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			transformer.setOutputProperty(OutputKeys.MEDIA_TYPE, "text/html");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// This key is read by the Apache/Xalan-based transformer and, with INDENT set, gives
			// four spaces per nesting level.
			transformer.setOutputProperty(
					"{http://xml.apache.org/xslt}indent-amount", "4");

			fos = new FileOutputStream(fileName);
			osw = new OutputStreamWriter(fos, encoding);
			bw = new BufferedWriter(osw);
			result = new StreamResult(bw);

			transformer.transform(source, result);
			// Flushed here so that a failed write, such as a full disk, is thrown like the others.
			bw.flush();
		} catch (TransformerException mye) {
			log.info(new Date().toString() + ": [Xml.saveXML] "
					+ "TransformerException: " + mye.toString());
			throw new RuntimeException(mye);
		} catch (IOException exp) {
			log.info(new Date().toString() + ": [Xml.saveXML] "
					+ "IOException: " + exp.toString());
			throw new RuntimeException(exp);
		} catch (Exception ex) {
			log.info(new Date().toString() + ": [Xml.saveXML] " + "Exception: "
					+ ex.toString());
			throw new RuntimeException(ex);
		} finally {
			// Closing the BufferedWriter flushes it and closes osw and the file stream. osw, or
			// else the file stream, is closed directly when the writers were never built, as
			// with an unsupported encoding.
			try {
				if (bw != null)
					bw.close();
				else if (osw != null)
					osw.close();
				else if (fos != null)
					fos.close();
			} catch (IOException e) {
				log.info(new Date().toString() + ": [Xml.saveXML] "
						+ "IOException: " + e.toString());
			}
		}
	}
}
