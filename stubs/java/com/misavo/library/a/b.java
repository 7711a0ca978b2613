/*
 * Stand-in for the ad library's error (not its code): a type and a message.
 */
package com.misavo.library.a;

public class b {
    public final c type;
    public final String message;

    public b(c type, String message) {
        this.type = type;
        this.message = message;
    }
}
