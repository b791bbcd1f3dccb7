/*
 * Shared constants for the billing code: the wire names of requests, responses and broadcasts, and
 * two enums whose ordinals are the integers the market sends.
 */
package inAppPurchase.NuroEngineX;

public class Consts
{
	public enum ResponseCode
	{
		/**
		 * Order matters because the ordinal is the wire code: 0 is RESULT_OK and 6 is
		 * RESULT_ERROR, and inserting a constant would shift every meaning.
		 */
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE, RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

		// An unknown code counts as an error
		public static ResponseCode valueOf(int nIndex)
		{
			ResponseCode[] aeValues = values();
			// For example, 3 gives RESULT_BILLING_UNAVAILABLE, while -1 or 7 give RESULT_ERROR.
			return nIndex >= 0 && nIndex < aeValues.length ? aeValues[nIndex] : RESULT_ERROR;
		}
	}

	public enum PurchaseState
	{
		/**
		 * These ordinals also go into PurchaseDatabase's state column, so reordering would misread
		 * stored rows as well as incoming ones.
		 */
		PURCHASED, CANCELED, REFUNDED;

		// An unknown state counts as cancelled
		public static PurchaseState valueOf(int nIndex)
		{
			PurchaseState[] aeValues = values();
			// 0 gives PURCHASED and 2 gives REFUNDED; 3 or any negative index gives CANCELED.
			return nIndex >= 0 && nIndex < aeValues.length ? aeValues[nIndex] : CANCELED;
		}
	}

	// Intent actions and extras that the market broadcasts
	public static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	public static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
	public static final String INAPP_REQUEST_ID = "request_id";
	public static final String INAPP_RESPONSE_CODE = "response_code";
	public static final String INAPP_SIGNED_DATA = "inapp_signed_data";
	public static final String INAPP_SIGNATURE = "inapp_signature";

	// Keys and methods of the requests sent to the market, and of its answers
	public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
	public static final String BILLING_REQUEST_API_VERSION = "API_VERSION";
	public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
	public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
	public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
	public static final String BILLING_RESPONSE_REQUEST_ID = "REQUEST_ID";
	public static final String CHECK_BILLING_SUPPORTED = "CHECK_BILLING_SUPPORTED";
	public static final String REQUEST_PURCHASE = "REQUEST_PURCHASE";
	public static final String RESTORE_TRANSACTIONS = "RESTORE_TRANSACTIONS";
}
