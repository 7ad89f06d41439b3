package com.jb.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes test files; the web root is the one the stand-in kernel serves (system property
 * jb.webroot, set by the build to target/test web-root).
 */
public class TestFiles {
	public static final File WEB_ROOT = new File(System.getProperty("jb.webroot", "target/test web-root")).getAbsoluteFile();

	public static File write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	public static File write(String pathInWebRoot, String text) throws IOException {
		return write(new File(WEB_ROOT, pathInWebRoot), text);
	}
}
