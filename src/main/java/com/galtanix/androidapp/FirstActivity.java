/*
 * Shows a splash animation of eighteen frames, one every 100 ms, then opens TabHostA and closes
 * itself. A Runnable posted on a main-thread Handler shows frame i, increments i, reposts itself
 * and stops once i reaches 18.
 */
package com.galtanix.androidapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

public class FirstActivity extends Activity {
    private Handler mHandler;
	/**
	 * Frame counter, starting at the default 0.
	 */
	private int i;
	private Typeface myTypeface, myTypeface1;
	private ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState){        
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Inflate our UI from its XML layout description.
        setContentView(R.layout.splash);
        imageView=(ImageView)findViewById(R.id.imageview_splash);
        // Create the Handler object (on the main thread by default)
        mHandler = new Handler();
        // Start the initial runnable task by posting through the handler
        mHandler.post(mUpdate);
        
    }

    private Runnable mUpdate = new Runnable() {
        public void run() {

            
        	
        	// i from 0 to 15 maps to a1 to a16, while 16 and 17 map to a19 and a20.
        	if(i==0)
        		imageView.setImageResource(R.drawable.a1);
        	else if(i==1)
        		imageView.setImageResource(R.drawable.a2);
        	else if(i==2)
        		imageView.setImageResource(R.drawable.a3);
        	else if(i==3)
        		imageView.setImageResource(R.drawable.a4);
        	else if(i==4)
        		imageView.setImageResource(R.drawable.a5);
        	else if(i==5)
        		imageView.setImageResource(R.drawable.a6);
        	else if(i==6)
        		imageView.setImageResource(R.drawable.a7);
        	else if(i==7)
        		imageView.setImageResource(R.drawable.a8);
        	else if(i==8)
        		imageView.setImageResource(R.drawable.a9);
        	else if(i==9)
        		imageView.setImageResource(R.drawable.a10);
        	else if(i==10)
        		imageView.setImageResource(R.drawable.a11);
        	else if(i==11)
        		imageView.setImageResource(R.drawable.a12);
        	else if(i==12)
        		imageView.setImageResource(R.drawable.a13);
        	else if(i==13)
        		imageView.setImageResource(R.drawable.a14);
        	else if(i==14)
        		imageView.setImageResource(R.drawable.a15);
        	else if(i==15)
        		imageView.setImageResource(R.drawable.a16);
        	else if(i==16)
        		imageView.setImageResource(R.drawable.a19);
        	else if(i==17)
        		imageView.setImageResource(R.drawable.a20);
        	
            i++;
            // Reposting happens before the end check, so removeCallbacks below cancels that
            // pending run. Frames appear at 0, 100, up to 1700 ms, and the switch follows the
            // eighteenth.
            mHandler.postDelayed(this, 100);
            if(i==18)
            {
            	mHandler.removeCallbacks(mUpdate);
            	startActivity(new Intent(FirstActivity.this,TabHostA.class));
            	finish();
            }
        }
    };

  

	@Override
	public void onDestroy(){
		
		super.onDestroy();
		// Drops any pending frame so the Runnable does not run after the activity is destroyed.
		mHandler.removeCallbacks(mUpdate);
		imageView=null;
	}


}
