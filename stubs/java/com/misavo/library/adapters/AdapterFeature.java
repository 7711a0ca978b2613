/*
 * Stand-in for the ad library's list of adapter features (not its code).
 */
package com.misavo.library.adapters;

public enum AdapterFeature {
    VOLUME, SKIP
}
