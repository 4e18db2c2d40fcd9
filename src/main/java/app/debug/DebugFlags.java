/*
 * Holds a single compile-time boolean debug switch, fixed at false.
 */
package app.debug;

/** 
 * 测试调试开关
 */
public class DebugFlags {

	public static final boolean DEBUG = false;
	
}
