/*
 * Robolectric tests of InternetConnection. Its static queries report 1 for Wi-Fi, 2 for mobile and
 * 0 for none. Its registered receiver turns connectivity broadcasts into the game's connect and
 * disconnect callbacks, which the GameShadows shadow records.
 */
package devices.NuroEngineX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pelvavik.mayasandaliens.GameShadows;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The configured shadow swaps the native callbacks for entries in GameShadows.ms_akCalls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameShadows.ShadowInternetConnection.class)
public class InternetConnectionTest
{
	private final Context m_kContext = RuntimeEnvironment.getApplication();

	/**
	 * Sets the state of both networks at once, so each call fully describes the connectivity.
	 */
	private void connect(boolean bWifi, boolean bMobile)
	{
		ConnectivityManager kManager = (ConnectivityManager) m_kContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(kManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", bWifi));
		shadowOf(kManager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", bMobile));
	}

	private static NetworkInfo network(int nType, String kTypeName, boolean bConnected)
	{
		NetworkInfo kInfo = ShadowNetworkInfo.newInstance(bConnected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, nType, 0, true,
				bConnected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// The type name is set by reflection so the info reports WIFI or MOBILE.
		ReflectionHelpers.setField(kInfo, "mTypeName", kTypeName);
		return kInfo;
	}

	@Test
	public void connectionTypeFollowsTheConnectedNetwork()
	{
		// Constructed first, so the static queries below run only after an instance has been made
		// with this context.
		new InternetConnection(m_kContext);
		connect(true, false);
		assertEquals(1, InternetConnection.connectionType());
		assertTrue(InternetConnection.isConnected());
		connect(false, true);
		assertEquals(2, InternetConnection.connectionType());
		// With both networks down the type falls to 0 and isConnected to false.
		connect(false, false);
		assertEquals(0, InternetConnection.connectionType());
		assertFalse(InternetConnection.isConnected());
	}

	@Test
	public void broadcastTellsTheGameWhetherConnected()
	{
		// The list is shared across tests, so it is cleared before counting.
		GameShadows.ms_akCalls.clear();
		new InternetConnection(m_kContext).register();
		connect(false, true);
		m_kContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling delivers the broadcast to the registered receiver before the network state
		// changes again.
		shadowOf(Looper.getMainLooper()).idle();
		connect(false, false);
		m_kContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one callback per broadcast, in order: mobile up gives connect, and all networks
		// down gives disconnect.
		assertEquals(Arrays.asList("connect", "disconnect"), GameShadows.ms_akCalls);
	}
}
