/*
 * Sends billing requests to the market's billing service over a bound connection and relays the
 * answers to ResponseHandler. A request is sent directly when the connection exists. Otherwise
 * bind() starts binding and registers the broadcast receiver, the request waits in a queue, and
 * onServiceConnected sends the queue. An accepted request is kept by its request id until its
 * final response code arrives by broadcast. Purchase state broadcasts go through Security before
 * they reach ResponseHandler, and unbind() undoes bind().
 */
package inAppPurchase.NuroEngineX;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

// Talks to Google Play's billing service; used as a plain object after setContext
public class BillingService extends Service implements ServiceConnection
{
	private static final String TAG = "BillingService";
	/**
	 * Null until onServiceConnected, and null again after a disconnect, a failed call or unbind.
	 */
	private IMarketBillingService m_kService = null;
	private boolean m_bBound = false;
	/**
	 * Requests made before the connection is ready, sent in order of arrival.
	 */
	private final LinkedList<BillingRequest> m_akPendingRequests = new LinkedList<BillingRequest>();
	/**
	 * Requests the service accepted, keyed by request id, each waiting for its broadcast response
	 * code.
	 */
	private final HashMap<Long, BillingRequest> m_akSentRequests = new HashMap<Long, BillingRequest>();

	// Final response codes and purchase state changes arrive as broadcasts while bound
	private final BroadcastReceiver m_kReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context kContext, Intent kIntent)
		{
			if (Consts.ACTION_RESPONSE_CODE.equals(kIntent.getAction()))
			{
				// remove both finds and forgets the request, so a repeated broadcast for the same
				// id is ignored. A missing id reads as -1, which send never stores.
				BillingRequest kRequest = m_akSentRequests.remove(kIntent.getLongExtra(Consts.INAPP_REQUEST_ID, -1));
				if (kRequest != null)
				{
					kRequest.responseCodeReceived(Consts.ResponseCode.valueOf(kIntent.getIntExtra(Consts.INAPP_RESPONSE_CODE, -1)));
				}
			}
			else
			{
				// The filter lets through only two actions, so any other action here is a purchase
				// state change.
				purchaseStateChanged(kIntent.getStringExtra(Consts.INAPP_SIGNED_DATA), kIntent.getStringExtra(Consts.INAPP_SIGNATURE));
			}
		}
	};

	abstract class BillingRequest
	{
		private final String m_kMethod;

		BillingRequest(String kMethod)
		{
			m_kMethod = kMethod;
		}

		// Sends at once when connected, else queues until connected; false when the service cannot be bound
		boolean run()
		{
			if (m_kService != null)
			{
				return send();
			}
			if (!bind())
			{
				return false;
			}
			m_akPendingRequests.add(this);
			return true;
		}

		boolean send()
		{
			Bundle kRequest = new Bundle();
			kRequest.putString(Consts.BILLING_REQUEST_METHOD, m_kMethod);
			// Every request carries API version 1; subclasses add their own keys in addParams
			// after these common ones.
			kRequest.putInt(Consts.BILLING_REQUEST_API_VERSION, 1);
			kRequest.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, getPackageName());
			addParams(kRequest);
			try
			{
				Bundle kResponse = m_kService.sendBillingRequest(kRequest);
				// A missing code reads as -1, which ResponseCode.valueOf maps to RESULT_ERROR.
				Consts.ResponseCode eResponseCode = Consts.ResponseCode.valueOf(kResponse.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, -1));
				long lRequestId = kResponse.getLong(Consts.BILLING_RESPONSE_REQUEST_ID, -1);
				// The final code of an accepted request comes later by broadcast
				if (eResponseCode == Consts.ResponseCode.RESULT_OK && lRequestId >= 0)
				{
					m_akSentRequests.put(lRequestId, this);
				}
				else
				{
					// A refused request, or an OK without a usable id, is answered at once instead
					// of waiting for a broadcast.
					responseCodeReceived(eResponseCode);
				}
				return true;
			}
			catch (RemoteException e)
			{
				Log.e(TAG, "billing request failed: " + e);
				// The request is neither queued nor answered; returning false reports it as
				// undelivered.
				m_kService = null;
				return false;
			}
		}

		/**
		 * Empty by default; only RequestPurchase adds parameters.
		 */
		void addParams(Bundle kRequest)
		{
		}

		abstract void responseCodeReceived(Consts.ResponseCode eResponseCode);
	}

	class CheckBillingSupported extends BillingRequest
	{
		CheckBillingSupported()
		{
			super(Consts.CHECK_BILLING_SUPPORTED);
		}

		@Override
		void responseCodeReceived(Consts.ResponseCode eResponseCode)
		{
			// Only RESULT_OK counts as supported; every other code, including an unknown one,
			// reports false.
			ResponseHandler.checkBillingSupportedResponse(eResponseCode == Consts.ResponseCode.RESULT_OK);
		}
	}

	public class RequestPurchase extends BillingRequest
	{
		private final String m_kProductId;
		private final String m_kDeveloperPayload;

		RequestPurchase(String kProductId, String kDeveloperPayload)
		{
			super(Consts.REQUEST_PURCHASE);
			m_kProductId = kProductId;
			m_kDeveloperPayload = kDeveloperPayload;
		}

		@Override
		void addParams(Bundle kRequest)
		{
			kRequest.putString(Consts.BILLING_REQUEST_ITEM_ID, m_kProductId);
			// A null payload leaves the key out of the request.
			if (m_kDeveloperPayload != null)
			{
				kRequest.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, m_kDeveloperPayload);
			}
		}

		@Override
		void responseCodeReceived(Consts.ResponseCode eResponseCode)
		{
			ResponseHandler.responseCodeReceived(this, eResponseCode);
		}
	}

	public class RestoreTransactions extends BillingRequest
	{
		RestoreTransactions()
		{
			super(Consts.RESTORE_TRANSACTIONS);
		}

		@Override
		void responseCodeReceived(Consts.ResponseCode eResponseCode)
		{
			ResponseHandler.responseCodeReceived(this, eResponseCode);
		}
	}

	public void setContext(Context kContext)
	{
		// Gives this Service object a base context so that getPackageName, bindService and
		// registerReceiver work; it must precede any request.
		attachBaseContext(kContext);
	}

	@Override
	public IBinder onBind(Intent kIntent)
	{
		return null;
	}

	public boolean checkBillingSupported()
	{
		return new CheckBillingSupported().run();
	}

	public boolean requestPurchase(String kProductId, String kDeveloperPayload)
	{
		return new RequestPurchase(kProductId, kDeveloperPayload).run();
	}

	public boolean restoreTransactions()
	{
		return new RestoreTransactions().run();
	}

	public void unbind()
	{
		// Only a bound instance unregisters and unbinds, so a second call, or a call before any
		// request, does nothing.
		if (m_bBound)
		{
			m_bBound = false;
			m_kService = null;
			unregisterReceiver(m_kReceiver);
			unbindService(this);
		}
	}

	private boolean bind()
	{
		if (!m_bBound)
		{
			Intent kIntent = new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending");
			if (!bindService(kIntent, this, Context.BIND_AUTO_CREATE))
			{
				Log.e(TAG, "could not bind to the billing service");
				return false;
			}
			// The instance is marked bound and the receiver registered only after bindService
			// succeeds, so a failed bind leaves nothing to undo.
			m_bBound = true;
			IntentFilter kFilter = new IntentFilter(Consts.ACTION_RESPONSE_CODE);
			kFilter.addAction(Consts.ACTION_PURCHASE_STATE_CHANGED);
			registerReceiver(m_kReceiver, kFilter);
		}
		return true;
	}

	// Hands on only purchases whose data Google signed
	private void purchaseStateChanged(String kSignedData, String kSignature)
	{
		// A null list means the signature failed or the data could not be read, and nothing is
		// reported.
		ArrayList<Security.VerifiedPurchase> akPurchases = Security.verifyPurchase(kSignedData, kSignature);
		if (akPurchases == null)
		{
			return;
		}
		for (Security.VerifiedPurchase kPurchase : akPurchases)
		{
			ResponseHandler.purchaseResponse(this, kPurchase.m_ePurchaseState, kPurchase.m_kProductId, kPurchase.m_kOrderId, kPurchase.m_lPurchaseTime, kPurchase.m_kDeveloperPayload);
		}
	}

	@Override
	public void onServiceConnected(ComponentName kName, IBinder kService)
	{
		m_kService = IMarketBillingService.Stub.asInterface(kService);
		// Drains the queue oldest first; the boolean result of each send is not kept.
		while (!m_akPendingRequests.isEmpty())
		{
			m_akPendingRequests.removeFirst().send();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName kName)
	{
		// While this is null, run queues new requests through bind() until onServiceConnected
		// fires again.
		m_kService = null;
	}
}
