package com.talnonor.vidmode.onthezone.http.engine;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talnonor.vidmode.onthezone.constants.MyLog;

public class ConnectionChecker {
	private ConnectivityManager mConnectivityManager;

	public ConnectionChecker(Context context, ConnectivityManager cm, Activity activity) {
		mConnectivityManager = cm;
	}

	/**
	 * True when the active network is connected, or always when the debug switch turns the check
	 * off.
	 */
	public boolean isOnline() {
		// With the debug switch on, this is true even with no network.
		if (MyLog.disableConnectionCheckForDebug)
			return true;
		// A missing service or no active network reads as offline.
		NetworkInfo info = mConnectivityManager == null ? null : mConnectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
