package com.talnonor.vidmode.onthezone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.talnonor.vidmode.onthezone.comparators.SortAtoZ;
import com.talnonor.vidmode.onthezone.comparators.SortByMostPopular;
import com.talnonor.vidmode.onthezone.comparators.SortByMostViewed;
import com.talnonor.vidmode.onthezone.comparators.SortByPubDate;
import com.talnonor.vidmode.onthezone.comparators.SortByTopRated;
import com.talnonor.vidmode.onthezone.constants.MyConst;
import com.talnonor.vidmode.onthezone.http.engine.GData;
import com.talnonor.vidmode.onthezone.myitems.CategoryItem;
import com.talnonor.vidmode.onthezone.myitems.MainListItem;
import com.talnonor.vidmode.onthezone.myitems.VideoItem;
import com.talnonor.vidmode.onthezone.utils.Util;
import com.talnonor.vidmode.onthezone.xml.parser.XmlParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import site.StubSite;

@RunWith(RobolectricTestRunner.class)
public class AppDataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static VideoItem video(String title, int views, int likes, String rating, String date) {
        return new VideoItem(title + "£id" + title + "£1:00£" + views + "£" + likes + "£" + rating + "£" + date
                + "£http://i.ytimg.com/vi/x/default.jpg£/sdcard/" + title + ".mp4£12,5£Cast£");
    }

    private static List<String> titles(List<VideoItem> list) {
        List<String> titles = new ArrayList<>();
        for (VideoItem item : list)
            titles.add(item.getTitle());
        return titles;
    }

    @Test
    public void mainListFromAssetIsStoredAndReadBack() {
        ArrayList<MainListItem> shipped = Util.readMainList(context);
        assertEquals(3, shipped.size());
        assertEquals("Music", shipped.get(0).getName());
        assertTrue(shipped.get(0).getUrlMostPopular().endsWith("category=Music&orderby=viewCount"));

        shipped.get(0).setName("Songs");
        Util.writeMainList(shipped, context);
        ArrayList<MainListItem> stored = Util.readMainList(context);
        assertEquals(3, stored.size());
        for (int i = 0; i < 3; i++)
            assertEquals(shipped.get(i).writeToString(), stored.get(i).writeToString());
        stored.get(0).readToString("1£two£three£");
        assertEquals(shipped.get(0).writeToString(), stored.get(0).writeToString());

        assertNull(Util.readSelectedMainItem(context));
        Util.writeSelectedMainItem(stored.get(2), context);
        assertEquals(stored.get(2).writeToString(), Util.readSelectedMainItem(context).writeToString());
    }

    @Test
    public void selectedVideoListKeepsItsOrderOrIsReversed() {
        List<VideoItem> list = Arrays.asList(video("a #08: derby/cup?", 1, 2, "3", "2014-01-01"), video("b", 4, 5, "6", "2014-01-02"));
        Util.writeSelectedVideoList(list, context, false);
        ArrayList<VideoItem> back = Util.readSelectedVideoList(context);
        assertEquals(list.get(0).writeToString(), back.get(0).writeToString());
        assertEquals("/sdcard/a #08: derby/cup?.mp4", back.get(0).getLocalPath());
        assertEquals(Arrays.asList("a #08: derby/cup?", "b"), titles(back));
        assertArrayEquals(new String[] {"12", "5"}, back.get(1).getGenreId());

        Util.writeSelectedVideoList(list, context, true);
        assertEquals(Arrays.asList("b", "a #08: derby/cup?"), titles(Util.readSelectedVideoList(context)));
        assertEquals(Arrays.asList("a #08: derby/cup?", "b"), titles(list));

        VideoItem noPath = new VideoItem();
        noPath.setTitle("c");
        Util.writeSelectedVideoItem(noPath, context);
        back = Util.readSelectedVideoList(context);
        assertEquals(1, back.size());
        assertNull(back.get(0).getLocalPath());
        assertNull(back.get(0).getVideoId());
    }

    @Test
    public void feedPagesComeFromTheSiteAndAreCachedOnDisk() throws Exception {
        StubSite.start();
        String base = "http://gdata.youtube.com/feeds/api/videos?category=Music&orderby=viewCount";
        ArrayList<VideoItem> first = GData.getGData(base, context, "/cacheHttpTest");
        assertEquals(25, first.size());
        for (int i = 1; i < first.size(); i++)
            assertTrue(first.get(i - 1).getViewCount() >= first.get(i).getViewCount());
        assertTrue(first.get(0).getTitle().startsWith("Music Video"));

        ArrayList<VideoItem> second = GData.getGData(base + "&start-index=26&max-results=25", context, "/cacheHttpTest");
        assertEquals(5, second.size());
        assertTrue(first.get(24).getViewCount() >= second.get(0).getViewCount());

        StubSite.stop();
        try {
            assertEquals(titles(first), titles(GData.getGData(base, context, "/cacheHttpTest")));
            assertNull(GData.getGData(base + "&start-index=2", context, "/cacheHttpTest"));
        } finally {
            StubSite.start();
        }
        assertNull(GData.getGData("http://localhost:9/feed", context, "/cacheHttpTest"));
    }

    @Test
    public void comparatorsOrderByTheirField() {
        List<VideoItem> list = new ArrayList<>(Arrays.asList(video("b", 5, 1, "9", "2014-02-01"),
                video("C", 50, 30, "10", "2013-12-31"), video("a", 7, 20, "4.5", "2014-01-15")));
        list.sort(new SortAtoZ());
        assertEquals(Arrays.asList("a", "b", "C"), titles(list));
        list.sort(new SortByMostViewed());
        assertEquals(Arrays.asList("C", "a", "b"), titles(list));
        list.sort(new SortByMostPopular());
        assertEquals(Arrays.asList("C", "a", "b"), titles(list));
        list.sort(new SortByPubDate());
        assertEquals(Arrays.asList("C", "a", "b"), titles(list));
        list.sort(new SortByTopRated());
        assertEquals(Arrays.asList("b", "a", "C"), titles(list));
    }

    @Test
    public void xmlParserReadsCategoriesAndTableNames() {
        ArrayList<CategoryItem> categories = XmlParser.parseCategoryListXML(MyConst.XML_Main_List, context);
        assertEquals(3, categories.size());
        assertEquals("Comedy", categories.get(1).getName());
        assertEquals("4", categories.get(1).getGenreId());
        assertArrayEquals(new String[] {"music", "comedy", "sports"},
                XmlParser.getAllDBTableList(MyConst.XML_Main_List, context));

        assertTrue(XmlParser.parseMainListXML("xml/none.xml", context).isEmpty());
        assertTrue(XmlParser.parseVideoListXML(MyConst.XML_MOVIES_LIST, context).isEmpty());
    }
}
