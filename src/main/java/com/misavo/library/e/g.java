package com.misavo.library.e;

import com.misavo.library.dev.Debug;

class g implements Runnable {
	
	a a_3;
	
	g(a stream) {
		this.a_3 = stream;
	}
	
	public void run() {
		// The error is raised only while m is false and both i and h are set.
		if(a_3.m == false) {
			if(a_3.i != null && a_3.h != null) {
				Debug.w("Video stream has timed out");
				// The message reports d.h as the timeout in milliseconds, along with h and the
				// url.
				a_3.onStreamError(new com.misavo.library.a.b(com.misavo.library.a.c.LinearFileTimeout, "timeout=" + Integer.toString(a_3.d.h) + "ms " + a_3.h.toString() + " url=" + a_3.i));
			}
		}
	}
	
}
