/*
 * Dialog button handler that opens a store details page through an ACTION_VIEW intent, started
 * from the settings activity it holds.
 */
package com.evrotia.livewallpaper.love;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketLinkClickListener implements DialogInterface.OnClickListener {
    final LoveSetting settings;

    MarketLinkClickListener(LoveSetting settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("market://details?id=com.evrotia.livewallpaper.lovepro");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        settings.startActivity(it);
    }

}
