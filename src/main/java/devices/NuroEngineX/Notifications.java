/*
 * Posts a single local notification that reopens the game's activity. The constructor stores the
 * activity, icon resource and activity class in static fields and clears existing notifications.
 * initialize then builds the notification with a title, message and ticker, and send attaches the
 * tap intent and posts it. Calls must come in that order: send only logs an error if initialize
 * has not run. All state is static, so the latest constructor and initialize calls win.
 */
package devices.NuroEngineX;

import AppBase.NuroEngineX.MainActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

// ************************************************************************************************************************************************************************
// ************************************************************************************************************************************************************************
// ************************************************************************************************************************************************************************
public class Notifications
{
	//Members
	private static MainActivity 	ms_kContext 		= null;
	private static Notification 	ms_kNotification 	= null;
	private static Class<?>			ms_kMainActivity	= null;
	private static int 				ms_nNotificationIcon = 0;
	private static String 			ms_kTitle 			= null;
	private static String 			ms_kMessage 		= null;
	private static String 			ms_kTicker 			= null;
	
	// Constructor
	public Notifications(MainActivity kContext, int nNotificationIcon, Class<?> kMainActivity) 
	{
		ms_kContext 			= kContext;
		ms_nNotificationIcon 	= nNotificationIcon;
		ms_kMainActivity		= kMainActivity;
		
		//Automatically clear all notifications
		NotificationManager kNotificationManager = (NotificationManager) ms_kContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Runs on each construction, so notifications left from an earlier session are removed
		// when the activity is created.
		kNotificationManager.cancelAll();
	}

	//destroy
	public void destroy() 
	{
	}

	//initialize
	public static void initialize(String kTitle, String kMessage, String kTicker)
	{
		ms_kTitle	 	= kTitle;
		ms_kMessage 	= kMessage;
		ms_kTicker 		= kTicker;

		long lNotificationTime = System.currentTimeMillis();
		// The timestamp is taken at initialize, not at send, so a notification sent later still
		// shows the initialize time.
		ms_kNotification = new Notification(ms_nNotificationIcon, ms_kTicker, lNotificationTime);
		// The flags are OR-ed in, so default sound and vibration are added without clearing other
		// bits, and FLAG_AUTO_CANCEL removes the notification once it is tapped.
		ms_kNotification.defaults |= Notification.DEFAULT_SOUND;
		ms_kNotification.defaults |= Notification.DEFAULT_VIBRATE;
		ms_kNotification.flags |= Notification.FLAG_AUTO_CANCEL;
	}

	//send
	public static void send() 
	{
		if (ms_kNotification == null)
		{
			Log.e("Notifications", "Notification not initialized!");
		} 
		else 
		{
			ms_kNotification.setLatestEventInfo(ms_kContext, ms_kTitle, ms_kMessage, makeDefaultIntent());
			NotificationManager kNotificationManager = (NotificationManager) ms_kContext.getSystemService(Context.NOTIFICATION_SERVICE);
			// With the fixed id 1, each send replaces the previous notification instead of adding
			// another.
			kNotificationManager.notify(1, ms_kNotification);
		}
	}

	//Builds the intent that opens the main activity
	private static PendingIntent makeDefaultIntent() 
	{
		Intent kIntent = new Intent(ms_kContext, ms_kMainActivity);
		// Request code 0 with FLAG_UPDATE_CURRENT keeps reusing one pending intent, updating it in
		// place rather than creating a new one on each send.
		return PendingIntent.getActivity(ms_kContext, 0, kIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
// ************************************************************************************************************************************************************************
