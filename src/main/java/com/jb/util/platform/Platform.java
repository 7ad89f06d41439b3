/*
 * Process-wide singleton for platform settings. It resolves and caches the web application's root
 * folder and hands out subfolders under it, creating any that are missing. It answers
 * configuration questions from XmlConfiguration, PlatformConfigUtil and SecurityConfig, and caches
 * boolean switches in int flags after their first read. startup reloads the XML and security
 * configuration and marks the state ACTIVATED, while shutdown only sets it back to STANDBY.
 */
package com.jb.util.platform;

import com.jb.config.util.PlatformConfigUtil;

import java.io.File;
import java.net.URI;
import java.net.URL;

/**
 * 平台管理类，通过该类可以读取平台的相关配置信息。
 * <p>
 * 平台默认情况下为待机状态。
 */
public class Platform {

	public static final String CLUSTER = "cluster";//集群
	public static final String DEBUGMODE = "debugMode";//调试模式
	/**
	 * STANDBY until startup runs. Only the non-forced startup checks it.
	 */
	protected PlatformState state;
	/**
	 * getSubDir appends names directly to this value, so a path given through setBaseDir must end
	 * with File.separator.
	 */
	private String baseDir; // 虚拟目录
	private final String ENCRYPTPW = "encryptPW";
	private final String SINGLEPAGE = "singlePage";

	
	
	/**
	 * Static fields initialise in order, so PLATFORM is built before xmlConfiguration and
	 * securityConfig are assigned. This works only because the constructor touches neither.
	 */
	private static final Platform PLATFORM = new Platform();
	private static final XmlConfiguration xmlConfiguration = XmlConfiguration.getInstance();
	private static final SecurityConfig securityConfig = SecurityConfig.getInstance();

	private Platform() {
		state = PlatformState.STANDBY;
	}
	
	public static SecurityConfig getSecurityconfig(){
		return securityConfig;
	}

	/**
	 * 获取平台对象
	 * 
	 * @return 平台管理对象
	 */
	public static Platform getPlatform() {
		return PLATFORM;
	}

	// 配置文件属性缓存
	private int clusterFlag = -1;
	/**
	 * Each flag is -1 until first read. It then becomes 1 for a config value of "true" in any
	 * case, or 0 for anything else, including a missing key. Reads are unsynchronised, so two
	 * threads may both load a value, but they reach the same result.
	 */
	private int debuggerFlag = -1;
	private int encryptPWFlag = -1;
	private int singlePageFlag = -1;

	/**
	 * 设置平台虚拟目录
	 * 
	 * @param p_baseDir
	 *            平台虚拟目录
	 */
	public void setBaseDir(String p_baseDir) {
		this.baseDir = p_baseDir;
	}

	/**
	 * 平台根目录
	 * 
	 * @return 以分隔符结尾的平台根目录
	 */
	public String getBaseDir() {
		if (this.baseDir == null) {
			try {
				// Starts from the location of the code source that holds Platform, such as a jar
				// file or a classes folder.
				URL url = this.getClass().getProtectionDomain().getCodeSource()
						.getLocation();
				// URI中空格需要处理
				URI fullPath = new URI(url.toString().replaceAll(" ", "%20"));
				File file = new File(fullPath);
				String baseDir = file.getCanonicalPath();

				// 向上查找WEB-INF目录，其父目录即为根目录
				while (file != null && (file.isFile() || !"WEB-INF".equalsIgnoreCase(file.getName()))) {
					file = file.getParentFile();
				}
				// Example: for a code source at /app/WEB-INF/lib/x.jar, the loop passes the jar
				// and lib, stops at WEB-INF and yields /app. With no WEB-INF ancestor the loop
				// ends at null, and baseDir stays the code location itself.
				if (file != null) {
					File parent = file.getParentFile();
					if (parent != null) {
						baseDir = parent.getCanonicalPath();
					}
				}
				// The trailing separator lets getSubDir and the getters built on it append folder
				// names directly.
				this.baseDir = baseDir + File.separator;
			} catch (Exception e) {
				// On failure baseDir stays null and the error is thrown, so no folder is built on a
				// "null" path; the next call computes it again.
				throw new RuntimeException(e);
			}
		}
		return this.baseDir;
	}

	public String getWebInfoDir() {
		return getSubDir("WEB-INF");
	}
	
	public String getTemplateDir() {
		return getSubDir("platformtemplate");
	}

	public String getRunInfoDir() {
		return getSubDir("RUN-INF");
	}

	/**
	 * 获取与web绑定的lib路径
	 * */
	public String getLibDir() {
		// Goes through getSubDir, so WEB-INF itself is created first if it is missing.
		String webInfoDir = getWebInfoDir();
		String dir = new StringBuilder(webInfoDir).append(
				"lib").append(File.separator).toString();
		File f = new File(dir);
		if (!f.exists()) {
			f.mkdir();
		}
		return dir;
	}

	/**
	 * 获取工程根目录
	 * */
	public String getProjectDir() {
		return getSubDir("appHome");
	}
	
	/**
	 * icons目录
	 * */
	public String getIconDir() {
		return getSubDir("icons");
	}

