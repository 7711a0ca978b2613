/*
 * Receives AdColony availability changes per zone and only logs them; the adapter decides
 * readiness by polling.
 */
package com.misavo.adapters;

import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.misavo.library.dev.Debug;

final class AvailabilityLogger
  implements AdColonyAdAvailabilityListener
{

	@Override
	public final void onAdColonyAdAvailabilityChange(boolean available, String zoneId)
	{
		Debug.v("onAdColonyAdAvailabilityChange() available=" + available + " zone_id=" + zoneId);
	}
}
