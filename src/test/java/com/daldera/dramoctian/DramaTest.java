/*
 * Exercises the drama sections, a series category screen and the favourites through the app's own
 * screens against the local backend. Tests on the main screen start the app with AppRun.start and
 * reach each fragment by tapping its button. category() instead builds Q_CategoryItem directly,
 * after setting the category fields in Constant itself. Some tests override servers1.php on the
 * shared backend, and restoreServers resets that override after each test. Rows are read by asking
 * the adapter for fresh views, so the checks see its current data.
 */
package com.daldera.dramoctian;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.example.favorite.DatabaseHandler;
import com.example.util.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drama sections, a series category and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class DramaTest {

    /**
     * Path of the server-list page; tests override it to check the screens with an empty or
     * marker-less list.
     */
    static final String SERVERS = "/upd/newupd/servers1.php";

    @After
    public void restoreServers() {
        // The backend is started once for the whole run, so an override left in place would carry
        // into later tests.
        AppRun.backend().setPage(SERVERS, null);
    }

    private static String base() {
        // Ends in a slash so a section name can be appended, e.g. base() + "turky" is the link the
        // turky section passes on.
        return "http://127.0.0.1:" + AppRun.PORT + "/";
    }

    /** The view whose text is the given one, under root. */
    static View withText(View root, String text) {
        // Depth-first in child order: the root is checked first, then each child's subtree, and
        // the first match wins. Null means no view under root has exactly that text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String row(ListView list, int position) {
        // Passing null as convertView makes the adapter inflate a new row, so the text comes from
        // the adapter's data whatever the ListView has laid out.
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(R.id.txt_allvideos_categty)).getText().toString();
    }

    @Test
    public void dramaEntryListsEnabledCategoriesAndOpensOne() {
        final Main0Activity main = AppRun.start(AppRun.launcher());
        // The home fragment is the one added under the tag "fragment"; tapping before it is there
        // would miss the drama button.
        AppRun.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof HomeFragment);
        main.findViewById(R.id.drama).performClick();
        // withText returns null when no view has the label, and the test then fails here with a
        // NullPointerException.
        withText(main.getWindow().getDecorView(), "تركي").performClick();
        AppRun.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof Q_AllVideosFragment);
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        final ListView list = fragment.getView().findViewById(R.id.lsv_allphotos);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        // The turky section lists two enabled categories, in this order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("ظلال القمر", row(list, 0));
        assertEquals("طريق الحرير", row(list, 1));
        // servers1.php, then decode.php for its upd_decode, cached together
        AppRun.waitFor(() -> "3".equals(PreferenceManager.getDefaultSharedPreferences(main).getString("decodeupd", null)));

        // The search view belongs to the main screen's static toolbar, not to the fragment.
        SearchView search = (SearchView) Main0Activity.toolbar.getMenu().findItem(R.id.search).getActionView();
        search.setQuery("الحرير", false);
        // The count is read without waiting, so setting the query must filter the adapter at once.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("طريق الحرير", row(list, 0));

        // After filtering, position 0 is category 102, so the started intent must carry that id
        // and its image names.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Q_CategoryItem.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("POSITION", 0));
        assertEquals(base() + "turky", next.getStringExtra("CONSTANT_LINK"));
        assertEquals("turky_102.jpg", next.getStringExtra("CAT_IMAGE_URL"));
        assertEquals(base() + "turky/images/cover_102.png", next.getStringExtra("CAT_IMAGE_Link"));
        // The server list and decode table are handed on as text, checked by substrings they
        // contain.
        assertTrue(next.getStringExtra("serverMethod").contains("decode.com"));
        assertTrue(next.getStringExtra("decode").contains("decode_tables"));
        assertEquals("طريق الحرير", Constant.CATEGORY_TITLE);
        assertEquals("turky", Constant.CATEGORY_SEC);
    }

    @Test
    public void dramaSectionShowsItsCategoriesWhenTheServerListComesBackEmpty() {
        // Set before the app starts, so the section opens with an empty server list from the first
        // fetch.
        AppRun.backend().setPage(SERVERS, "");
        final Main0Activity main = AppRun.start(AppRun.launcher());
        AppRun.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof HomeFragment);
        main.findViewById(R.id.drama).performClick();
        withText(main.getWindow().getDecorView(), "تركي").performClick();
        AppRun.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof Q_AllVideosFragment);
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();
        final ListView list = screen.findViewById(R.id.lsv_allphotos);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        // The hidden progress bar and the two rows show that the category list still loads when
        // the server list is empty.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.progressBar1).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
    }

    static Q_CategoryItem category(int cid, String section, String title) {
        // Starts the backend when this helper runs before any AppRun.start call.
        AppRun.backend();
        Constant.CATEGORY_ID = cid;
        Constant.CATEGORY_TITLE = title;
        Constant.CATEGORY_SEC = section;
        // Mirrors the extras the section list sends, with the cover link left empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Q_CategoryItem.class)
                .putExtra("POSITION", cid).putExtra("CONSTANT_LINK", base() + section)
                .putExtra("CAT_IMAGE_URL", section + "_" + cid + ".jpg").putExtra("CAT_IMAGE_Link", "");
        final Q_CategoryItem screen = Robolectric.buildActivity(Q_CategoryItem.class, intent).setup().get();
        final ListView list = screen.findViewById(R.id.lsv_cat_item);
        // Waits only for an adapter; each caller checks the row count it expects.
        AppRun.waitFor(() -> list.getAdapter() != null);
        return screen;
    }

    static boolean watched(ListView list, int position) {
        // An episode counts as watched when its row shows txt_show.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.txt_show).getVisibility() == View.VISIBLE;
    }

    @Test
    public void seriesCategoryEpisodesFavouriteStoryAndPlay() {
        Q_CategoryItem screen = category(101, "turky", "ظلال القمر");
        ListView list = screen.findViewById(R.id.lsv_cat_item);
        // Category 101 has 11 episodes, so position 2 is episode 3.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("الحلقة 3", row(list, 2));
        assertFalse(watched(list, 2));

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Q_VideoPlay.class.getName(), play.getComponent().getClassName());
        // 101 * 100 + 3 = 10103, the episode id of episode 3.
        assertEquals(10103, play.getIntExtra("POSITION", 0));
        assertEquals("الحلقة 3", play.getStringExtra("VIDEO_NAME"));
        assertEquals(base() + "turky", play.getStringExtra("constantLink"));
        // The mark appears as soon as the row is tapped, before the play screen runs.
        assertTrue(watched(list, 2));

        // the mark lasts when the screen starts again
        list = category(101, "turky", "ظلال القمر").findViewById(R.id.lsv_cat_item);
        assertTrue(watched(list, 2));
        // Only the tapped episode is marked.
        assertFalse(watched(list, 1));

        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
        // The category search accepts digits only.
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((TextView) search.findViewById(R.id.search_src_text)).getInputType());
        search.setQuery("1", false);
        list = screen.findViewById(R.id.lsv_cat_item);
        // Query "1" keeps the episodes whose names contain that digit: 1, 10 and 11. That gives
        // three rows, with episode 11 at position 2.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("الحلقة 11", row(list, 2));

        DatabaseHandler db = new DatabaseHandler(screen);
        // The favourite item toggles. The first tap stores the category under its id and section
        // and shows the hover icon; the second deletes the row and restores the plain icon.
        shadowOf(screen).clickMenuItem(R.id.menu_fav);
        assertEquals("ظلال القمر", db.getFavRow(101, "turky").get(0).getCategoryName());
        assertEquals(R.drawable.ic_fav_hover, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
        shadowOf(screen).clickMenuItem(R.id.menu_fav);
        assertEquals(0, db.getFavRow(101, "turky").size());
        assertEquals(R.drawable.ic_favourate, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());

        final View story = screen.findViewById(R.id.storylayout);
        shadowOf(screen).clickMenuItem(R.id.story);
        // The story is fetched in the background, so the panel appears later.
        AppRun.waitFor(() -> story.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) screen.findViewById(R.id.text_story)).getText().toString().contains("قصة ظلال القمر"));
        // The first back closes only the story panel; the second finishes the screen.
        back(screen);
        assertEquals(View.INVISIBLE, story.getVisibility());
        assertFalse(screen.isFinishing());
        back(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storyNoticeSecondTapAndFavouriteIconOnReopen() {
        final Q_CategoryItem screen = category(202, "india", "وعد الصيف");
        final View story = screen.findViewById(R.id.storylayout);
        shadowOf(screen).clickMenuItem(R.id.story);
        AppRun.waitFor(() -> story.getVisibility() == View.VISIBLE);
        // Category 202 has no story on the backend, so this fixed notice is shown instead.
        assertEquals("قصة المسلسل :\nسيتم ادراج قصة هذا المسلسل قريباً",
                ((TextView) screen.findViewById(R.id.text_story)).getText().toString());
        shadowOf(screen).clickMenuItem(R.id.story);
        // A second story tap while the panel is shown hides it.
        AppRun.waitFor(() -> story.getVisibility() == View.INVISIBLE);

        shadowOf(screen).clickMenuItem(R.id.menu_fav);
        // A fresh screen built after favouriting must show the hover icon from the stored
        // favourite.
        Q_CategoryItem again = category(202, "india", "وعد الصيف");
        Menu menu = ((Toolbar) again.findViewById(R.id.toolbar)).getMenu();
        assertEquals(R.drawable.ic_fav_hover, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
    }

    static void back(Activity activity) {
        // Sends both halves of a press, down then up, as the hardware key does.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static ListView favourites(final Main0Activity main) {
        main.findViewById(R.id.favorite_button).performClick();
        // Both waits are needed: the fragment is swapped in first, and the list is made visible
        // after its data loads.
        AppRun.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof Q_FavFragment);
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();
        final ListView list = screen.findViewById(R.id.lsv_allphotos);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void favouritesListNewestFirstAndOpenACategory() {
        final Main0Activity main = AppRun.start(AppRun.launcher());
        AppRun.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof HomeFragment);
        ListView list = favourites(main);
        // With no favourites the list is empty and the txt_no notice shows.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_no).getVisibility());
        // Returns to the home fragment, so the later favourites() tap starts from the same state.
        back(main);
        AppRun.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof HomeFragment);

        // Category 101 is favourited first, then 202.
        shadowOf(category(101, "turky", "ظلال القمر")).clickMenuItem(R.id.menu_fav);
        shadowOf(category(202, "india", "وعد الصيف")).clickMenuItem(R.id.menu_fav);
        list = favourites(main);
        assertEquals(2, list.getAdapter().getCount());
        // The newer favourite, 202, is listed first.
        assertEquals("وعد الصيف", row(list, 0));
        assertEquals("ظلال القمر", row(list, 1));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.txt_no).getVisibility());

        SearchView search = (SearchView) Main0Activity.toolbar.getMenu().findItem(R.id.search).getActionView();
        search.setQuery("ظلال", false);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Q_CategoryItem.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("POSITION", 0));
        assertEquals(base() + "turky", next.getStringExtra("CONSTANT_LINK"));
        // Opening a category from favourites sets the same Constant fields as the section list
        // does.
        assertEquals("turky", Constant.CATEGORY_SEC);
        assertEquals("ظلال القمر", Constant.CATEGORY_TITLE);
    }

    @Test
    public void favouritesShowWhenTheServerListIsEmptyOrLacksItsMarker() {
        final Main0Activity main = AppRun.start(AppRun.launcher());
        AppRun.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof HomeFragment);
        shadowOf(category(101, "turky", "ظلال القمر")).clickMenuItem(R.id.menu_fav);
        // The server list is emptied only after the favourite exists, so the favourites screen
        // must list it without one.
        AppRun.backend().setPage(SERVERS, "");
        assertEquals(1, favourites(main).getAdapter().getCount());
        back(main);
        AppRun.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof HomeFragment);

        // without the decode.com entry its version is unknown, so the decode table is fetched again
        AppRun.backend().setPage(SERVERS, "{\"about\":\"video host methods\"}");
        // This body is valid JSON but lacks the entry, and the favourite still shows.
        assertEquals(1, favourites(main).getAdapter().getCount());
        // The decode preference holding the table text again confirms the table was fetched again.
        AppRun.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(main).getString("decode", "").contains("decode_tables"));
    }
}
