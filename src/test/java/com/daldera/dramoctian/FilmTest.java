/*
 * Covers the cinema and live sections of Main0Activity and the film screen X_VideoPlay, run with
 * Robolectric against the local backend. Sections are opened as a user would: open taps a home
 * button, collects the radial menu's TextOutsideCircleButton views from the window and taps one by
 * index, then waitList waits until the section's list has rows. names reads the row titles back
 * through the adapter. loaded searches Picasso's log to confirm an image request. film builds the
 * film screen directly. EpisodeTest reuses open, film and started, and restoreServers runs after
 * every test to put back the server-list page that one test replaces.
 */
package com.daldera.dramoctian;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.SearchView;

import com.example.util.ConstantMov;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cinema sections, live, the film screen (X_VideoPlay) and its routing rules. */
@RunWith(RobolectricTestRunner.class)
public class FilmTest {

    private static final String BASE = "http://127.0.0.1:" + AppRun.PORT + "/";

    @After
    public void restoreServers() {
        // Runs after every test, so the empty and marker-less server pages set in the empty-list
        // test don't carry into later tests.
        AppRun.backend().setPage(DramaTest.SERVERS, null);
    }

    @Test
    public void cinemaEntriesListEnabledFilmsFilterAndOpenFilm() {
        Main0Activity main = AppRun.start(AppRun.launcher());
        // With logging on, Picasso writes each requested address to the log under its tag, which
        // loaded() searches.
        Picasso.with(main).setLoggingEnabled(true);
        // Expected titles by entry index; entry 3 lists a single film.
        String[][] films = {{"سفينة الفضاء الأخيرة", "القمر الأحمر"}, {"صيف في الإسكندرية", "العودة إلى القرية"},
                {"أغنية المطر", "الأخوان"}, {"الرحلة الطويلة"}, {"قطار الفجر", "الساموراي الأخير"}};
        ListView list = null;
        for (int entry = 0; entry < 5; entry++) {
            // Popping the back stack returns to home, so the cinema button and its radial menu can
            // be used again.
            if (entry > 0) {
                main.getSupportFragmentManager().popBackStackImmediate();
            }
            list = open(main, R.id.cinema, entry);
            // Entry n sets the category to 11 + n; entry 2, for example, gives 13.
            assertEquals(11 + entry, ConstantMov.CATEGORY_ID);
            assertEquals(Arrays.asList(films[entry]), names(list));
        }
        // the thumbnail of a film with no image link comes from the movie thumbs folder
        AppRun.waitFor(() -> loaded(BASE + "movie/images/thumbs/film_1501.jpg"));

        // Pending work runs first, so the toolbar's search item exists before it is read.
        AppRun.settle();
        SearchView search = (SearchView) Main0Activity.toolbar.getMenu().findItem(R.id.search).getActionView();
        // Typing filters the list without submitting; one row remains, so position 0 below is that
        // film.
        search.setQuery("الساموراي", false);
        assertEquals(Arrays.asList("الساموراي الأخير"), names(list));
        list.performItemClick(null, 0, 0);
        Intent film = shadowOf(main).getNextStartedActivity();
        // POSITION carries the film id and CONSTANT_LINK the backend root the screen loads from.
        assertEquals(1502, film.getIntExtra("POSITION", 0));
        assertEquals(BASE, film.getStringExtra("CONSTANT_LINK"));
        // The started Intent is only recorded, not run, so the test builds X_VideoPlay from it.
        X_VideoPlay play = Robolectric.buildActivity(X_VideoPlay.class, film).setup().get();
        AppRun.waitFor(() -> play.objAdapter != null);
        assertEquals("الساموراي الأخير", ((TextView) play.findViewById(R.id.titletext)).getText().toString());
        assertTrue(((TextView) play.findViewById(R.id.text_desc)).getText().toString().startsWith("نتمنى لكم مشاهدة ممتعة"));
    }

