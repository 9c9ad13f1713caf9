/*
 * Robolectric tests of the LoveSetting preference screen. They check that every expected key is
 * listed, that the store rows and the pro dialog open market links, that the seek bar dialog
 * writes while the bar moves and restores the value on cancel, and that a picked colour is stored
 * as the int the engine reads. A fresh activity is built for each test, and click() opens rows
 * through the screen's own item click so their dialogs open as on a device.
 */
package com.evrotia.livewallpaper.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.class)
public class LoveSettingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);
    private final LoveSetting activity = Robolectric.buildActivity(LoveSetting.class).setup().get();

    /** Clicks the row of key as the settings list does. */
    private AlertDialog click(String key) {
        PreferenceScreen screen = activity.getPreferenceScreen();
        // Scans the root adapter for the row that holds this key's preference, so the row's
        // position need not be known in advance.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            if (screen.getRootAdapter().getItem(i) == screen.findPreference(key)) {
                screen.onItemClick(null, null, i, 0);
            }
        }
        // Returns the newest dialog, which may be an older one if this row opened none.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the handlers that the button click posts, such as dismissal
        // and the resulting start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheSettingsAndOpensTheStoreLinksAndTheProDialog() {
        for (String key : new String[] {"style", "count", "fontsize", "quote", "showdot", "customized", "bgcolor",
                "color", "fontcolor", "rec1", "rec2", "rec3", "more", "pro"}) {
            assertNotNull(key, activity.findPreference(key));
        }

        click("rec1");
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.go.livewallpaper.christmastree", store.getDataString());

        press(click("pro"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.evrotia.livewallpaper.lovepro",
                shadowOf(app).getNextStartedActivity().getDataString());
        press(click("pro"), DialogInterface.BUTTON_NEGATIVE);
        // The negative button starts nothing; the positive press before it already took its start
        // off the queue.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void seekBarDialogStoresTheValueUnlessCancelled() {
        AlertDialog dialog = click("count");
        SeekBar bar = ReflectionHelpers.getField(activity.findPreference("count"), "seekBar");
        // The stored count is progress plus one and is written as the bar moves: progress 49
        // stores 50, and later 9 stores 10.
        bar.setProgress(49);
        assertEquals(50, settings.getInt("count", 0));
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Cancelling puts back 200, the value held before the dialog opened.
        assertEquals(200, settings.getInt("count", 0));

        dialog = click("count");
        bar = ReflectionHelpers.getField(activity.findPreference("count"), "seekBar");
        bar.setProgress(9);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(10, settings.getInt("count", 0));
    }

    @Test
    public void aChosenColourIsStoredAsTheIntThatTheWallpaperUses() {
        AlertDialog dialog = click("bgcolor");
        // Picks position 2 of the bgcolor entries, whose value must be Color.RED.
        dialog.getListView().performItemClick(null, 2, 2);
        // The item click posts the dialog's dismissal on its window, which Robolectric leaves unrun.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, settings.getInt("bgcolor", 0));

        // A freshly shown engine reads bgcolor with getInt into its bgColor field, which works
        // because ColorListPreference stores an int.
        LoveWallpaperEngine engine = WallpaperHost.show(false);
        assertEquals(Color.RED, (int) ReflectionHelpers.getField(engine, "bgColor"));
    }
}
