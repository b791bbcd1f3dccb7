/*
 * Base class for the app's receiver of billing results. ResponseHandler calls the three response
 * callbacks directly on its own thread. Purchase state changes instead go through
 * postPurchaseStateChange, so onPurchaseStateChange runs on the given Handler's thread.
 */
package inAppPurchase.NuroEngineX;

import android.app.Activity;
import android.os.Handler;

public abstract class PurchaseObserver
{
	/**
	 * Its looper decides which thread onPurchaseStateChange runs on.
	 */
	private final Handler m_kHandler;

	public PurchaseObserver(Activity kActivity, Handler kHandler)
	{
		m_kHandler = kHandler;
	}

	public abstract void onBillingSupported(boolean bSupported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState ePurchaseState, String kItemId, int nQuantity, long lPurchaseTime, String kDeveloperPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase kRequest, Consts.ResponseCode eResponseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions kRequest, Consts.ResponseCode eResponseCode);

	// Hands a purchase state change to the observer on its handler's thread
	void postPurchaseStateChange(final Consts.PurchaseState ePurchaseState, final String kItemId, final int nQuantity, final long lPurchaseTime, final String kDeveloperPayload)
	{
		// The arguments are captured as finals, so the posted call sees the values from the moment
		// of posting.
		m_kHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				onPurchaseStateChange(ePurchaseState, kItemId, nQuantity, lPurchaseTime, kDeveloperPayload);
			}
		});
	}
}
