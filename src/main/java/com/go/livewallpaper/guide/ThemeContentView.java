/*
 * Turns the drawable names in ThemePreviewData into resource ids, shows the first one in the
 * preview image and sets up the indicator to match. Each tap on the preview moves to the next page
 * and wraps back to the first. An orientation change records the new orientation in GuideConfig
 * and starts again at page one; release drops the image and the pages. onFinishInflate must have
 * run first, because every other method uses preview and indicator.
 */
package com.go.livewallpaper.guide;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrotia.livewallpaper.love.R;

/**
 * The guide screen: the launcher's previews one page at a time, with a page indicator under them.
 * A tap on the preview shows the next page.
 */
public class ThemeContentView extends RelativeLayout implements View.OnClickListener {
	private ImageView preview;
	private ScreenIndicator indicator;
	private int[] pages = new int[0];
	private int current = 0;

	public ThemeContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		preview = (ImageView) findViewById(R.id.preview);
		preview.setOnClickListener(this);
		indicator = (ScreenIndicator) findViewById(R.id.indicator);
	}

	public void setPreviewData(ThemePreviewData data) {
		String[] names = data.getPreviews();
		pages = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			// getIdentifier returns 0 for a name with no drawable in this package, and that 0
			// still becomes a page.
			pages[i] = getResources().getIdentifier(names[i], "drawable", getContext().getPackageName());
		}
		current = 0;
		indicator.setPages(pages.length, current);
		showPage();
	}

	public void onOrientationChanged(int orientation, ThemePreviewData data) {
		GuideConfig.isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
		setPreviewData(data);
	}

	@Override
	public void onClick(View v) {
		if (pages.length > 0) {
			// Wraps around: with 3 pages, current goes 0, 1, 2, then 0 again.
			current = (current + 1) % pages.length;
			indicator.setCurrent(current);
			showPage();
		}
	}

	private void showPage() {
		if (pages.length > 0) {
			preview.setImageResource(pages[current]);
		}
	}

	public void release() {
		preview.setImageDrawable(null);
		// With an empty array, later taps and showPage do nothing until setPreviewData runs again.
		pages = new int[0];
	}
}
