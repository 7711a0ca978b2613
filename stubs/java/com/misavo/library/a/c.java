/*
 * Stand-in for the ad library's error types (not its code).
 */
package com.misavo.library.a;

public enum c {
    LinearFileTimeout
}
