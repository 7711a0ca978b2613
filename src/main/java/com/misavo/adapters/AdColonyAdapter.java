/*
 * Adapts the AdColony video SDK to the library's adapter contract. initialize checks for an
 * Activity context and the appId and zoneId parameters, then branches on the zone status the SDK
 * reports: it fails, reports AdLoaded at once, or polls readiness through the handler and
 * ReadinessPoller. startAd shows the shared video ad and records this instance as the target that
 * AdEventForwarder sends SDK callbacks to. The ad and the active adapter are static, so all
 * instances share them; destroy cancels polling and detaches callbacks.
 */
package com.misavo.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.misavo.library.adapters.AbstractAdapter;
import com.misavo.library.adapters.AdapterFeature;
import com.misavo.library.dev.Debug;
import com.misavo.library.events.VPAIDEvent;

import java.util.Date;

public class AdColonyAdapter extends AbstractAdapter
{
	/**
	 * Shared by every instance and read directly by ReadinessPoller; each initialize call that
	 * reaches the zone-status branches replaces it.
	 */
	static AdColonyVideoAd videoAd;
	/**
	 * Target of AdEventForwarder's callbacks; set only by startAd and cleared by destroy, so SDK
	 * events arriving outside that window are dropped.
	 */
	static AdColonyAdapter activeAdapter;
    private Activity activity;
    /**
     * Epoch milliseconds when polling began; ReadinessPoller subtracts it from the current time to
     * test the init timeout.
     */
    long initStartTime = 0L;
    private AdColonyAdListener adListener = new AdEventForwarder();
	/**
	 * Created with the constructing thread's looper, so readinessCheck runs on that thread.
	 */
	Handler handler = new Handler();
	private AdColonyAdAvailabilityListener availabilityListener = new AvailabilityLogger();
    /**
     * Reposts itself every 500 ms through handler until it reaches a result, so destroy must
     * remove this same instance.
     */
    Runnable readinessCheck = new ReadinessPoller(this);

    public AdColonyAdapter(Context context)
    {
        super(context);
    }

    // Lets the listener classes of this package report errors.
    void reportError(int code, String message)
    {
        dispatchErrorEvent(code, message);
    }

    @Override
    public void destroy()
    {
        Debug.v("AdColony destroy");
        // Stops a pending readiness poll so it cannot dispatch events after teardown.
        handler.removeCallbacks(readinessCheck);
        // Clears the shared target even if another instance set it, so later SDK callbacks return
        // early.
        activeAdapter = null;
    }

    @Override
    public int getAdDuration()
    {
        return -2;
    }

    @Override
    public int getAdRemainingTime()
    {
        return -2;
    }

    @Override
    public String getTAG()
    {
        return "ADCO";
    }

    @Override
    protected void initialize()
    {
        Debug.v("Initializing AdColony Adapter");
        // AdColony needs an Activity; any other Context leaves activity null and fails below with
        // error 901.
        activity = getContext() instanceof Activity ? (Activity)getContext() : null;
        String appId = getThirdPartyParameter("appId");
        String zoneId = getThirdPartyParameter("zoneId");
        if(activity == null)
        {
            Debug.e("Failed to init AdColony, context is not an activity");
            dispatchErrorEvent(901, "AdColony init failed, context is not an activity");
        } else
        if(appId == null || zoneId == null)
        {
            Debug.e("Failed to init AdColony, insufficient parameters");
            dispatchErrorEvent(901, "AdColony init failed, insufficient parameters");
        } else
        {
            // Only the strings off, invalid, loading and active are matched, ignoring case; any
            // other status takes the configure branch.
            String zoneStatus = AdColony.statusForZone(zoneId);
            Debug.v("AdColony appId=" + appId + " zoneId=" + zoneId + " statusForZone()=" + zoneStatus);
            if(zoneStatus.equalsIgnoreCase("off") || zoneStatus.equalsIgnoreCase("invalid"))
                dispatchErrorEvent(901, "AdColony statusForZone=" + zoneStatus + " for zoneId=" + zoneId);
            else
            if(zoneStatus.equalsIgnoreCase("loading"))
            {
                Debug.v("AdColony zone is still loading...");
                // Starts the clock that ReadinessPoller compares with getTimeoutInit; the first
                // check runs 500 ms later.
                initStartTime = new Date().getTime();
                videoAd = new AdColonyVideoAd(zoneId).withListener(adListener);
                handler.postDelayed(readinessCheck, 500L);
            } else
            if(zoneStatus.equalsIgnoreCase("active"))
            {
                // An active zone counts as loaded immediately, so AdLoaded is dispatched
                // synchronously from initialize.
                videoAd = new AdColonyVideoAd(zoneId).withListener(adListener);
                Debug.v("AdColony zone ready. Ads available " + videoAd.getAvailableViews());
                dispatchEvent(new VPAIDEvent("AdLoaded"));
            } else
            {
            Debug.v("AdColony.configure() appId=" + appId + " zoneId=" + zoneId);
            initStartTime = new Date().getTime();
            // Configures the SDK for this app and zone and registers a listener that only logs
            // availability; readiness is still found by polling.
            AdColony.configure(activity, "version:1.0,store:google", appId, zoneId);
            AdColony.addAdAvailabilityListener(availabilityListener);
            videoAd = new AdColonyVideoAd(zoneId).withListener(adListener);
            handler.postDelayed(readinessCheck, 500L);
         }
        }
    }

    @Override
    public boolean supportsFeature(AdapterFeature feature)
    {
        return false;
    }

    @Override
    public void pauseAd()
    {
    }

    @Override
    public void resumeAd()
    {
        if(activity == null)
            return;
        // AdColony.resume is called only when an ad is ready and has already been shown; otherwise
        // the call is skipped.
        if(videoAd != null && videoAd.isReady() && videoAd.shown())
        {
            Debug.v("AdColony.resume(activity)");
            AdColony.resume(activity);
        }
    }

    @Override
    public void startAd()
    {
        // Without a ready ad the host gets error 901 instead of AdStarted, and activeAdapter stays
        // unchanged.
        if(videoAd == null || !videoAd.isReady())
        {
            dispatchErrorEvent(901, "AdColony no ads available on startAd()");
        } else
        {
            Debug.d("AdColony started in " + this);
            // Set before show so AdEventForwarder can route this ad's started and finished
            // callbacks to this instance.
            activeAdapter = this;
            videoAd.show();
        }
    }

    @Override
    public void stopAd()
    {
        Debug.v("AdColony.cancelVideo()");
        AdColony.cancelVideo();
    }

 }
