/*
 * Compiles Java source text at runtime and loads the resulting classes. The constructor gives each
 * instance its own source and class directories under the platform run-info directory and a
 * URLClassLoader over the class directory. compile writes the script to disk and runs javac into
 * that class directory, after which newInstance and loadClass resolve classes through the loader.
 * dispose deletes both directories and clears the loader, so any later lookup ends in a
 * RuntimeException.
 */
package com.jb.util.compile;

import com.jb.util.FileUtil;
import com.jb.util.GUID;
import com.jb.util.platform.Platform;
import com.sun.tools.javac.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * 动态代码编译器
 */
public final class Compiler {
	/**
	 * 类加载器
	 */
	private ClassLoader classLoader;
	/**
	 * java源代码文件夹
	 */
	private File javaDir;
	/**
	 * class文件文件夹
	 */
	private File classesDir;

	/**
	 * 构造
	 */
	public Compiler() {
		// One fresh GUID names both directories, so separate Compiler instances never write over
		// each other's sources or classes.
		String dirName = GUID.newGUID();
		javaDir = new File(Platform.getPlatform().getRunInfoDir() + "dynamicCode/java/" + dirName + "/");
		if (!javaDir.exists())
			javaDir.mkdirs();

		classesDir = new File(Platform.getPlatform().getRunInfoDir() + "dynamicCode/classes/" + dirName + "/");
		if (!classesDir.exists())
			classesDir.mkdirs();
		try {
			// The parent is this class's loader, so scripts can use classes it can see. A
			// directory URL is read at lookup time, so classes compiled after construction are
			// found, but a name once loaded keeps its first definition in this loader.
			classLoader = new URLClassLoader(new URL[] { classesDir.toURL() }, getClass().getClassLoader());
		} catch (MalformedURLException e) {
			throw new RuntimeException("初始化动态代码编译器的类加载器时发生异常。", e);
		}
	}

	/**
	 * 编译
	 * 
	 * @param script
	 *            动态代码
	 * @param className
	 *            生成的类型名称
	 */
	public void compile(String script, String className) {
		//生成文件
		File file = null;
		try {
			// The file is named after className, so className must match the script's public
			// top-level class or javac rejects it; an existing file of that name is overwritten.
			file = new File(javaDir + File.separator + className + ".java");
			FileOutputStream fos = new FileOutputStream(file);
			String encoding = "UTF-8";
			OutputStreamWriter osw = new OutputStreamWriter(fos, encoding);
			PrintWriter writer = new PrintWriter(osw);
			try {
				writer.println(script);
				writer.flush();
			} finally {
				// Closing flushes and closes the whole writer chain before javac reads the file,
				// so the compiler never sees a partly written source.
				writer.close();
			}
			//编译文件
			compile(file);
		} catch (IOException e) {
			String fileName = ".java";
			if (file != null)
				fileName = file.getName();
			throw new RuntimeException(String.format("脚本编译异常。具体是当生成文件[%1$s]时发生异常。", fileName), e);
		}
	}

	/**
	 * 编译
	 * 
	 * @param file
	 *            java文件
	 */
	private void compile(File file) {
		try {
			//类路径：基础目录、WEB-INF下的classes及lib中的jar
			String classPath = Platform.getPlatform().getBaseDir() + File.pathSeparator + Platform.getPlatform().getWebInfoDir() + "classes"
					+ File.pathSeparator;
			// Classpath order is base dir, WEB-INF classes, WEB-INF lib jars, then project lib
			// jars, each entry followed by the path separator, so the string ends with one.
			String[] jars = FileUtil.listFiles(Platform.getPlatform().getWebInfoDir() + "lib", new String[] { "jar" });
			for (String jar : jars)
				classPath += jar + File.pathSeparator;
			//项目中的类库
			jars = FileUtil.listFiles(Platform.getPlatform().getProjectDir() + "lib", new String[] { "jar" });
			for (String jar : jars)
				classPath += jar + File.pathSeparator;

			StringWriter sw = new StringWriter();
			PrintWriter pw = null;
			try {
				pw = new PrintWriter(sw);
				// javac returns a non-zero code on failure; its diagnostics go to pw and collect
				// in sw, so the thrown message carries them. Output lands in classesDir, where the
				// loader looks.
				int errorCode = Main.compile(new String[] { "-classpath", classPath, "-d", classesDir.getCanonicalPath(),
						file.getCanonicalPath(), "-encoding", "UTF-8" }, pw);
				if (errorCode != 0) {
					sw.flush();
					throw new RuntimeException(String.format("脚本编译异常。具体原因请参见：%1$s", sw.toString()));
				}
			} finally {
				if (pw != null)
					pw.close();
				sw.close();
			}
		} catch (RuntimeException e) {
			// Lets the compile-failure exception above pass through as is instead of being wrapped
			// again.
			throw e;
		} catch (IOException e) {
			// Only the IOException message is kept; the cause is not attached.
			throw new RuntimeException(String.format("脚本编译异常。错误信息为：%s", e.getMessage()));
		}
	}

	/**
	 * 实例化对象
	 * 
	 * @param className
	 *            类型名称
	 * @return 实例
	 */
	@SuppressWarnings("unchecked")
	public Object newInstance(String className) {
		try {
			// The class needs an accessible no-argument constructor; a missing class and a failing
			// construction get separate messages.
			return classLoader.loadClass(className).newInstance();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(String.format("脚本运行错误，无法加载类型[%1$s]。", className), e);
		} catch (Exception e) {
			throw new RuntimeException(String.format("脚本运行错误，实例化类型[%1$s]时发生异常。", className), e);
		}
	}

	/**
	 * 加载类型
	 * 
	 * @param className
	 *            类型名称
	 * @return 类型
	 */
	@SuppressWarnings("unchecked")
	public Class loadClass(String className) {
		try {
			return classLoader.loadClass(className);
		} catch (Exception e) {
			throw new RuntimeException(String.format("脚本运行错误，加载类型[%1$s]时发生异常。", className), e);
		}
	}

	/**
	 * 释放动态编译器占用的资源
	 */
	public void dispose() {
		// Because the loader becomes null, a later loadClass or newInstance hits a
		// NullPointerException, which their catch blocks wrap in a RuntimeException.
		FileUtil.deleteDir(javaDir);
		FileUtil.deleteDir(classesDir);
		classLoader = null;
	}

}
