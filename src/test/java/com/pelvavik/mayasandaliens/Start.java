/*
 * Test entry point and shared launcher. launch makes bindService return a MarketBillingService for
 * the market component, builds Main through setup, and idles the main looper. run prints the bound
 * services and receivers while it walks Main through to destruction.
 */
package com.pelvavik.mayasandaliens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.android.vending.billing.MarketBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part, handing Google Play's billing stand-in to bindService, and runs
 * Main through its lifecycle. Run with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	// Creates, starts and resumes Main with the billing stand-in bound, as the device would
	public static ActivityController<Main> launch()
	{
		Application kApplication = RuntimeEnvironment.getApplication();
		// Registered before Main is built, since binding can start during setup.
		shadowOf(kApplication).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "MarketBillingService"), new MarketBillingService(kApplication));
		ActivityController<Main> kController = Robolectric.buildActivity(Main.class).setup();
		// Runs queued main-looper work, such as service connection callbacks, before the caller
		// inspects Main.
		shadowOf(Looper.getMainLooper()).idle();
		return kController;
	}

	@Test
	public void run()
	{
		// Sends Android log output to standard output so the run shows it.
		ShadowLog.stream = System.out;
		System.out.println("Start: creating, starting and resuming Main");
		ActivityController<Main> kController = launch();
		ShadowApplication kShadowApplication = shadowOf(RuntimeEnvironment.getApplication());
		System.out.println("Start: Main is running; bound services: " + kShadowApplication.getBoundServiceConnections() + "; registered receivers:");
		for (ShadowApplication.Wrapper kWrapper : kShadowApplication.getRegisteredReceivers())
		{
			System.out.println("  " + kWrapper.getBroadcastReceiver().getClass().getName());
		}
		System.out.println("Start: pausing Main");
		kController.pause();
		System.out.println("Start: stopping and destroying Main");
		kController.stop().destroy();
		// Runs any work the teardown queued before the final message is printed.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Start: Main destroyed");
	}
}
