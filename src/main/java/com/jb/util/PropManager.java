package com.jb.util;

import java.io.BufferedInputStream;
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
	 * 加载配置文件参数
	 */
	public static void lordProp(String filePath)
	{
	    InputStream is = null;
	    // filePath is joined directly to the file name, so it must end with a separator: "conf/"
	    // gives "conf/pmssys.properties".
	    File file = new File(filePath+PROFILE);
	    Properties dbProps = new Properties();  
	    try 
	    {  
	     is = new BufferedInputStream(new FileInputStream(file));  
	     // If the key is absent, APPLICATION_STRATEGY becomes null and replaces the "develop"
	     // default. An IOException leaves the previous value in place.
	     dbProps.load(is); // 将流加载到属性中   
	     //赋值
	     APPLICATION_STRATEGY=dbProps.getProperty("APPLICATION_STRATEGY");
	     
	     is.close();  
	    } 
	    catch (IOException e) 
	    {  
	        e.printStackTrace();
	    }  
	}
	
	/**
	 * 设置配置文件参数
	 * @param parameterName
	 * @param parameterValue
	 */
	public static void setProp(String parameterName,String parameterValue)
	{
	    // The file name is resolved against the working directory, not against the path given to
	    // lordProp.
	    File file = new File(PROFILE);
	    Properties prop = new Properties();
	    
       	try 
       	{
			InputStream fis = new FileInputStream(file); 
			prop.load(fis);      
			// The properties must be loaded before this stream truncates the file; opening it
			// first would lose the existing entries.
			OutputStream fos = new FileOutputStream(file);    
			prop.setProperty(parameterName,parameterValue);   
			prop.store(fos, "Update '" + parameterName + "' value"); 
			//关闭流
			fis.close();
			fos.close();
		}
       	catch (FileNotFoundException e) 
       	{
			e.printStackTrace();
		} 
       	catch (IOException e)
       	{
			e.printStackTrace();
		}    
	}
}
