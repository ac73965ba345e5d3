package com.daldera.dramoctian;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.example.util.Constant;
import com.example.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PlayerActivity resolves a host link by the method servers1.php gives its host and plays it. */
@RunWith(RobolectricTestRunner.class)
public class ResolverTest {

    private static final String P = ":" + AppRun.PORT + "/";

    private static String get(String path) {
        return JsonUtils.getJSONString(AppRun.backend().getBaseUrl() + path);
    }

    /** The player as Q_VideoPlay starts it for a link. */
    private static PlayerActivity play(String link, String servers) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("id", link).putExtra("eps", "الحلقة 1").putExtra("cat", "قطة")
                .putExtra("serverMethod", servers).putExtra("decode", get("upd/newupd/decode.php"));
        return Robolectric.buildActivity(PlayerActivity.class, in).setup().get();
    }

    private static String played(PlayerActivity player) {
        ShadowVideoView video = shadowOf(player.videoView);
        // PlayerActivity looks for the resolved link every half second of the main looper's clock.
        AppRun.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return video.getVideoURIString() != null;
        });
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        return video.getVideoURIString();
    }

    @Test
    public void episodeServerLinkIsResolvedAndPlayed() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Q_VideoPlay.class)
                .putExtra("POSITION", 10108).putExtra("constantLink", AppRun.backend().getBaseUrl() + "turky")
                .putExtra("serverMethod", get("upd/newupd/servers1.php")).putExtra("decode", get("upd/newupd/decode.php"));
        Q_VideoPlay episode = Robolectric.buildActivity(Q_VideoPlay.class, in).setup().get();
        ListView servers = episode.findViewById(R.id.list_servers);
        AppRun.waitFor(() -> servers.getAdapter() != null && servers.getAdapter().getCount() == 6);
        episode.findViewById(R.id.fab).performClick();
        servers.performItemClick(null, 0, 0);

        // The first server's host "0.6" takes two pages: the frame named by the first, then the
        // link the second hides behind the decode table.
        PlayerActivity player = AppRun.follow(episode, PlayerActivity.class);
        assertEquals("http://127.0.6.1" + P + "files/r2d2c3.mp4", played(player));
    }

    @Test
    public void cdnAndLiveMethodsPlayTheLinksFormedFromTheirPages() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Q_VideoPlay.class)
                .putExtra("POSITION", 10201).putExtra("constantLink", AppRun.backend().getBaseUrl() + "turky")
                .putExtra("serverMethod", get("upd/newupd/servers1.php")).putExtra("decode", get("upd/newupd/decode.php"));
        Q_VideoPlay episode = Robolectric.buildActivity(Q_VideoPlay.class, in).setup().get();
        ListView servers = episode.findViewById(R.id.list_servers);
        AppRun.waitFor(() -> servers.getAdapter() != null && servers.getAdapter().getCount() == 4);
        episode.findViewById(R.id.fab).performClick();

        // method 3 ("0.7"): the keys of the page's packed script; the code takes the whole link as the id
        servers.performItemClick(null, 2, 2);
        assertEquals("https://ul.cdn042.net:8443/hls/http://127.0.7.1" + P + "e/vq7n3k.m3u8?s=Rk8vT2mQx7Lp4Zw9Nc3Bd6&e=1589040000",
                played(AppRun.follow(episode, PlayerActivity.class)));
        // a list of a few keys, whose last key no "|" follows
        assertEquals("https://ul.cdn042.net:8443/hls/http://127.0.7.1" + P + "e/t5w2pz.m3u8?s=Hq2mV7xKp4Rz9Lc3Wn8Ty5&e=1589043600",
                played(play("http://127.0.7.1" + P + "e/t5w2pz", get("upd/newupd/servers1.php"))));
        // method 4 ("0.8"): the second page's number drops the 4th character of pk, key.php's answer fills "|||"
        servers.performItemClick(null, 3, 3);
        assertEquals("http://127.0.8.1" + P + "files/ch55.m3u8?pk=a7Xk3Q9mZ2&id=55&key=Zq81fT",
                played(AppRun.follow(episode, PlayerActivity.class)));
    }

    @Test
    public void hostNameMethodEntryAndPageRules() {
        String servers = get("upd/newupd/servers1.php");
        // "www." is dropped and the part between the first and the last dot names the host; its
        // method 0 gives the disabled alert.
        PlayerActivity player = play("http://www.127.0.3.1" + P + "host/embed-off111.html", servers);
        assertEquals("0.3", player.serverAddress);
        assertEquals("0", player.Vidbo_METHOD);
        assertEquals("هناك عطل في هذا السرفر", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        player.resultJson(servers, "\"0.0\"");
        assertEquals("1", player.Vidbo_METHOD);
        String[] page = Request.headerConnection("http://127.0.0.1" + P + "host/embed-k7p2x9.html", player.propertyName,
                player.propertyValue, player.CookiesName, player.CookiesValue, false, null, null);
        assertTrue(page[0].startsWith("Mozilla/5.0 (Linux; Android 10)"));
        assertEquals("http://127.0.0.1" + P + "files/k7p2x9.mp4", Request.postMethode1(page[1], player.MethodString));
    }

    @Test
    public void httpAndInterpreterMethodsPlayTheirLinks() {
        AppRun.start(AppRun.launcher());
        String servers = get("upd/newupd/servers1.php");
        // method 1, one cut of the host's page
        assertEquals("http://127.0.2.1" + P + "files/n0dl55.mp4",
                played(play("http://127.0.2.1" + P + "host/embed-n0dl55.html", servers)));
        // a cut whose two-character marker holds "|" keeps the number after it, in ^*1*^ ("0.1") and ^*6*^ ("0.10")
        assertEquals("http://127.0.1.1" + P + "files/4821.mp4", played(play("http://127.0.1.1" + P + "v/k4821.html", servers)));
        assertEquals("http://127.0.1.1" + P + "files/4821.mp4", played(play("http://127.0.10.1" + P + "v/k4821.html", servers)));
        // method 2: the interpreter's verbose run names the link it would download
        String link = "http://127.0.4.1" + P + "host/embed-py4444.html";
        assertEquals("http://127.0.4.1" + P + "files/py4444.mp4", played(play(link, servers)));
        // a host with no entry: the interpreter's JSON dump
        assertEquals("http://127.0.4.1" + P + "files/py4444.mp4",
                played(play(link, servers.replace("\"0.4\"", "\"none\""))));
    }

    @Test
    public void failureRetriesOnceThenOffersReportAndDeletedVideoSaysSo() {
        AppRun.start(AppRun.launcher());
        String servers = get("upd/newupd/servers1.php");
        Constant.TRYAGAIN = true;
        // host "0.9" has no entry and its page cannot be had
        PlayerActivity first = play("http://127.0.9.1" + P + "e/none99.html", servers);
        AppRun.waitFor(first::isFinishing);
        assertFalse(Constant.TRYAGAIN);
        PlayerActivity second = AppRun.follow(first, PlayerActivity.class);
        AppRun.waitFor(() -> second.alertDialog_faild != null && second.alertDialog_faild.isShowing());
        second.alertDialog_faild.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(second::isFinishing);
        Intent email = shadowOf(second).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {"support@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("none99"));
        assertTrue(second.isFinishing());

        play("http://127.0.0.1" + P + "host/embed-x9dead.html", servers);
        AppRun.waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            return shown.stream().anyMatch(d -> d instanceof AlertDialog
                    && "مشكلة بالفيديو".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())));
        });
    }
}
