/*
 * Turns an alarm broadcast into a status-bar notification whose tap opens the intent carried in
 * the extras. The extras supply the text, icon and id. Any failure shows a short toast in place of
 * the notification.
 */
package notifications.nuroenginex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class AlarmReceiver extends BroadcastReceiver 
{	
	@Override
	public void onReceive(Context rkContext, Intent rkIntent) 
	{
		// If the intent has no extras, kBundle is null and the first getString throws, so control
		// falls to the toast.
		try 
		{
	        Bundle kBundle = rkIntent.getExtras();
	        String kNotify = kBundle.getString("alarm_notify");
	        String kTitle = kBundle.getString("alarm_title");
	        String kMessage = kBundle.getString("alarm_message");
	        int nIcon = kBundle.getInt("icon");
	        // getInt returns 0 when the key is absent, so alarms without an id all share id 0.
	        int nAlarmID = kBundle.getInt("alarm_id");
	        Intent kClickIntent = (Intent) kBundle.get("intent");
	        
	        // The alarm id is both the request code here and the notify id below. A later alarm
	        // with the same id therefore updates this pending intent's extras and replaces the
	        // shown notification.
	        PendingIntent kPendingIntent = PendingIntent.getActivity(rkContext, nAlarmID, kClickIntent, PendingIntent.FLAG_UPDATE_CURRENT); 
	        NotificationManager kNotificationManager = (NotificationManager)rkContext.getSystemService(Context.NOTIFICATION_SERVICE); 
	        Notification kNotification = new Notification(nIcon, kNotify, System.currentTimeMillis()); 
	        kNotification.setLatestEventInfo(rkContext, kTitle,kMessage, kPendingIntent);  
	        kNotificationManager.notify(nAlarmID, kNotification); 		
		} 
		catch(Exception e) 
		{
			Toast.makeText(rkContext, "There was an error somewhere, should be a notification from :(", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
