/*
 * Stand-in for the ad library's video stream (not its code): opening a url starts the stream's
 * timeout, and the library's own g reports a stream that has not started by then.
 */
package com.misavo.library.e;

import android.os.Handler;
import android.os.Looper;

public class a {
    /** How the stream is set up: h is its timeout in ms. */
    public static final class Settings {
        public int h = 5000;
    }

    /** Where the stream is. */
    public enum State {
        OPENING, PLAYING
    }

    boolean m;
    String i;
    State h;
    public final Settings d = new Settings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private com.misavo.library.a.b error;

    public void open(String url) {
        i = url;
        h = State.OPENING;
        m = false;
        handler.postDelayed(new g(this), d.h);
    }

    /** The first frame has come. */
    public void started() {
        m = true;
        h = State.PLAYING;
    }

    void onStreamError(com.misavo.library.a.b error) {
        this.error = error;
    }

    /** The error the stream reported, or null. */
    public com.misavo.library.a.b getError() {
        return error;
    }
}
