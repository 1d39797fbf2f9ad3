/*
 * Robolectric tests for the general notices screen, reached through the navigation drawer or
 * through a notification intent, with an ApiServer answering the app's requests. Each test signs
 * in as student1 and opens the notices list. The tests then check the three headings in order,
 * that only one notice body is open at a time, and the no-network and server-issue retry layouts.
 * The server is started before every test, and the retry test stops it and starts it again partway
 * through.
 */
package au.com.elrania.rtomanager.activities.GeneralNotices;

import static au.com.elrania.rtomanager.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.MainActivity;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GeneralNoticesFragmentTest {

    /**
     * Kept so a test can stop the server partway through and force a server failure.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test begins with a server that is already running.
        server = TestApp.start();
    }

    /**
     * Selects the drawer item, then waits for the RecyclerView to appear. findViewById returns
     * null until the fragment's view is in the hierarchy, so the lookup cannot be done straight
     * after the choice.
     */
    private static RecyclerView openNotices(Activity home) {
        TestApp.choose(home, R.id.nav_notice);
        until(() -> home.findViewById(R.id.fragment_general_notices_recyclerview) != null);
        return home.findViewById(R.id.fragment_general_notices_recyclerview);
    }

    /**
     * Casts without checking, so id must name a TextView inside the row's layout.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Requires exactly three rows, newest first, with each date written as a two-digit day, a
     * short month name and a four-digit year.
     */
    private static void assertHeadings(View[] rows) {
        assertEquals(3, rows.length);
        assertEquals("Christmas closure", text(rows[0], R.id.recyclerview_notice_title));
        assertEquals("01 Dec 2026", text(rows[0], R.id.recyclerview_notice_date));
        assertEquals("Enrolment for Term 1 2027 is open", text(rows[1], R.id.recyclerview_notice_title));
        assertEquals("30 Nov 2026", text(rows[1], R.id.recyclerview_notice_date));
        assertEquals("Careers evening", text(rows[2], R.id.recyclerview_notice_title));
        assertEquals("14 Oct 2026", text(rows[2], R.id.recyclerview_notice_date));
    }

    @Test
    public void theDrawerListsTheNoticesAndATapShowsOnlyThatNoticesFullText() {
        Activity home = TestApp.signIn("student1");
        RecyclerView list = openNotices(home);
        View[] rows = TestApp.rows(list);
        assertEquals("General Notices", ((TextView) home.findViewById(R.id.main_toolbar_title)).getText().toString());
        assertHeadings(rows);

        View body0 = rows[0].findViewById(R.id.recyclerview_notice_description);
        View body1 = rows[1].findViewById(R.id.recyclerview_notice_description);
        // Bodies start hidden. Clicking a row's relative view reveals only that row's description.
        assertEquals(View.GONE, body1.getVisibility());
        rows[1].findViewById(R.id.recyclerview_notice_relative_view).performClick();
        assertEquals(View.VISIBLE, body1.getVisibility());
        assertEquals("Re-enrol for Term 1 before 29 January 2027 through Student Services.",
                text(rows[1], R.id.recyclerview_notice_description).trim());

        // Opening a second notice must fold the first, so at most one description is visible at
        // any time.
        rows[0].findViewById(R.id.recyclerview_notice_relative_view).performClick();
        assertEquals(View.VISIBLE, body0.getVisibility());
        assertEquals(View.GONE, body1.getVisibility());
        assertEquals("All campuses close from 24 December 2026 and reopen on 5 January 2027.",
                text(rows[0], R.id.recyclerview_notice_description).trim());

        // Scrolled in a list one pixel tall and with no row cache, as a long list would be, the
        // expanded row is reused for the last notice, which shows folded.
        shadowOf(Looper.getMainLooper()).idle();
        list.setItemViewCacheSize(0);
        TestApp.layOut(list, 1);
        // Scrolling 10000 px overshoots the end, so the list settles on the last of the three
        // notices, at adapter position 2.
        list.scrollBy(0, 10000);
        View last = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.GONE, last.findViewById(R.id.recyclerview_notice_description).getVisibility());
    }

    @Test
    public void aNoticeNotificationOpensTheNotices() {
        // Signs in first so the activity built from the intent has a session. The click_action
        // extra "notice" chooses the screen.
        TestApp.signIn("student1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("click_action", "notice");
        Activity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        NavigationView nav = home.findViewById(R.id.activity_main_navigation_view);
        // The intent must do more than swap the fragment: it must also check the drawer item and
        // retitle the toolbar.
        assertTrue(nav.getMenu().findItem(R.id.nav_notice).isChecked());
        assertEquals("General Notices", ((TextView) home.findViewById(R.id.main_toolbar_title)).getText().toString());
        assertHeadings(TestApp.rows(home.findViewById(R.id.fragment_general_notices_recyclerview)));
    }

    @Test
    public void withoutNetworkAndWithTheServerDownTheRetryLayoutsReloadTheNotices() throws Exception {
        Activity home = TestApp.signIn("student1");
        // The network is switched off before the screen opens, so the first load shows the
        // no-network layout and the list stays hidden.
        TestApp.network(false);

        RecyclerView list = openNotices(home);
        View noNetwork = home.findViewById(R.id.fragment_general_notices_no_network_layout);
        View serverIssue = home.findViewById(R.id.fragment_general_notice_network_issue_layout);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // A retry while still offline only shows a toast and leaves the no-network layout in
        // place.
        home.findViewById(R.id.common_no_network_layout_retry_button).performClick();
        assertEquals("No active network connection. Please check your connection and try again.",
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, noNetwork.getVisibility());

        // The network is back but the server is not: the server-issue layout takes over.
        TestApp.network(true);
        server.stop();
        home.findViewById(R.id.common_no_network_layout_retry_button).performClick();
        // The no-network layout hides as soon as the retry is pressed. The server-issue layout
        // appears only once the failed request returns, hence the wait.
        assertEquals(View.GONE, noNetwork.getVisibility());
        until(() -> serverIssue.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        // After the failure the loading layout must also be hidden, so it does not keep showing
        // over the issue layout.
        assertEquals(View.GONE, home.findViewById(R.id.fragment_general_notices_loading_layout).getVisibility());

        // The server comes back (with new sessions, so the student signs in again) and retry loads.
        TestApp.start();
        TestApp.signIn("student1");
        // This retry button belongs to the server-issue layout, which has a different id from the
        // no-network retry button.
        home.findViewById(R.id.common_network_issue_retry_button).performClick();
        until(() -> list.getVisibility() == View.VISIBLE);
        assertHeadings(TestApp.rows(list));
        assertEquals(View.GONE, serverIssue.getVisibility());
    }
}
