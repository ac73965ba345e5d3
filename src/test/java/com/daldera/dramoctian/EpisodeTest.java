/*
 * Drives Q_VideoPlay, the episode screen, with Robolectric and checks which activity each play,
 * download, share or report tap starts, and with which extras. Screens are reached either through
 * the real path (home, radial entry, section, series, episode) or built directly by episode from
 * an id. The local backend behind AppRun at BASE supplies every series, episode and server link.
 * Play and download wait until objAdapter is set, which shows the episode reply has been bound.
 * The routing order is also probed by calling playCommend and downCommend directly and reading
 * each started Intent, in order, through FilmTest.started. part answers the two-part choice
 * dialog.
 */
package com.daldera.dramoctian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.play_ut.YoutubePlay;
import com.example.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.daldera.dramoctian.FilmTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The episode screen (Q_VideoPlay), the players its routing starts, and the routing rules. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeTest {

    private static final String BASE = "http://127.0.0.1:" + AppRun.PORT + "/";

    @Test
    public void episodeFromSeriesShowsServersAndRoutesPlayDownloadShareReport() {
        // Each screen is reached from the Intent its predecessor recorded (AppRun.follow): drama
        // entry 0, section row 0, then episode row 0.
        Main0Activity main = AppRun.start(AppRun.launcher());
        ListView sections = FilmTest.open(main, R.id.drama, 0);
        AppRun.settle();
        sections.performItemClick(null, 0, 0);
        Q_CategoryItem series = AppRun.follow(main, Q_CategoryItem.class);
        ListView episodes = series.findViewById(R.id.lsv_cat_item);
        AppRun.waitFor(() -> episodes.getAdapter() != null && episodes.getAdapter().getCount() > 0);
        episodes.performItemClick(null, 0, 0);
        Q_VideoPlay play = AppRun.follow(series, Q_VideoPlay.class);
        AppRun.waitFor(() -> play.objAdapter != null);

        assertEquals("الحلقة 1", ((TextView) play.findViewById(R.id.titletext)).getText().toString());
        assertTrue(((TextView) play.findViewById(R.id.text_desc)).getText().toString().startsWith("نتمنى لكم مشاهدة ممتعة"));
        ListView servers = play.findViewById(R.id.list_servers);
        assertEquals("سرفر 2", ((TextView) servers.getAdapter().getView(1, null, servers).findViewById(R.id.txt_srv)).getText().toString());
        // The play button first shows the server list, and a row tap then plays that server, so
        // fab must come before performItemClick. Row 1 is an embed link, which goes to the
        // resolving PlayerActivity with serverMethod carrying the decode data.
        play.findViewById(R.id.fab).performClick();
        servers.performItemClick(null, 1, 1);
        Intent resolve = started(play, PlayerActivity.class);
        assertEquals(BASE + "host/embed-k7p2x9.html", resolve.getStringExtra("id"));
        assertEquals("ظلال القمر", resolve.getStringExtra("cat"));
        assertTrue(resolve.getStringExtra("serverMethod").contains("upd_decode"));
        // The first download tap hides the list and the second shows it again, now in download
        // mode, so the row tap below downloads instead of playing.
        play.findViewById(R.id.fabDown).performClick();
        play.findViewById(R.id.fabDown).performClick();
        servers.performItemClick(null, 0, 0);
        // Row 0 is a direct mp4 link, so the download skips the resolver and goes to
        // Download_normal.
        assertEquals(BASE + "files/turky-101-1.mp4", started(play, Download_normal.class).getStringExtra("id"));

        play.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        assertTrue(shadowOf(play).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("المسلسل ظلال القمر"));
        // The report Intent is wrapped in a chooser, so the email itself is read from
        // EXTRA_INTENT; its subject names both the episode and the series.
        play.findViewById(R.id.send_prob).performClick();
        Intent email = shadowOf(play).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("مشكلة في تشغيل الحلقة 1 من مسلسل ظلال القمر", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // an episode with no links gives the alert
        Q_VideoPlay none = episode(10109);
        assertEquals("لا يوجد روابط تعمل لهذا الفيديو يرجى اخبارنا بذلك",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("أحداث الحلقة 9 من العمل.", ((TextView) none.findViewById(R.id.text_desc)).getText().toString());
    }

    @Test
    public void onlyLinkNotAWebLinkGivesTheAlertOnPlayAndDownload() {
        // Row 3 of series 102 has a single link that is not a web link; film 1104 has the same
        // kind of link, so both screens should react alike.
        Q_CategoryItem series = DramaTest.category(102, "turky", "طريق الحرير");
        ((ListView) series.findViewById(R.id.lsv_cat_item)).performItemClick(null, 3, 3);
        Q_VideoPlay episode = AppRun.follow(series, Q_VideoPlay.class);
        AppRun.waitFor(() -> episode.objAdapter != null);
        X_VideoPlay film = FilmTest.film(1104, "film_1104.jpg", "");
        for (Activity screen : new Activity[] {episode, film}) {
            for (int button : new int[] {R.id.fab, R.id.fabDown}) {
                // With a single link there is no list, so the tap routes the link at once.
                // Dismissing the alert after each check means a later isShowing passes only if
                // that tap raised a new alert.
                screen.findViewById(button).performClick();
                AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
                assertTrue(alert.isShowing());
                assertTrue(shadowOf(alert).getMessage().toString().startsWith("هذا الرابط لا يعمل"));
                alert.dismiss();
            }
        }
    }

    /** A reply without a description (so its id is not read either): the default text, and play routes by the link. */
    @Test
    public void replyWithoutDescriptionShowsDefaultTextAndPlaysByLink() {
        // The reply for row 1 of series 301 has no description field, like film 1201's.
        Q_CategoryItem series = DramaTest.category(301, "koria", "رسائل الشتاء");
        ((ListView) series.findViewById(R.id.lsv_cat_item)).performItemClick(null, 1, 1);
        Q_VideoPlay episode = AppRun.follow(series, Q_VideoPlay.class);
        AppRun.waitFor(() -> episode.objAdapter != null);
        X_VideoPlay film = FilmTest.film(1201, "film_1201.jpg", "");
        // The episode's fab only opens its server list and row 0 then plays, while the film's fab
        // starts playback with no row tap; both screens show the default text.
        for (Activity screen : new Activity[] {episode, film}) {
            assertTrue(((TextView) screen.findViewById(R.id.text_desc)).getText().toString().startsWith("نتمنى لكم مشاهدة ممتعة"));
            screen.findViewById(R.id.fab).performClick();
        }
        ((ListView) episode.findViewById(R.id.list_servers)).performItemClick(null, 0, 0);
        // Both an mp4 link and an m3u8 link end in PlayerActivity_mp4.
        assertEquals(BASE + "files/koria-301-2.mp4", started(episode, PlayerActivity_mp4.class).getStringExtra("id"));
        assertEquals(BASE + "files/film-1201.m3u8", started(film, PlayerActivity_mp4.class).getStringExtra("id"));
    }

    @Test
    public void playersShowTheLinkTheyWereGiven() {
        AppRun.backend();
        // Each id picks a reply with a different link kind. The test follows the started Intent
        // into the real player and reads the link that player loaded. The flv episode starts
        // VideoViewBuffer from the fab alone.
        Q_VideoPlay flv = episode(10102);
        flv.findViewById(R.id.fab).performClick();
        VideoView video = AppRun.follow(flv, VideoViewBuffer.class).findViewById(R.id.video_view);
        assertEquals(BASE + "files/turky-101-2.flv", shadowOf(video).getVideoURIString());

        Q_VideoPlay mp4 = episode(10101);
        mp4.findViewById(R.id.fab).performClick();
        ((ListView) mp4.findViewById(R.id.list_servers)).performItemClick(null, 0, 0);
        video = AppRun.follow(mp4, PlayerActivity_mp4.class).findViewById(R.id.video_view);
        assertEquals(BASE + "files/turky-101-1.mp4", shadowOf(video).getVideoURIString());

        Q_VideoPlay youtube = episode(10106);
        youtube.findViewById(R.id.fab).performClick();
        WebView web = AppRun.follow(youtube, YoutubePlay.class).findViewById(R.id.web1);
        // The player builds the YouTube embed address from the video id it was given.
        assertEquals("https://www.youtube.com/embed/Xk3vR9tLq2w", shadowOf(web).getLastLoadedUrl());

        Q_VideoPlay ads = episode(10105);
        ads.findViewById(R.id.fab).performClick();
        ((ListView) ads.findViewById(R.id.list_servers)).performItemClick(null, 0, 0);
        // A link carrying ?myads is opened unchanged in an outside viewer through ACTION_VIEW.
        Intent browser = shadowOf(ads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(BASE + "host/embed-k7p2x9.html?myads", browser.getDataString());

        Q_VideoPlay parts = episode(10104);
        parts.findViewById(R.id.fab).performClick();
        // The negative button picks the second part of the two-part link, which is then resolved
        // in PlayerActivity.
        part(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(BASE + "host/embed-pb4422.html", started(parts, PlayerActivity.class).getStringExtra("id"));
    }

    @Test
    public void routingOrderAndPartSplit() {
        AppRun.backend();
        Q_VideoPlay play = episode(10101);
        // the id check comes first: an id without "00" plays in YoutubePlay whatever the link
        play.playCommend("ftp://h/a.mp4", "pL7wQ2mZr4s", "e", "c");
        assertEquals("pL7wQ2mZr4s", started(play, YoutubePlay.class).getStringExtra("id"));
        // An ftp link with id "00" matches no rule, so nothing starts; the null check proves the
        // call ends quietly.
        play.playCommend("ftp://h/a.mp4", "00", "e", "c");
        assertNull(shadowOf(play).getNextStartedActivity());
        // A link containing .mp4 plays whole in PlayerActivity_mp4 even though it has a "#", so
        // the mp4 check runs before the split.
        play.playCommend("http://h/a.mp4#http://h/b.mp4", "00", "e", "c");
        assertEquals("http://h/a.mp4#http://h/b.mp4", started(play, PlayerActivity_mp4.class).getStringExtra("id"));
        // An mp4 on that host goes to the resolver instead, so the host check comes before the mp4
        // check.
        play.playCommend("http://wintv.live/a.mp4", "00", "e", "c");
        started(play, PlayerActivity.class);
        // An flv with ?myads still plays in VideoViewBuffer, so the flv check comes before the
        // myads check.
        play.playCommend("http://h/a.flv?myads", "00", "e", "c");
        started(play, VideoViewBuffer.class);
        // A myads link that has a "#" opens the viewer, so the myads check comes before the split.
        play.playCommend("http://h/a?myads#http://h/b", "00", "e", "c");
        assertEquals(Intent.ACTION_VIEW, shadowOf(play).getNextStartedActivity().getAction());
        // only the first "#" splits
        play.playCommend("http://h/a#http://h/b#c", "00", "e", "c");
        part(DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://h/a", started(play, PlayerActivity.class).getStringExtra("id"));
        play.playCommend("http://h/a#http://h/b#c", "00", "e", "c");
        part(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("http://h/b#c", started(play, PlayerActivity.class).getStringExtra("id"));

        // download: no id check; each part of a two-part link is resolved and downloaded
        play.downCommend("http://h/a#http://h/b", "e", "c");
        part(DialogInterface.BUTTON_POSITIVE);
        Intent first = started(play, Download_direct.class);
        assertEquals("http://h/a", first.getStringExtra("id"));
        // The eps extra carries the episode name passed as the second argument.
        assertEquals("e", first.getStringExtra("eps"));
        play.downCommend("http://h/a#http://h/b", "e", "c");
        part(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("http://h/b", started(play, Download_direct.class).getStringExtra("id"));
        // An mp4 link with a "#" downloads whole through Download_normal, so here too the mp4
        // check comes before the split.
        play.downCommend("http://h/a.mp4#http://h/b", "e", "c");
        started(play, Download_normal.class);
        play.downCommend("http://wintv.live/a.mp4", "e", "c");
        started(play, Download_direct.class);
    }

    private static Q_VideoPlay episode(int id) {
        // Constant's static category fields are set first because the screen is built here without
        // the series screen before it; share and report texts use the series title.
        Constant.CATEGORY_ID = 101;
        Constant.CATEGORY_TITLE = "ظلال القمر";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Q_VideoPlay.class)
                .putExtra("POSITION", id).putExtra("constantLink", BASE + "turky");
        Q_VideoPlay play = Robolectric.buildActivity(Q_VideoPlay.class, intent).setup().get();
        AppRun.waitFor(() -> play.objAdapter != null);
        return play;
    }

    /**
     * The part dialog is an androidx AlertDialog, which ShadowAlertDialog.getLatestAlertDialog
     * does not return, so it is fetched through ShadowDialog and cast.
     */
    private static void part(int button) {
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("اختار الجزء", shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        // Idling the main looper runs the button's handler, so the chosen part's start is recorded
        // before started reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
