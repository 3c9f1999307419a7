/*
 * Stand-in for the app store's in-app billing service interface. No store runs here, so only the
 * binder-to-interface conversion that Shop calls is kept.
 */
package com.android.vending.billing;

import android.os.IBinder;
import android.os.IInterface;

public interface IInAppBillingService extends IInterface {

	abstract class Stub {
		static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public static IInAppBillingService asInterface(IBinder obj) {
			// A remote binder gives null here, where the real Stub returns a proxy.
			return obj == null ? null : (IInAppBillingService) obj.queryLocalInterface(DESCRIPTOR);
		}
	}
}
