/*
 * Shows a guide screen offering a launcher download, or skips straight to HowToActivity when the
 * launcher check passes or the user has opted out. onCreate picks the path from InstallChecker and
 * the "no_more" flag in the "com.go.livewallpaper" preferences, a file HowToActivity also writes
 * to. On the guide path, clicks on the two buttons and the checkbox all arrive in onClick. The
 * checkbox only updates the in-memory noMore field, and either button writes that field to
 * preferences before leaving. Each exit from the guide path goes through finishGuide, which
 * releases the content view before finishing.
 */
package com.evrotia.livewallpaper.love;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.go.livewallpaper.downloadGL.GLDownloader;
import com.go.livewallpaper.downloadGL.InstallChecker;
import com.go.livewallpaper.guide.GuideConfig;
import com.go.livewallpaper.guide.ThemeContentView;
import com.go.livewallpaper.guide.ThemePreviewData;

public class GOLauncherGuider extends Activity implements View.OnClickListener{

	/**
	 * Written by initDisplay on the guide path only and left at 1.0 otherwise; being static, it
	 * keeps the last value any instance set.
	 */
	public static float density = 1.0f;
	private LayoutInflater inflater = null;
	private ThemeContentView contentView = null;
	private ThemePreviewData previewData = null;
	private boolean guideShown = false;
	private Button downloadButton = null;
	private Button gotItButton = null;
	private CheckBox showAgainCheckBox = null;
	private RelativeLayout rootLayout = null;
	private final String launcherPackage = "com.gau.go.launcherex";
	private GLDownloader downloader = null;
	private boolean noMore = false;
	/**
	 * Taken from the "isSetting" extra; when true, the got-it button closes the guide without
	 * opening HowToActivity.
	 */
	private boolean fromSettings = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		fromSettings = getIntent().getBooleanExtra("isSetting", false);
		SharedPreferences prefs = getSharedPreferences("com.go.livewallpaper", MODE_PRIVATE);
		boolean optedOut = prefs.getBoolean("no_more", false);
		// The guide appears only when both hold; once the user has ticked the box and pressed a
		// button, later launches go to HowToActivity instead.
		if (!InstallChecker.isLauncherInstalled(this) && !optedOut)
		{
			initDisplay();
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = (ThemeContentView) inflater.inflate(R.layout.golauncher_guider, null);
			setContentView(contentView);
			downloadButton = (Button) findViewById(R.id.download_gl);
			downloadButton.setOnClickListener(this);			
			gotItButton = (Button) findViewById(R.id.gotit);
			gotItButton.setOnClickListener(this);
			showAgainCheckBox = (CheckBox) findViewById(R.id.showagain);
			showAgainCheckBox.setOnClickListener(this);
			if(loadPreviews()) {
				contentView.setPreviewData(previewData);
			}
		} else {
			Intent intent = new Intent(this, HowToActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finishGuide();
		}
	}
	
	private void initDisplay(){
		density = getResources().getDisplayMetrics().density;
		Display display = getWindowManager().getDefaultDisplay();
		// A square display counts as landscape, because width must be strictly smaller than
		// height.
		GuideConfig.isPortrait = display.getWidth() < display.getHeight();
	}
	
	/**
	 * 加载预览图片
	 * @return 总是返回true
	 */
	private boolean loadPreviews()
	{
		previewData = new ThemePreviewData();
		previewData.setPreviews(getResources().getStringArray(R.array.launcher_previews));
		return true;
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (contentView != null) {
			// contentView is null after finishGuide, so a rotation arriving during shutdown is
			// ignored.
			contentView.onOrientationChanged(newConfig.orientation, previewData);
		}
	}
	
	public void onClick(View v) {
		if (v == downloadButton) {
			SharedPreferences prefs = getSharedPreferences("com.go.livewallpaper", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// Saved before the download starts so a ticked box still takes effect; commit writes
			// synchronously before the activity finishes.
			editor.putBoolean("no_more", noMore);
			editor.commit();
			// No HowToActivity is started on this path, unlike the got-it branch.
			downloader = new GLDownloader(this);
			downloader.download();
			finishGuide();
		} else if (v == gotItButton) {
			SharedPreferences prefs = getSharedPreferences("com.go.livewallpaper", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("no_more", noMore);
			editor.commit();
			// When opened from settings, the user goes back there instead of being sent to the
			// wallpaper chooser.
			if (!fromSettings) {
				Intent intent = new Intent(this, HowToActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			finishGuide();
		} else if (v == showAgainCheckBox) {
			// A ticked box means the guide should not appear again; nothing is saved until a
			// button is pressed, so leaving with the back key keeps the old preference.
			noMore = showAgainCheckBox.isChecked();
		}
	}
			
	public void finishGuide()
	{
		if (contentView != null){
			contentView.release();
		}
		// Cleared so onConfigurationChanged and any repeated call skip the released view.
		contentView = null;
		finish();
	}
}
