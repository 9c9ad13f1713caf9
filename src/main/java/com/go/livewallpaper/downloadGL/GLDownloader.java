/*
 * Runs on its own thread when started, or inline when download() is called directly. If
 * launcher.apk is already in the public Downloads directory, it opens the package installer on
 * that file. Otherwise it queues a DownloadManager request for the launcher URL with the same file
 * as its destination. isDownloaded() and both branches share apkFile(), so the download's
 * destination and the installer's input are always the same path.
 */
package com.go.livewallpaper.downloadGL;

import java.io.File;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.evrotia.livewallpaper.love.R;

/**
 * Gets the launcher: installs the APK once it is downloaded, and otherwise hands its download to
 * the system, which goes on after this app's process ends.
 */
public class GLDownloader extends Thread {
	static final String APK_NAME = "launcher.apk";

	private final Context context;

	public GLDownloader(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		download();
	}

	public void download() {
		// The check runs on every call, so a call after the download has finished installs instead
		// of queuing the download again.
		if (isDownloaded()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile()), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(context.getString(R.string.launcher_download_url)));
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_NAME);
			DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			manager.enqueue(request);
		}
	}

	public static boolean isDownloaded() {
		return apkFile().exists();
	}

	private static File apkFile() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
	}
}
