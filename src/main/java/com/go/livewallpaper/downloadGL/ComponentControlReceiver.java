/*
 * Holds the intent action string by which copies of the wallpaper find one another's entry
 * screens.
 */
package com.go.livewallpaper.downloadGL;

public class ComponentControlReceiver {
	/**
	 * The action that the entry screen of each copy of the wallpaper declares, so that the copies
	 * can find each other.
	 */
	public static final String ACTION = "com.go.livewallpaper.action.component_control";
}
