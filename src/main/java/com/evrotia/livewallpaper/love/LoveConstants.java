package com.evrotia.livewallpaper.love;

/**
 * A final class with no members.
 */
public final class LoveConstants {
}
