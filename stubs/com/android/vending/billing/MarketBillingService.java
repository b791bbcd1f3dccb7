/*
 * Purchase requests get no PURCHASE_INTENT in the response, unlike Market billing, which returns
 * one for its checkout screen.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import inAppPurchase.NuroEngineX.Consts;

/**
 * Stand-in for Google Play's billing service, which is not part of this project. It answers
 * unpaid: billing is supported, a purchase request is accepted and then cancelled, a restore
 * succeeds with nothing in it. It never reports a purchase and can sign none.
 */
public class MarketBillingService extends IMarketBillingService.Stub
{
	private final Context m_kContext;
	private long m_lNextRequestId = 1;

	public MarketBillingService(Context kContext)
	{
		m_kContext = kContext;
	}

	@Override
	public Bundle sendBillingRequest(Bundle kRequest)
	{
		Bundle kResponse = new Bundle();
		String kMethod = kRequest.getString(Consts.BILLING_REQUEST_METHOD);
		kResponse.putInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, Consts.ResponseCode.RESULT_OK.ordinal());
		if (Consts.CHECK_BILLING_SUPPORTED.equals(kMethod))
		{
			return kResponse;
		}
		long lRequestId = m_lNextRequestId++;
		kResponse.putLong(Consts.BILLING_RESPONSE_REQUEST_ID, lRequestId);
		Consts.ResponseCode eFinalCode = Consts.REQUEST_PURCHASE.equals(kMethod) ? Consts.ResponseCode.RESULT_USER_CANCELED : Consts.ResponseCode.RESULT_OK;
		m_kContext.sendBroadcast(new Intent(Consts.ACTION_RESPONSE_CODE).putExtra(Consts.INAPP_REQUEST_ID, lRequestId).putExtra(Consts.INAPP_RESPONSE_CODE, eFinalCode.ordinal()));
		return kResponse;
	}
}
