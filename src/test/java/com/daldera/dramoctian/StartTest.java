/*
 * Checks one launch from start to finish: the launcher intent names SplashActivity, and starting
 * it ends in Main0Activity wired to the local backend. The test then checks the home fragment, the
 * title, the clickable section buttons and the search view, and waits for the backend's news.
 */
package com.daldera.dramoctian;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens Main0Activity's home screen, wired to the backend through hosink. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeScreenWithBackend() {
        Intent launch = AppRun.launcher();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        final Main0Activity main = AppRun.start(launch);

        // hosink is static, so this reads the base URL that the running app holds, built from
        // AppRun.PORT.
        assertEquals("http://127.0.0.1:" + AppRun.PORT + "/", Main0Activity.hosink);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof HomeFragment);
        TextView title = main.findViewById(R.id.title_over);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertNotNull(title.getTypeface());
        // Each of these five views must have a click listener attached by the time the launch
        // returns.
        for (int id : new int[] {R.id.drama, R.id.cinema, R.id.live, R.id.favorite_button, R.id.rate_icon}) {
            assertTrue(main.findViewById(id).hasOnClickListeners());
        }
        assertNotNull(main.findViewById(R.id.search_view));
        // The update news comes from the backend into the home screen's panel.
        final WebView news = main.findViewById(R.id.webView_upd);
        // This wait is the test's last check, and it only finishes once the news WebView has been
        // given data.
        AppRun.waitFor(() -> shadowOf(news).getLastLoadData() != null);
    }
}
