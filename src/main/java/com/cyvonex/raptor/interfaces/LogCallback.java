package com.cyvonex.raptor.interfaces;

/**
 * Receives log lines tagged by category; sc is the single entry point.
 */
public interface LogCallback {
	/**
	 *
	 * @param categray 类型
	 * @param log 日志
	 */
	public void sc(String categray,String log);
}
