package com.jb.util.platform;

/**
 * 平台的状态枚举
 */
public enum PlatformState {
	/**
	 * 待机模式 平台初始状态
	 */
	STANDBY,
	/**
	 * 正在激活中
	 */
	ACTIVATING,
	/**
	 * 激活失败
	 */
	FAILED,
	/**
	 * 激活成功
	 */
	ACTIVATED;
}
