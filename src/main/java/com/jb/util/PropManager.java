package com.jb.util;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 配置文件管理器
 */
public class PropManager 
{
	/**
	 * 配置文件名称
	 */
	public static final String PROFILE="pmssys.properties";
	
	/**
	 * 应用系统使用策略
	 */
	public static String APPLICATION_STRATEGY="develop";
	
	/**
	 * lordProp加载的配置文件目录，setProp写回同一文件
	 */
	private static String profilePath="";
	
	/**
	 * 加载配置文件参数
	 */
	public static void lordProp(String filePath)
	{
	    InputStream is = null;
	    // filePath is joined directly to the file name, so it must end with a separator: "conf/"
	    // gives "conf/pmssys.properties".
	    File file = new File(filePath+PROFILE);
	    profilePath=filePath;
	    Properties dbProps = new Properties();  
	    try 
	    {  
	     is = new BufferedInputStream(new FileInputStream(file));  
	     // If the key is absent, or an IOException is thrown, APPLICATION_STRATEGY keeps its
	     // previous value, "develop" at first.
	     dbProps.load(is); // 将流加载到属性中   
	     //赋值
	     APPLICATION_STRATEGY=dbProps.getProperty("APPLICATION_STRATEGY",APPLICATION_STRATEGY);
	    } 
	    catch (IOException e) 
	    {  
	        e.printStackTrace();
	    }  
	    finally
	    {
	        close(is);
	    }
	}
	
	/**
	 * 设置配置文件参数
	 * @param parameterName
	 * @param parameterValue
	 */
	public static void setProp(String parameterName,String parameterValue)
	{
	    // The file is the one lordProp loaded; before lordProp it is resolved against the working
	    // directory. A missing or unwritable file is thrown as a RuntimeException.
	    File file = new File(profilePath+PROFILE);
	    Properties prop = new Properties();
	    InputStream fis = null;
	    OutputStream fos = null;
	    
       	try 
       	{
			fis = new FileInputStream(file); 
			prop.load(fis);      
			// The properties must be loaded before this stream truncates the file; opening it
			// first would lose the existing entries.
			fos = new FileOutputStream(file);    
			prop.setProperty(parameterName,parameterValue);   
			prop.store(fos, "Update '" + parameterName + "' value"); 
		}
       	catch (FileNotFoundException e) 
       	{
			throw new RuntimeException(e);
		} 
       	catch (IOException e)
       	{
			throw new RuntimeException(e);
		}    
       	finally
       	{
			//关闭流
			close(fis);
			close(fos);
       	}
	}
	
	private static void close(Closeable stream)
	{
		try
		{
			if(stream!=null)
				stream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
