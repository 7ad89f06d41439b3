/*
 * Prefixes a function name with the US_SYS schema when the platform database is MySQL or SQL
 * Server, and returns it unchanged otherwise.
 */
package com.jb.util.db;

import com.jb.util.platform.Platform;

/**
 * SqlAdaterUtil
 */
public class SqlAdaterUtil {
	public static final String DEFAULT_SCHEMA = "US_SYS";

	/**
	 * *适配PG,Orcle,DB2 ,SqlServer,Mysql
	 * 
	 * @param functionName
	 * @return MySQL和SqlServer下添加schema前缀后的functionName
	 */
	public static String getFunctionName(final String functionName) {
		// The match ignores case, so type "mysql" with name "fn" gives "US_SYS.fn".
		String dbType = Platform.getPlatform().getDbTpye().toUpperCase();
		String funcName = functionName;
		if ("MYSQL".equals(dbType) || "SQLSERVER".equals(dbType)) {
			funcName = DEFAULT_SCHEMA + "." + functionName;
		}
		return funcName;
	}

}
