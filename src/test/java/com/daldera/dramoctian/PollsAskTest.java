/*
 * Drives the home screen under Robolectric to check three features: the polls list, the ask form
 * and the problem report. Each test starts the launcher activity and opens a screen with a home
 * button or menu item. The poll tests bind adapter rows directly and read their text and
 * visibility. The form tests click send, then read which error label shows or which email intent
 * was started. Between tests the helpers keep no state of their own; the only shared handle is the
 * static Main0Activity.toolbar, read for the search item.
 */
package com.daldera.dramoctian;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Polls, the ask form and the problem report, each started from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PollsAskTest {

    private static ListView openPolls(Main0Activity main) {
        // The null check runs before getAdapter, so the condition never calls getAdapter on a list
        // view that is not in the layout yet.
        main.findViewById(R.id.shoraik_button).performClick();
        AppRun.waitFor(() -> main.findViewById(R.id.lsv_allphotos) != null
                && ((ListView) main.findViewById(R.id.lsv_allphotos)).getAdapter() != null);
        return main.findViewById(R.id.lsv_allphotos);
    }

    private static View row(ListView list, int position) {
        // Passing null as the convertView makes the adapter inflate a new row on each call, so
        // rows read here never share views with each other or with the screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        // Works for any TextView id in the row; a missing id throws rather than returning empty
        // text.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pollsListChoicesFilterAndRowOpensPollApp() {
        Main0Activity main = AppRun.start(AppRun.launcher());
        ListView list = openPolls(main);
        assertEquals(3, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("أي مسلسل تركي تتابع هذا الموسم؟", text(first, R.id.txt_question_text));
        assertEquals("ظلال القمر", text(first, R.id.txt_choice1));
        assertEquals("لا أتابع", text(first, R.id.txt_choice4));
        // Three image choices: the third row of choices shows with its text.
        View third = row(list, 2);
        assertEquals(View.VISIBLE, third.findViewById(R.id.Layout_add).getVisibility());
        assertEquals("كلاهما", text(third, R.id.txt_choice3));
        assertEquals(View.GONE, third.findViewById(R.id.txt_layout4).getVisibility());

        SearchView search = (SearchView) Main0Activity.toolbar.getMenu().findItem(R.id.search).getActionView();
        // Passing false sets the text without submitting, so the count dropping from 3 to 1 shows
        // that the filter runs while typing.
        search.setQuery("الأفلام", false);
        assertEquals(1, list.getAdapter().getCount());

        // Registering a package under this name makes the package manager report the poll app as
        // installed, which picks the in-app path on click.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.focuscode.shorayak";
        shadowOf(main.getPackageManager()).installPackage(app);
        // Row 0 is now the single filtered poll, so the link checked below belongs to that poll,
        // not to the first poll of the full list.
        list.performItemClick(row(list, 0), 0, 0);
        // The started activity is a chooser; the view intent it wraps, with its target package and
        // link, is read from EXTRA_INTENT.
        Intent view = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://sho-rayak.com/question/B43", view.getDataString());
        assertEquals("com.focuscode.shorayak", view.getPackage());
    }

    @Test
    public void pollRowWithoutPollAppOffersInstall() {
        Main0Activity main = AppRun.start(AppRun.launcher());
        ListView list = openPolls(main);
        // bound into a recycled row of the first poll, the second (no images) shows none of its pictures
        View second = list.getAdapter().getView(1, row(list, 0), list);
        // Runs pending work before the checks so that any picture set late through the recycled
        // first row would be present when the checks read it.
        AppRun.settle();
        for (int image : new int[] {R.id.img_choice1, R.id.img_choice2, R.id.img_choice3, R.id.img_choice4}) {
            assertNull(((ImageView) second.findViewById(image)).getDrawable());
        }
        assertEquals(View.GONE, second.findViewById(R.id.Layout_add).getVisibility());
        // No package is registered in this test, so the click shows the install dialog instead of
        // starting an activity.
        list.performItemClick(second, 1, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("تحميل تطبيق شو رأيك", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's click work is run on the main looper so the store link's start is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.focuscode.shorayak",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    private static void choose(Spinner spinner, int position) {
        // setSelection only posts the selection; advancing the main looper one second lets
        // onItemSelected run and update which card is visible.
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Sends the form and returns the one error shown, or null when none shows. */
    private static String send(AskFragment ask) {
        ask.send_ask.performClick();
        String shown = null;
        // Labels are checked in this fixed order, and the assertNull fails the test if a second
        // one is visible, so every send also checks that at most one error shows.
        for (TextView error : new TextView[] {ask.required_sec, ask.required_ser, ask.required_mov, ask.required_ask}) {
            if (error.getVisibility() == View.VISIBLE) {
                assertNull("two errors shown", shown);
                shown = error.getText().toString();
            }
        }
        return shown;
    }

    @Test
    public void askFromHomeSendsRequestByEmail() {
        Main0Activity main = AppRun.start(AppRun.launcher());
        main.findViewById(R.id.ask_button).performClick();
        AskFragment ask = AppRun.follow(main, AskFragment.class);
        // Section 1 shows the series card, whose spinner must then be set before the request is
        // accepted.
        choose(ask.spinner_section, 1);
        assertEquals(View.VISIBLE, ask.card_series.getVisibility());
        choose(ask.spinner_main, 1);
        ask.input_ask.setText("مسلسل ظلال القمر");
        assertNull(send(ask));
        Intent chooser = shadowOf(ask).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"contact@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("طلب دراما تركية", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body places the typed request between " ** " markers after a fixed sentence.
        assertEquals("ارجو منكم تنفيذ طلبي من قسم الدراما تركية والطلب هو:  ** مسلسل ظلال القمر ** ",
                mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void askFormChecksEachChoiceThenTheRequest() {
        Main0Activity main = AppRun.start(AppRun.launcher());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_ask));
        AskFragment ask = AppRun.follow(main, AskFragment.class);
        // Lets the spinners' first selection callbacks run before the first send, so they cannot
        // fire later, in the middle of the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ask.input_ask.setText("طلب");
        // A request is typed but no section is chosen; the section error wins, so the checks go
        // section, then sub-choice, then text.
        assertEquals("يجب اختيار القسم", send(ask));
        choose(ask.spinner_section, 1);
        assertEquals("يجب اختيار قسم دراما محدد", send(ask));
        choose(ask.spinner_section, 2);
        assertEquals(View.GONE, ask.card_series.getVisibility());
        assertEquals(View.VISIBLE, ask.card_movie.getVisibility());
        assertEquals("يجب اختيار قسم سينما محدد", send(ask));
        choose(ask.spinner_movie, 2);
        // Whitespace only counts as no request, even once section and film are chosen.
        ask.input_ask.setText("   ");
        assertEquals("لم تقم بكتابة طلبك", send(ask));
        // Going back to section 0 hides the film card and brings back the first error.
        choose(ask.spinner_section, 0);
        assertEquals(View.GONE, ask.card_movie.getVisibility());
        assertEquals("يجب اختيار القسم", send(ask));
        // None of the five sends started an activity.
        assertNull(shadowOf(ask).getNextStartedActivity());
    }

    @Test
    public void problemFromHomeAndMenuReportsByEmail() {
        Main0Activity main = AppRun.start(AppRun.launcher());
        // The menu route is checked first, then the home button opens the same screen again; the
        // second instance is the one tested.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_prob));
        AppRun.follow(main, ProblemFragment.class);
        main.findViewById(R.id.problem_button).performClick();
        ProblemFragment problem = AppRun.follow(main, ProblemFragment.class);
        problem.send_prob.performClick();
        assertEquals(View.VISIBLE, problem.required_prob.getVisibility());
        assertEquals("لم تقم بكتابة المشكلة", problem.required_prob.getText().toString());
        assertNull(shadowOf(problem).getNextStartedActivity());

        problem.input_prob.setText("الحلقة لا تعمل");
        problem.send_prob.performClick();
        assertEquals(View.GONE, problem.required_prob.getVisibility());
        Intent mail = shadowOf(problem).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a mailto intent; the scheme-specific part of its data is the bare
        // address.
        assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals("المشكلة التي واجهتني هي:  ** الحلقة لا تعمل ** ", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
