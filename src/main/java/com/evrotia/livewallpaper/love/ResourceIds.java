package com.evrotia.livewallpaper.love;

public final class ResourceIds {
    /**
     * Valid indexes are 0 to 2; final fixes the reference, not the elements.
     */
    public static final int resourceIds[] = new int[] { 2130771968,
            2130771969, 2130771970 };
}
