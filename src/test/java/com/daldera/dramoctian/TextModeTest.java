/*
 * Sets the backend's manage.php reply to "txt" before launch and waits for Main0Activity.txt to
 * turn true. The tests then drive the home screen's buttons and check the text-mode lists, the
 * search dialog, the favourites toast and the email intents. Both the backend reply and the txt
 * flag are shared state that outlives a test, so resetServer puts them back after each one.
 */
package com.daldera.dramoctian;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A "txt" reply from manage.php switches the home screen to text mode. */
@RunWith(RobolectricTestRunner.class)
public class TextModeTest {



    @After
    public void resetServer() {
        // An empty name restores the normal reply, and clearing the static flag keeps text mode
        // from carrying into later tests in the same process.
        AppRun.backend().setManage("", "", "");
        Main0Activity.txt = false;
    }

    private static Main0Activity startInTextMode() {
        // This must come before start, so that the reply is already "txt" when the launch asks for
        // manage.php.
        AppRun.backend().setManage("txt", "", "");
        Main0Activity main = AppRun.start(AppRun.launcher());
        // Waiting for both the flag and the home fragment lets the tests click buttons only once
        // the switch has arrived.
        AppRun.waitFor(() -> Main0Activity.txt && HomeTest.home(main) != null);
        return main;
    }

    /** Drama, cinema and live list their categories' names in Q_AllTextsFragment. */
    @Test
    public void sectionsListCategoryNamesAsText() {
        Main0Activity main = startInTextMode();
        main.findViewById(R.id.drama).performClick();
        // Drama and cinema open a menu of entries first, where entry 0 and entry 1 are picked;
        // live opens its list directly.
        HomeTest.boomEntries(main).get(0).performClick();
        assertEquals(Arrays.asList("ظلال القمر", "طريق الحرير"), names(main));

        // Going back to the home screen is needed before each following section button can be
        // found and clicked.
        HomeTest.back(main);
        AppRun.waitFor(() -> HomeTest.home(main) != null);
        main.findViewById(R.id.cinema).performClick();
        HomeTest.boomEntries(main).get(1).performClick();
        assertEquals(Arrays.asList("صيف في الإسكندرية", "العودة إلى القرية"), names(main));

        HomeTest.back(main);
        AppRun.waitFor(() -> HomeTest.home(main) != null);
        main.findViewById(R.id.live).performClick();
        assertEquals(Arrays.asList("قناة الأخبار", "قناة الرياضة"), names(main));
    }

    /** Search says there are no results, favourites gives its toast, problem and opinion go by email. */
    @Test
    public void searchFavouritesProblemAndOpinion() {
        Main0Activity main = startInTextMode();
        ((SearchView) main.findViewById(R.id.search_view)).setQuery("القمر", true);
        // In text mode the search ends in the failure dialog, and the screen stays on
        // HomeFragment.
        assertEquals("فشل في البحث", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(HomeFragment.class, HomeTest.section(main).getClass());

        main.findViewById(R.id.favorite_button).performClick();
        assertEquals("لا يوجد مفضلة لديك", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeFragment.class, HomeTest.section(main).getClass());

        // Each pair holds a button's resource name, looked up through getIdentifier, and the email
        // subject that it must produce.
        String[][] mails = {{"problem_button", "لأي مشكلة يمكنك مراسلتنا"}, {"shoraik_button", "ابدي رأيك عن طريق مراسلتنا"}};
        for (String[] mail : mails) {
            main.findViewById(main.getResources().getIdentifier(mail[0], "id", main.getPackageName())).performClick();
            // The started activity wraps the send intent inside EXTRA_INTENT, so the email is read
            // from that extra.
            Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, email.getAction());
            assertArrayEquals(new String[] {"support@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals(mail[1], email.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }

    private static List<String> names(Main0Activity main) {
        // The list fills asynchronously, so this waits until the section is a Q_AllTextsFragment
        // whose list already has an adapter.
        AppRun.waitFor(() -> HomeTest.section(main) instanceof Q_AllTextsFragment
                && ((Q_AllTextsFragment) HomeTest.section(main)).lsv_alltexts.getAdapter() != null);
        ListAdapter adapter = ((Q_AllTextsFragment) HomeTest.section(main)).lsv_alltexts.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row's text is taken from its item's toString, in adapter order.
            names.add(adapter.getItem(i).toString());
        }
        return names;
    }
}
