package com.evrotia.livewallpaper.love;

import android.app.AlertDialog;
import android.view.KeyEvent;

class ExitDialog extends AlertDialog {
    MyThemes activity;

    protected ExitDialog() {
        super(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key finishes the activity, so activity must be set before keys arrive.
        boolean result = super.onKeyDown(keyCode, event);
        activity.finish();
        return result;
    }
}
