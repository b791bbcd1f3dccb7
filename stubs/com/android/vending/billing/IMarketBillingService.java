/*
 * asInterface only casts the local interface; AIDL-generated stubs also return null for a null
 * binder and proxy remote ones.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Google Play's billing interface, a billing service that is not part of this project:
 * a local binder only, with no remote proxy.
 */
public interface IMarketBillingService extends IInterface
{
	Bundle sendBillingRequest(Bundle kRequest) throws RemoteException;

	abstract class Stub extends Binder implements IMarketBillingService
	{
		private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		public static IMarketBillingService asInterface(IBinder kBinder)
		{
			return (IMarketBillingService) kBinder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}
}
