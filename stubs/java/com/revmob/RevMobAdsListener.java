/*
 * Stand-in for the RevMob ad network's listener type (not its code): only what the SDK calls.
 */
package com.revmob;

public interface RevMobAdsListener {
    void onRevMobAdReceived();

    void onRevMobAdNotReceived(String message);
}
