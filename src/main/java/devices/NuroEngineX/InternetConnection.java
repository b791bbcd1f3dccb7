/*
 * Tracks network connectivity for the native engine. An instance built with a Context stores that
 * context in a static field and prepares a filter for connectivity-change broadcasts. register and
 * unregister attach and detach it as a receiver, and onReceive reports each change to native code
 * as a connect or a disconnect. The static isConnected and connectionType query the state on
 * demand and need that static context to have been set by an earlier constructor call.
 */
package devices.NuroEngineX;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// ************************************************************************************************************************************************************************
// ************************************************************************************************************************************************************************
// ************************************************************************************************************************************************************************
public class InternetConnection extends BroadcastReceiver
{
	//Internal Use
	private static final int ConnectionTypeNone = 0;
	/**
	 * Values returned by connectionType: 0 means no connected Wi-Fi or mobile network, 1 means
	 * Wi-Fi and 2 means mobile.
	 */
	private static final int ConnectionTypeWifi = 1;
	private static final int ConnectionTypeWwan = 2;
	
	// external pointer to activity#
	private static Context ms_kActivity = null;
	
	// instance members
	private IntentFilter m_kIntentFilter = null;

	// Constructor
	public InternetConnection()
	{
		
	}
	
	// Constructor
	public InternetConnection(Context kActivity)
	{
		// Static, so the most recently constructed instance decides which context the static
		// queries use.
		ms_kActivity = kActivity;
		m_kIntentFilter = new IntentFilter();
		m_kIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	}
	
	//Destroy
	public void destroy() 
	{
		unregister();
	}

	// check if internet connection is established or not
	public static boolean isConnected() 
	{
		return connectionType() > ConnectionTypeNone;
	}

	// register
	public void register() 
	{
		ms_kActivity.registerReceiver(this, m_kIntentFilter);
	}

	// unregister
	public void unregister() 
	{
		try {
			// Every exception is swallowed, so unregistering while not registered, as when destroy
			// follows onPause, just returns.
			ms_kActivity.unregisterReceiver(this);
		} catch (Exception e) 
		{
		}
	}
	
	// Return the current connection type
	public static int connectionType() 
	{
		int nRet = ConnectionTypeNone;
		ConnectivityManager kConnectivityManager = (ConnectivityManager) ms_kActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] akNetworkInfo = kConnectivityManager.getAllNetworkInfo();
		
		// Networks are checked in the order the system returns them, and the first connected Wi-Fi
		// or mobile entry wins; if both are up, the array order decides between 1 and 2.
		for (NetworkInfo kNetworkInfo : akNetworkInfo) 
		{
			if (kNetworkInfo.getTypeName().equalsIgnoreCase("WIFI") && kNetworkInfo.isConnected()) 
			{
				nRet = ConnectionTypeWifi;
				break;
			}
			
			if (kNetworkInfo.getTypeName().equalsIgnoreCase("MOBILE") && kNetworkInfo.isConnected()) 
			{
				nRet = ConnectionTypeWwan;
				break;
			}
		}
		
		return nRet;
	}
	
	// broadcast receiver
	@Override
	public void onReceive(Context kContext, Intent kIntent) 
	{
		// Unlike connectionType, a network of any type in CONNECTED state counts here, so a
		// connected network named neither WIFI nor MOBILE triggers nativeOnConnect while
		// connectionType still returns 0.
		boolean bIsConnected = false;
		ConnectivityManager kConnectivityManager = (ConnectivityManager) kContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (kConnectivityManager != null) 
		{
			NetworkInfo[] akNetworkInfo = kConnectivityManager.getAllNetworkInfo();
			
			for (NetworkInfo kNetworkInfo : akNetworkInfo) 
			{
				if (kNetworkInfo.getState() == NetworkInfo.State.CONNECTED) 
				{
					bIsConnected = true;
					break;
				}
			}
		}
		
		if (bIsConnected) 
		{
			// Native code gets one call per broadcast, including repeats of the same state.
			nativeOnConnect();
		} 
		else 
		{
			nativeOnDisconnect();
		}
	}
	
	// calls into C++
	private static native void nativeOnConnect();
	private static native void nativeOnDisconnect();
}
// ************************************************************************************************************************************************************************
