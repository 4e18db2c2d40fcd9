/*
 * Holds static production and QA cookie domains, plus base URLs for the mobile, REST, pad REST,
 * parent-app, fast parent-app and ms hosts.
 */
package app.network;

/** 
 * 网络请求配置类
 */
public final class NetworkConfig {
	// *************************完全环境 Host**********************************
	public static String cookieDomain = ".eduapp.example";

	// *************************QA Host******************************************************
	public static String qaCookieDomain = ".eduapp-qa.example";

	/**
	 * These fields are non-final statics, so code elsewhere can reassign the hosts at runtime.
	 */
	public static String mobileBaseUrl = "https://mobile.eduapp.example";
	public static String restBaseUrl = "https://parent-rest.eduapp.example";
	public static String restPadBaseUrl = "https://parent-rest-pad.eduapp.example";
	public static String parentAppBaseUrl = "https://parent-app.eduapp.example";
	public static String parentAppFastBaseUrl = "https://parent-app-fast.eduapp.example";
	
	public static String msBaseUrl = "https://ms.eduapp.example";
}
