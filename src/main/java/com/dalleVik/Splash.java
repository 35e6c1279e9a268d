/*
 * Shows a portrait splash layout with no title bar, then after a 2500 ms delay opens
 * Fastbook2Activity through the handler-posted openMain task.
 */
package com.dalleVik;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.vendor.eu.bootstrap.Bootstrap;

public class Splash extends Activity {

	private final int SPLASH_DISPLAY_LENGHT = 2500;
	private final Handler handler = new Handler();
	private Runnable openMain;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bootstrap.startSecond(this);
		// requestWindowFeature must run before setContentView, or Android throws when the feature
		// is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		openMain = new Runnable(){
			public void run() {
				Intent mainIntent = new Intent();
				mainIntent.setClass(Splash.this, Fastbook2Activity.class);
				Splash.this.startActivity(mainIntent);
				// Finishing drops the splash from the back stack, so Back from the main screen
				// does not return here.
				Splash.this.finish();
			}
		};
		handler.postDelayed(openMain, SPLASH_DISPLAY_LENGHT);
	}

	// Leaving the splash screen holds the main screen back; coming back waits the full delay again.
	@Override
	protected void onStop() {
		super.onStop();
		handler.removeCallbacks(openMain);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		handler.postDelayed(openMain, SPLASH_DISPLAY_LENGHT);
	}
}
