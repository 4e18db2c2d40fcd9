/*
 * Declares two boolean preference keys with defaults for the @Preferences library.
 */
package com.cyvonex.dinotv.utils;

import me.zeyuan.lib.autopreferences.annotations.Preferences;

@Preferences
public interface AppSp {

	boolean hasAgreeSecurityProtocol = false;
	boolean isFirstLaunch = true;
}
