/*
 * Opens a URL with a view intent through the Activity stored statically by the latest constructor
 * call, so openUrl needs one construction first.
 */
package devices.NuroEngineX;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class OpenUrl
{
	private static Activity ms_kActivity = null;

	// Constructor
	public OpenUrl(Activity kActivity)
	{
		ms_kActivity = kActivity;
	}

	//openUrl
	public static void openUrl(String kUrl)
	{
		ms_kActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(kUrl)));
	}
}
