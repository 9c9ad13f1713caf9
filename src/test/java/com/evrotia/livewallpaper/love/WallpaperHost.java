/*
 * Robolectric shadow of WallpaperService.Engine for the wallpaper tests. Its static fields carry
 * the test's choice of preview mode and the canvas taken from the engine's surface, so tests can
 * inspect what later frames drew. show() takes the engine through the host's calls in the order a
 * device makes them, and installLauncher() registers the launcher package with the shadow
 * PackageManager.
 */
package com.evrotia.livewallpaper.love;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test side: does the part of Android's wallpaper host that Robolectric lacks. It answers
 * isPreview as the test chooses and lets the engine lock its surface's canvas.
 */
@Implements(WallpaperService.Engine.class)
public class WallpaperHost {
    /**
     * It is static so that the shadow instance made for each engine sees the value show() sets; it
     * keeps that value across calls within a test.
     */
    static boolean preview;
    /** The surface's canvas: Robolectric hands the same one to every lockCanvas. */
    static Canvas canvas;

    @Implementation
    protected boolean isPreview() {
        return preview;
    }

    /** Binds the service, creates its engine on a 480 x 800 surface and shows it. */
    static LoveWallpaperEngine show(boolean inPreview) {
        preview = inPreview;
        LoveWallpaperService service = Robolectric.setupService(LoveWallpaperService.class);
        LoveWallpaperEngine engine = (LoveWallpaperEngine) service.onCreateEngine();
        // Set by reflection on the private Engine field so that the surface holder allows drawing
        // with no real host window.
        ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mDrawingAllowed", true);
        SurfaceHolder holder = engine.getSurfaceHolder();
        // One lock and post before onCreate captures the canvas that every later frame is drawn
        // on.
        canvas = holder.lockCanvas();
        holder.unlockCanvasAndPost(canvas);
        // The calls go onCreate, then onSurfaceChanged, then visibility. The 480 x 800 size is
        // what the frame assertions check.
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
        engine.onVisibilityChanged(true);
        return engine;
    }

    /** Installs the launcher app com.gau.go.launcherex on the device. */
    static void installLauncher() {
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "com.gau.go.launcherex";
        launcher.applicationInfo = new ApplicationInfo();
        launcher.applicationInfo.packageName = launcher.packageName;
        // installPackage registers the PackageInfo so that getPackageInfo for this name succeeds
        // and InstallChecker reports the launcher present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(launcher);
    }
}
