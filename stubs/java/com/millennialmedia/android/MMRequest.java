/*
 * Stand-in for the Millennial Media ad SDK's request (not its code).
 */
package com.millennialmedia.android;

public final class MMRequest {
}
