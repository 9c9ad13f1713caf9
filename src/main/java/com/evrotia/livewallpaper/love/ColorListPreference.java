/*
 * Stores the chosen entry value of a ListPreference as an int rather than a string, and turns the
 * stored int back into the string that ListPreference matches against its entry values.
 */
package com.evrotia.livewallpaper.love;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * List preference whose entry values are colours written as ints. The chosen colour is stored as
 * an int, as the engine reads it with getInt.
 */
public class ColorListPreference extends ListPreference {

    public ColorListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean persistString(String value) {
        // Integer.parseInt throws NumberFormatException for an entry value that is not a decimal
        // int, so every entry value must be one.
        return persistInt(Integer.parseInt(value));
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // An unset key returns the caller's default, so the 0 given to getPersistedInt below never
        // answers for an unset preference.
        if (!shouldPersist() || !getSharedPreferences().contains(getKey()))
            return defaultReturnValue;
        return String.valueOf(getPersistedInt(0));
    }
}
