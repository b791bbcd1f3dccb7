/*
 * Gives the game a small entry point for in-app purchases. Constructing it builds a
 * MyPurchasingObserver from a new Handler and the activity, destroy forwards teardown to that
 * observer, and the static buyItem delegates to the observer's static purchase request. Outcomes
 * return to native code through nativeOnBought and nativeOnCancel, which the observer calls.
 */
package inAppPurchase.NuroEngineX;

import android.app.Activity;
import android.os.Handler;

// ************************************************************************************************************************************************************************
// ************************************************************************************************************************************************************************
// ************************************************************************************************************************************************************************
public class Purchasing 
{
	//Members
    private MyPurchasingObserver m_kPurchasingObserver = null;
		
	// constructor
	public Purchasing(Activity kActivity)
	{
		// new Handler() binds to the calling thread's looper, the UI thread when called from
		// onCreate, and the observer posts its owned-item updates there.
		m_kPurchasingObserver = new MyPurchasingObserver(new Handler(), kActivity);
    }

	//destroy
	public void destroy()
	{
		m_kPurchasingObserver.destroy();
	}
	
	//buyItem
	public static void buyItem(String kIdentifier)
	{
		// Static and needs no instance, but a Purchasing must already exist, because the
		// observer's constructor creates the billing service this call uses.
		MyPurchasingObserver.buyItem(kIdentifier);
	}
	
	// calls into C++
	public static native void nativeOnBought();
	public static native void nativeOnCancel();
}
// ************************************************************************************************************************************************************************
