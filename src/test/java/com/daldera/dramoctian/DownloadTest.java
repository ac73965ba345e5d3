/*
 * Drives the download screens under Robolectric against the local backend. episode() opens the
 * play screen for an episode id, download() taps its download button and follows to
 * Download_normal or Download_direct, and queue() taps that screen's own button and returns the
 * queued DownloadManager request. Tests then move that request's status and bytes by hand with
 * progress(), which the Rows shadow reports back to the screen's queries. Each flow ends with
 * broadcast() or cancel(), both of which fire the completion intent. Episode ids are the category
 * id times 100 plus the episode number, so 10101 is episode 1 of category 101.
 */
package com.daldera.dramoctian;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.util.Constant;
import com.example.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download screens opened by an episode's download button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadTest.Rows.class)
public class DownloadTest {
    /**
     * Reading the base URL in a static initializer starts the shared backend before any test here
     * runs; AppRun.backend() starts it at most once for the whole run.
     */
    private static final String BASE = AppRun.backend().getBaseUrl();

    /** DownloadManager rows with the status and bytes a test sets; a query takes a few ms, as the provider's does. */
    @Implements(DownloadManager.class)
    public static class Rows extends ShadowDownloadManager {
        /**
         * Builds a fresh three-column cursor on every query, with one row per queried id. An id
         * whose request is gone, as after a cancel, gives no row, so the cursor can come back
         * empty.
         */
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            MatrixCursor rows = new MatrixCursor(new String[] {DownloadManager.COLUMN_STATUS,
                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES});
            for (long id : shadowOf(query).getIds()) {
                DownloadManager.Request request = getRequest(id);
                if (request != null) {
                    ShadowRequest row = shadowOf(request);
                    // The values are whatever progress() last set on the request's shadow, so a
                    // test decides exactly what the screen's next query sees.
                    rows.addRow(new Object[] {row.getStatus(), row.getBytesSoFar(), row.getTotalSize()});
                }
            }
            return rows;
        }
    }

    /** Episode id of turky category 101, opened as Q_CategoryItem opens it, with servers1.php and decode.php. */
    private static Q_VideoPlay episode(int id) {
        // Set before the screen is built because the title ends up in the saved file's name, as
        // the destination assertions below show.
        Constant.CATEGORY_TITLE = "ظلال القمر";
        // JsonUtils returns null when a fetch fails, so a backend problem would reach the screen
        // as a missing extra rather than failing here.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Q_VideoPlay.class).putExtra("POSITION", id)
                .putExtra("constantLink", BASE + "turky")
                .putExtra("serverMethod", JsonUtils.getJSONString(BASE + "upd/newupd/servers1.php"))
                .putExtra("decode", JsonUtils.getJSONString(BASE + "upd/newupd/decode.php"));
        Q_VideoPlay play = Robolectric.buildActivity(Q_VideoPlay.class, in).setup().get();
        ListView list = play.findViewById(R.id.list_servers);
        // The server rows arrive after background work, so the helper waits for at least one row;
        // waitFor fails the test after 15 seconds.
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return play;
    }

    /** Taps the episode's download button, then the server row when it has several, and opens the screen. */
    private static <T extends Activity> T download(Q_VideoPlay play, int row, Class<T> type) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        play.findViewById(R.id.fabDown).performClick();
        ListView list = play.findViewById(R.id.list_servers);
        // With a single server the button tap alone starts the next screen, so a row is clicked
        // only when there are two or more. The row number is passed as both position and id.
        if (list.getAdapter().getCount() > 1) {
            list.performItemClick(null, row, row);
        }
        return AppRun.follow(play, type);
    }

    /** Taps the screen's download button and hands back the request it queued. */
    private static DownloadManager.Request queue(Activity screen) {
        DownloadManager dm = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // The count is taken before the tap so the assertion proves exactly one new request was
        // queued.
        int queued = shadowOf(dm).getRequestCount();
        screen.findViewById(R.id.btn_download).performClick();
        assertEquals(queued + 1, shadowOf(dm).getRequestCount());
        // The request is looked up through the did field the screen keeps, so that field must hold
        // the id of the request it just enqueued.
        return shadowOf(dm).getRequest(screen instanceof Download_normal ? ((Download_normal) screen).did
                : ((Download_direct) screen).did);
    }

    private static void progress(DownloadManager.Request request, int status, long bytes) {
        // The total is fixed at 32768 bytes, so the arc reads bytes*100/32768: 8192 gives 25 and
        // 16384 gives 50.
        shadowOf(request).setTotalSize(32768);
        shadowOf(request).setBytesSoFar(bytes);
        shadowOf(request).setStatus(status);
    }

    /** Cancel removes the download from DownloadManager, then its completion broadcast gives the cancel toast. */
    private static void cancel(Activity screen, DownloadManager.Request request) {
        screen.findViewById(R.id.cancel_download).performClick();
        DownloadManager dm = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // After cancel, DownloadManager must hold no request at all, so the Rows shadow also stops
        // returning a row for it.
        assertEquals(0, shadowOf(dm).getRequestCount());
        // The tap alone leaves the download card on screen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.card_download).getVisibility());
        broadcast(screen, request);
        assertEquals("تم الغاء تحميل الحلقة", ShadowToast.getTextOfLatestToast());
    }

    private static void broadcast(Activity screen, DownloadManager.Request request) {
        // The extra carries the same id the screen stored in did, so the screen's receiver can
        // tell this completion is its own.
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(request).getId()));
        // settle() idles the main looper for about 800 ms, so the receiver and any work it starts
        // finish before the assertions run.
        AppRun.settle();
    }

    /** An mp4 server queues "eps-cat.mp4", the arc follows it, completion shows the finished state. */
    @Test
    public void normalDownloadShowsProgressAndCompletion() {
        final Download_normal down = download(episode(10101), 0, Download_normal.class);
        DownloadManager.Request request = queue(down);
        assertEquals(BASE + "files/turky-101-1.mp4", shadowOf(request).getUri().toString());
        assertEquals("الحلقة 1-ظلال القمر.mp4", shadowOf(request).getDestination().getLastPathSegment());
        assertEquals(View.VISIBLE, down.arc_progress.getVisibility());
        progress(request, DownloadManager.STATUS_RUNNING, 100);
        // 100 of 32768 bytes is about 0.3 percent, yet the arc is expected to read 1. waitFor is
        // needed because the arc only changes after the screen queries again.
        AppRun.waitFor(() -> down.arc_progress.getProgress() == 1);
        progress(request, DownloadManager.STATUS_RUNNING, 8192);
        AppRun.waitFor(() -> down.arc_progress.getProgress() == 25);
        progress(request, DownloadManager.STATUS_SUCCESSFUL, 32768);
        AppRun.waitFor(() -> down.arc_progress.getProgress() == 100);

        broadcast(down, request);
        assertEquals("اكتمل تحميل الحلقة 1", ((TextView) down.findViewById(R.id.titletext)).getText().toString());
        assertEquals(View.VISIBLE, down.findViewById(R.id.open_download).getVisibility());
        assertEquals("اكتمل تحميل الحلقة", ShadowToast.getTextOfLatestToast());
        down.findViewById(R.id.open_download).performClick();
        Intent open = shadowOf(down).getNextStartedActivity();
        // The open button starts a wrapper intent, so the check reads the inner EXTRA_INTENT's
        // action.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ((Intent) open.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        down.findViewById(R.id.show_online).performClick();
        Intent player = shadowOf(down).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // Watching online passes the same download URL to PlayerActivity in its "id" extra.
        assertEquals(BASE + "files/turky-101-1.mp4", player.getStringExtra("id"));
    }

    /** An flv link shows its note, names its file ".flv", plays in VideoViewBuffer; cancel removes it. */
    @Test
    public void flvNoteAndCancel() {
        Download_normal down = download(episode(10102), 0, Download_normal.class);
        // Episode 2's first server is the flv link, so the note shows before anything is queued.
        assertEquals(View.VISIBLE, down.findViewById(R.id.notetext).getVisibility());
        down.findViewById(R.id.show_online).performClick();
        assertEquals(VideoViewBuffer.class.getName(), shadowOf(down).getNextStartedActivity().getComponent().getClassName());
        DownloadManager.Request request = queue(down);
        assertEquals("الحلقة 2-ظلال القمر.flv", shadowOf(request).getDestination().getLastPathSegment());
        cancel(down, request);
    }

    /** Leaving the download screen releases its completion receiver. */
    @Test
    public void leavingReleasesTheReceiver() {
        Q_VideoPlay play = episode(10102);
        play.findViewById(R.id.fabDown).performClick();
        // setup() then destroy() runs the whole lifecycle, so a receiver registered on create must
        // be gone after destroy for the list below to be empty. Nothing is queued, so no
        // permission or row is needed.
        Robolectric.buildActivity(Download_normal.class, shadowOf(play).getNextStartedActivity()).setup().destroy();
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(complete).isEmpty());
    }

    /** A host link is resolved by its method 1 rules, the resolved link is downloaded, cancel removes it. */
    @Test
    public void resolvedDownload() {
        final Download_direct down = download(episode(10101), 1, Download_direct.class);
        // uri1 is filled once the host link has been resolved in the background, so the test waits
        // for it before queuing.
        AppRun.waitFor(() -> down.uri1 != null);
        down.findViewById(R.id.btn_download_adm).performClick();
        assertEquals("هذا التطبيق غير محمل لديك .. يرجى تثبيته على جهازك لكي تتمكن التحميل عن طريقه",
                ShadowToast.getTextOfLatestToast());
        DownloadManager.Request request = queue(down);
        // The queued URI is the resolved file, not the host link from the server row.
        assertEquals(BASE + "files/k7p2x9.mp4", shadowOf(request).getUri().toString());
        assertEquals("الحلقة 1-ظلال القمر.mp4", shadowOf(request).getDestination().getLastPathSegment());
        progress(request, DownloadManager.STATUS_RUNNING, 16384);
        AppRun.waitFor(() -> down.arc_progress.getProgress() == 50);
        cancel(down, request);
    }

    /** Method 6 resolves through its two levels; Download "0" and a disabled host show the notice. */
    @Test
    public void hostRules() {
        // The app is started first because the interpreter method at row 3 relies on what the
        // app's start unpacks.
        AppRun.start(AppRun.launcher());
        Q_VideoPlay play = episode(10108);
        final Download_direct levels = download(play, 0, Download_direct.class);
        AppRun.waitFor(() -> levels.uri1 != null);
        // each level's wait dialog is hidden, so the download button can be reached
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.getWindow().getDecorView().isShown()));
        assertEquals("http://127.0.6.1:" + AppRun.PORT + "/files/r2d2c3.mp4", queueUri(levels));
        // Rows 1 and 2 have downloading turned off. Each shows the notice and never fills uri1, so
        // settle() is used instead of waiting for a link.
        for (int row : new int[] {1, 2}) {
            Download_direct off = download(play, row, Download_direct.class);
            AppRun.settle();
            assertTrue(((TextView) off.findViewById(R.id.note_show)).getText().toString().startsWith("حاليا ميزة التحميل"));
            assertNull(off.uri1);
        }
        // an interpreter method (type 2) resolves through CommandProcess, unpacked by the app's start
        final Download_direct viaInterpreter = download(play, 3, Download_direct.class);
        AppRun.waitFor(() -> viaInterpreter.uri1 != null);
        assertEquals("http://127.0.4.1:" + AppRun.PORT + "/files/py4444.mp4", queueUri(viaInterpreter));
    }

    /**
     * Marks the request finished at full size before reading its URI, so later queries report a
     * completed download.
     */
    private static String queueUri(Download_direct down) {
        DownloadManager.Request request = queue(down);
        progress(request, DownloadManager.STATUS_SUCCESSFUL, 32768);
        return shadowOf(request).getUri().toString();
    }

    /** The info_adm button on the download screen opens VideoAdm, which explains ADM. */
    @Test
    public void admHelp() {
        Download_direct down = download(episode(10101), 1, Download_direct.class);
        down.findViewById(R.id.info_adm).performClick();
        VideoAdm help = AppRun.follow(down, VideoAdm.class);
        // The help page is the first child of the content frame, and that page's first child holds
        // the text.
        ViewGroup page = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) page.getChildAt(0)).getText().toString().contains("ADM"));
    }
}
