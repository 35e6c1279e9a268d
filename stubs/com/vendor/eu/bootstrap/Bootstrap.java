/*
 * Stand-in for the outside vendor SDK that Splash starts (com.vendor.eu.bootstrap), which cannot
 * be had here. It only logs that it was started, so that the app's own code runs.
 */
package com.vendor.eu.bootstrap;

import android.content.Context;
import android.util.Log;

public class Bootstrap {
	public static void startSecond(Context context) {
		Log.i("Bootstrap", "startSecond " + context.getPackageName());
	}
}
