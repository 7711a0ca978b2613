/*
 * Relays AdColony SDK playback callbacks to whichever AdColonyAdapter last started an ad, turning
 * them into VPAID events. Callbacks are ignored while no adapter is active.
 */
package com.misavo.adapters;

import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.misavo.library.dev.Debug;
import com.misavo.library.events.VPAIDEvent;

final class AdEventForwarder
  implements AdColonyAdListener
{

	@Override
	public final void onAdColonyAdAttemptFinished(AdColonyAd ad)
	{
		if(AdColonyAdapter.activeAdapter == null) return;
		AdColonyAdapter adapter = AdColonyAdapter.activeAdapter;
		Debug.d("AdColony ad finished " + adapter);
		// No progress callbacks are handled here, so a shown ad emits all quartile events,
		// AdVideoComplete and AdStopped together when the attempt finishes.
		if(ad.shown())
		{
			Debug.v("AdColony ad.shown()");
			adapter.dispatchEvent(new VPAIDEvent("AdVideoFirstQuartile"));
			adapter.dispatchEvent(new VPAIDEvent("AdVideoMidpoint"));
			adapter.dispatchEvent(new VPAIDEvent("AdVideoThirdQuartile"));
			adapter.dispatchEvent(new VPAIDEvent("AdVideoComplete"));
			adapter.dispatchEvent(new VPAIDEvent("AdStopped"));
		} else
		{
			if(ad.canceled())
				Debug.v("AdColony ad.canceled()");
			else
			if(ad.noFill())
				Debug.v("AdColony ad.noFill()");
			else
			if(ad.skipped())
				Debug.v("AdColony ad.skipped()");
			else
				Debug.w("AdColony unknown ad status.");
			// Whatever the reason (canceled, no fill, skipped or unknown), the host receives the
			// same 901 error; the branches above differ only in logging.
			adapter.reportError(901, "AdColony no fill");
		}
	}

	@Override
	public final void onAdColonyAdStarted(AdColonyAd ad)
	{
		if(AdColonyAdapter.activeAdapter == null)
			return;
		AdColonyAdapter adapter = AdColonyAdapter.activeAdapter;
		Debug.d("AdColony ad started " + adapter);
		adapter.dispatchEvent(new VPAIDEvent("AdStarted"));
		adapter.dispatchEvent(new VPAIDEvent("AdImpression"));
	}
}
