package com.daldera.dramoctian;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.example.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: the home search field lists search.php's series and films; a row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {


    private static final String SHORT = "يجب ادخال ثلاث أحرف على الأقل";

    private static Main0Activity home() {
        final Main0Activity main = AppRun.start(AppRun.launcher());
        AppRun.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof HomeFragment);
        return main;
    }

    /** Submits the text in the home field and waits for the results list. */
    private static ListView search(final Main0Activity main, String text) {
        ((SearchView) main.findViewById(R.id.search_view)).setQuery(text, true);
        AppRun.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof Q_SearchFragment);
        Fragment results = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        final ListView list = results.getView().findViewById(R.id.lsv_allphotos);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        return list;
    }

    private static Intent open(Main0Activity main, ListView list, int position) {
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
        assertEquals(101, next.getIntExtra("POSITION", 0));
        assertEquals(Main0Activity.hosink + "turky", next.getStringExtra("CONSTANT_LINK"));
        assertEquals("turky", Constant.CATEGORY_SEC);
    }

    @Test
    public void filmRouteShortTextAndSearchingAgain() {
        Main0Activity main = home();
        ((SearchView) main.findViewById(R.id.search_view)).setQuery("قم", true);
        AppRun.settle();
        assertEquals(SHORT, ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HomeFragment);

        ListView list = search(main, "القمر");
        Intent film = open(main, list, 1);
        assertEquals(X_VideoPlay.class.getName(), film.getComponent().getClassName());
        assertEquals(1102, film.getIntExtra("POSITION", 0));
        assertEquals(Main0Activity.hosink, film.getStringExtra("CONSTANT_LINK"));

        // the results' search item replaces the list, and keeps it on fewer letters
        SearchView again = (SearchView) Main0Activity.toolbar.getMenu().findItem(R.id.search).getActionView();
        ShadowToast.reset();
        again.setQuery("ab", true);
        assertEquals(SHORT, ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        again.setQuery("طريق الحرير", true);
        final ListView shown = list;
        AppRun.waitFor(() -> shown.getAdapter().getCount() == 1 && shown.getVisibility() == View.VISIBLE);
        assertEquals("طريق الحرير", DramaTest.row(list, 0));
        again.setQuery("xyz", true);
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("لا يوجد نتائج تخص هذا البحث", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
