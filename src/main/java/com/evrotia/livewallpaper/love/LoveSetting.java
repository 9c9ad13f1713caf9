/*
 * A settings screen whose rows, loaded from R.xml.setting, act as links. Clicks are matched by
 * preference key and open either a store page or a confirmation dialog. The list that hosts the
 * rows is built in code rather than inflated.
 */
package com.evrotia.livewallpaper.love;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

public class LoveSetting extends PreferenceActivity
{
	
	private LinearLayout layout = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(this);
		// PreferenceActivity finds its list by android.R.id.list, so the preferences only appear
		// with this id.
		list.setId(android.R.id.list);
		list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		list.setDrawSelectorOnTop(false);
		layout.addView(list);
		setContentView(layout);

		addPreferencesFromResource(R.xml.setting);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
	{
		String key = preference.getKey();
		// Whether or not a key matches, control still reaches the base-class call at the end,
		// whose result is returned.
		if ("more".equals(key))
		{
			//to url
			Uri uri = Uri.parse("market://search?q=pub:\"Example Art Studio\"");
			// Opens a store search by publisher through the market: scheme, handled by whichever
			// app claims that scheme.
			startActivity(new Intent(Intent.ACTION_VIEW,uri));
		}
		else if("rec1".equals(key)){
			//to url
			Uri uri = Uri.parse("market://details?id=com.go.livewallpaper.christmastree");
			startActivity(new Intent(Intent.ACTION_VIEW,uri));
		}else if("rec2".equals(key)){
			//to url
			Uri uri = Uri.parse("market://details?id=com.go.livewallpaper.globelite");
			startActivity(new Intent(Intent.ACTION_VIEW,uri));
		}else if("rec3".equals(key)){
			//to url
			Uri uri = Uri.parse("market://details?id=com.go.livewallpaper.matrix");
			startActivity(new Intent(Intent.ACTION_VIEW,uri));
		}else if ("pro".equals(key))
		{
			//to dialog
			new AlertDialog.Builder(this).setTitle(R.string.alerttitle)
			.setMessage(R.string.altersumary)
			.setPositiveButton(R.string.alertyes, new MarketLinkClickListener(this))
			.setNegativeButton(R.string.alertno, new EmptyDialogClickListener(this))
			.create()
			.show();
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
