/*
 * Gives a target size of half the display height, with the width scaled to keep the original
 * width-to-height ratio. For example, a 1920-pixel display gives a height of 960. An original of
 * 3000 wide by 4000 high then gets a width of 0.75 × 960 = 720.
 */
package com.draretor.imgcapture;

import android.content.Context;
import android.view.WindowManager;

public class VerticalAspectRatio implements AspectRatio {

	private double originalWidth;
	private double originalHeight;
	private double newHeight;

	/**
	 * The height comes before the width in the argument order. If no WindowManager is returned,
	 * every field stays 0, and both getHeight and getWidth yield 0 because 0/0 is NaN and casts to
	 * 0.
	 */
	public VerticalAspectRatio( Context context, Integer originalHeight, Integer originalWidth ) {
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		if( wm != null ) {
			// Integer division before widening, so an odd height such as 1921 also gives 960.
			newHeight = wm.getDefaultDisplay( ).getHeight( ) / 2;
			this.originalWidth = originalWidth;
			this.originalHeight = originalHeight;

		}
	}

	private int width( ) {
		return (int) ( ( originalWidth / originalHeight ) * newHeight );
	}

	private int height( ) {
		return (int)newHeight;
	}

	@Override
	public int getWidth( ) {
		return width( );
	}

	@Override
	public int getHeight( ) {
		return height( );
	}

}
