/*
 * Shows a title-less splash layout, then, 2000 ms later, opens the main screen and finishes
 * itself. The Handler made in onCreate holds that pending runnable.
 */
package com.sysario.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class ZzzloadActivity extends Activity {
	private Handler handler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zzzload);
		handler = new Handler();
		handler.postDelayed(new SplashRunnable(), 2000);
	}
	@Override
	protected void onDestroy() {
		// A splash left before the delay ends does not open the main screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	class SplashRunnable implements Runnable {
			
		@Override
		public void run() {
			Intent mainIntent = new Intent(ZzzloadActivity.this, ZzzmainActivity.class);
			// SINGLE_TOP with CLEAR_TOP brings an existing main screen instance forward instead of
			// stacking a second one.
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
			// Finishing drops the splash from the back stack, so Back from the main screen cannot
			// return to it.
			ZzzloadActivity.this.finish();
		}
	}
}
