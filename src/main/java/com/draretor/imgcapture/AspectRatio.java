package com.draretor.imgcapture;

/**
 * Interface to describe height and width of the {@link Bitmap} to be saved
 */
interface AspectRatio {

    /**
     * Target width in whole pixels.
     */
    int getWidth();

    /**
     * Target height in whole pixels.
     */
    int getHeight();
}