	/**
	 * 获取工程配置目录
	 * */
	public String getProjectConfigDir() {
		String projectDir = getProjectDir();
		// Nested under appHome, which getProjectDir has already created.
		String dir = new StringBuilder(projectDir).append("WEB-INF")
				.append(File.separator).toString();
		File f = new File(dir);
		if (!f.exists()) {
			f.mkdir();
		}
		return dir;
	}

	/**
	 * 获取工程lib目录
	 * */
	public String getProjectLibDir() {
		String projectDir = getProjectDir();
		String dir = new StringBuilder(projectDir).append("lib")
				.append(File.separator).toString();
		File f = new File(dir);
		if (!f.exists()) {
			f.mkdir();
		}
		return dir;
	}

	/**
	 * Every folder getter ends here or builds on its result. For example, base /app/ and "icons"
	 * give /app/icons/.
	 */
	protected String getSubDir(String p_dirName) {
		String dir = new StringBuilder(getBaseDir()).append(p_dirName)
				.append(File.separator).toString();
		File f = new File(dir);
		// mkdir creates only the last level and its result is not checked. The path is returned
		// whether or not the folder now exists.
		if (!f.exists()) {
			f.mkdir();
		}
		return dir;
	}

	/**
	 * 返回集群配置
	 * 
	 * @return 集群配置
	 */
	public boolean isCluster() {
		if (clusterFlag == -1) {
			// Unlike the other switches, cluster is read from xmlConfiguration rather than
			// PlatformConfigUtil.
			String clusterCfg = xmlConfiguration.getValue(CLUSTER);
			if (clusterCfg != null && clusterCfg.equalsIgnoreCase("true")) {
				clusterFlag = 1;
			} else {
				clusterFlag = 0;
			}
		}

		if (clusterFlag == 0)
			return false;
		return true;
	}
	
	
	/**
	 * 返回是否是单页面
	 * 
	 * @return 是否单页面
	 */
	public boolean isSinglePage() {
		if (singlePageFlag == -1) {
			String singlePageCfg = PlatformConfigUtil.getString(SINGLEPAGE);
			if (singlePageCfg != null && singlePageCfg.equalsIgnoreCase("true")) {
				singlePageFlag = 1;
			} else {
				singlePageFlag = 0;
			}
		}

		if (singlePageFlag == 0)
			return false;
		return true;
	}
	
	/**
	 * 返回是否加密密码
	 * 
	 * @return 是否加密密码
	 */
	public boolean isEncryptPW() {
		if (encryptPWFlag == -1) {
			String encryptPWCfg = PlatformConfigUtil.getString(ENCRYPTPW);
			if (encryptPWCfg != null && encryptPWCfg.equalsIgnoreCase("true")) {
				encryptPWFlag = 1;
			} else {
				encryptPWFlag = 0;
			}
		}

		if (encryptPWFlag == 0)
			return false;
		return true;
	}

	/**
	 * 判断是否是调试版本
	 * @return 是否调试模式
	 */
	public boolean isDebugger() {
		if (debuggerFlag == -1) {
			String debugModeCfg = PlatformConfigUtil.getString(DEBUGMODE);
			if (debugModeCfg != null && debugModeCfg.equalsIgnoreCase("true")) {
				debuggerFlag = 1;
			} else {
				debuggerFlag = 0;
			}
		}

		if (debuggerFlag == 0)
			return false;
		return true;
	}
	
	/**
	 * 获取数据库类型
	 * 
	 * @return 数据库类型名称
	 */
	public String getDbTpye() {
		return PlatformConfigUtil.getString("dbtype");
	}

	/**
	 * 获取指定配置项的值
	 * 
	 * @param key
	 *            配置项
	 * @return 指定配置项的值
	 */
	public String getConfigById(String key) {
		return PlatformConfigUtil.getString(key);
	}
	
	/**
	 * 获取安全配置指定Key值
	 * @param key
	 * @return 安全配置项的值
	 */
	public Object getSecurityById(String key) {
		// Values come from SecurityConfig's cache, for example a SecurityList under
		// "applyRequests". They are null until SecurityConfig has been reloaded, which startup
		// does.
		return securityConfig.getValue(key);
	}
	

	/**
	 * 获取脚本类型
	 * @return 脚本类型
	 */
	public String getScriptType() {
		return PlatformConfigUtil.getString("scriptType");
	}
	
	
	/**
	 * 启动平台,加载指定的配置文件
	 * 
	 * @param force 为false时仅在待机状态下启动
	 */
	public void startup(boolean force) {
		// force为false时，仅平台处于待机状态才启动平台
		if (force == false) {
			// A non-forced call on any non-STANDBY platform returns without reloading. The forced
			// path reloads whatever the state.
			if (this.state != PlatformState.STANDBY)
				return;
			// If either reload throws, state is left unchanged, so a failed start stays STANDBY
			// and a later non-forced call tries again.
			xmlConfiguration.reload();
			securityConfig.reload();
		} else {
			xmlConfiguration.reload();
			securityConfig.reload();
		}
		this.state = PlatformState.ACTIVATED;
	}

	public void startup() {
		startup(true);
	}

	public void shutdown() {
		// The cached boolean flags and baseDir keep their values across shutdown and a later
		// startup.
		this.state = PlatformState.STANDBY;
	}
}
