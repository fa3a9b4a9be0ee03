/*
 * Returns the language code of the application's current configuration locale, such as "en".
 */
package com.solvilio.mall.utils;

import com.solvilio.mall.app.MallApplication;

import java.util.Locale;

public class LanguageUtil {

	public static String getLanguage() {
		Locale locale = MallApplication.getInstance().getResources().getConfiguration().locale;
		return locale.getLanguage();
	}

}
