/*
 * Robolectric tests of PopUp, OpenUrl and AppRater against a launched Main. They check the
 * pop-up's content and dismissal, the view intent, and the rating dialog: its launch and time
 * thresholds and the effect of each button.
 */
package com.pelvavik.mayasandaliens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import AppRater.NuroEngineX.AppRater;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import devices.NuroEngineX.OpenUrl;
import devices.NuroEngineX.PopUp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest
{
	@Test
	public void popUpShowsTitleAndTextUntilDestroyed()
	{
		ActivityController<Main> kController = Start.launch();
		PopUp.show("Title", "Text");
		// Idling the main looper runs any work that show queued, so the dialog exists before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog kDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(kDialog.isShowing());
		assertEquals("Title", shadowOf(kDialog).getTitle().toString());
		assertEquals("Text", shadowOf(kDialog).getMessage().toString());
		kController.pause().stop().destroy();
		// Destroying the activity is expected to dismiss the dialog that show opened.
		assertFalse(kDialog.isShowing());
	}

	@Test
	public void openUrlStartsAViewIntent()
	{
		Main kMain = Start.launch().get();
		OpenUrl.openUrl("http://example.com/page");
		Intent kIntent = shadowOf(kMain).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, kIntent.getAction());
		assertEquals("http://example.com/page", kIntent.getDataString());
	}

	// One more launch; returns the rating dialog that it shows, if any
	private static AlertDialog launch(Main kMain)
	{
		// Resetting the shadow first makes a null result mean that this launch showed nothing.
		ShadowAlertDialog.reset();
		new AppRater(kMain);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	// Seven launches show no dialog within 3 days of the first; the next launch after that shows it
	private static AlertDialog reachDialog(Main kMain, int nLaunched)
	{
		// nLaunched is how many launches are already counted. With 1, this loop makes launches 2
		// to 7, all inside the first 3 days, so none shows a dialog. The launch after advancing 3
		// days is the 8th and shows it.
		for (int i = nLaunched; i < 7; ++i)
		{
			assertNull(launch(kMain));
		}
		ShadowSystemClock.advanceBy(Duration.ofDays(3));
		AlertDialog kDialog = launch(kMain);
		assertEquals(kMain.getString(R.string.app_name), shadowOf(kDialog).getTitle().toString());
		return kDialog;
	}

	private static void click(AlertDialog kDialog, int nButton)
	{
		kDialog.getButton(nButton).performClick();
		// Idling runs the work the click queued on the main looper before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rateDialogComesAfterSevenLaunchesAndThreeDays()
	{
		Main kMain = Start.launch().get();
		// Later clears the counters, so the second round starts from 0 and needs seven fresh
		// launches plus another 3 days.
		click(reachDialog(kMain, 1), AlertDialog.BUTTON_NEUTRAL);
		click(reachDialog(kMain, 0), AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.pelvavik.mayasandaliens", shadowOf(kMain).getNextStartedActivity().getDataString());
		ShadowSystemClock.advanceBy(Duration.ofDays(3));
		// Rate set the never-again flag, so even past both thresholds no dialog appears.
		assertNull(launch(kMain));
	}

	@Test
	public void noThanksStopsTheDialogForGood()
	{
		Main kMain = Start.launch().get();
		click(reachDialog(kMain, 1), AlertDialog.BUTTON_NEGATIVE);
		ShadowSystemClock.advanceBy(Duration.ofDays(3));
		assertNull(launch(kMain));
	}
}
