/*
 * Robolectric shadows that replace the game's native static callbacks with methods that append a
 * short text to ms_akCalls, plus a helper that counts log lines. Tests clear and then read the
 * list to check which callbacks fired and in which order.
 */
package com.pelvavik.mayasandaliens;

import devices.NuroEngineX.InternetConnection;

import inAppPurchase.NuroEngineX.Purchasing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowLog;

import webRequest.NuroEngineX.WebRequestImplementation;

// Stands in for the game's native library: records the callbacks it receives; and counts log lines
public class GameShadows
{
	/**
	 * Synchronized so appends from any thread are kept whole; it is shared by every test, so tests
	 * clear it first.
	 */
	public static final List<String> ms_akCalls = Collections.synchronizedList(new ArrayList<String>());

	// How often the app logged this message under this tag
	public static int logs(String kTag, String kMessage)
	{
		int nCount = 0;
		for (ShadowLog.LogItem kItem : ShadowLog.getLogsForTag(kTag))
		{
			// Counts only exact message matches under the tag.
			nCount += kItem.msg.equals(kMessage) ? 1 : 0;
		}
		return nCount;
	}

	@Implements(Purchasing.class)
	public static class ShadowPurchasing
	{
		@Implementation
		protected static void nativeOnBought()
		{
			ms_akCalls.add("bought");
		}

		@Implementation
		protected static void nativeOnCancel()
		{
			ms_akCalls.add("cancel");
		}
	}

	@Implements(InternetConnection.class)
	public static class ShadowInternetConnection extends ShadowBroadcastReceiver
	{
		@Implementation
		protected static void nativeOnConnect()
		{
			ms_akCalls.add("connect");
		}

		@Implementation
		protected static void nativeOnDisconnect()
		{
			ms_akCalls.add("disconnect");
		}
	}

	@Implements(WebRequestImplementation.class)
	public static class ShadowWebRequestImplementation
	{
		@Implementation
		protected static void callbackOnError(String kError, int nIdentifier)
		{
			ms_akCalls.add("error " + nIdentifier);
		}

		@Implementation
		protected static void callbackOnFinishedRequest(byte[] abResult, int nIdentifier, int nSize)
		{
			// Records the id, the size and the body as text, for example "finished 3 5 hello".
			ms_akCalls.add("finished " + nIdentifier + " " + nSize + " " + new String(abResult));
		}
	}
}
