/*
 * Captures a finger-drawn signature into an offscreen bitmap and exports it as a PNG data URI.
 * Touch events add x,y pairs to a fixed float array, and a -1,-1 pair marks each pen lift. Each
 * new pair that joins two real points is drawn as a line onto the bitmap, and only that segment's
 * box is invalidated. onDraw copies the bitmap to the screen, or paints white before the first
 * touch creates it. getSignature crops the bitmap to the inked area first, then compresses and
 * Base64-encodes it, while clear wipes both the canvas and the point list.
 */
package com.draretor.sigcapture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.io.ByteArrayOutputStream;

public class SignatureCaptureView  extends View {

			//TODO: Add Support for pen pressure, and multiple pen sizes
	
            private static String TAG = "SignatureCaptureView";
	        /**
	         * Capacity counted in floats, so 1000 x,y pairs including lift markers. Because the
	         * count is even, each two-slot write stays in bounds after the fullness check in
	         * onTouchEvent.
	         */
	        private static final Integer MAX_POINTS = 2000;
	        /**
	         * Stroke width in pixels, also used as padding around redraw rectangles and the crop
	         * box so the outer edges of a stroke are kept.
	         */
	        private static int LINE_WIDTH = 4;
	        
	        private Bitmap  sigBitmap = null;
	        private Canvas sigCanvas = null;
	        private Paint paint;
	        private Paint backgroundPaint;
	        /**
	         * Flat coordinate list: even index is x, odd index is y, and a pair of -1 values marks
	         * the end of a stroke.
	         */
	        private float[] points;
	        /**
	         * Next free slot in points; stays even because every write adds a pair, and clear
	         * resets it to 0.
	         */
	        private int numPoints;
	        /**
	         * Reused for every partial invalidate so no rectangle is allocated per touch event.
	         */
	        private Rect rect = new Rect();
	        
	        private Button acceptButton = null;  // Enable the accept button when something is drawn on the signature sigCanvas.
	
	        public SignatureCaptureView(Context context){
                super(context);
                initialize();
	        }

	        public SignatureCaptureView(Context context, AttributeSet attrs) {
	                super(context, attrs);
	                initialize();
	        }
	        /**
	         * Shared by both constructors: sets up the black stroke paint, the white background
	         * paint and an empty point buffer.
	         */
	        private void initialize(){
		
	                paint = new Paint();
	                paint.setColor(Color.BLACK);
	                paint.setStrokeWidth(LINE_WIDTH);
	
	                backgroundPaint = new Paint();
	                backgroundPaint.setColor(Color.WHITE);
	
	                numPoints = 0;
	                points = new float[MAX_POINTS]; 
			
	        }	
	
	        @Override
	        public void onDraw(Canvas canvas){
	                // Before the first touch there is no bitmap, so only the white background is
	                // drawn.
	                if (sigBitmap != null)
	                        canvas.drawBitmap(sigBitmap, 0, 0, null);	
	                else	
		                canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
	        }
	
            /**
             * Sizes the bitmap to the view's width and height at the moment of the call; clear
             * then fills it white.
             */
            private void setupBitmap() {
                    sigBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    sigCanvas = new Canvas(sigBitmap);
                    clear();
            }
	        @Override
	        public boolean onTouchEvent(MotionEvent event){

	                boolean inkDrawn = false;
                    int maxX, minX, maxY, minY;
	
                    // Once the buffer is full, further events are consumed (true) but neither
                    // stored nor drawn, until clear resets numPoints.
                    if (numPoints >= points.length) return true;  // Out of malloced space, typically a continual stream of input with no lift
		
	                int action = event.getAction();
	                switch (action){
		
		                // A touch that leaves the view ends the stroke just as lifting the pen
		                // does.
		                case MotionEvent.ACTION_OUTSIDE:
		                case MotionEvent.ACTION_UP:
			                // Draw a -1 at the end of the stroke
			                points[numPoints++] = -1;
			                points[numPoints++] = -1;
			                inkDrawn = true;
                                    
                                    
			                break;
		
		                case MotionEvent.ACTION_MOVE:
			                // Draw a line 
			                points[numPoints++] = event.getX();
			                points[numPoints++] = event.getY();
			                inkDrawn = true;
			                break;
		
		                // Stores a start point; the segment test below then fails against the
		                // previous stroke's -1 marker, so separate strokes are never joined.
		                case MotionEvent.ACTION_DOWN:
			                points[numPoints++] = event.getX();
			                points[numPoints++] = event.getY();
			                inkDrawn = true;
			                break;
	
	                }	

                    // Created lazily on the first handled event, using the view size at that
                    // moment.
                    if (sigBitmap == null) setupBitmap();

                    if (inkDrawn){
                        
                        // A segment is drawn only when the last two pairs are both real points (x
                        // > 0). Example: points [10,20,15,25] with numPoints 4 draws (10,20) to
                        // (15,25). After ACTION_UP appends -1,-1, points[numPoints-2] is -1 and
                        // nothing is drawn.
                        if (numPoints - 4 >= 0 && points[numPoints - 4] > 0 && points[numPoints - 2] > 0) { //draw a line
		                        sigCanvas.drawLine(points[numPoints - 4], points[numPoints - 3], points[numPoints - 2], points[numPoints - 1], paint);
                                if (points[numPoints -4] > points[numPoints - 2]) {
                                    minX = (int) points[numPoints - 2];
                                    maxX = (int) points[numPoints - 4];
                                } else {
                                    minX = (int) points[numPoints - 4];
                                    maxX = (int) points[numPoints - 2];
                                }

                                if (points[numPoints - 3] > points[numPoints - 1]) {
                                    minY = (int) points[numPoints - 1];
                                    maxY = (int) points[numPoints - 3];
                                } else {
                                    minY = (int) points[numPoints - 3];
                                    maxY = (int) points[numPoints - 1];
                                }

                                // Only the segment's bounding box, grown by LINE_WIDTH on each
                                // side, is redrawn; for the example segment this is (6,16) to
                                // (19,29).
                                rect.set(minX - LINE_WIDTH, minY - LINE_WIDTH,
 	                                maxX + LINE_WIDTH, maxY + LINE_WIDTH);


                                invalidate(rect);

                                // Any drawn segment makes the signature acceptable.
                                if (acceptButton != null) acceptButton.setEnabled(true);
	                    }		
	                }
                    
                    // True for the handled actions keeps the view receiving the rest of the
                    // gesture; other actions return false.
                    return inkDrawn;
               			     	
	        }
            
