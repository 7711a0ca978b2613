/*
 * A Runnable that reports a LinearFileTimeout error through stream.onStreamError, but only while
 * stream.m is false and both stream.i and stream.h are non-null.
 */
package com.misavo.library.e;

import com.misavo.library.dev.Debug;

class g implements Runnable {
	
	a stream;
	
	g(a stream) {
		this.stream = stream;
	}
	
	public void run() {
		if(!stream.m) {
			if(stream.i != null && stream.h != null) {
				Debug.w("Video stream has timed out");
				stream.onStreamError(new com.misavo.library.a.b(com.misavo.library.a.c.LinearFileTimeout, "timeout=" + Integer.toString(stream.d.h) + "ms " + stream.h.toString() + " url=" + stream.i));
			}
		}
	}
	
}
