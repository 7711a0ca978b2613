package com.talnonor.vidmode.onthezone.myitems;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainListItemTest {

    @Test
    public void textRoundTripKeepsFieldsAndShortTextChangesNothing() {
        MainListItem item = new MainListItem("7", "Music", "http://a/recent", "http://a/popular", "music.png");
        item.setTableName("music");
        item.setDbUpdated(true);

        MainListItem back = new MainListItem(item.writeToString());
        assertEquals(item.writeToString(), back.writeToString());
        assertEquals(7, back.getId());
        assertEquals("http://a/popular", back.getUrlMostPopular());

        back.readToString("1£two£three£");
        assertEquals(item.writeToString(), back.writeToString());
    }
}