    @Test
    public void cinemaSectionShowsItsFilmsWhenTheServerListIsEmptyOrLacksItsMarker() {
        Main0Activity main = AppRun.start(AppRun.launcher());
        // An empty server list must still let the section load its films and hide the progress
        // bar.
        AppRun.backend().setPage(DramaTest.SERVERS, "");
        ListView list = open(main, R.id.cinema, 0);
        AppRun.waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.progressBar1).getVisibility());
        assertEquals(Arrays.asList("سفينة الفضاء الأخيرة", "القمر الأحمر"), names(list));

        // without the decode.com entry its version is unknown, so the decode table is fetched again
        main.getSupportFragmentManager().popBackStackImmediate();
        AppRun.backend().setPage(DramaTest.SERVERS, "{\"about\":\"video host methods\"}");
        assertEquals(Arrays.asList("صيف في الإسكندرية", "العودة إلى القرية"), names(open(main, R.id.cinema, 1)));
        // The table is fetched and saved in the default preferences asynchronously, so the test
        // waits for the key to fill.
        AppRun.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(main).getString("decode", "").contains("decode_tables"));
    }

    @Test
    public void liveListsCategoryTwoAndItsFilmHidesDownloadAndReport() {
        Main0Activity main = AppRun.start(AppRun.launcher());
        // The live button opens its list directly, with no radial menu.
        main.findViewById(R.id.live).performClick();
        ListView list = waitList(main);
        assertEquals(2, ConstantMov.CATEGORY_ID);
        assertEquals(Arrays.asList("قناة الأخبار", "قناة الرياضة"), names(list));
        Picasso.with(main).setLoggingEnabled(true);
        list.performItemClick(null, 0, 0);
        X_VideoPlay play = AppRun.follow(main, X_VideoPlay.class);
        AppRun.waitFor(() -> play.objAdapter != null);
        // A live film hides the download button and the report card.
        assertEquals(View.GONE, play.findViewById(R.id.fabDown).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.send_card).getVisibility());
        // no vid_img_url: the image comes from the movie images folder
        AppRun.waitFor(() -> loaded(BASE + "movie/images/film_201.jpg"));

        play.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        String share = shadowOf(play).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(share.contains("بث مباشر") && share.contains("قناة الأخبار"));

        // one server: play starts it at once, the m3u8 stream in PlayerActivity_mp4
        play.findViewById(R.id.fab).performClick();
        PlayerActivity_mp4 player = AppRun.follow(play, PlayerActivity_mp4.class);
        VideoView video = player.findViewById(R.id.video_view);
        // The test follows into the player and reads the link it gave its VideoView.
        assertEquals(BASE + "files/live-news.m3u8", shadowOf(video).getVideoURIString());
    }

    @Test
    public void filmShowsDetailsServersAndRoutesPlayDownloadShareReport() {
        AppRun.backend();
        // The category fields are set by hand because film() skips the section list; the download
        // extras and report subject read them.
        ConstantMov.CATEGORY_ID = 11;
        ConstantMov.CATEGORY_TITLE = "سينما أجنبية";
        Picasso.with(RuntimeEnvironment.getApplication()).setLoggingEnabled(true);
        // An image link is given, so the poster loads from it rather than from the images folder.
        X_VideoPlay play = film(1101, "film_1101.jpg", BASE + "movie/images/poster_1101.png");
        assertEquals("سفينة الفضاء الأخيرة", ((TextView) play.findViewById(R.id.titletext)).getText().toString());
        assertEquals("طاقم صغير يقود آخر سفينة نحو كوكب بعيد.", ((TextView) play.findViewById(R.id.text_desc)).getText().toString());
        AppRun.waitFor(() -> loaded(BASE + "movie/images/poster_1101.png"));
        ListView servers = play.findViewById(R.id.list_servers);
        assertEquals(2, servers.getAdapter().getCount());
        assertEquals("سرفر 2", ((TextView) servers.getAdapter().getView(1, null, servers).findViewById(R.id.txt_srv)).getText().toString());

        // several servers: play shows the list, a row plays that server
        play.findViewById(R.id.fab).performClick();
        // Showing the server list hides the details panel.
        assertEquals(View.VISIBLE, play.findViewById(R.id.url_layout).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.nestedScroll).getVisibility());
        servers.performItemClick(null, 0, 0);
        assertEquals(BASE + "files/film-1101.mp4", started(play, PlayerActivity_mp4.class).getStringExtra("id"));
        servers.performItemClick(null, 1, 1);
        Intent resolve = started(play, PlayerActivity.class);
        assertEquals(BASE + "host/embed-f1101a.html", resolve.getStringExtra("id"));
        // The resolver gets the screen's own serverMethod.
        assertEquals(play.serverMethod, resolve.getStringExtra("serverMethod"));
        // download toggles the list away and back; rows now download
        play.findViewById(R.id.fabDown).performClick();
        assertEquals(View.GONE, play.findViewById(R.id.url_layout).getVisibility());
        play.findViewById(R.id.fabDown).performClick();
        servers.performItemClick(null, 0, 0);
        Intent normal = started(play, Download_normal.class);
        // For a film, eps carries the film title and cat the category title.
        assertEquals("سفينة الفضاء الأخيرة", normal.getStringExtra("eps"));
        assertEquals("سينما أجنبية", normal.getStringExtra("cat"));
        servers.performItemClick(null, 1, 1);
        // An embed link is downloaded through Download_direct.
        assertEquals(BASE + "host/embed-f1101a.html", started(play, Download_direct.class).getStringExtra("id"));

        play.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        String share = shadowOf(play).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(share.contains("فيلم  سفينة الفضاء الأخيرة"));
        play.findViewById(R.id.send_prob).performClick();
        Intent email = shadowOf(play).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The report mail goes to the single address at index 0 of EXTRA_EMAIL.
        assertEquals("support@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("مشكلة في تشغيل سفينة الفضاء الأخيرة من قسم سينما أجنبية", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void filmRoutingOrder() {
        AppRun.backend();
        // Empty thumbnail and image arguments, since only routing is checked here.
        X_VideoPlay play = film(1101, "", "");
        // an id without "00" goes to YoutubePlay whatever the link
        play.playCommend("http://h/a.mp4", "pL7wQ2mZr4s", "e", "c");
        assertEquals("pL7wQ2mZr4s", started(play, com.example.play_ut.YoutubePlay.class).getStringExtra("id"));
        play.playCommend("http://h/a.m3u8", "00", "e", "c");
        // An m3u8 link plays in PlayerActivity_mp4.
        assertEquals("http://h/a.m3u8", started(play, PlayerActivity_mp4.class).getStringExtra("id"));
        // wintv.live mp4 links and two-part links go to the resolver whole
        play.playCommend("http://wintv.live/a.mp4", "00", "e", "c");
        assertEquals("http://wintv.live/a.mp4", started(play, PlayerActivity.class).getStringExtra("id"));
        play.playCommend("http://h/a.flv?myads", "00", "e", "c");
        assertEquals("http://h/a.flv?myads", started(play, VideoViewBuffer.class).getStringExtra("id"));
        play.playCommend("http://h/p?myads", "00", "e", "c");
        assertEquals(Intent.ACTION_VIEW, shadowOf(play).getNextStartedActivity().getAction());
        // download has no id check; flv downloads directly, other links are resolved
        play.downCommend("http://h/a.flv", "e", "c");
        started(play, Download_normal.class);
        play.downCommend("http://h/a.m3u8", "e", "c");
        started(play, Download_direct.class);
        play.downCommend("ftp://h/a.mp4", "e", "c");
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    static X_VideoPlay film(int id, String thumbnail, String image) {
        // Builds the film screen directly from its extras and waits until the reply is bound.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X_VideoPlay.class)
                .putExtra("CONSTANT_LINK", BASE).putExtra("POSITION", id)
                .putExtra("video_thumbnail", thumbnail).putExtra("vid_img_url", image);
        X_VideoPlay play = Robolectric.buildActivity(X_VideoPlay.class, intent).setup().get();
        AppRun.waitFor(() -> play.objAdapter != null);
        return play;
    }

    /** Taps the home button, then the radial entry, and waits for the section's list. */
    static ListView open(Main0Activity main, int button, int entry) {
        main.findViewById(button).performClick();
        // Radial buttons are collected in view-tree order across the whole window, so an entry
        // index is a position in that order.
        List<View> buttons = new ArrayList<>();
        collect(main.getWindow().getDecorView(), buttons);
        buttons.get(entry).performClick();
        return waitList(main);
    }

    private static ListView waitList(Main0Activity main) {
        // The section fragment may not yet have inflated its list, so a missing view counts as not
        // ready.
        AppRun.waitFor(() -> {
            ListView list = main.findViewById(R.id.lsv_allphotos);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        // The list is looked up again because the waited-for value is not returned from the check.
        return main.findViewById(R.id.lsv_allphotos);
    }

    private static void collect(View v, List<View> out) {
        // Recursion stops at a radial button, so only its parents are searched.
        if (v instanceof TextOutsideCircleButton) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated through getView with no view to reuse, and the title is read
            // from it.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_allvideos_categty)).getText().toString());
        }
        return out;
    }

    /** Picasso, with logging on, names each image it loads. */
    private static boolean loaded(String url) {
        // Any log line under the tag that contains the address counts as loaded.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Picasso")) {
            if (item.msg.contains(url)) {
                return true;
            }
        }
        return false;
    }

    static Intent started(android.app.Activity from, Class<?> type) {
        // Reading the next Intent consumes it; if nothing was started, next is null and
        // getComponent throws, failing the test.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }
}
