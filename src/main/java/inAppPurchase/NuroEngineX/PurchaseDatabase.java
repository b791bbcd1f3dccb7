/*
 * SQLite storage for in-app purchases. updatePurchase writes each reported order into history and
 * then recomputes the matching row of purchased from history, so purchased follows history.
 */
package inAppPurchase.NuroEngineX;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Every order the market reported, and the owned products with their quantity
public class PurchaseDatabase extends SQLiteOpenHelper
{
	public PurchaseDatabase(Context kContext)
	{
		super(kContext, "purchase.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase kDatabase)
	{
		// history is keyed by order id and purchased by product id, where quantity is the count of
		// that product's purchased orders.
		kDatabase.execSQL("CREATE TABLE history (_id TEXT PRIMARY KEY, state INTEGER, productId TEXT, purchaseTime INTEGER, developerPayload TEXT)");
		kDatabase.execSQL("CREATE TABLE purchased (_id TEXT PRIMARY KEY, quantity INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase kDatabase, int nOldVersion, int nNewVersion)
	{
	}

	// Owned products, the product id as _id
	public Cursor queryAllPurchasedItems()
	{
		// The caller owns the returned cursor and must close it.
		return getReadableDatabase().query("purchased", null, null, null, null, null, null);
	}

	// Records the order and returns how many purchased orders the product now has
	public synchronized int updatePurchase(String kOrderId, String kProductId, Consts.PurchaseState ePurchaseState, long lPurchaseTime, String kDeveloperPayload)
	{
		SQLiteDatabase kDatabase = getWritableDatabase();
		ContentValues kOrder = new ContentValues();
		kOrder.put("_id", kOrderId);
		kOrder.put("state", ePurchaseState.ordinal());
		kOrder.put("productId", kProductId);
		kOrder.put("purchaseTime", lPurchaseTime);
		kOrder.put("developerPayload", kDeveloperPayload);
		// replace on the order id means a repeated report overwrites that order instead of adding
		// a second row, for example turning a PURCHASED row into REFUNDED.
		kDatabase.replace("history", null, kOrder);

		String[] akPurchased = { kProductId, String.valueOf(Consts.PurchaseState.PURCHASED.ordinal()) };
		// Example: product p with order A PURCHASED, order B PURCHASED and order C REFUNDED counts
		// 2; once B is reported CANCELED it counts 1.
		int nQuantity = (int) DatabaseUtils.longForQuery(kDatabase, "SELECT COUNT(*) FROM history WHERE productId = ? AND state = ?", akPurchased);
		if (nQuantity == 0)
		{
			// When no purchased orders are left the product row is removed, so
			// queryAllPurchasedItems lists only owned products.
			kDatabase.delete("purchased", "_id = ?", new String[] { kProductId });
		}
		else
		{
			ContentValues kItem = new ContentValues();
			kItem.put("_id", kProductId);
			kItem.put("quantity", nQuantity);
			kDatabase.replace("purchased", null, kItem);
		}
		return nQuantity;
	}
}
