package com.evrotia.livewallpaper.love;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.go.livewallpaper.downloadGL.ComponentControlReceiver;

import java.util.List;

class HideIconsThread extends Thread {
    final MyThemes themes;

    HideIconsThread(MyThemes themes) {
        this.themes = themes;
    }

    @Override
    public void run() {
        try {
            // An interrupt during this delay is ignored, and the lookup still runs.
            sleep(3000);
        } catch (InterruptedException e) {
        }

        Intent i = new Intent(ComponentControlReceiver.ACTION);
        List<ResolveInfo> list = themes.getPackageManager().queryIntentActivities(i, 0);
        // The broadcast is sent only when exactly one activity handles the action.
        if (list != null && list.size() == 1) {
            Intent sendIntent = new Intent();
            sendIntent.setAction("com.evrotia.intent.action.HIDE_OTHERS_ICON");
            // Package name and class name are joined with no separator.
            sendIntent.putExtra("name", themes.getPackageName() + LoveWallpaperService.class.getName());
            themes.sendBroadcast(sendIntent);
        }
    }
}
