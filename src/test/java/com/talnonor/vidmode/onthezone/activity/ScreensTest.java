package com.talnonor.vidmode.onthezone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.talnonor.vidmode.onthezone.constants.MyConst;
import com.talnonor.vidmode.onthezone.internal.DataRepo;
import com.talnonor.vidmode.onthezone.myitems.VideoItem;
import com.talnonor.vidmode.onthezone.utils.GlobalSetting;
import com.talnonor.vidmode.onthezone.utils.Util;
import com.valbelor.for_.allfolks.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import site.StubSite;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startSite() throws Exception {
        StubSite.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void splashLeadsToTheMainTabsWithTheMainListStoredAndTheDailyHttpCacheCleared() throws Exception {
        DataRepo repo = DataRepo.getInstance(app);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        repo.commitHTTPLastCachedDate(today == 31 ? 30 : 31);
        File httpCache = new File(Environment.getExternalStorageDirectory(), repo.getNewCacheHTTPDirPath());
        httpCache.mkdirs();
        File answer = new File(httpCache, "feed");
        answer.createNewFile();

        SplashActivity splash = open(SplashActivity.class, new Intent(app, SplashActivity.class));
        WebView page = splash.findViewById(R.id.browser);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        settle();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                .getString(MyConst.KEY_APP_MAINLIST, "").contains("Music"));
        assertFalse(answer.exists());
        assertEquals(today, repo.getHTTPLastCachedDate());

        MainTabActivity tabs = open(MainTabActivity.class, next);
        TabHost host = tabs.getTabHost();
        assertTab(host, "| FIND |", SearchActivity.class);
        assertTab(host, ".../saved_folder", DownloadedVideoListActivity.class);
    }

    private static void assertTab(TabHost host, String tag, Class<?> activity) {
        TabHost.TabSpec spec = shadowOf(host).getSpecByTag(tag);
        assertEquals(activity.getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
        assertEquals(tag, ((TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.tabsText)).getText());
    }

    @Test
    public void theSearchBoxOpensReportsItsTextAndClosesOnBack() throws Exception {
        MainTabActivity tabs = open(MainTabActivity.class, new Intent(app, MainTabActivity.class));
        EditText box = tabs.findViewById(R.id.editText);
        assertFalse(box.isShown());
        tabs.findViewById(R.id.searchIcon).performClick();
        assertTrue(box.isShown());
        assertFalse(tabs.findViewById(R.id.appTitle).isShown());
        box.setText("cats");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Search Text: cats", ShadowToast.getTextOfLatestToast());

        assertTrue(tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(box.isShown());
        assertTrue(tabs.findViewById(R.id.appTitle).isShown());
    }

    @Test
    public void theFindTabOpensTheChosenListOfACategory() throws Exception {
        SearchActivity find = open(SearchActivity.class, new Intent(app, SearchActivity.class));
        ListView list = find.findViewById(R.id.listSuggestion);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Comedy", ((TextView) list.getAdapter().getView(1, null, list)).getText());
        list.performItemClick(null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();
        Intent started = shadowOf(find).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra(MyConst.KEY_BUNDLE_IS_RECENT_ADDED, false));
        assertEquals("Comedy", Util.readSelectedMainItem(find).getName());
    }

    private VideoListActivity videoList(boolean recent) throws Exception {
        Util.writeSelectedMainItem(Util.readMainList(app).get(0), app);
        return open(VideoListActivity.class,
                new Intent(app, VideoListActivity.class).putExtra(MyConst.KEY_BUNDLE_IS_RECENT_ADDED, recent));
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void theVideoListShowsAPageLoadsTheNextAndStepsBack() throws Exception {
        VideoListActivity popular = videoList(false);
        ListView list = popular.findViewById(R.id.listView);
        assertEquals(25, list.getAdapter().getCount());
        assertTrue(rowText(list, 0, R.id.cast).startsWith("viewCount: "));

        popular.findViewById(R.id.btn_refresh_list).performClick();
        settle();
        assertEquals(5, list.getAdapter().getCount());

        assertTrue(popular.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        settle();
        assertEquals(25, list.getAdapter().getCount());

        VideoListActivity recent = videoList(true);
        list = recent.findViewById(R.id.listView);
        assertTrue(rowText(list, 0, R.id.cast).startsWith("published on: 2014-"));
    }

    @Test
    public void aTappedVideoWatchesOnlineOrOfflineShowsTheConnectivityDialog() throws Exception {
        VideoListActivity screen = videoList(false);
        ListView list = screen.findViewById(R.id.listView);
        list.performItemClick(null, 0, 0);
        Dialog popup = ShadowDialog.getLatestDialog();
        String title = ((TextView) popup.findViewById(R.id.dialogTitle)).getText().toString();
        assertEquals(title, Util.readSelectedVideoList(screen).get(0).getTitle());
        popup.findViewById(R.id.btn_play).performClick();
        settle();
        Intent watch = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullscreenDemoActivity.class.getName(), watch.getComponent().getClassName());
        String id = watch.getStringExtra("key");
        assertEquals(11, id.length());

        FullscreenDemoActivity demo = open(FullscreenDemoActivity.class, watch);
        assertEquals(id, ((YouTubePlayerView) demo.findViewById(R.id.player)).getVideoId());

        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.performItemClick(null, 1, 1);
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offline).getMessage().toString().startsWith("YOU MUST ENABLE YOUR DATA CONNECTION"));
    }

    private File savedFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), GlobalSetting.DOWNLOAD_PATH);
        folder.mkdirs();
        return folder;
    }

    @Test
    public void theSavedFolderListsPlaysAllAndPlaysOrDeletesOne() throws Exception {
        File folder = savedFolder();
        for (String name : new String[] {"c #shorts.mp4", "a.mp4", "b.mp4"})
            new File(folder, name).createNewFile();
        DownloadedVideoListActivity saved = open(DownloadedVideoListActivity.class,
                new Intent(app, DownloadedVideoListActivity.class));
        ListView list = saved.findViewById(R.id.listView);
        assertEquals(4, list.getAdapter().getCount());

        saved.findViewById(R.id.btn_play_all).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(saved).getNextStartedActivity().getComponent().getClassName());
        List<String> titles = new ArrayList<>();
        for (VideoItem item : Util.readSelectedVideoList(saved))
            titles.add(item.getTitle());
        assertEquals(List.of("a.mp4", "b.mp4", "c #shorts.mp4"), titles);

        list.performItemClick(null, 3, 3);
        Dialog manage = ShadowDialog.getLatestDialog();
        assertEquals("c #shorts.mp4", ((TextView) manage.findViewById(R.id.dialogManageTitle)).getText());
        manage.findViewById(R.id.btn_download_play).performClick();
        assertEquals(1, Util.readSelectedVideoList(saved).size());
        assertEquals(new File(folder, "c #shorts.mp4").getPath(), Util.readSelectedVideoList(saved).get(0).getLocalPath());

        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_download_delete).performClick();
        assertFalse(new File(folder, "a.mp4").exists());
        assertEquals(2, list.getAdapter().getCount());

        new File(folder, "b.mp4").delete();
        new File(folder, "c #shorts.mp4").delete();
        saved.findViewById(R.id.btn_refresh_list).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(saved.findViewById(R.id.textView).isShown());
    }

    private PlayerActivity player(int videos, boolean shuffle) throws Exception {
        List<VideoItem> list = new ArrayList<>();
        for (int i = 0; i < videos; i++) {
            VideoItem item = new VideoItem();
            item.setTitle("v" + i);
            item.setLocalPath("/sdcard/saved_folder/v" + i + ".mp4");
            list.add(item);
        }
        Util.writeSelectedVideoList(list, app, false);
        return open(PlayerActivity.class, new Intent(app, PlayerActivity.class).putExtra(MyConst.KEY_BUNDLE_SHUFFLE_ON, shuffle));
    }

    private static String playing(PlayerActivity player) {
        return shadowOf((VideoView) player.findViewById(R.id.player)).getVideoURIString();
    }

    private static void complete(PlayerActivity player) {
        shadowOf((VideoView) player.findViewById(R.id.player)).getOnCompletionListener().onCompletion(null);
    }

    @Test
    public void thePlayerPlaysInOrderAndWrapsOrFinishesAfterASingleVideo() throws Exception {
        PlayerActivity player = player(3, false);
        assertEquals("/sdcard/saved_folder/v0.mp4", playing(player));
        assertEquals("Now Playing: v0", ShadowToast.getTextOfLatestToast());
        complete(player);
        complete(player);
        assertEquals("/sdcard/saved_folder/v2.mp4", playing(player));
        complete(player);
        assertEquals("/sdcard/saved_folder/v0.mp4", playing(player));

        PlayerActivity single = player(1, false);
        complete(single);
        assertTrue(single.isFinishing());
    }

    @Test
    public void shufflePlaysEachVideoOnceBeforeRepeating() throws Exception {
        PlayerActivity player = player(4, true);
        List<String> played = new ArrayList<>();
        played.add(playing(player));
        for (int i = 0; i < 3; i++) {
            complete(player);
            assertFalse(played.contains(playing(player)));
            played.add(playing(player));
        }
        assertEquals(4, played.size());
    }

    @Test
    public void thePlayerPausesOnARingingCallAndResumesOnIdle() throws Exception {
        PlayerActivity player = player(2, false);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.player));
        TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("Please wait, reconnecting...", ((TextView) player.findViewById(R.id.progress_msg)).getText());
    }
}
