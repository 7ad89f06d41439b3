/*
 * Checks that PropManager loads and updates a strategy file in a folder, that PropertiesReaderUtil
 * reads classpath and file properties and gives empty or null results when they are missing, and
 * the class-based config path helpers.
 */
package com.jb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class PropertiesTest {

	@Test
	public void strategyFileIsRead() throws Exception {
		File dir = new File("target/prop-manager/");
		TestFiles.write(new File(dir, PropManager.PROFILE), "APPLICATION_STRATEGY=product\n");
		// lordProp takes a folder path ending in a separator and reads PropManager.PROFILE from it
		// into static fields.
		PropManager.lordProp(dir.getPath() + File.separator);
		assertEquals("product", PropManager.APPLICATION_STRATEGY);
		// setProp writes back to the file loaded last, as reading that file with getProps shows.
		PropManager.setProp("k", "v");
		assertEquals("the loaded file is updated", "v",
				PropertiesReaderUtil.getProps(new File(dir, PropManager.PROFILE).getPath()).getProperty("k"));
		// Loading from a missing folder leaves the earlier static values in place.
		PropManager.lordProp("target/no-such-folder/");
		assertEquals("a missing file keeps the value", "product", PropManager.APPLICATION_STRATEGY);
	}

	@Test
	public void classpathAndFileProperties() throws Exception {
		assertEquals("hello", new PropertiesReaderUtil("/reader.properties").getValue("greeting"));
		File file = TestFiles.write(new File("target/props/a.properties"), "k=v\n");
		assertEquals("v", PropertiesReaderUtil.getProps(file.getPath()).getProperty("k"));
		assertTrue(PropertiesReaderUtil.getProps("target/props/missing.properties").isEmpty());
		assertNull(new PropertiesReaderUtil("/missing.properties").getValue("greeting"));
	}

	@Test
	public void configPathsOfAClass() {
		String path = PropertiesReaderUtil.getConfigPath(PropertiesReaderUtil.class);
		// Run from the build output, the config path ends in /target/; it contains no WEB-INF, so
		// getWebInfPath returns the same path.
		assertTrue(path, path.endsWith("/target/"));
		assertEquals("without WEB-INF the config path is kept", path, PropertiesReaderUtil.getWebInfPath(PropertiesReaderUtil.class));
		// The arguments are the text to find, its replacement and the source text.
		assertEquals("a b", PropertiesReaderUtil.replaceSpecialChar("%20", " ", "a%20b"));
	}
}
