/*
 * Robolectric tests of the running wallpaper engine, driven through WallpaperHost. They cover
 * frame drawing and its stop when hidden, reading settings each time the wallpaper is shown, touch
 * handling, quote text, and the preview's launcher guide and hide-icon broadcast. Frames are
 * produced by idling the main looper and read back from the captured canvas's shadow, whose
 * history nextFrame clears first. Particle state is reached by reflection on the engine's
 * particles field and through the fields of Particle.
 */
package com.evrotia.livewallpaper.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.class)
public class WallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences settings() {
        // This is the package's default preference file, the one PreferenceManager gives
        // LoveSetting.
        return app.getSharedPreferences("com.evrotia.livewallpaper.love_preferences", Context.MODE_PRIVATE);
    }

    private static ShadowCanvas nextFrame() {
        ShadowCanvas drawn = shadowOf(WallpaperHost.canvas);
        drawn.resetCanvasHistory();
        // The tests expect one frame per 40 ms of looper time, each with one background rect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        return drawn;
    }

    private static Particle[] particles(LoveWallpaperEngine engine) {
        return ReflectionHelpers.getField(engine, "particles");
    }

    private static void touch(LoveWallpaperEngine engine, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void tap(LoveWallpaperEngine engine, Particle p) {
        // A tap is a down and then an up at the particle's current posX and posY.
        touch(engine, MotionEvent.ACTION_DOWN, p.posX, p.posY);
        touch(engine, MotionEvent.ACTION_UP, p.posX, p.posY);
    }

    @Test
    public void animatesWhileVisibleAndStopsWhenHidden() {
        LoveWallpaperEngine engine = WallpaperHost.show(false);
        // Robolectric's history reset keeps the arcs: count those that the frame adds.
        int arcs = shadowOf(WallpaperHost.canvas).getArcPaintHistoryCount();

        ShadowCanvas drawn = nextFrame();
        // One rect per frame: the background, spanning the full 480 x 800 surface.
        assertEquals(1, drawn.getRectPaintHistoryCount());
        assertEquals(480f, drawn.getDrawnRect(0).right, 0f);
        assertEquals(800f, drawn.getDrawnRect(0).bottom, 0f);
        // With default settings a frame adds 200 arcs on top of those the reset kept.
        assertEquals(arcs + 200, drawn.getArcPaintHistoryCount());
        assertEquals(1, nextFrame().getRectPaintHistoryCount());

        engine.onVisibilityChanged(false);
        drawn.resetCanvasHistory();
        // A full second of looper time after hiding must draw no frame, so redraws stop when the
        // wallpaper is not visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, drawn.getRectPaintHistoryCount());
    }

    @Test
    public void followsTheSettingsEachTimeItIsShown() {
        // Style 1 with count 5 and a custom green colour should draw five items, each with a
        // ColorMatrixColorFilter, and no arcs.
        settings().edit().putString("style", "1").putInt("count", 5).putInt("bgcolor", 0xFF112233)
                .putBoolean("customized", true).putInt("color", Color.GREEN).commit();
        WallpaperHost.show(false);

        ShadowCanvas drawn = nextFrame();
        assertEquals(0xFF112233, drawn.getDrawnRect(0).paint.getColor());
        // Counts the filter name in the canvas description: split with limit -1 keeps trailing
        // empty pieces, so the number of pieces minus one is the number of occurrences.
        assertEquals(5, drawn.getDescription().split("ColorMatrixColorFilter", -1).length - 1);
        assertEquals(0, drawn.getArcPaintHistoryCount());
        // Green: red and blue are taken off white, green is kept.
        assertEquals(-255f, LoveWallpaperService.colorMatrix[4], 0f);
        assertEquals(0f, LoveWallpaperService.colorMatrix[9], 0f);
        assertEquals(-255f, LoveWallpaperService.colorMatrix[14], 0f);

        // A particle other than the first is pinned, then the count is lowered to 1.
        LoveWallpaperEngine engine = WallpaperHost.show(false);
        // Particle 0 is moved off screen at x -1000 so the tap at particle 4 cannot also land on
        // it.
        particles(engine)[0].posX = -1000;
        particles(engine)[0].state = 0;
        tap(engine, particles(engine)[4]);
        settings().edit().putInt("count", 1).commit();
        // Hiding and showing again makes the engine read the count afterwards, and the tap on the
        // single remaining particle must then succeed with particles shrunk to one.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        tap(engine, particles(engine)[0]);
        assertEquals(1, particles(engine).length);
    }

    @Test
    public void answersTouch() {
        LoveWallpaperEngine engine = WallpaperHost.show(false);
        Particle[] particles = particles(engine);

        tap(engine, particles[0]);
        ShadowCanvas drawn = nextFrame();
        // The last text drawn is the author line, starting with "-- ", and at least one text line
        // comes before it.
        String author = drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1).text;
        assertTrue(author, author.startsWith("-- "));
        assertTrue(drawn.getTextHistoryCount() > 1);

        // A drag makes the particle under the finger orbit it.
        Particle near = particles[1];
        touch(engine, MotionEvent.ACTION_DOWN, 0, 0);
        // A drag from (0,0) onto particle 1's target point must put that particle in state 1.
        touch(engine, MotionEvent.ACTION_MOVE, near.targetX, near.targetY);
        nextFrame();
        assertEquals(1, near.state);

        touch(engine, MotionEvent.ACTION_DOWN, 10, 10);
        long down = SystemClock.uptimeMillis();
        // A fast move and release from (10,10) through (200,300) to (400,600) within 20 ms. After
        // it, every particle not in state 2 has all three colour channels at 225 or more.
        engine.onTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 200, 300, 0));
        engine.onTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 400, 600, 0));
        nextFrame();
        for (Particle p : particles) {
            if (p.state != 2) {
                assertTrue(p.currentRed >= 225 && p.currentGreen >= 225 && p.currentBlue >= 225);
            }
        }
    }

    @Test
    public void withQuotesOffATapDrawsNoText() {
        settings().edit().putBoolean("quote", false).commit();
        LoveWallpaperEngine engine = WallpaperHost.show(false);

        tap(engine, particles(engine)[0]);
        assertEquals(0, nextFrame().getTextHistoryCount());
    }

    @Test
    public void previewGuidesToTheLauncherUnlessOptedOut() {
        WallpaperHost.show(true);
        // Preview without the launcher: the guider starts with isSetting true, and one
        // notification is posted.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GOLauncherGuider.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isSetting", false));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        SharedPreferences guide = app.getSharedPreferences("com.go.livewallpaper", Context.MODE_PRIVATE);
        guide.edit().putBoolean("no_more", true).commit();
        WallpaperHost.show(true);
        // With no_more true, the preview starts no guide.
        assertNull(shadowOf(app).getNextStartedActivity());

        guide.edit().putBoolean("no_more", false).putBoolean("isSecond", true).commit();
        WallpaperHost.show(true);
        assertNull(shadowOf(app).getNextStartedActivity());
        // isSecond true also skips the guide, and that showing clears it.
        assertFalse(guide.getBoolean("isSecond", true));
    }

    @Test
    public void withTheLauncherTheFirstShowingAsksToHideTheThemeIcon() {
        WallpaperHost.installLauncher();
        WallpaperHost.show(true);

        // With the launcher installed, the preview starts nothing; its first broadcast asks to
        // hide the theme icon and names this package in thisPkgName.
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent hide = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.go.livewallpaper.action.hide_theme_icon", hide.getAction());
        assertEquals(app.getPackageName(), hide.getStringExtra("thisPkgName"));
    }
}
