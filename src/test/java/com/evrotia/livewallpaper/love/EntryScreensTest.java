/*
 * Robolectric tests of the entry screens MyThemes, GOLauncherGuider and HowToActivity. Each test
 * checks which activity the screen starts, what it broadcasts, what it stores in the
 * com.go.livewallpaper preferences and whether it finishes. The fields hold the shared pieces: the
 * application, those guide preferences, and the launcher.apk path in public Downloads that
 * GLDownloader writes to and installs from. The helpers read the next started activity, the
 * resource a view's drawable was created from, and the single request queued with DownloadManager.
 */
package com.evrotia.livewallpaper.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.go.livewallpaper.downloadGL.DownloadExtras;
import com.go.livewallpaper.guide.GuideConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EntryScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences guide = app.getSharedPreferences("com.go.livewallpaper", Context.MODE_PRIVATE);
    private final File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "launcher.apk");

    private void assertStarted(Class<?> activity) {
        // getNextStartedActivity takes the intent off the queue, so two calls see two successive
        // starts; if nothing was started, getComponent fails on null.
        assertEquals(activity.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static int drawableOf(View view) {
        // Uses an ImageView's own drawable when it has one and falls back to the view's background
        // otherwise, so the resource id is found whether it was set as image or as background.
        return shadowOf(view instanceof ImageView && ((ImageView) view).getDrawable() != null
                ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    private void assertDownloadRequested() {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request: a second enqueue, for example from a repeated click, fails the
        // test.
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(app.getString(R.string.launcher_download_url), shadowOf(request).getUri().toString());
        // The destination must be the same apk file whose presence later switches the button to
        // install.
        assertEquals(apk.getPath(), shadowOf(request).getDestination().getPath());
    }

    @Test
    public void myThemesWithoutTheLauncherOffersItsDownload() throws Exception {
        // The locale set here applies to activities built afterwards. It is switched back to en-US
        // before the download half, whose button labels are checked in English.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        MyThemes chinese = Robolectric.buildActivity(MyThemes.class).setup().get();
        assertEquals(R.drawable.markman_cn, drawableOf(chinese.findViewById(R.id.markman)));
        ExitDialog exit = new ExitDialog(chinese);
        exit.show();
        // Back on the exit dialog must finish the activity that owns it.
        exit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(chinese.isFinishing());
        RuntimeEnvironment.setQualifiers("en-rUS");

        ActivityController<MyThemes> controller = Robolectric.buildActivity(MyThemes.class).setup();
        MyThemes themes = controller.get();
        assertEquals(R.drawable.markman_en, drawableOf(themes.findViewById(R.id.markman)));
        Button button = themes.findViewById(R.id.download);
        assertEquals("Download", button.getText().toString());

        button.performClick();
        // The click starts the downloader thread, and join waits so that the DownloadManager
        // request exists before it is checked.
        themes.downloader.join();
        assertDownloadRequested();
        assertTrue(themes.isFinishing());

        // Once the file is there, a refresh relabels the button and a click opens the installer.
        apk.getParentFile().mkdirs();
        // With the file present, GLDownloader.isDownloaded() is true, so the same button now takes
        // the install branch.
        apk.createNewFile();
        // newIntent delivers the refresh extra to the running activity, which relabels the
        // existing button object without being rebuilt.
        controller.newIntent(new Intent(app, MyThemes.class).putExtra(DownloadExtras.EXTRA_REFRESH, true));
        assertEquals("Install", button.getText().toString());
        button.performClick();
        themes.downloader.join();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent points at the file by its path, and its type is the APK MIME type
        // set in GLDownloader.
        assertEquals(apk.getPath(), install.getData().getPath());

        // After its 3 s the screen asks the other copies to hide their icons.
        for (int i = 0; i < 50 && shadowOf(app).getBroadcastIntents().isEmpty(); i++) {
            // Polls up to 50 times at 100 ms, about 5 s in all, because the broadcast arrives only
            // after a delay.
            Thread.sleep(100);
        }
        Intent hide = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.evrotia.intent.action.HIDE_OTHERS_ICON", hide.getAction());
        // The name extra is the package name followed directly by the service class name, with no
        // separator.
        assertEquals(app.getPackageName() + LoveWallpaperService.class.getName(), hide.getStringExtra("name"));
    }

    @Test
    public void myThemesWithTheLauncherGoesOnToHowTo() {
        // With the launcher installed, the screen skips its download offer and passes straight on.
        WallpaperHost.installLauncher();
        ActivityController<MyThemes> controller = Robolectric.buildActivity(MyThemes.class).setup();
        assertStarted(HowToActivity.class);
        assertTrue(controller.get().isFinishing());
        // The wallpaper and the screen just started run in the same process, which lives on.
        controller.destroy();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void guiderPagesThroughThePreviewsAndStoresTheOptOut() {
        ActivityController<GOLauncherGuider> controller = Robolectric.buildActivity(GOLauncherGuider.class).setup();
        GOLauncherGuider guider = controller.get();
        ViewGroup indicator = guider.findViewById(R.id.indicator);
        // There is one indicator mark per entry of launcher_previews.
        assertEquals(app.getResources().getStringArray(R.array.launcher_previews).length, indicator.getChildCount());
        View preview = guider.findViewById(R.id.preview);
        assertEquals(R.drawable.preview_1, drawableOf(preview));

        // A tap moves to the second preview and moves the current-page drawable from mark 0 to
        // mark 1.
        preview.performClick();
        assertEquals(R.drawable.preview_2, drawableOf(preview));
        assertEquals(R.drawable.indicator_other, drawableOf(indicator.getChildAt(0)));
        assertEquals(R.drawable.indicator_current, drawableOf(indicator.getChildAt(1)));

        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The change to landscape clears GuideConfig.isPortrait and sends the pager back to the
        // first preview, as setPreviewData does.
        controller.configurationChange(landscape);
        assertFalse(GuideConfig.isPortrait);
        assertEquals(R.drawable.preview_1, drawableOf(preview));

        guider.findViewById(R.id.showagain).performClick();
        // no_more is checked only after gotit, the click that closes the screen.
        guider.findViewById(R.id.gotit).performClick();
        assertTrue(guide.getBoolean("no_more", false));
        assertStarted(HowToActivity.class);
        assertTrue(guider.isFinishing());
    }

    @Test
    public void guiderFromTheSettingsOnlyCloses() {
        // With the isSetting extra, which the wallpaper's preview also sends, gotit closes the
        // screen and starts nothing.
        Intent fromSettings = new Intent(app, GOLauncherGuider.class).putExtra("isSetting", true);
        GOLauncherGuider guider = Robolectric.buildActivity(GOLauncherGuider.class, fromSettings).setup().get();
        guider.findViewById(R.id.gotit).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(guider.isFinishing());
    }

    @Test
    public void guiderDownloadStoresTheChoiceAndHandsTheDownloadOn() {
        GOLauncherGuider guider = Robolectric.buildActivity(GOLauncherGuider.class).setup().get();
        guider.findViewById(R.id.download_gl).performClick();
        // The lookup's default is true, so the assertion passes only if false was actually
        // written.
        assertFalse(guide.getBoolean("no_more", true));
        assertDownloadRequested();
        assertTrue(guider.isFinishing());
    }

    @Test
    public void guiderStepsAsideWhenOptedOutOrTheLauncherIsThere() {
        guide.edit().putBoolean("no_more", true).commit();
        // Opted out: the guider finishes during setup and passes on to HowToActivity.
        assertTrue(Robolectric.buildActivity(GOLauncherGuider.class).setup().get().isFinishing());
        assertStarted(HowToActivity.class);

        guide.edit().putBoolean("no_more", false).commit();
        // When no_more is false but the launcher is present, the outcome is the same.
        WallpaperHost.installLauncher();
        assertTrue(Robolectric.buildActivity(GOLauncherGuider.class).setup().get().isFinishing());
        assertStarted(HowToActivity.class);
    }

    @Test
    public void howToWithoutAChooserSaysSo() {
        // With no activity answering the live wallpaper chooser action, the screen only shows a
        // toast and finishes: nothing is started and nothing is broadcast.
        Activity howTo = Robolectric.buildActivity(HowToActivity.class).setup().get();
        assertEquals(app.getString(R.string.howto_nosupport), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertTrue(howTo.isFinishing());
    }

    @Test
    public void howToOpensTheChooserAndAsksTheLauncherToHideTheIcon() {
        ComponentName chooser = new ComponentName("com.android.wallpaper.livepicker", "LiveWallpaperActivity");
        // The chooser needs both the component and a filter with CATEGORY_DEFAULT, because
        // implicit activity starts match only default-category filters.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, filter);
        WallpaperHost.installLauncher();

        Activity howTo = Robolectric.buildActivity(HowToActivity.class).setup().get();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        // isSecond is set when the chooser opens; WallpaperTest shows that the next preview clears
        // it and skips the guide.
        assertTrue(guide.getBoolean("isSecond", false));
        assertEquals(app.getString(R.string.howto_ok), ShadowToast.getTextOfLatestToast());
        // With the launcher installed, the first broadcast must be its hide-theme-icon request.
        assertEquals("com.go.livewallpaper.action.hide_theme_icon", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(howTo.isFinishing());
    }
}