            /**
             * Does nothing until the bitmap exists. Otherwise it resets the point buffer, paints
             * the whole canvas white and disables the accept button until new ink is drawn.
             */
            public void clear(){

                if (sigCanvas != null) {
                	numPoints = 0;
                	sigCanvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
                	invalidate();
                	if (acceptButton != null) acceptButton.setEnabled(false);
                }

        }
        /**
         * Crops sigBitmap in place first, so after this call the view holds the cropped image. PNG
         * is lossless, so the quality argument 0 does not degrade it. The result is a data URI
         * with unwrapped Base64 text.
         */
        public String getSignature(){
            
            ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
            
            cropBitmap();

            sigBitmap.compress(Bitmap.CompressFormat.PNG, 0 , byteArrayOS);

            return("data:image/png;base64," + Base64.encodeToString(byteArrayOS.toByteArray(), Base64.NO_WRAP));

        }
        
        /**
         * Optional; once set, drawing a segment enables the button and clear disables it.
         */
        public void setAcceptButton(Button aButton){
        	acceptButton = aButton;
        }     

        /**
         * Finds the bounding box of all stored points, skipping -1 markers, then pads it by
         * LINE_WIDTH, clips it to the bitmap and replaces sigBitmap with that region. Any failure
         * is only logged, and the uncropped bitmap is kept.
         */
        private void cropBitmap(){
            try{

                Float minX, minY, maxX, maxY;
            
                Integer cropX, cropY, width, height;
                
                minX = points[0];
                minY = points[1];
            
                maxX = points[0];
                maxY = points[1];
            
                Float currentPointX;
                Float currentPointY;
                            
                for (int i = 2; i < numPoints; i += 2){
                    currentPointX = points[i];
                    currentPointY = points[i + 1];
                    // Lift markers are negative and must not pull the minimum down to -1.
                    if (currentPointX < 0 || currentPointY < 0) continue;
                    if (currentPointX < minX) minX = points[i];
                    if (points[i] > maxX) maxX = points[i];
                    if (currentPointY < minY) minY = points[i + 1];
                    if (points[i + 1] > maxY) maxY = points[i + 1];
                }
            
            // Then figure out a good size for the new bitmap
            
                minX = minX - LINE_WIDTH;
                // Example: points with x from 50 to 150 and y from 30 to 80 give a padded box of x
                // 46..154 and y 26..84.
                minY = minY - LINE_WIDTH;
                maxX = maxX + LINE_WIDTH;
                maxY = maxY + LINE_WIDTH;
                Log.d(TAG, "min x " + minX + " min y " + minY + " max x " + maxX + " max y " + maxY);
                // Padding can push the box past the left or top edge. Clamping to 0 also lengthens
                // the width and height computed below, which are then measured from 0.
                if (minX < 0) minX = (float) 0.;
                if (minY < 0) minY = (float) 0.;
            
            
                cropX = (int) Math.floor(minX);
                cropY = (int) Math.floor(minY);
                // Continuing the example, the crop starts at (46,26) and is 108 by 58 pixels.
                width = Math.round(maxX - minX);
                height = Math.round(maxY - minY);
                // Check our bounds
                if (cropX + width > sigBitmap.getWidth()) width = sigBitmap.getWidth() - cropX;
                // Together with the width check above, this shrinks the region to end at the
                // bitmap edge, since Bitmap.createBitmap throws for a region outside its source.
                if (cropY + height > sigBitmap.getHeight()) height = sigBitmap.getHeight() - cropY;
                sigBitmap = Bitmap.createBitmap(sigBitmap, cropX, cropY, width, height);

            } catch (Exception e){
                Log.d(TAG, "Could not crop bitmap");
            }
                            
        }
	        
	        
}
