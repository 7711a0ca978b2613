/*
 * Stand-in for the AdColony SDK's ad (not its code): how its one attempt ended.
 */
package com.jirbo.adcolony;

public class AdColonyAd {
    boolean shown;
    boolean canceled;

    public boolean shown() {
        return shown;
    }

    public boolean canceled() {
        return canceled;
    }

    public boolean noFill() {
        return false;
    }

    public boolean skipped() {
        return false;
    }
}
