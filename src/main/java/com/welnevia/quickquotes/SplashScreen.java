/*
 * Shows the splash layout for up to about three seconds, then finishes and opens MainActivity. A
 * background thread sleeps in 100 ms steps and counts time only while _active is true. A
 * touch-down clears _active, ending the wait early. The back key finishes the activity, and the
 * thread's isFinishing check then keeps MainActivity from starting.
 */
package com.welnevia.quickquotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;

public class SplashScreen extends Activity {

	/**
	 * Cleared on the UI thread by a touch and read by the splash thread to stop waiting.
	 */
	protected boolean _active = true;
	/**
	 * Total wait in milliseconds; at 100 ms per step, 3000 means at most 30 sleeps.
	 */
	protected int _splashTime = 3000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);

		/* allow all operations, including network access, on the main thread */
		 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
	            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	            StrictMode.setThreadPolicy(policy);
	        }
	
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					while (_active && (waited < _splashTime)) {
						sleep(100);
						// After a touch clears _active mid-sleep, waited stays put and the loop
						// condition exits on its next check.
						if (_active) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					// An interruption also reaches here, so MainActivity still opens. Only an
					// activity already finishing, for example after the back key, skips it.
					if (!isFinishing()) {
						finish();
						Intent i = new Intent(SplashScreen.this, MainActivity.class);
						startActivity(i);
					}
				}
			}
		};
		splashThread.start();

	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;
		}
		// Returning true consumes every touch event, not only the touch-down that ends the wait.
		return true;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	
}
