/*
 * Robolectric tests of Main's lifecycle and key handling. Pause and resume toggle the Cocos2dx
 * sound flags and the InternetConnection receiver, and Chartboost log lines are counted at each
 * stage. Volume keys move the music stream by one step.
 */
package com.pelvavik.mayasandaliens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import devices.NuroEngineX.InternetConnection;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
	private static boolean hasReceiver(Class<?> kClass)
	{
		// Looks for any registered receiver that is an instance of the class, subclasses included.
		for (ShadowApplication.Wrapper kWrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
		{
			if (kClass.isInstance(kWrapper.getBroadcastReceiver()))
			{
				return true;
			}
		}
		return false;
	}

	@Test
	public void lifecycleDrivesSoundReceiverAndAds()
	{
		// Both flags start true, so the assertion after launch proves that resuming cleared them.
		Cocos2dxHelper.ms_bMusicPaused = Cocos2dxHelper.ms_bEffectsPaused = true;
		ActivityController<Main> kController = Start.launch();
		assertFalse(Cocos2dxHelper.ms_bMusicPaused || Cocos2dxHelper.ms_bEffectsPaused);
		assertTrue(hasReceiver(InternetConnection.class));
		assertEquals(1, GameShadows.logs("Chartboost", "started for Main"));
		assertEquals(1, GameShadows.logs("Chartboost", "interstitial shown"));

		kController.pause();
		assertTrue(Cocos2dxHelper.ms_bMusicPaused && Cocos2dxHelper.ms_bEffectsPaused);
		assertFalse(hasReceiver(InternetConnection.class));

		kController.resume();
		// The launch already logged one session start and one interstitial, so this resume brings
		// each count to 2.
		assertEquals(2, GameShadows.logs("Chartboost", "session started"));
		assertEquals(2, GameShadows.logs("Chartboost", "interstitial shown"));
		assertTrue(hasReceiver(InternetConnection.class));

		kController.pause().stop().destroy();
		assertFalse(hasReceiver(InternetConnection.class));
		// Destroy is expected to log the stop exactly once.
		assertEquals(1, GameShadows.logs("Chartboost", "stopped for Main"));
	}

	@Test
	public void volumeKeysChangeTheMusicStreamAndOtherKeysGoToTheSuperclass()
	{
		Main kMain = Start.launch().get();
		AudioManager kAudioManager = (AudioManager) kMain.getSystemService(Context.AUDIO_SERVICE);
		// A middle volume leaves room to step both up and down.
		int nVolume = 5;
		kAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nVolume, 0);

		assertTrue(kMain.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(nVolume + 1, kAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(kMain.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(nVolume, kAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		// A non-volume key is not consumed here, so false comes back from the superclass path.
		assertFalse(kMain.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}
}
