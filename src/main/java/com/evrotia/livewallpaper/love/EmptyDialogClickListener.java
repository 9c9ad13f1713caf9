/*
 * Dialog button handler that does nothing when pressed, so the dialog simply closes; it keeps the
 * settings screen it was given.
 */
package com.evrotia.livewallpaper.love;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final LoveSetting settings;

    EmptyDialogClickListener(LoveSetting settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
