/*
 * Tests of in-app purchasing under ShadowPurchasing, which records each purchase callback by name
 * in GameShadows.ms_akCalls. Billing requests go to the MarketBillingService stub, which cancels
 * every purchase. Paid states are therefore fed straight to ResponseHandler.purchaseResponse or
 * broadcast by hand. Ownership is checked by counting the rows in PurchaseDatabase.
 */
package inAppPurchase.NuroEngineX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelvavik.mayasandaliens.GameShadows;
import com.pelvavik.mayasandaliens.Main;
import com.pelvavik.mayasandaliens.Start;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameShadows.ShadowPurchasing.class)
public class PurchasingTest
{
	private final Context m_kContext = RuntimeEnvironment.getApplication();

	@Before
	public void setUp()
	{
		// ms_akCalls is static and outlives each test, so it is emptied first; each test then sees
		// only its own callbacks.
		GameShadows.ms_akCalls.clear();
	}

	private int ownedItems()
	{
		// Counts the purchased-item rows, so a duplicate order for the same product still counts
		// as one item.
		return new PurchaseDatabase(m_kContext).queryAllPurchasedItems().getCount();
	}

	@Test
	public void firstStartRestoresTransactionsOnce()
	{
		Main kMain = Start.launch().get();
		assertEquals(1, GameShadows.logs("PurchasingTest", "restoring database..."));
		assertTrue(kMain.getPreferences(Context.MODE_PRIVATE).getBoolean("db_initialized", false));
		// Two launches log the database restore twice, but request the transaction restore only
		// once, after db_initialized was set true by the first start.
		Start.launch();
		assertEquals(2, GameShadows.logs("PurchasingTest", "restoring database..."));
		assertEquals(1, GameShadows.logs("PurchasingTest", "Restoring transactions"));
	}

	@Test
	public void unpaidPurchaseIsCancelled()
	{
		Start.launch();
		// The billing stub answers this purchase request with a RESULT_USER_CANCELED broadcast,
		// which idling delivers; the result is a single cancel callback and no row.
		Purchasing.buyItem("sword");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.singletonList("cancel"), GameShadows.ms_akCalls);
		assertEquals(0, ownedItems());
	}

	@Test
	public void verifiedPurchaseIsRecordedAndReportsBoughtOnce()
	{
		Start.launch();
		Purchasing.buyItem("shield");
		// Two paid orders for the same product give one bought callback and one row; refunding
		// both orders below brings the count from 1 to 0.
		ResponseHandler.purchaseResponse(m_kContext, Consts.PurchaseState.PURCHASED, "shield", "order-1", 1L, null);
		ResponseHandler.purchaseResponse(m_kContext, Consts.PurchaseState.PURCHASED, "shield", "order-2", 2L, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Collections.frequency(GameShadows.ms_akCalls, "bought"));
		assertEquals(1, ownedItems());
		ResponseHandler.purchaseResponse(m_kContext, Consts.PurchaseState.REFUNDED, "shield", "order-1", 1L, null);
		ResponseHandler.purchaseResponse(m_kContext, Consts.PurchaseState.REFUNDED, "shield", "order-2", 2L, null);
		assertEquals(0, ownedItems());
	}

	@Test
	public void unsignedPurchaseIsRefused()
	{
		Start.launch();
		Purchasing.buyItem("gem");
		shadowOf(Looper.getMainLooper()).idle();
		// The cancel callback from buyItem is cleared, so only the effects of the hand-sent
		// broadcast are checked.
		GameShadows.ms_akCalls.clear();
		String kData = "{\"orders\":[{\"productId\":\"gem\",\"orderId\":\"1\",\"purchaseState\":0,\"purchaseTime\":1}]}";
		// The test expects this signature to fail verification, so the order in the data is
		// dropped, with no callback and no row.
		m_kContext.sendBroadcast(new Intent(Consts.ACTION_PURCHASE_STATE_CHANGED).putExtra(Consts.INAPP_SIGNED_DATA, kData).putExtra(Consts.INAPP_SIGNATURE, "AAAA"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.emptyList(), GameShadows.ms_akCalls);
		assertEquals(0, ownedItems());
	}

	@Test
	public void withoutBillingServiceBuyItemIsRefused()
	{
		// Binding to the billing action now fails, so buyItem logs the no-support message once and
		// makes no callback.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.MarketBillingService.BIND");
		Robolectric.buildActivity(Main.class).setup();
		Purchasing.buyItem("coin");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, GameShadows.logs("PurchasingTest", "kein in-app support!"));
		assertEquals(Collections.emptyList(), GameShadows.ms_akCalls);
	}
}
