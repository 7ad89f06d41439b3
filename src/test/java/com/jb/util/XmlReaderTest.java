/*
 * Exercises XmlReader on a small web.xml: finding elements by tag, by id attribute or by position,
 * reading trimmed child text, then saving a modified DOM and reading it back, plus a missing input
 * file and an unwritable output path.
 */
package com.jb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;
import org.w3c.dom.Element;

public class XmlReaderTest {

	@Test
	public void readFindAndSave() throws Exception {
		File file = TestFiles.write(new File("target/xml/web.xml"), "<web-app><context-param id=\"a\"><param-value> 1 </param-value>"
				+ "</context-param><context-param id=\"b\"><other/></context-param><item/><item name=\"second\"/></web-app>");
		XmlReader reader = new XmlReader(file.getPath());
		Element root = reader.get_rootElement();
		assertEquals("web-app", root.getTagName());
		// getElementByTagName gives the first match, here id a, and null when no element has the
		// tag.
		assertEquals("a", reader.getAttribute(reader.getElementByTagName("context-param", root), "id"));
		assertNull(reader.getElementByTagName("missing", root));
		// A String argument matches the id attribute and an int the zero-based position among
		// same-named children, so index 2 of two items is null.
		assertEquals("b", reader.getChildNodeByName(root, "context-param", "b").getAttribute("id"));
		assertEquals("second", reader.getChildNodeByName(root, "item", 1).getAttribute("name"));
		assertNull(reader.getChildNodeByName(root, "item", 2));
		// Child text is trimmed, so " 1 " reads as 1, and an element without text gives the empty
		// string.
		assertEquals("1", reader.getChildTextByName(root, "context-param", "a"));
		assertEquals("", reader.getChildTextByName(root, "context-param", "b"));

		root.setAttribute("version", "3.0");
		File saved = new File("target/xml/saved.xml");
		reader.saveXmlAsFile(saved.getPath(), "UTF-8");
		assertEquals("3.0", new XmlReader(saved.getPath()).get_rootElement().getAttribute("version"));
		// A missing file does not throw; the reader simply has no root element.
		assertNull(new XmlReader("target/xml/missing.xml").get_rootElement());
		try {
			// Saving into a folder that does not exist throws a RuntimeException.
			reader.saveXmlAsFile("target/xml/missing/saved.xml", "UTF-8");
			fail("a missing folder cannot be written");
		} catch (RuntimeException expected) {
		}
	}
}
