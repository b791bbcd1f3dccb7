/*
 * Counts app launches in the "AppRater" private preferences and shows a three-button rating
 * dialog. The dialog appears once a launch count is reached and enough time has passed since the
 * first counted launch. Each button rewrites the same preferences: Rate and No, thanks stop all
 * later prompts, while Later clears the count and the start time so the wait begins again.
 */
package AppRater.NuroEngineX;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.pelvavik.mayasandaliens.R;

public class AppRater
{
	private static final int LAUNCHES_UNTIL_PROMPT = 7;
	/**
	 * Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000, computed as a long.
	 */
	private static final long MILLIS_UNTIL_PROMPT = 3 * 24 * 60 * 60 * 1000L;
	private static final String DONT_SHOW_AGAIN = "dont_show_again";
	private static final String LAUNCH_COUNT = "launch_count";
	private static final String FIRST_LAUNCH = "first_launch";

	// Constructor: each construction counts as one launch
	public AppRater(final Activity kActivity)
	{
		final SharedPreferences kPrefs = kActivity.getSharedPreferences("AppRater", Context.MODE_PRIVATE);
		if (kPrefs.getBoolean(DONT_SHOW_AGAIN, false))
		{
			return;
		}
		long lNow = System.currentTimeMillis();
		int nLaunches = kPrefs.getInt(LAUNCH_COUNT, 0) + 1;
		// Once the first-launch time has been written it is kept; only an absent key takes the
		// current time.
		long lFirstLaunch = kPrefs.getLong(FIRST_LAUNCH, lNow);
		kPrefs.edit().putInt(LAUNCH_COUNT, nLaunches).putLong(FIRST_LAUNCH, lFirstLaunch).commit();

		// Both conditions must hold. The 7th launch within 3 days of the first returns here, and a
		// launch 3 or more days after the first shows the dialog.
		if (nLaunches < LAUNCHES_UNTIL_PROMPT || lNow < lFirstLaunch + MILLIS_UNTIL_PROMPT)
		{
			return;
		}
		new AlertDialog.Builder(kActivity).setTitle(R.string.app_name).setMessage("Enjoying the game? Please rate it.")
			.setPositiveButton("Rate", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface kDialog, int nWhich)
				{
					kPrefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
					kActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + kActivity.getPackageName())));
				}
			})
			.setNeutralButton("Later", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface kDialog, int nWhich)
				{
					// Removing both keys makes the next construction count 1 and restart the 3-day
					// clock from that moment.
					kPrefs.edit().remove(LAUNCH_COUNT).remove(FIRST_LAUNCH).commit();
				}
			})
			.setNegativeButton("No, thanks", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface kDialog, int nWhich)
				{
					kPrefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
				}
			})
			.show();
	}
}
