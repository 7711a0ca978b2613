/*
 * Stand-in for the ad library's adapter base (not its code): the host gives an adapter its
 * third-party parameters, starts its initialisation and listens to its events.
 */
package com.misavo.library.adapters;

import android.content.Context;

import com.misavo.library.events.VPAIDEvent;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractAdapter {

    /** What the host hears from an adapter. */
    public interface Listener {
        void onEvent(VPAIDEvent event);

        void onError(int code, String message);
    }

    private final Context context;
    private final Map<String, String> parameters = new HashMap<>();
    private Listener listener;
    private int timeoutInit = 10000;

    public AbstractAdapter(Context context) {
        this.context = context;
    }

    public void setThirdPartyParameter(String name, String value) {
        parameters.put(name, value);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The time in ms that an adapter's initialisation may take. */
    public void setTimeoutInit(int timeoutInit) {
        this.timeoutInit = timeoutInit;
    }

    public void init() {
        initialize();
    }

    protected Context getContext() {
        return context;
    }

    protected String getThirdPartyParameter(String name) {
        return parameters.get(name);
    }

    public int getTimeoutInit() {
        return timeoutInit;
    }

    public void dispatchEvent(VPAIDEvent event) {
        if (listener != null)
            listener.onEvent(event);
    }

    protected void dispatchErrorEvent(int code, String message) {
        if (listener != null)
            listener.onError(code, message);
    }

    protected abstract void initialize();

    public abstract void destroy();

    public abstract int getAdDuration();

    public abstract int getAdRemainingTime();

    public abstract String getTAG();

    public abstract boolean supportsFeature(AdapterFeature feature);

    public abstract void pauseAd();

    public abstract void resumeAd();

    public abstract void startAd();

    public abstract void stopAd();
}
