/*
 * Checks the home search: text submitted in the home search view swaps the main fragment for a
 * results list from the backend, and a row starts the series or film screen. Queries under three
 * letters show a toast and change nothing. The results screen's toolbar search item runs later
 * searches into the same list. Some tests replace the backend's servers page, which resetServer
 * clears after each test. hold and release queue the app's AsyncTask work so two searches can be
 * made to overlap.
 */
package com.daldera.dramoctian;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.example.util.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home search field lists search.php's series and films; a row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {


    /**
     * Toast expected for queries of fewer than three letters; both two-letter queries below
     * produce it.
     */
    private static final String SHORT = "يجب ادخال ثلاث أحرف على الأقل";
    /**
     * Backend path whose page some tests replace with a partial or empty answer.
     */
    private static final String SERVERS = "/upd/newupd/servers1.php";

    @After
    public void resetServer() {
        // Runs after every test so a servers page set by one test is not left in place for the
        // next.
        AppRun.backend().setPage(SERVERS, null);
    }

    /** Holds the app's background tasks, as a slow network does, until release runs them. */
    static List<Runnable> hold() {
        List<Runnable> held = new ArrayList<>();
        // With held::add as the executor, each AsyncTask's work is queued in the list instead of
        // running, so nothing loads until release.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    static void release(List<Runnable> held) throws InterruptedException {
        // The override is cleared before running, so any task started while the held ones run is
        // not captured again.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Held tasks run in order, first submitted first, on one background thread; join makes
        // them all finish before the test goes on.
        Thread worker = new Thread(() -> held.forEach(Runnable::run));
        worker.start();
        worker.join();
    }

    private static Main0Activity home() {
        final Main0Activity main = AppRun.start(AppRun.launcher());
        // The home fragment, which holds the search view, is up only once this tag maps to
        // HomeFragment.
        AppRun.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof HomeFragment);
        return main;
    }

    /** Submits the text in the home field and waits for the results list. */
    private static ListView search(final Main0Activity main, String text) {
        ((SearchView) main.findViewById(R.id.search_view)).setQuery(text, true);
        AppRun.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof Q_SearchFragment);
        Fragment results = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        final ListView list = results.getView().findViewById(R.id.lsv_allphotos);
        // Waits for both an adapter and a visible list before the caller reads rows.
        AppRun.waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        return list;
    }

    private static Intent open(Main0Activity main, ListView list, int position) {
        // The position is also passed as the row id; the row view is built fresh from the adapter.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeSearchListsSeriesAndFilmsAndOpensASeries() {
        Main0Activity main = home();
        ListView list = search(main, "القمر");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("ظلال القمر", DramaTest.row(list, 0));
        assertEquals("القمر الأحمر", DramaTest.row(list, 1));

        Intent next = open(main, list, 0);
        assertEquals(Q_CategoryItem.class.getName(), next.getComponent().getClassName());
        // Row 0 is a series: it opens the series screen with its id and the section link, and also
        // sets the static Constant.CATEGORY_SEC.
        assertEquals(101, next.getIntExtra("POSITION", 0));
        assertEquals(Main0Activity.hosink + "turky", next.getStringExtra("CONSTANT_LINK"));
        assertEquals("turky", Constant.CATEGORY_SEC);
    }

    @Test
    public void filmRouteShortTextAndSearchingAgain() {
        Main0Activity main = home();
        ((SearchView) main.findViewById(R.id.search_view)).setQuery("قم", true);
        AppRun.settle();
        // "قم" has two letters, so only the toast shows and the home fragment stays.
        assertEquals(SHORT, ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HomeFragment);

        ListView list = search(main, "القمر");
        Intent film = open(main, list, 1);
        assertEquals(X_VideoPlay.class.getName(), film.getComponent().getClassName());
        // Row 1 is a film: its link is the bare host with no section appended.
        assertEquals(1102, film.getIntExtra("POSITION", 0));
        assertEquals(Main0Activity.hosink, film.getStringExtra("CONSTANT_LINK"));

        // the results' search item replaces the list, and keeps it on fewer letters
        SearchView again = (SearchView) Main0Activity.toolbar.getMenu().findItem(R.id.search).getActionView();
        // Clears the earlier toast of the same text so the next check sees a new one.
        ShadowToast.reset();
        again.setQuery("ab", true);
        assertEquals(SHORT, ShadowToast.getTextOfLatestToast());
        // The short query leaves the two earlier rows listed.
        assertEquals(2, list.getAdapter().getCount());
        again.setQuery("طريق الحرير", true);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 1 && list.getVisibility() == View.VISIBLE);
        assertEquals("طريق الحرير", DramaTest.row(list, 0));
        again.setQuery("xyz", true);
        // "xyz" matches nothing, which shows the no-results dialog instead of an empty list.
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("لا يوجد نتائج تخص هذا البحث", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /** "&" and "#" in the text stay part of the searched name. */
    @Test
    public void ampersandAndHashStayInTheSearchText() {
        Main0Activity main = home();
        // Unescaped, "&" and "#" would end or cut the query part of a URL, so one row with the
        // whole name shows the text reached search.php intact.
        ListView list = search(main, "طريق & رفيق");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("طريق & رفيق", DramaTest.row(list, 0));
        SearchView again = (SearchView) Main0Activity.toolbar.getMenu().findItem(R.id.search).getActionView();
        again.setQuery("طريق #2", true);
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("لا يوجد نتائج تخص هذا البحث", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /** A servers list without its decode entry, then a failed one: the results stay listed and open. */
    @Test
    public void resultsStayWhenServersListLacksDecodeOrFails() {
        // A servers page without a decode entry: the film intent still carries this page as
        // serverMethod, and its decode extra still holds decode tables.
        AppRun.backend().setPage(SERVERS, "{\"about\":\"video host methods\"}");
        Main0Activity main = home();
        ListView list = search(main, "القمر");
        AppRun.settle();
        Intent film = open(main, list, 1);
        assertEquals("{\"about\":\"video host methods\"}", film.getStringExtra("serverMethod"));
        assertTrue(film.getStringExtra("decode").contains("decode_tables"));

        // An empty servers page: the new results still list one row, and the dialog title asks the
        // user to check their internet connection.
        AppRun.backend().setPage(SERVERS, "");
        SearchView again = (SearchView) Main0Activity.toolbar.getMenu().findItem(R.id.search).getActionView();
        again.setQuery("طريق الحرير", true);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 1 && list.getVisibility() == View.VISIBLE);
        assertEquals("تأكد من جودة اتصالك بالانترنيت", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /** A search from the results' menu while the first one still runs lists its own results only. */
    @Test
    public void searchingAgainWhileTheFirstRunsListsOnlyTheNewResults() throws InterruptedException {
        Main0Activity main = home();
        // Held from before the first submit, so the first search's task is queued and has not run
        // when the second search starts.
        List<Runnable> held = hold();
        ((SearchView) main.findViewById(R.id.search_view)).setQuery("القمر", true);
        // The toolbar search item is there once the results screen's menu is built, even though no
        // results have loaded.
        AppRun.waitFor(() -> Main0Activity.toolbar.getMenu().findItem(R.id.search) != null);
        ((SearchView) Main0Activity.toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("طريق الحرير", true);
        // Both searches run now in submit order, so the first one's results would arrive first;
        // the list must show only the second one's single row.
        release(held);
        ListView list = ((Fragment) HomeTest.section(main)).getView().findViewById(R.id.lsv_allphotos);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("طريق الحرير", DramaTest.row(list, 0));
    }
}
