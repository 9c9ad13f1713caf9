/*
 * Reports whether the launcher package is installed by asking the PackageManager for its info; a
 * NameNotFoundException means it is absent.
 */
package com.go.livewallpaper.downloadGL;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the launcher that this wallpaper guides to is installed.
 */
public class InstallChecker {
	private static final String LAUNCHER_PACKAGE = "com.gau.go.launcherex";

	public static boolean isLauncherInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(LAUNCHER_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
