/*
 * Checks an RSA SHA1 signature over the purchase JSON. Only when it verifies are the orders parsed
 * into VerifiedPurchase objects for BillingService.
 */
package inAppPurchase.NuroEngineX;

import android.util.Base64;
import android.util.Log;

import com.pelvavik.PublicKey;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// The purchase check: orders are read only from data that Google signed for this app's key
public class Security
{
	private static final String TAG = "Security";

	public static class VerifiedPurchase
	{
		public Consts.PurchaseState m_ePurchaseState;
		public String m_kProductId;
		public String m_kOrderId;
		public long m_lPurchaseTime;
		public String m_kDeveloperPayload;
	}

	// Returns the orders in the signed data, or null when its signature does not verify
	public static ArrayList<VerifiedPurchase> verifyPurchase(String kSignedData, String kSignature)
	{
		try
		{
			// The key text from PublicKey is Base64 and decodes to an X.509-encoded RSA public
			// key.
			byte[] abKey = Base64.decode(new PublicKey().createKey(), Base64.DEFAULT);
			Signature kVerifier = Signature.getInstance("SHA1withRSA");
			kVerifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(abKey)));
			// The signature covers the UTF-8 bytes of the exact string received, so the data must
			// not be reformatted before this check.
			kVerifier.update(kSignedData.getBytes("UTF-8"));
			if (!kVerifier.verify(Base64.decode(kSignature, Base64.DEFAULT)))
			{
				Log.w(TAG, "signature does not match data");
				return null;
			}

			ArrayList<VerifiedPurchase> akPurchases = new ArrayList<VerifiedPurchase>();
			// A verified payload without an orders array yields an empty list, not null.
			JSONArray akOrders = new JSONObject(kSignedData).optJSONArray("orders");
			for (int i = 0; akOrders != null && i < akOrders.length(); ++i)
			{
				JSONObject kOrder = akOrders.getJSONObject(i);
				VerifiedPurchase kPurchase = new VerifiedPurchase();
				// A missing purchaseState, productId or purchaseTime throws, and the catch below
				// refuses the whole batch.
				kPurchase.m_ePurchaseState = Consts.PurchaseState.valueOf(kOrder.getInt("purchaseState"));
				kPurchase.m_kProductId = kOrder.getString("productId");
				kPurchase.m_kOrderId = kOrder.optString("orderId", "");
				kPurchase.m_lPurchaseTime = kOrder.getLong("purchaseTime");
				// orderId defaults to an empty string, but the payload defaults to null.
				kPurchase.m_kDeveloperPayload = kOrder.optString("developerPayload", null);
				akPurchases.add(kPurchase);
			}
			return akPurchases;
		}
		catch (Exception e)
		{
			// Any failure, including null data or signature, bad Base64 or bad JSON, returns null
			// just like a failed signature.
			Log.e(TAG, "purchase refused: " + e);
			return null;
		}
	}
}
