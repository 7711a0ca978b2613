package com.misavo.adapters;

import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.misavo.library.dev.Debug;

/**
 * Only logs. Whether an ad is ready is decided by ReadinessPoller.
 */
final class AvailabilityLogger
  implements AdColonyAdAvailabilityListener
{
	
	AvailabilityLogger(AdColonyAdapter adapter) {
	}

	@Override
	public final void onAdColonyAdAvailabilityChange(boolean available, String zoneId)
	{
		Debug.v((new StringBuilder("onAdColonyAdAvailabilityChange() available=")).append(available).append(" zone_id=").append(zoneId).toString());
	}
}
