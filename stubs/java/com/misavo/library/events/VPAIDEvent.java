/*
 * Stand-in for the ad library's ad event (not its code): an event named by its VPAID type.
 */
package com.misavo.library.events;

public class VPAIDEvent {
    private final String type;

    public VPAIDEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
