/*
 * Holds the key of the boolean extra that asks the entry screen to refresh its download button.
 */
package com.go.livewallpaper.downloadGL;

public class DownloadExtras {
	/**
	 * Boolean extra of a new intent to the entry screen: true asks it to refresh its download button.
	 */
	public static final String EXTRA_REFRESH = "com.go.livewallpaper.extra.refresh";
}
