/*
 * True exactly when the configured locale's country is CN: zh-CN counts and zh-TW does not.
 */
package com.go.livewallpaper.downloadGL;

import android.content.Context;

public class RegionChecker {

	/**
	 * True when the country of the context's configured locale is China.
	 */
	public static boolean isChinaRegion(Context context) {
		return "CN".equals(context.getResources().getConfiguration().locale.getCountry());
	}
}
