package com.evrotia.livewallpaper.love;

import android.app.AlertDialog;
import android.view.KeyEvent;

class ExitDialog extends AlertDialog {
    MyThemes activity;

    protected ExitDialog(MyThemes activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key finishes the activity that the dialog was made for.
        boolean result = super.onKeyDown(keyCode, event);
        activity.finish();
        return result;
    }
}
