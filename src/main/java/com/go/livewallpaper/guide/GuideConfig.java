/*
 * Holds one process-wide flag, rewritten on each orientation change of the guide.
 */
package com.go.livewallpaper.guide;

public class GuideConfig {
	/**
	 * Whether the guide is laid out for a portrait screen.
	 */
	public static boolean isPortrait = true;
}
