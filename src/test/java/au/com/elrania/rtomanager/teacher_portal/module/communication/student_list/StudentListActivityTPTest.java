/*
 * Exercises the student list that the Communication search opens, covering its rows, selection,
 * sort menu, no-data case and expired token. openList and selectAllAndOpen are public and are used
 * by the email and SMS tests to reach their screens with both students selected. row lays out the
 * RecyclerView before every lookup so that the asked-for view holders are bound. Toolbar popups
 * are opened with clickMenuItem and read through ShadowPopupMenu, and their items are tapped with
 * performIdentifierAction, after which settle idles the main looper for a second.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.student_list;

import static au.com.elrania.rtomanager.TestApp.until;
import static au.com.elrania.rtomanager.teacher_portal.module.communication.CommunicationFragmentTPTest.openStudentList;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;
import au.com.elrania.rtomanager.teacher_portal.module.communication.email.EmailActivityTP;
import au.com.elrania.rtomanager.teacher_portal.module.communication.sms.SMSActivityTP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudentListActivityTPTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    /** Semester 1, Term 1, class DIPBUS-C1-26A, week 4: Olivia Nguyen and Liam Murphy. */
    public static Activity openList() {
        // Positions 1, 1, 1 and 5 choose Semester 1, Term 1, DIPBUS-C1-26A and week position 5,
        // which is week 4 because positions run one above week numbers.
        Activity list = openStudentList(1, 1, 1, 5);
        RecyclerView rows = list.findViewById(R.id.recyclerView_tp_student_list);
        // Waits for the adapter to be set and to hold exactly two rows, since names and the tests
        // read rows 0 and 1.
        until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        return list;
    }

    static RecyclerView.ViewHolder row(Activity list, int position) {
        RecyclerView rows = list.findViewById(R.id.recyclerView_tp_student_list);
        // Laying out at a height of 1920 gives room for both rows, so
        // findViewHolderForAdapterPosition finds a holder for either position rather than null.
        TestApp.layOut(rows, 1920);
        return rows.findViewHolderForAdapterPosition(position);
    }

    static List<String> names(Activity list) {
        List<String> names = new ArrayList<>();
        // The loop is fixed at two rows, matching what openList waits for.
        for (int i = 0; i < 2; i++) {
            names.add(((TextView) row(list, i).itemView.findViewById(R.id.activity_studentlist_tp_item_tv_name))
                    .getText().toString());
        }
        return names;
    }

    static CheckBox box(Activity list, int position) {
        return row(list, position).itemView.findViewById(R.id.activity_studentlist_tp_item_chbx);
    }

    static void settle() {
        // One second of main looper time lets work posted by a click or a menu action run before
        // the test reads the views.
        shadowOf(Looper.getMainLooper()).idleFor(1, SECONDS);
    }

    /** Opens the toolbar action's popup and returns it. */
    static Menu popup(Activity list, int action) {
        // clickMenuItem delivers the toolbar item as if it were tapped, and the activity answers
        // by showing a PopupMenu, which getLatestPopupMenu returns.
        shadowOf(list).clickMenuItem(action);
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    /** Taps the popup item at the index, as its click listener receives it. */
    static void tap(Menu menu, int index) {
        // performIdentifierAction runs the item's click listener with that item, the same route a
        // user's tap takes.
        menu.performIdentifierAction(menu.getItem(index).getItemId(), 0);
        settle();
    }

    /** Selects every student and opens the email or SMS screen with them. */
    public static Intent selectAllAndOpen(Activity list, int control) {
        // Item 0 of the select-all popup reads "Select All" while nothing is selected.
        tap(popup(list, R.id.action_select_all), 0);
        list.findViewById(control).performClick();
        return TestApp.nextStarted();
    }

    @Test
    public void theClassesStudentsForTheWeekAreListed() {
        Activity list = openList();
        // The default sort is student ID ascending, so ELR1001, Olivia, comes before ELR1003,
        // Liam.
        assertEquals(Arrays.asList("Olivia Nguyen", "Liam Murphy"), names(list));
        View olivia = row(list, 0).itemView;
        assertEquals("ID ELR1001 | Course ID BSB50120",
                ((TextView) olivia.findViewById(R.id.activity_studentlist_tp_item_tv_ids)).getText().toString());
        assertEquals("Email olivia.nguyen@mail.example",
                ((TextView) olivia.findViewById(R.id.activity_studentlist_tp_item_tv_email)).getText().toString());
        assertEquals("Mobile 0491 570 156",
                ((TextView) olivia.findViewById(R.id.activity_studentlist_tp_item_tv_phone)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.frameLayout_student_list_tp_email_sms).getVisibility());
    }

    @Test
    public void aStudentSelectedOneByOneGoesToEmailAndSms() {
        Activity list = openList();
        // Checking any one box shows the frame that holds the email and SMS controls.
        box(list, 1).performClick();
        settle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.frameLayout_student_list_tp_email_sms).getVisibility());

        list.findViewById(R.id.activity_student_list_tp_tv_email).performClick();
        Intent email = TestApp.nextStarted();
        assertEquals(EmailActivityTP.class.getName(), email.getComponent().getClassName());
        // The emails_to, sms_to and student_ids extras carry only the checked students, in list
        // order.
        assertEquals(Arrays.asList("liam.murphy@mail.example"), email.getStringArrayListExtra("emails_to"));
        assertEquals(Arrays.asList("ELR1003"), email.getStringArrayListExtra("student_ids"));

        list.findViewById(R.id.activity_student_list_tp_tv_sms).performClick();
        Intent sms = TestApp.nextStarted();
        assertEquals(SMSActivityTP.class.getName(), sms.getComponent().getClassName());
        assertEquals(Arrays.asList("0491 570 159"), sms.getStringArrayListExtra("sms_to"));
        assertEquals(Arrays.asList("ELR1003"), sms.getStringArrayListExtra("student_ids"));

        // Unchecking the only one hides the email and SMS controls again.
        box(list, 1).performClick();
        settle();
        assertEquals(View.GONE, list.findViewById(R.id.frameLayout_student_list_tp_email_sms).getVisibility());
    }

    @Test
    public void selectAllThenClearAll() {
        Activity list = openList();
        Menu menu = popup(list, R.id.action_select_all);
        assertEquals("Select All", menu.getItem(0).getTitle().toString());
        tap(menu, 0);
        assertTrue(box(list, 0).isChecked());
        assertTrue(box(list, 1).isChecked());
        assertEquals(View.VISIBLE, list.findViewById(R.id.frameLayout_student_list_tp_email_sms).getVisibility());

        list.findViewById(R.id.activity_student_list_tp_tv_sms).performClick();
        Intent sms = TestApp.nextStarted();
        assertEquals(Arrays.asList("0491 570 156", "0491 570 159"), sms.getStringArrayListExtra("sms_to"));
        assertEquals(Arrays.asList("ELR1001", "ELR1003"), sms.getStringArrayListExtra("student_ids"));

        // One unchecked after all were selected leaves the other.
        box(list, 0).performClick();
        list.findViewById(R.id.activity_student_list_tp_tv_email).performClick();
        Intent email = TestApp.nextStarted();
        assertEquals(Arrays.asList("liam.murphy@mail.example"), email.getStringArrayListExtra("emails_to"));
        assertEquals(Arrays.asList("ELR1003"), email.getStringArrayListExtra("student_ids"));

        menu = popup(list, R.id.action_select_all);
        // With Liam still checked after the select-all, the item reads "Clear All", and tapping it
        // unchecks both boxes and hides the frame.
        assertEquals("Clear All", menu.getItem(0).getTitle().toString());
        tap(menu, 0);
        assertFalse(box(list, 0).isChecked());
        assertFalse(box(list, 1).isChecked());
        assertEquals(View.GONE, list.findViewById(R.id.frameLayout_student_list_tp_email_sms).getVisibility());
    }

    @Test
    public void theSortMenuSortsByIdOrNameAscendingOrDescending() {
        Activity list = openList();
        Menu menu = popup(list, R.id.action_sort);
        // Items 0 and 1 choose the field, ID or name as the taps below show, and items 2 and 3
        // choose the direction. One item of each pair starts checked.
        assertEquals("Student ID", menu.getItem(0).getTitle().toString());
        assertEquals("Descending", menu.getItem(3).getTitle().toString());
        assertTrue(menu.getItem(0).isChecked() && menu.getItem(2).isChecked());

        // By name ascending, Liam comes first; choosing Descending at item 3 then puts Olivia
        // first.
        tap(menu, 1);
        assertEquals(Arrays.asList("Liam Murphy", "Olivia Nguyen"), names(list));
        tap(popup(list, R.id.action_sort), 3);
        assertEquals(Arrays.asList("Olivia Nguyen", "Liam Murphy"), names(list));
        menu = popup(list, R.id.action_sort);
        assertTrue(menu.getItem(1).isChecked() && menu.getItem(3).isChecked());
        assertFalse(menu.getItem(0).isChecked() || menu.getItem(2).isChecked());

        // ID with Descending still chosen puts ELR1003, Liam, first, and choosing Ascending at
        // item 2 restores the default order.
        tap(menu, 0);
        assertEquals(Arrays.asList("Liam Murphy", "Olivia Nguyen"), names(list));
        tap(popup(list, R.id.action_sort), 2);
        assertEquals(Arrays.asList("Olivia Nguyen", "Liam Murphy"), names(list));

        // A sort drops the selection, so select-all then selects everyone again.
        tap(popup(list, R.id.action_select_all), 0);
        tap(popup(list, R.id.action_sort), 1);
        assertFalse(box(list, 0).isChecked());
        menu = popup(list, R.id.action_select_all);
        assertEquals("Select All", menu.getItem(0).getTitle().toString());
        tap(menu, 0);
        assertTrue(box(list, 0).isChecked() && box(list, 1).isChecked());
    }

    @Test
    public void aWeekWithoutStudentsShowsTheNoDataMessage() {
        // Semester 2, Term 4, class DIPBUS-C2-26B, whose student attends weeks 0 to 10: week 11.
        openStudentList(2, 2, 1, 12);
        until(() -> "No data found.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anExpiredTokenShowsTheTokenMessageAndOpensSignIn() throws Exception {
        Activity list = openList();
        // A restarted server no longer knows the token; the same list opens again.
        TestApp.start();
        // Building a new list from the same intent sends the request again, this time with a token
        // the server no longer knows.
        Robolectric.buildActivity(StudentListActivityTP.class, list.getIntent()).setup();
        Intent next = TestApp.nextStarted();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
    }
}
