/*
 * Shows simple OK dialogs through a statically stored Activity; a PopUp must be constructed before
 * show is called.
 */
package devices.NuroEngineX;

import android.app.Activity;
import android.app.AlertDialog;

public class PopUp
{
	private static Activity ms_kActivity = null;
	/**
	 * Holds only the most recently shown dialog; destroy dismisses that one if it is still up.
	 */
	private static AlertDialog ms_kDialog = null;

	// Constructor
	public PopUp(Activity kActivity)
	{
		ms_kActivity = kActivity;
	}

	//destroy
	public void destroy()
	{
		if (ms_kDialog != null && ms_kDialog.isShowing())
		{
			ms_kDialog.dismiss();
		}
	}

	// Called by the game from its own thread, so the dialog is built on the UI thread.
	public static void show(final String kTitle, final String kMessage)
	{
		ms_kActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				ms_kDialog = new AlertDialog.Builder(ms_kActivity).setTitle(kTitle).setMessage(kMessage).setPositiveButton("OK", null).show();
			}
		});
	}
}
