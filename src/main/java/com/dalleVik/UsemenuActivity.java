/*
 * Shows a portrait menu screen whose six buttons all write to one shared ImageView1: each click
 * swaps in that button's drawable, menu_text1 through menu_text6 in button order, and the picture
 * stays until another button replaces it. The Back key closes the screen.
 */
package com.dalleVik;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class UsemenuActivity extends Activity {
	private Button button100;
	private Button button101;
	private Button button102;
	private Button button103;
	private Button button104;
	private Button button105;
	
	/**
	 * Back finishes the activity and returns true so the key is consumed; every other key falls
	 * through to the default handling.
	 */
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true; 
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_usemenu);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Each button id and ImageView1 must exist in activity_usemenu; otherwise findViewById
		// returns null and the listener setup throws a NullPointerException.
		button100 = (Button) findViewById(R.id.button100);
		button100.setOnClickListener(new OnClickListener() {
			// This field is filled when the listener object is built, which happens after
			// setContentView, so the lookup finds the inflated view; each of the six listeners
			// keeps its own reference to that same view.
			ImageView ImageView1 = (ImageView) findViewById(R.id.ImageView1);
			public void onClick(View v) {
				ImageView1.setImageResource(R.drawable.menu_text1);
			}
		});

		button101 = (Button) findViewById(R.id.button101);
		button101.setOnClickListener(new OnClickListener() {
			ImageView ImageView1 = (ImageView) findViewById(R.id.ImageView1);
			public void onClick(View v) {
				ImageView1.setImageResource(R.drawable.menu_text2);
			}
		});
		
		button102 = (Button) findViewById(R.id.button102);
		button102.setOnClickListener(new OnClickListener() {
			ImageView ImageView1 = (ImageView) findViewById(R.id.ImageView1);
			public void onClick(View v) {
				ImageView1.setImageResource(R.drawable.menu_text3);
			}
		});
		
		button103 = (Button) findViewById(R.id.button103);
		button103.setOnClickListener(new OnClickListener() {
			ImageView ImageView1 = (ImageView) findViewById(R.id.ImageView1);
			public void onClick(View v) {
				ImageView1.setImageResource(R.drawable.menu_text4);
			}
		});
		
		button104 = (Button) findViewById(R.id.button104);
		button104.setOnClickListener(new OnClickListener() {
			ImageView ImageView1 = (ImageView) findViewById(R.id.ImageView1);
			public void onClick(View v) {
				ImageView1.setImageResource(R.drawable.menu_text5);
			}
		});
		
		// Clicking the button that is already shown reloads the same drawable, so the picture does
		// not change.
		button105 = (Button) findViewById(R.id.button105);
		button105.setOnClickListener(new OnClickListener() {
			ImageView ImageView1 = (ImageView) findViewById(R.id.ImageView1);
			public void onClick(View v) {
				ImageView1.setImageResource(R.drawable.menu_text6);
			}
		});
	}
}
