/*
 * Wraps the shared Chartboost object for one Activity. The constructor must run first; onResume
 * then starts a session and shows an interstitial on every call, and destroy releases it for the
 * stored Activity.
 */
package ChartBoost.NuroEngineX;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;

public class ChartBoostIntegration
{
	private Activity m_kActivity = null;
	private Chartboost m_kChartboost = null;

	// Constructor
	public ChartBoostIntegration(Activity kActivity)
	{
		m_kActivity = kActivity;
		m_kChartboost = Chartboost.sharedChartboost();
		m_kChartboost.onCreate(kActivity);
	}

	//onResume
	public void onResume()
	{
		m_kChartboost.startSession();
		m_kChartboost.showInterstitial();
	}

	//destroy
	public void destroy()
	{
		m_kChartboost.onDestroy(m_kActivity);
	}
}
