/*
 * Shows one of ten drawables, a_1 to a_10, as an image background and steps through them with
 * horizontal flings, wrapping at both ends. Touch events on the image go to a GestureDetector
 * whose listener reads the fling direction and speed and updates imgNum.
 */
package com.galtanix.androidapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;

public class Photos extends Activity{
	
	private ImageView imgView;
	/**
	 * imgNum is the 1-based number of the shown image; intAarray[k] equals k + 1, so index k
	 * selects a_(k+1).
	 */
	private int imgNum = 1, intAarray[] = {1,2,3,4,5,6,7,8,9,10};
	 /**
	  * A fling counts only when it moves more than 120 pixels horizontally and faster than 200
	  * pixels per second.
	  */
	 private static final int SWIPE_MIN_DISTANCE = 120;
	    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	    private final GestureDetector gdt = new GestureDetector(new GestureListener());
	
		 @Override
		    public void onCreate(Bundle savedInstanceState) {       
		        super.onCreate(savedInstanceState);
		        
		        requestWindowFeature(Window.FEATURE_NO_TITLE);
		        setContentView(R.layout.photos);
		        imgView= (ImageView) findViewById(R.id.photos_img);
		        imgView.setBackgroundResource(R.drawable.a_1);
		        imgView.setOnTouchListener(new OnTouchListener () {
					
					@Override
					public boolean onTouch(View arg0, MotionEvent me) {
			        	
			        	// Returning true keeps the move and up events coming, so the detector sees
			        	// the whole gesture.
			        	gdt.onTouchEvent(me);
			            return true;
					}
				});
		 }
	
		 private class GestureListener extends SimpleOnGestureListener {
		        @Override
		        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		        	
		        	int index;
		        	
		        	String img_name;
		        	// A right-to-left fling shows the next image: with imgNum 3, intAarray[3] is
		        	// 4, so a_4 appears and imgNum becomes 4.
		        	if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {		               
		                
		                if(imgNum<=9){
		                	
		                	index =intAarray[imgNum];
		    				img_name="a_"+index;
		    				// getIdentifier finds the drawable by name and returns 0 when none
		    				// exists.
		    				imgView.setBackgroundResource(getResources().getIdentifier(img_name, "drawable", getPackageName()));
		            		imgNum++;
		                }else{
		            		// Wrap forward: with imgNum 10 the index resets to 0, a_1 appears and
		            		// imgNum becomes 1.
		            		imgNum=0;
		            		index =intAarray[imgNum];
		    				img_name="a_"+index;
		    				imgView.setBackgroundResource(getResources().getIdentifier(img_name, "drawable", getPackageName()));
		            		imgNum++;
		                }
		            }else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
		               
		            	// A left-to-right fling shows the previous image: with imgNum 4,
		            	// intAarray[2] is 3, so a_3 appears and imgNum becomes 3.
		            	if(imgNum>1){
		            		
		                	index =intAarray[imgNum-2];
		    				img_name="a_"+index;
		    				imgView.setBackgroundResource(getResources().getIdentifier(img_name, "drawable", getPackageName()));
		            		imgNum= imgNum-1;
		                }else{
		            		// Wrap back: from image 1, imgNum becomes 10 and a_10 appears.
		            		imgNum=10;
		            		index =intAarray[imgNum-1];
		    				img_name="a_"+index;
		    				imgView.setBackgroundResource(getResources().getIdentifier(img_name, "drawable", getPackageName()));
		                }
		            }
		            // Vertical flings match these branches but change nothing.
		            if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
		            } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
		            }          
		           return false;
		        }
		    }

}
