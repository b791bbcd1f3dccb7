/*
 * Robolectric tests of two ways a notification gets posted: Notifications.send, which posts
 * nothing until initialize has given it a title and text, and AlarmReceiver, which builds a
 * notification from the extras of the broadcast it receives. Both tests read what was posted
 * through the shadow of the app's NotificationManager, held in m_kManager and shared by the tests'
 * assertions.
 */
package devices.NuroEngineX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelvavik.mayasandaliens.Main;
import com.pelvavik.mayasandaliens.R;
import com.pelvavik.mayasandaliens.Start;

import notifications.nuroenginex.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest
{
	private final Context m_kContext = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager m_kManager = shadowOf((NotificationManager) m_kContext.getSystemService(Context.NOTIFICATION_SERVICE));

	@Test
	public void sendPostsNotificationOneThatOpensMain()
	{
		Start.launch();
		// Nulling the static field returns Notifications to its state before initialize, whatever
		// launch left there, so this first send must post nothing.
		ReflectionHelpers.setStaticField(Notifications.class, "ms_kNotification", null);
		Notifications.send();
		assertEquals(0, m_kManager.size());

		Notifications.initialize("Title", "Message", "Ticker");
		// Sending twice still leaves one notification, because both sends post under id 1 and the
		// second replaces the first.
		Notifications.send();
		Notifications.send();
		assertEquals(1, m_kManager.size());
		Notification kNotification = m_kManager.getNotification(1);
		assertEquals("Title", kNotification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Message", kNotification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The shadow exposes the Intent saved in the content PendingIntent, which shows that
		// tapping the notification opens Main.
		assertEquals(Main.class.getName(), shadowOf(kNotification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void alarmPostsItsNotificationAndABrokenOneShowsTheErrorToast()
	{
		// The receiver reads these extras; alarm_id 5 becomes the notification id that the
		// assertion below looks up.
		m_kContext.sendBroadcast(new Intent(m_kContext, AlarmReceiver.class).putExtra("alarm_notify", "Ticker").putExtra("alarm_title", "Alarm").putExtra("alarm_message", "Wake up")
				.putExtra("icon", R.drawable.icon).putExtra("alarm_id", 5).putExtra("intent", new Intent(m_kContext, Main.class)));
		// The broadcast is delivered on the main looper, so it must be idled before the receiver
		// has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(m_kManager.getNotification(5));

		// A broadcast with no extras makes the receiver show an error toast, and the count staying
		// at 1 shows that it posts nothing new.
		m_kContext.sendBroadcast(new Intent(m_kContext, AlarmReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertEquals(1, m_kManager.size());
	}
}
