package com.misavo.library.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.misavo.library.a.c;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamTimeoutTest {

    @Test
    public void aStreamNotStartedInTimeReportsItsTimeoutAndOneStartedReportsNothing() {
        a late = new a();
        late.d.h = 3000;
        late.open("http://ads.example/v.mp4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertNull(late.getError());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(c.LinearFileTimeout, late.getError().type);
        assertEquals("timeout=3000ms OPENING url=http://ads.example/v.mp4", late.getError().message);

        a started = new a();
        started.open("http://ads.example/w.mp4");
        started.started();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(started.getError());
    }
}
