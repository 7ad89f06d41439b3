package com.jb.util.json.serializer;

/**
 * @label 时间日期的格式解析器 
 */
public interface DateFormatParse {
	
	/**
	 * 获取格式化的模板字串，操作于JAVA程序
	 * @return 格式化的模板字串，操作于JAVA程序
	 */
	public String getFormat();
	
	/**
	 * 获取格式化的模板字串，操作于脚本程序
	 * @return 格式化的模板字串，操作于脚本程序
	 */
	public String getExtFormat();
}
