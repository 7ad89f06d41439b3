/*
 * Checks Platform startup against a small web root written before every test, then checks startup
 * failure without config.xml, ResourceManager lookups racing module loads and clears, and function
 * names that follow the dbtype.
 */
package com.jb.util.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jb.util.TestFiles;
import com.jb.util.db.SqlAdaterUtil;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;

import org.junit.Before;
import org.junit.Test;

public class PlatformTest {
	private final Platform platform = Platform.getPlatform();

	@Before
	public void writeWebRoot() throws Exception {
		TestFiles.write("WEB-INF/config.xml", "<configuration><appSettings><entry key=\"cluster\" value=\"TRUE\"/>"
				+ "<entry key=\"yes\" value=\"yes\"/><entry key=\"blank\" value=\"\"/></appSettings></configuration>");
		// The empty request name sits between two real ones; the expected "/a.do|/b.do|" means it
		// is dropped and each kept name ends with "|".
		TestFiles.write("WEB-INF/osgi/config/security.xml", "<security><encryption><applyRequests>"
				+ "<request name=\"/a.do\"/><request name=\"\"/><request name=\"/b.do\"/></applyRequests></encryption></security>");
		TestFiles.write("WEB-INF/platform.properties", "dbtype=MySql\ndebugMode=true\nscriptType=js\n");
		// The trailing separator matters: getWebInfoDir is expected to be this base plus "WEB-INF"
		// and one more separator.
		platform.setBaseDir(TestFiles.WEB_ROOT + File.separator);
	}

	@Test
	public void startupReadsConfigAndSecurity() {
		platform.startup();
		XmlConfiguration config = XmlConfiguration.getInstance();
		assertTrue(platform.isCluster());
		assertFalse("only \"true\" is true", config.getBooleanValue("yes", true));
		assertTrue("an empty value gives the default", config.getBooleanValue("blank", true));
		assertNull(config.getValue("missing"));
		assertEquals("/a.do|/b.do|", platform.getSecurityById("applyRequests").toString());
		assertTrue(platform.isDebugger());
		assertEquals("js", platform.getScriptType());
		assertEquals(TestFiles.WEB_ROOT + File.separator + "WEB-INF" + File.separator, platform.getWebInfoDir());
		assertTrue(new File(platform.getRunInfoDir()).isDirectory());
	}

	@Test
	public void startupFailsWithoutConfigFile() {
		// Points the base at a folder this class never writes to, so startup finds no config.xml.
		platform.setBaseDir(new File("target/no-web-root").getAbsolutePath() + File.separator);
		try {
			platform.startup();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("加载系统配置文件失败"));
		}
	}

	@Test
	public void sqlLookupWhileModulesLoadAndClear() throws Exception {
		final Document document = DocumentHelper.parseText("<resource><dbss><sql id=\"a\"><mysql>1</mysql></sql></dbss></resource>");
		Thread modules = new Thread() {
			@Override
			public void run() {
				// Each pass loads m(i%8) and clears m((i+4)%8); after the last pass (i=1999), m4
				// to m7 stay loaded and m0 to m3 are cleared, so "a" still resolves.
				for (int i = 0; i < 2000; i++) {
					ResourceManager.loadResources("m" + i % 8, document);
					ResourceManager.clear("m" + (i + 4) % 8);
				}
			}
		};
		modules.start();
		// No module defines "b"; the loop only keeps lookups running while the other thread works.
		while (modules.isAlive()) {
			ResourceManager.getInstance().getDBSS("b");
		}
		assertEquals("1", ResourceManager.getInstance().getDBSS("a"));
	}

	@Test
	public void functionNameFollowsDbType() throws Exception {
		assertEquals("US_SYS.f_age", SqlAdaterUtil.getFunctionName("f_age"));
		// Setup wrote dbtype=MySql, which gives the US_SYS. prefix; the next assert expects this
		// rewrite to apply without another startup.
		TestFiles.write("WEB-INF/platform.properties", "dbtype=postgresql\n");
		assertEquals("f_age", SqlAdaterUtil.getFunctionName("f_age"));
	}
}
