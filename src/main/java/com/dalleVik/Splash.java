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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bootstrap.startSecond(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		new Handler().postDelayed(new Runnable(){
			public void run() {
				Intent mainIntent = new Intent();
				mainIntent.setClass(Splash.this, Fastbook2Activity.class);
				Splash.this.startActivity(mainIntent);
				Splash.this.finish();
			}
		}, SPLASH_DISPLAY_LENGHT);
	}
}
