package com.evrotia.livewallpaper.love;

import android.view.View;

import com.go.livewallpaper.downloadGL.GLDownloader;

class DownloadClickListener implements View.OnClickListener {
    final MyThemes themes;

    DownloadClickListener(MyThemes themes) {
        this.themes = themes;
    }

    @Override
    public void onClick(View v) {
        // Each click replaces any earlier downloader before the activity closes.
        themes.downloader = new GLDownloader(themes);
        themes.downloader.start();
        themes.close();
    }
}
