/*
 * Compiles Java source at runtime with Compiler, loads and calls the class, checks that dispose
 * deletes the output folder, and checks that a syntax error surfaces as a RuntimeException
 * carrying the javac text.
 */
package com.jb.util.compile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jb.util.TestFiles;
import com.jb.util.platform.Platform;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;

public class CompilerTest {

	@Test
	public void compilesLoadsAndCleansUp() throws Exception {
		Platform.getPlatform().setBaseDir(TestFiles.WEB_ROOT + File.separator);
		Compiler compiler = new Compiler();
		compiler.compile("public class Hello implements java.util.concurrent.Callable<String> {"
				+ " public String call() { return \"你好\"; } }", "Hello");
		// The class name passed must match the public class in the source; the returned text shows
		// that non-ASCII literals survive compilation.
		assertEquals("你好", ((Callable<?>) compiler.newInstance("Hello")).call());
		// The loaded class's code source location is the folder the compiler wrote to, and it must
		// be gone after dispose.
		File classes = new File(compiler.loadClass("Hello").getProtectionDomain().getCodeSource().getLocation().getPath());
		compiler.dispose();
		assertFalse(classes.exists());
	}

	@Test
	public void compileErrorCarriesJavacMessage() {
		Compiler compiler = new Compiler();
		try {
			compiler.compile("public class Broken { int x = ; }", "Broken");
			fail();
		} catch (RuntimeException e) {
			// The message starts with the compile-error prefix and names the source file
			// Broken.java.
			assertTrue(e.getMessage(), e.getMessage().startsWith("脚本编译异常") && e.getMessage().contains("Broken.java"));
		} finally {
			// dispose runs even when the assertion fails.
			compiler.dispose();
		}
	}
}
