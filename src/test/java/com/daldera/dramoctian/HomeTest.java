/*
 * Tests the launch of Main0Activity with Robolectric: the message built from the launch Intent's
 * title and link, the prompt picked by the manage reply, the offline path, the toolbar menu, the
 * staged back key, the radial menus, the home link buttons and the news panel. start puts the
 * title and link extras on the launcher Intent. press taps a dialog button and drains the main
 * looper, back sends a full key press and settles, and boomEntries collects the radial buttons on
 * screen. home and section read the fragment in the main container, so tests can wait until
 * navigation has finished. resetServer clears the manage reply and the static txt flag after every
 * test.
 */
package com.daldera.dramoctian;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch message, the server prompt, the offline path, the menu, back key, home links and news. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void resetServer() {
        AppRun.backend().setManage("", "", "");
        // txt is static and outlives the activity, so it is reset so the assertFalse in
        // serverPromptByManageName holds whichever test ran before.
        Main0Activity.txt = false;
    }

    private static Main0Activity start(String title, String link) {
        // Empty strings stand for a launch with no message.
        return AppRun.start(AppRun.launcher().putExtra("title", title).putExtra("link", link));
    }

    private static String title(Dialog dialog) {
        // Reads the dialog's title through its shadow.
        return shadowOf(dialog).getTitle().toString();
    }

    /** The launch message's dialog is titled by its link's kind and its button opens the link. */
    @Test
    public void launchMessageTitledByLinkKind() {
        // Each row pairs a link with the expected title; the two page links differ only by
        // /posts/, so a post must not get the page title.
        String[][] kinds = {
                {"https://www.youtube.com/watch?v=abc", "شاهد الفيديو"},
                {"https://www.youtube.com/channel/UC1", "قناة يوتيوب"},
                {"https://www.facebook.com/groups/g1", "مجموعة فيسبوك"},
                {"https://www.facebook.com/page1/posts/7", "منشور فيسبوك"},
                {"https://www.facebook.com/page1", "صفحة فيسبوك"},
                {"https://play.google.com/store/apps/details?id=x", "جديدنا"}};
        for (String[] kind : kinds) {
            Main0Activity main = start("حلقة جديدة", kind[0]);
            // Each pass starts a new activity, so the latest alert is the one that launch just
            // showed.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(kind[1], title(dialog));
            assertEquals("حلقة جديدة", shadowOf(dialog).getMessage().toString());
            // The button opens the link itself through ACTION_VIEW.
            press(dialog, AlertDialog.BUTTON_POSITIVE);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(kind[0], opened.getDataString());
        }
        // Only the last link, the store one, has its positive button label checked.
        assertEquals("رابط التحميل", ShadowAlertDialog.getLatestAlertDialog()
                .getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    /** Title "view" with no link shows no dialog and opens the update panel once the news is in. */
    @Test
    public void launchTitleViewOpensUpdatePanel() {
        Main0Activity main = start("view", "");
        View panel = main.findViewById(R.id.updlayout);
        AppRun.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        // No dialog at all was shown for this launch.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The name in manage.php's reply picks the prompt; "txt" sets text mode; an empty or unknown name shows nothing. */
    @Test
    public void serverPromptByManageName() {
        // For an empty or unknown name, settle runs the reply, and no dialog may have appeared.
        for (String name : new String[] {"", "other"}) {
            AppRun.backend().setManage(name, "https://play.google.com/store/apps/details?id=x", "");
            start("", "");
            AppRun.settle();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        String[][] prompts = {{"upd", "تحديث التطبيق"}, {"new", "تحميل تطبيقنا الجديد"},
                {"rate", "تقييم التطبيق"}, {"face", "انضم لصفحتنا"}};
        for (String[] prompt : prompts) {
            // Arguments are the name, the store link and the download link.
            AppRun.backend().setManage(prompt[0], "https://play.google.com/store/apps/details?id=x",
                    "https://files.example/app.apk");
            Main0Activity main = start("", "");
            // The reply arrives asynchronously and an earlier pass's dialog stays the latest, so
            // the wait matches on the expected title.
            AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && prompt[1].equals(title(ShadowAlertDialog.getLatestAlertDialog())));
            press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
            assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        }
        // None of the four prompt names turns text mode on.
        assertFalse(Main0Activity.txt);
        AppRun.backend().setManage("txt", "", "");
        start("", "");
        // The flag is set when the reply is handled, so the test waits for it.
        AppRun.waitFor(() -> Main0Activity.txt);
    }

    /** A prompt that arrives after back has closed the app shows no dialog. */
    @Test
    public void serverPromptAfterBackClosedShowsNothing() throws InterruptedException {
        AppRun.backend().setManage("upd", "https://play.google.com/store/apps/details?id=x", "");
        // Work is held back until back has finished the activity, so the manage reply arrives on a
        // finishing screen.
        List<Runnable> held = SearchTest.hold();
        Main0Activity main = start("", "");
        back(main);
        assertTrue(main.isFinishing());
        SearchTest.release(held);
        AppRun.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Offline, Main0Activity shows the no-network image and an alert; the image starts the splash again. */
    @Test
    public void offlineShowsImageAndRetriesThroughSplash() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Main0Activity main = AppRun.start(AppRun.launcher());
        View image = main.findViewById(R.id.img_no_net);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals("خطأ بالاتصال", title(ShadowAlertDialog.getLatestAlertDialog()));
        image.performClick();
        // Tapping the image starts SplashActivity, which runs the start-up again.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The main menu's items from a section, then back to home. */
    @Test
    public void mainMenuFromSectionThenBackHome() {
        Main0Activity main = start("", "");
        // Waits until the home fragment is in place before tapping its buttons.
        AppRun.waitFor(() -> home(main) != null);
        main.findViewById(R.id.drama).performClick();
        boomEntries(main).get(0).performClick();
        AppRun.waitFor(() -> section(main) instanceof Q_AllVideosFragment);
        Toolbar bar = main.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The menu items appear only once the section's menu is built, so the test waits for them.
        AppRun.waitFor(() -> bar.getMenu().findItem(R.id.menu_shareapp) != null);

        // performIdentifierAction runs the same handler as tapping the item.
        bar.getMenu().performIdentifierAction(R.id.menu_shareapp, 0);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_text), shared.getStringExtra(Intent.EXTRA_TEXT));
        bar.getMenu().performIdentifierAction(R.id.menu_rateapp, 0);
        assertEquals("market://details?id=com.daldera.dramoctian",
                shadowOf(main).getNextStartedActivity().getDataString());
        bar.getMenu().performIdentifierAction(R.id.menu_ask, 0);
        assertEquals(AskFragment.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        bar.getMenu().performIdentifierAction(R.id.menu_prob, 0);
        assertEquals(ProblemFragment.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        bar.getMenu().performIdentifierAction(R.id.menu_about, 0);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("تواصل مع المطور", title(about));
        press(about, AlertDialog.BUTTON_POSITIVE);
        // The mail Intent is wrapped in a chooser, so it is read from EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
        press(about, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("fb://profile/"));

        // Back from a section returns to home, which hides the toolbar and shows the title
        // overlay.
        back(main);
        AppRun.waitFor(() -> home(main) != null);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_over).getVisibility());
    }

    /** Back on home closes the update panel, then folds the radial menu, then finishes. */
    @Test
    public void backOnHomeClosesPanelThenMenuThenFinishes() {
        Main0Activity main = start("", "");
        AppRun.waitFor(() -> home(main) != null);
        View panel = main.findViewById(R.id.updlayout);
        View blur = main.findViewById(R.id.blurLayout);
        // The panel and the radial menu are both opened, so back has three stages to go through.
        main.findViewById(R.id.newupd_button).performClick();
        main.findViewById(R.id.drama).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, blur.getVisibility());
        back(main);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // After the first back the nine drama entries are still shown.
        assertEquals(9, boomEntries(main).size());
        back(main);
        assertEquals(View.GONE, blur.getVisibility());
        assertEquals(0, boomEntries(main).size());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /** The radial menus show the nine drama and five cinema entries; a tap opens the section of its index. */
    @Test
    public void radialMenusOpenTheTappedSection() {
        Main0Activity main = start("", "");
        AppRun.waitFor(() -> home(main) != null);
        main.findViewById(R.id.drama).performClick();
        assertEquals(Arrays.asList("تركي", "هندي", "كوري", "مصري", "سوري", "عربي", "أجنبي", "مكسيكي", "برامج"),
                texts(boomEntries(main)));
        boomEntries(main).get(3).performClick();
        AppRun.waitFor(() -> section(main) instanceof Q_AllVideosFragment);
        assertEquals(0, boomEntries(main).size());
        // Index 3 of the drama menu selects the section whose link is hosink followed by "egypt".
        assertEquals(Main0Activity.hosink + "egypt", Main0Activity.SECTION);
        assertEquals("دراما مصرية", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());

        back(main);
        AppRun.waitFor(() -> home(main) != null);
        main.findViewById(R.id.cinema).performClick();
        assertEquals(Arrays.asList("أجنبي", "عربي", "هندي", "تركي", "كوري"), texts(boomEntries(main)));
        boomEntries(main).get(2).performClick();
        AppRun.waitFor(() -> section(main) instanceof X_CategoryItem);
        // Index 2 of the cinema menu gives category 11 + 2 = 13.
        assertEquals(13, com.example.util.ConstantMov.CATEGORY_ID);
        assertEquals("سينما هندية", com.example.util.ConstantMov.CATEGORY_TITLE);
    }

    /** The home screen's rate, share, about and Facebook group buttons. */
    @Test
    public void homeLinkButtons() {
        Main0Activity main = start("", "");
        AppRun.waitFor(() -> home(main) != null);
        main.findViewById(R.id.rate_icon).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.daldera.dramoctian",
                shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.share_icon).performClick();
        Intent shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_text), shared.getStringExtra(Intent.EXTRA_TEXT));
        main.findViewById(R.id.about_icon).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("تواصل مع المطور", title(about));
        press(about, AlertDialog.BUTTON_POSITIVE);
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
        press(about, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("fb://profile/"));
        main.findViewById(R.id.face_button).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("fb://group/"));
    }

    /** The HTML from new_upd.php shows in the update panel, and its button toggles the panel. */
    @Test
    public void updateNewsPanel() {
        Main0Activity main = start("", "");
        android.webkit.WebView news = main.findViewById(R.id.webView_upd);
        // The news HTML is recorded as loadData content in Base64, so it is decoded as UTF-8
        // before the check.
        AppRun.waitFor(() -> shadowOf(news).getLastLoadData() != null);
        String html = new String(Base64.decode(shadowOf(news).getLastLoadData().data, Base64.DEFAULT),
                java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(html.contains("<h3>جديد التحديث</h3>"));
        View panel = main.findViewById(R.id.updlayout);
        // The panel starts hidden, and each tap of the button flips it.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        main.findViewById(R.id.newupd_button).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        main.findViewById(R.id.newupd_button).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    /** Taps a dialog button; the dialog hands the tap on through the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Without idling, the handler passed on through the looper has not yet run when the test
        // reads the started Intent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static HomeFragment home(Main0Activity main) {
        Object f = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        return f instanceof HomeFragment ? (HomeFragment) f : null;
    }

    static Object section(Main0Activity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    static void back(Main0Activity main) {
        // Both key-down and key-up are sent, as for a real press, then settle lets any fragment
        // change finish.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRun.settle();
    }

    /** The radial menu's buttons now on screen. */
    static List<TextView> boomEntries(Main0Activity main) {
        List<TextView> found = new ArrayList<>();
        // Buttons are searched across the whole window, so a folded menu gives an empty list.
        collect(main.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<TextView> found) {
        // Recursion stops at a radial button; the cast holds because the test reads its text as a
        // TextView.
        if (view instanceof TextOutsideCircleButton) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static List<String> texts(List<TextView> views) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            // Texts come in view-tree order, which is the order the expected lists use.
            texts.add(view.getText().toString());
        }
        return texts;
    }
}
