/*
 * Connects in-app billing to the native game. The constructor registers this observer with
 * ResponseHandler, creates a billing service tied to the activity, opens the local purchase
 * database, checks billing support and loads owned item ids on a background thread. buyItem
 * requests a purchase and marks the id as pending, and the purchase callbacks turn pending ids
 * into nativeOnBought or nativeOnCancel. When billing is reported as supported, earlier
 * transactions are restored once, which a flag in the activity's preferences records. The billing
 * service and the pending set are static and shared by every buyItem call.
 */
package inAppPurchase.NuroEngineX;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

// ************************************************************************************************************************************************************************
// ************************************************************************************************************************************************************************
// ************************************************************************************************************************************************************************
public class MyPurchasingObserver extends PurchaseObserver
{
	//Members
    private static final String TAG = "PurchasingTest";
    private static final String DB_INITIALIZED = "db_initialized";
    private static BillingService ms_kBillingService = null;
    /**
     * Synchronized because buyItem adds ids and the callbacks remove them. As a set, buying the
     * same id twice before an answer leaves a single entry, so only one native result is sent for
     * it.
     */
    private static final Set<String> ms_akPendingItems = Collections.synchronizedSet(new HashSet<String>());
    private PurchaseDatabase m_kPurchaseDatabase = null;
    private Cursor m_kOwnedItemsCursor = null;
    /**
     * The worker thread reads it from the database, but its additions are posted through the
     * handler, so this plain HashSet is changed only on the handler's thread.
     */
    private Set<String> m_akOwnedItems = null;
    private Activity m_kActivity = null;
    private Context m_kContext = null;
    private Handler m_kHandler = null;
    
    //Constructor
	public MyPurchasingObserver(Handler kHandler, Activity kActivity) 
	{
		super(kActivity, kHandler);
		m_akOwnedItems = new HashSet<String>();
		
		m_kHandler = kHandler;
		m_kActivity = kActivity;
		// Must come after the fields are set, because it uses the activity and, through the
		// worker, the handler.
		initialize();
	}
	
	//destroy
	public void destroy()
	{
		ResponseHandler.unregister(this);
		m_kPurchaseDatabase.close();
		// Callbacks are stopped first, then the database is closed, then the service is unbound.
		ms_kBillingService.unbind();
	}
	
	//buyItem
	public static void buyItem(String kIdentifier)
	{
    	String kPayloadContents = null;
		// No developer payload is attached. A false return means the request was not sent, so the
		// id is not marked pending and no native callback follows for it.
		boolean bBillingSupported = ms_kBillingService.requestPurchase(kIdentifier, kPayloadContents);
		
		if (!bBillingSupported) 
		{
			Log.e(TAG, "kein in-app support!");
		}
		else
		{
			ms_akPendingItems.add(kIdentifier);
		}
	}
	
	//Initialize
	private void initialize()
	{
        ResponseHandler.register(this);
        m_kContext = m_kActivity.getApplicationContext();
        ms_kBillingService = new BillingService();
        ms_kBillingService.setContext(m_kActivity);

        m_kPurchaseDatabase = new PurchaseDatabase(m_kContext);
        m_kOwnedItemsCursor = m_kPurchaseDatabase.queryAllPurchasedItems();
        
        // The activity then manages the cursor with its lifecycle, and onPurchaseStateChange
        // requeries it after each state change.
        m_kActivity.startManagingCursor(m_kOwnedItemsCursor);
        boolean bBillingSupported = ms_kBillingService.checkBillingSupported();
        
        if (!bBillingSupported)
        {
            Log.e(TAG, "billing not supported by application!");
        }
        else
        {
    		Log.i(TAG, "billing service initalized!");
        }
        
        initializeOwnedItems();
	}
	
	private void initializeOwnedItems() 
	{
        new Thread(new Runnable() 
        {
            @Override
            public void run() 
            {
                doInitializeOwnedItems();
            }
        }).start();
    }

    /**
     * Called from a non-UI thread.
     */
    private void doInitializeOwnedItems() 
    {
        // Uses its own cursor, separate from m_kOwnedItemsCursor, and the finally block closes it
        // even when getColumnIndexOrThrow throws because the _id column is missing.
        Cursor cursor = m_kPurchaseDatabase.queryAllPurchasedItems();
        
        if (cursor == null)
        {
            return;
        }

        final Set<String> ownedItems = new HashSet<String>();
        
        try
        {
            int productIdCol = cursor.getColumnIndexOrThrow("_id");
       
            while (cursor.moveToNext())
            {
                String productId = cursor.getString(productIdCol);
                ownedItems.add(productId);
            }
        }
        finally
        {
            cursor.close();
        }

        // Posting moves the merge onto the thread that created the handler, so the worker never
        // touches m_akOwnedItems.
        m_kHandler.post(new Runnable()
        {
            @Override
            public void run() 
            {
                m_akOwnedItems.addAll(ownedItems);
            }
        });
    }

	@Override
	public void onBillingSupported(boolean supported) 
	{
		if (supported)
		{
			Log.i(TAG, "restoring database...");
			restoreDatabase();
		}
		else
		{
			Log.i(TAG, "cannot restore database ... not supported!");
		}
	}

	@Override
	public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload) 
	{
		if (purchaseState == Consts.PurchaseState.PURCHASED) 
		{
			Log.i(TAG, "purchase state changed");
			m_akOwnedItems.add(itemId);
			
			// remove returns true only for ids requested through buyItem in this process. For
			// example, restoring an earlier purchase adds the item to m_akOwnedItems but never
			// calls nativeOnBought.
			if (ms_akPendingItems.remove(itemId))
			{
				Purchasing.nativeOnBought();
			}
		}
		else if (ms_akPendingItems.remove(itemId))
		{
			Purchasing.nativeOnCancel();
		}
		
		m_kOwnedItemsCursor.requery();
	}

	@Override
	public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) 
	{
		if (responseCode == Consts.ResponseCode.RESULT_OK) 
		{
			 Log.i(TAG, "purchase was successfully sent to server");
			
		} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) 
		{
			Log.i(TAG, "user canceled purchase");
			// Both the user-cancel and the failure branch report nativeOnCancel without removing
			// the id from the pending set, and a later state change for it is handled by
			// onPurchaseStateChange.
			Purchasing.nativeOnCancel();
			
		} else 
		{
			Log.i(TAG, "purchase failed");
			Purchasing.nativeOnCancel();
		}
	}

	@Override
	public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) 
	{
		if (responseCode == Consts.ResponseCode.RESULT_OK)
		{
			SharedPreferences prefs = m_kActivity.getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			// The flag is written only after a RESULT_OK reply, so a failed restore is retried the
			// next time billing is reported as supported.
			edit.putBoolean(DB_INITIALIZED, true);
			edit.commit();
			
		} else 
		{
			Log.e(TAG, "RestoreTransactions error: " + responseCode);
		}
	}

	//Restore Database
    private void restoreDatabase() 
    {
        SharedPreferences prefs = m_kActivity.getPreferences(Context.MODE_PRIVATE);
        boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
        
        // Once the flag is set, restoreTransactions is never requested again for this activity's
        // preferences.
        if (!initialized) 
        {
        	ms_kBillingService.restoreTransactions();
        	Log.i(TAG, "Restoring transactions");
        }
    }
}
// ************************************************************************************************************************************************************************
