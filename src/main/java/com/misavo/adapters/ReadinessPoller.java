package com.misavo.adapters;

import com.misavo.library.dev.Debug;
import com.misavo.library.events.VPAIDEvent;

import java.util.Date;

// Checks every 500 ms until an ad is ready, the init timeout passes or there is no fill.
final class ReadinessPoller implements Runnable {
	private AdColonyAdapter adapter;
	
	ReadinessPoller(AdColonyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run()
	{
		// Milliseconds since initialize set initStartTime.
		double timeElapsed = (new Date()).getTime() - adapter.initStartTime;
		// Readiness is checked before the timeout, so an ad ready on the last poll still loads.
		if(adapter.videoAd.isReady())
		{
			Debug.v((new StringBuilder("AdColony ready in ")).append(timeElapsed).append("ms. Ads available ").append(adapter.videoAd.getAvailableViews()).toString());
			adapter.dispatchEvent(new VPAIDEvent("AdLoaded"));
		} else
		if(timeElapsed >= (double)adapter.getTimeoutInit())
			adapter.reportError(901, (new StringBuilder("AdColony init timeout in ")).append(timeElapsed).append("ms").toString());
		else
		if(adapter.videoAd.noFill())
		{
			adapter.reportError(901, (new StringBuilder("AdColony no fill ")).append(timeElapsed).append("ms").toString());
		} else
		{
			// Reposts through the adapter's field, which holds this same runnable.
			adapter.handler.postDelayed(adapter.readinessCheck, 500L);
		}
	}
}
