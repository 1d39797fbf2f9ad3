/*
 * Drives the teacher portal's communication log under Robolectric through real sign-in and the
 * navigation drawer. It checks the default list, the sort and filter popup, the detail screen, the
 * empty case and a refused session. The static helpers build on each other: home signs in and
 * waits for the drawer header, openLog opens the log and waits for its adapter, row lays the list
 * out so a holder exists, and rows turns every item into one comparable string. Each test begins
 * from TestApp.start() in setUp, and the expected strings are teacher1's four fixture entries.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication_log;

import static au.com.elrania.rtomanager.TestApp.until;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunicationLogFragmentTPTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so each one signs in against fresh state; the expired-token test
        // depends on calling it a second time partway through.
        TestApp.start();
    }

    /** Signs the teacher in, waits for the drawer header's profile and opens the log. */
    public static Activity home(String teacher) {
        Activity home = TestApp.signIn(teacher);
        NavigationView drawer = home.findViewById(R.id.nav_view_tp);
        TextView name = drawer.getHeaderView(0).findViewById(R.id.nav_tp_user_profile_name);
        // The header name is filled in after sign-in, so waiting for non-empty text means the
        // profile request has come back before a test moves to another screen.
        until(() -> name.getText().length() > 0);
        return home;
    }

    /**
     * Waits for an adapter because rows and the tests' getItemCount calls read it, and would
     * dereference null if the fragment had not yet set one.
     */
    public static RecyclerView openLog(Activity home) {
        TestApp.choose(home, R.id.nav_tp_communication_log);
        RecyclerView rows = home.findViewById(R.id.fragment_communication_log_recycler_view);
        until(() -> rows.getAdapter() != null);
        return rows;
    }

    public static View row(RecyclerView rows, int position) {
        // Lays the list out first, with 4000 passed to TestApp.layOut, so a holder exists at
        // position; a position that is not laid out gives null here, and reading itemView would
        // throw.
        TestApp.layOut(rows, 4000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The cast fails with ClassCastException if id names a view that is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Each row as "student name | topic | comments". */
    static List<String> rows(RecyclerView rows) {
        List<String> list = new ArrayList<>();
        // Re-reads the adapter on each call, so after a sort or filter the result follows the
        // current order and count; with the email filter on, for example, it holds two strings.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            list.add(text(row, R.id.fragment_communication_log_tp_student_name) + " | "
                    + text(row, R.id.fragment_communication_log_tp_topic) + " | "
                    + text(row, R.id.fragment_communication_log_tp_comments));
        }
        return list;
    }

    static Menu sortMenu(Activity home) {
        // Clicks the toolbar's sort item and returns the popup Robolectric recorded last; every
        // call opens a new popup, so a menu taken before a tap should be fetched again before its
        // checked state is read.
        shadowOf(home).clickMenuItem(R.id.comm_log_action_sort);
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    static void tap(Menu menu, int index) {
        // Fires the item at index by its id, then runs the main looper for one second so the
        // fragment's re-sort or filter and the adapter refresh are done before rows reads the
        // list.
        menu.performIdentifierAction(menu.getItem(index).getItemId(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(1, SECONDS);
    }

    /**
     * The two email rows share topic and text because one email went to both students, which the
     * detail test sees in its To field.
     */
    private static final String LIAM_SMS = "Liam Murphy | SMS | You missed today's class. Please call the campus.";
    private static final String OLIVIA_EMAIL = "Olivia Nguyen | Role play groups | Please bring your role play plan to Monday's class.";
    private static final String LIAM_EMAIL = "Liam Murphy | Role play groups | Please bring your role play plan to Monday's class.";
    private static final String OLIVIA_SMS = "Olivia Nguyen | SMS | Reminder: the case study is due this Friday.";

    @Test
    public void theTeachersLogIsListedNewestFirst() {
        RecyclerView rows = openLog(home("teacher1"));
        // Newest first puts one SMS at position 0 and the other at position 3, with the two emails
        // between them.
        assertEquals(4, rows.getAdapter().getItemCount());
        List<String> list = rows(rows);
        assertEquals(LIAM_SMS, list.get(0));
        assertEquals(OLIVIA_SMS, list.get(3));
        // The date is checked on the first row only, shown as a two-digit day, full month, year
        // and 12-hour time.
        assertEquals("16 November 2026 12:10 PM", text(row(rows, 0), R.id.fragment_communication_log_tp_date_time));
    }

    @Test
    public void theSortMenuSortsByDateAndFiltersEmailOrSms() {
        Activity home = home("teacher1");
        RecyclerView rows = openLog(home);
        Menu menu = sortMenu(home);
        // The popup positions are fixed: 1 is ascending date, 2 is the default and starts checked,
        // 3 is email only and 4 is SMS only.
        assertEquals("Date Ascending", menu.getItem(1).getTitle().toString());
        assertEquals("SMS Only", menu.getItem(4).getTitle().toString());
        assertTrue(menu.getItem(2).isChecked());

        // Ascending reverses the default, so the two SMS rows at the ends swap places.
        tap(menu, 1);
        assertEquals(OLIVIA_SMS, rows(rows).get(0));
        assertEquals(LIAM_SMS, rows(rows).get(3));

        // Filtering to emails leaves two rows, and reopening the popup shows that item checked, so
        // the fragment keeps the choice between popups.
        tap(sortMenu(home), 3);
        assertEquals(Arrays.asList(LIAM_EMAIL, OLIVIA_EMAIL), rows(rows));
        menu = sortMenu(home);
        assertTrue(menu.getItem(3).isChecked());

        tap(menu, 4);
        // The SMS rows come out oldest first, so the ascending order chosen earlier still applies
        // beneath the filter.
        assertEquals(Arrays.asList(OLIVIA_SMS, LIAM_SMS), rows(rows));

        // The default item clears the filter and restores newest first, giving all four rows back.
        tap(sortMenu(home), 2);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals(LIAM_SMS, rows(rows).get(0));
        assertEquals(OLIVIA_SMS, rows(rows).get(3));
    }

    @Test
    public void anEntryOpensItsDetail() {
        Activity home = home("teacher1");
        RecyclerView rows = openLog(home);

        row(rows, 0).performClick();
        // Clicking the top row, which is an SMS, starts the detail screen; openNext hands back the
        // activity started next.
        Activity sms = TestApp.openNext();
        assertTrue(sms instanceof CommunicationLogDetailActivityTP);
        assertEquals("Liam Murphy", text(sms.getWindow().getDecorView(), R.id.activity_comm_log_detail_tp_tv_student_name));
        assertEquals("0491 570 159", text(sms.getWindow().getDecorView(), R.id.activity_comm_log_detail_tp_tv_recipient));
        assertEquals("16 November 2026 12:10 PM", text(sms.getWindow().getDecorView(), R.id.activity_comm_log_detail_tp_tv_date_time));
        // For an SMS, only the SMS layout is shown, and the recipient field holds a phone number.
        assertEquals(View.VISIBLE, sms.findViewById(R.id.activity_comm_log_detail_tp_layout_sms).getVisibility());
        assertEquals(View.GONE, sms.findViewById(R.id.activity_comm_log_detail_tp_layout_email).getVisibility());
        assertEquals("You missed today's class. Please call the campus.",
                text(sms.getWindow().getDecorView(), R.id.activity_comm_log_detail_tp_tv_sms_content));

        // Among the emails only, the second row is Olivia's copy.
        tap(sortMenu(home), 3);
        // The position refers to the filtered list, so this opens the second email, not the second
        // row of the full log.
        row(rows, 1).performClick();
        Activity email = TestApp.openNext();
        View detail = email.getWindow().getDecorView();
        assertEquals("Olivia Nguyen", text(detail, R.id.activity_comm_log_detail_tp_tv_student_name));
        assertEquals("olivia.nguyen@mail.example", text(detail, R.id.activity_comm_log_detail_tp_tv_recipient));
        assertEquals("05 October 2026 4:05 PM", text(detail, R.id.activity_comm_log_detail_tp_tv_date_time));
        assertEquals(View.VISIBLE, email.findViewById(R.id.activity_comm_log_detail_tp_layout_email).getVisibility());
        // The To field joins every recipient of the email with ", ", while the recipient field
        // holds only this student's address.
        assertEquals("olivia.nguyen@mail.example, liam.murphy@mail.example",
                text(detail, R.id.activity_comm_log_detail_tp_tv_to));
        assertEquals("Role play groups", text(detail, R.id.activity_comm_log_detail_tp_tv_subject));
        assertEquals("Please bring your role play plan to Monday's class.",
                text(detail, R.id.activity_comm_log_detail_tp_tv_email_content));
    }

    @Test
    public void aTeacherWithoutALogIsToldThereIsNoData() {
        Activity home = home("teacher3");
        // openLog is not used, because it waits for an adapter; with no entries the sign that
        // loading has finished is the toast.
        TestApp.choose(home, R.id.nav_tp_communication_log);
        until(() -> "No data found.".equals(ShadowToast.getTextOfLatestToast()));
        // The progress bar must be hidden again once the empty result has arrived.
        assertEquals(View.GONE, home.findViewById(R.id.fragment_communication_log_progress_bar).getVisibility());
    }

    @Test
    public void anExpiredTokenShowsTheTokenMessageAndOpensSignIn() throws Exception {
        Activity home = home("teacher1");
        // Restarting after sign-in leaves the app holding a token the server no longer accepts, so
        // the log request is refused.
        TestApp.start();
        TestApp.choose(home, R.id.nav_tp_communication_log);

        Intent next = TestApp.nextStarted();
        // The refusal starts sign-in and shows the session message instead of a list.
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
    }
}
