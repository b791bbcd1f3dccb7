/*
 * Static relay between BillingService and a single PurchaseObserver; every method is synchronized
 * on the class, so registration and delivery never overlap.
 */
package inAppPurchase.NuroEngineX;

import android.content.Context;

// Relays the billing service's answers to the one registered observer
public class ResponseHandler
{
	/**
	 * Holds at most one observer; register replaces any earlier one.
	 */
	private static PurchaseObserver ms_kObserver = null;

	public static synchronized void register(PurchaseObserver kObserver)
	{
		ms_kObserver = kObserver;
	}

	public static synchronized void unregister(PurchaseObserver kObserver)
	{
		// Clears only when the same observer is passed, so a late unregister from an old observer
		// leaves a newer one in place.
		if (ms_kObserver == kObserver)
		{
			ms_kObserver = null;
		}
	}

	public static synchronized void checkBillingSupportedResponse(boolean bSupported)
	{
		// With no observer registered the answer is dropped, not kept for later.
		if (ms_kObserver != null)
		{
			ms_kObserver.onBillingSupported(bSupported);
		}
	}

	public static synchronized void responseCodeReceived(BillingService.RequestPurchase kRequest, Consts.ResponseCode eResponseCode)
	{
		if (ms_kObserver != null)
		{
			ms_kObserver.onRequestPurchaseResponse(kRequest, eResponseCode);
		}
	}

	public static synchronized void responseCodeReceived(BillingService.RestoreTransactions kRequest, Consts.ResponseCode eResponseCode)
	{
		if (ms_kObserver != null)
		{
			ms_kObserver.onRestoreTransactionsResponse(kRequest, eResponseCode);
		}
	}

	// Takes only purchases that Security has verified: records the order, then hands on the
	// product's new quantity
	public static synchronized void purchaseResponse(Context kContext, Consts.PurchaseState ePurchaseState, String kProductId, String kOrderId, long lPurchaseTime, String kDeveloperPayload)
	{
		PurchaseDatabase kDatabase = new PurchaseDatabase(kContext);
		int nQuantity = kDatabase.updatePurchase(kOrderId, kProductId, ePurchaseState, lPurchaseTime, kDeveloperPayload);
		// The order is stored and the database closed before the observer is told, even when no
		// observer is registered.
		kDatabase.close();

		if (ms_kObserver != null)
		{
			ms_kObserver.postPurchaseStateChange(ePurchaseState, kProductId, nQuantity, lPurchaseTime, kDeveloperPayload);
		}
	}
}
