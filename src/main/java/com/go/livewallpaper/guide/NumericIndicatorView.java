/*
 * An ImageView that, in mode 1 with ScreenIndicator.indicatorStyle set to "Numeric Style", draws
 * its 1-based page number at a position computed by updateTextPosition.
 */
package com.go.livewallpaper.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import com.evrotia.livewallpaper.love.R;

public class NumericIndicatorView extends ImageView{
	public int pageIndex;
	private int mode = 1;
	private Paint paint;
	private float textX;
	private float textY;
	
	public NumericIndicatorView(Context context){
		super(context);
    	Resources res = getResources();
    	paint = new Paint();
    	paint.setTextSize(res.getDimensionPixelSize(R.dimen.indicator_numeric_textsize));
    	// Partly transparent black.
    	paint.setColor(0xB3000000);
    	paint.setAntiAlias(true);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    // Any mode other than 1, or any other style, draws only the image.
	    if(mode == 1 && ScreenIndicator.indicatorStyle.equals("Numeric Style")){
	    	canvas.drawText(Integer.toString(pageIndex+1), textX, textY, paint);
	    }
	}
	
	public void updateTextPosition(){
		// 如果是用数字显示当前页码
		if (ScreenIndicator.indicatorStyle.equals("Numeric Style")) {
			int number;
			if (pageIndex == 0) {
				// Page 0 is measured as "2" even though onDraw draws "1", so its position comes
				// from the bounds of "2".
				number = 2;
			} else {
				number = pageIndex + 1;
			}
			String str = Integer.toString(number);
			Rect bounds = new Rect();
			paint.getTextBounds(str, 0, str.length(), bounds);
			final int width = getWidth();
			// Integer division happens before the store: width 40 and text width 13 give 27 / 2 =
			// 13, not 13.5. Before layout, getWidth is 0, so call this after sizing.
			textX = (width - (bounds.right - bounds.left)) / 2;
			final int height = getHeight();
			// Adding the text height lowers the baseline, which sits at the glyph bottom, so the
			// digits centre vertically.
			textY = (height + (bounds.bottom - bounds.top)) / 2;
		}
	}
	
	public void setMode(int mode) {
		this.mode = mode;				
	}
}
