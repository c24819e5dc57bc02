/*
 * Sizes a thumbnail whose width is half the display height and whose height keeps the original
 * bitmap's proportions.
 */
package com.draretor.imgcapture;

import android.content.Context;
import android.view.WindowManager;

public class HorizontalAspectRatio implements AspectRatio {

    private double newWidth;
    private double originalWidth;
    private double originalHeight;

    public HorizontalAspectRatio(Context context, Integer originalHeight, Integer originalWidth) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (windowManager == null) {
            return;
        }

        // Integer division halves the display height; with no window manager every field stays 0
        // and both sizes come out 0.
        newWidth = windowManager.getDefaultDisplay().getHeight() / 2;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
    }

    @Override
    public int getWidth() {
        return (int) newWidth;
    }

    @Override
    public int getHeight() {
        // Example: width 960 and a 4000 by 3000 (width by height) bitmap give 3000 / 4000 * 960 =
        // 720.
        return (int) (this.originalHeight / this.originalWidth * newWidth);
    }
}
