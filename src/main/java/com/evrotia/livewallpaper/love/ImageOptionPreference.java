/*
 * A preference row that shows an image and can replace its title, both read from unprefixed "img"
 * and "txt" XML attributes; it stores no value.
 */
package com.evrotia.livewallpaper.love;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageOptionPreference extends Preference
{
	private int imageResId = R.drawable.icon;
	private int textResId = 0;

	public ImageOptionPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		imageResId = attrs.getAttributeResourceValue(null, "img", 0);
		// A missing or non-resource "img" attribute reads as 0, so the app icon is used instead.
		if (imageResId == 0)
		{
			imageResId = R.drawable.icon;
		}
		textResId = attrs.getAttributeResourceValue(null, "txt", 0);
	}

	public ImageOptionPreference(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		imageResId = attrs.getAttributeResourceValue(null, "img", 0);
		if (imageResId == 0)
		{
			imageResId = R.drawable.icon;
		}
		textResId = attrs.getAttributeResourceValue(null, "txt", 0);
	}

	@Override
	public boolean isPersistent()
	{
		// No value is read from or written to SharedPreferences for this row.
		return false;
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		// The bound layout must contain a view with id pref_img.
		ImageView img = (ImageView) view.findViewById(R.id.pref_img);	
		img.setImageResource(imageResId);
		// Without a "txt" attribute, the title set by the base class stays.
		if (textResId != 0)
		{
			TextView txt = (TextView) view.findViewById(R.id.pref_title);
			txt.setText(textResId);
		}
	}
}
