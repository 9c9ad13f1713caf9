/*
 * A landing screen shown when the launcher is absent: it picks a region-specific image, wires the
 * download button and starts HideIconsThread; otherwise it forwards to HowToActivity and closes.
 * The button label is refreshed when a new intent carries DownloadExtras.EXTRA_REFRESH, or on
 * resume when pendingRefresh is set.
 */
package com.evrotia.livewallpaper.love;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;

import com.go.livewallpaper.downloadGL.DownloadExtras;
import com.go.livewallpaper.downloadGL.GLDownloader;
import com.go.livewallpaper.downloadGL.InstallChecker;
import com.go.livewallpaper.downloadGL.RegionChecker;

public class MyThemes extends Activity{

	public static float density = 1.0f;
	public static MyThemes instance = null;
	private ImageView markmanImage = null;
	private BroadcastReceiver receiver = null;
	private boolean pendingRefresh = false;
	private ExitDialog exitDialog = null;
	GLDownloader downloader = null;
	private final String launcherPackage = "com.gau.go.launcherex";
	private Button downloadButton = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (!InstallChecker.isLauncherInstalled(this)){
			setContentView(R.layout.launcher);
			markmanImage = (ImageView) findViewById(R.id.markman);
			// Chosen once at creation as a background resource; a region change while the screen
			// is open does not switch it.
			if (RegionChecker.isChinaRegion(getApplicationContext())) {
				markmanImage.setBackgroundResource(R.drawable.markman_cn);
			} else {
				markmanImage.setBackgroundResource(R.drawable.markman_en);
			}
			setupDownloadButton();
			new HideIconsThread(this).start();
		} else {
			Intent intent = new Intent(this, HowToActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			// setContentView is skipped on this path, so any later findViewById returns null.
			finish();
		}
	}
			
	protected void onResume() {
		super.onResume();
		if (pendingRefresh)
		{
			refresh();
			// Cleared after refreshing, so one request causes one refresh rather than one on every
			// resume.
			pendingRefresh = false;
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		if (exitDialog != null) {
			exitDialog.dismiss();
		}
		if (receiver != null) {
			try {
				// Unregistered through the Application context, so registration must have used the
				// same context; a receiver unknown there throws IllegalArgumentException, which is
				// caught and printed.
				getApplication().unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		instance = null;
	}

	public void refresh() {
		setupDownloadButton();
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void close() {
		finish();		
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	private void setupDownloadButton(){	
		downloadButton = (Button) findViewById(R.id.download);
		// Null when no layout was set, as on the forwarding path, in which case nothing happens.
		if (downloadButton != null) {
			// Each call installs a new listener, replacing the previous one.
			downloadButton.setOnClickListener(new DownloadClickListener(this));
			// The label only ever switches to install; if this check later fails, the earlier text
			// stays until the view is rebuilt.
			if (GLDownloader.isDownloaded()){
				downloadButton.setText(getString(R.string.install_button));
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Intents without this extra, or with it false, leave the screen unchanged.
		if (intent.getBooleanExtra(DownloadExtras.EXTRA_REFRESH, false)) 
		{
			refresh();
		}
	}
}
