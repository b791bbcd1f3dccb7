package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Chartboost ad SDK, an ad service that is not part of this project: it shows no
 * ads and only logs the calls that ChartBoostIntegration makes.
 */
public class Chartboost
{
	private static final String TAG = "Chartboost";
	private static final Chartboost ms_kInstance = new Chartboost();

	public static Chartboost sharedChartboost()
	{
		return ms_kInstance;
	}

	/**
	 * The activity is read only for its class name in the log line.
	 */
	public void onCreate(Activity kActivity)
	{
		Log.i(TAG, "started for " + kActivity.getLocalClassName());
	}

	public void startSession()
	{
		Log.i(TAG, "session started");
	}

	public void showInterstitial()
	{
		Log.i(TAG, "interstitial shown");
	}

	public void onDestroy(Activity kActivity)
	{
		Log.i(TAG, "stopped for " + kActivity.getLocalClassName());
	}
}
