/*
 * Drives the wait between starting AdColony polling and a loaded ad, using state the adapter
 * exposes: its static video ad, its start time, its handler and the Runnable that destroy cancels.
 */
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
		// Milliseconds since polling started; for example, a start at 10000 and a current time of
		// 10750 gives 750.
		double timeElapsed = new Date().getTime() - adapter.initStartTime;
		// Readiness is checked before the timeout, so an ad that is ready on the poll that also
		// crosses the timeout still counts as loaded.
		if(adapter.videoAd.isReady())
		{
			Debug.v("AdColony ready in " + timeElapsed + "ms. Ads available " + adapter.videoAd.getAvailableViews());
			adapter.dispatchEvent(new VPAIDEvent("AdLoaded"));
		} else
		if(timeElapsed >= adapter.getTimeoutInit())
			adapter.reportError(901, "AdColony init timeout in " + timeElapsed + "ms");
		else
		if(adapter.videoAd.noFill())
		{
			adapter.reportError(901, "AdColony no fill " + timeElapsed + "ms");
		} else
		{
			// Reposting adapter.readinessCheck rather than a new Runnable keeps it removable by
			// destroy.
			adapter.handler.postDelayed(adapter.readinessCheck, 500L);
		}
	}
}
