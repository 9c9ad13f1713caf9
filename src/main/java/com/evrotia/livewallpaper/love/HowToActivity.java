/*
 * Opens the system live wallpaper chooser if some activity handles it, and shows a toast in either
 * case. It records "isSecond" in the shared preferences only when the chooser can be launched.
 * When the launcher check passes, it also broadcasts a hide-theme-icon action. It has no layout
 * and finishes at the end of onCreate.
 */
package com.evrotia.livewallpaper.love;

import java.util.List;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.go.livewallpaper.downloadGL.InstallChecker;

public class HowToActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		if (hasActivityFor(this, WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)) {
			SharedPreferences prefs = getSharedPreferences("com.go.livewallpaper", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("isSecond", true);
			editor.commit();
			startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
			Toast.makeText(this, R.string.howto_ok, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, R.string.howto_nosupport, Toast.LENGTH_LONG).show();
		}
		
		// Runs whether or not the chooser was found.
		if (InstallChecker.isLauncherInstalled(this)){
			Intent intent = new Intent();
			intent.setAction("com.go.livewallpaper.action.hide_theme_icon");
			sendBroadcast(intent);
		}
		finish();
	}
	
	private boolean hasActivityFor(Context context, String action) 
	{
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(action);
        List<ResolveInfo> lri = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity matches with the default category; an empty list means
        // the chooser cannot be opened.
        return lri.size() > 0;
    }
}
