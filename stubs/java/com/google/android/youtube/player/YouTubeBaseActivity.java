/*
 * Stand-in for the YouTube Android Player API (not its code): the base activity of a player
 * screen; the API is not served by any registry.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
