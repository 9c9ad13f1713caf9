/*
 * Keeps the array it is given, not a copy, and starts empty so that getPreviews never returns null
 * unless null is set.
 */
package com.go.livewallpaper.guide;

/**
 * The names of the drawables that the guide shows, one a page.
 */
public class ThemePreviewData {
	private String[] previews = new String[0];

	public void setPreviews(String[] previews) {
		this.previews = previews;
	}

	public String[] getPreviews() {
		return previews;
	}
}
