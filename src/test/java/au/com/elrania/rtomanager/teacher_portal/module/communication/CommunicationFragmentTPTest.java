/*
 * Drives the teacher portal's Communication search screen under Robolectric: signing in, waiting
 * for each spinner to be filled, choosing semester, term, class and week, and checking what Show
 * Students does with the choice. openSearch and openStudentList are public helpers that the
 * student list, email and SMS tests use to reach these screens, while pick, items and expect are
 * shared inside the package. The term and class spinners only hold their items once the spinner
 * above them has been chosen, so the helpers wait with until before each pick. Every test begins
 * with TestApp.start in setUp.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication;

import static au.com.elrania.rtomanager.TestApp.until;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;
import au.com.elrania.rtomanager.teacher_portal.module.communication.student_list.StudentListActivityTP;
import au.com.elrania.rtomanager.teacher_portal.module.communication_log.CommunicationLogFragmentTPTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunicationFragmentTPTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    /** Signs the teacher in, waits for the drawer header's profile and opens Communication. */
    public static Activity openSearch(String teacher) {
        Activity home = CommunicationLogFragmentTPTest.home(teacher);
        TestApp.choose(home, R.id.nav_tp_communication);
        return home;
    }

    /**
     * From sign-in as teacher1 through the search (spinner positions of semester, term, class and
     * week) to the student list it opens.
     */
    public static Activity openStudentList(int semester, int term, int classPosition, int week) {
        Activity home = openSearch("teacher1");
        Spinner semesters = home.findViewById(R.id.fragment_communication_tp_spinner_semester);
        Spinner terms = home.findViewById(R.id.fragment_communication_tp_spinner_term);
        Spinner classes = home.findViewById(R.id.fragment_communication_tp_spinner_class);
        // Each wait needs the adapter to hold more items than the position about to be picked; for
        // example, semester position 1 needs at least two items, the placeholder plus one, which
        // only arrive with the server's reply.
        until(() -> semesters.getAdapter().getCount() > semester);
        pick(semesters, semester);
        until(() -> terms.getAdapter().getCount() > term);
        pick(terms, term);
        until(() -> classes.getAdapter().getCount() > classPosition);
        pick(classes, classPosition);
        // The week spinner is picked with no wait, as the tests also do at their start, because
        // its items do not depend on an earlier choice.
        pick(home.findViewById(R.id.fragment_communication_tp_spinner_week), week);
        home.findViewById(R.id.fragment_communication_tp_btn_show_students).performClick();
        return TestApp.openNext();
    }

    /**
     * Copies each adapter item's toString in order, so that spinner contents can be compared with
     * List.equals; an empty adapter gives an empty list.
     */
    static List<String> items(Spinner spinner) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            list.add(spinner.getAdapter().getItem(i).toString());
        }
        return list;
    }

    /**
     * Picks the item; the spinner tells its listener on its next layout pass, as on a device
     * (Robolectric's own spinner would tell it once more at once, asking the server twice).
     */
    static void pick(Spinner spinner, int position) {
        // The property is set only around this one setSelection and is cleared right after it, so
        // no other spinner call in the same run takes the real selection path by accident.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        spinner.setSelection(position);
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // Idling the main looper for 100 ms lets the pending layout pass run and deliver the
        // selection to the listener before the caller goes on to wait on the next spinner.
        shadowOf(Looper.getMainLooper()).idleFor(100, MILLISECONDS);
    }

    /** Waits for the spinner to hold the given items. */
    static void expect(Spinner spinner, String... items) {
        // The check repeats until the items match exactly and in order, so a list with extra,
        // missing or reordered items keeps it waiting.
        until(() -> items(spinner).equals(Arrays.asList(items)));
    }

    @Test
    public void semesterTermClassAndWeekOpenTheStudentList() {
        Activity home = openSearch("teacher1");
        Spinner semester = home.findViewById(R.id.fragment_communication_tp_spinner_semester);
        Spinner term = home.findViewById(R.id.fragment_communication_tp_spinner_term);
        Spinner classes = home.findViewById(R.id.fragment_communication_tp_spinner_class);
        Spinner week = home.findViewById(R.id.fragment_communication_tp_spinner_week);

        expect(semester, "Current Semester", "Semester 1", "Semester 2");
        // Position 2 is "Semester 2", whose terms are Term 3 and Term 4; term position 1 then
        // chooses Term 3, which holds one class.
        pick(semester, 2);
        expect(term, "Current Term", "Term 3", "Term 4");
        pick(term, 1);
        expect(classes, "Class", "DIPBUS-C2-26A");
        pick(classes, 1);
        // Week position 5 reaches the intent as "4": position 0 means no week and position 1 gives
        // "0", so each week number is one below its position.
        pick(week, 5);

        home.findViewById(R.id.fragment_communication_tp_btn_show_students).performClick();
        Intent intent = TestApp.nextStarted();
        assertEquals(StudentListActivityTP.class.getName(), intent.getComponent().getClassName());
        // The extra is a two-item string list, class name first and week second.
        assertEquals(Arrays.asList("DIPBUS-C2-26A", "4"),
                intent.getStringArrayListExtra(CommunicationFragmentTP.CLASSID_WEEK));
    }

    @Test
    public void showStudentsRefusesWithoutAClassAndAWeek() {
        Activity home = openSearch("teacher1");
        Spinner semester = home.findViewById(R.id.fragment_communication_tp_spinner_semester);
        Spinner term = home.findViewById(R.id.fragment_communication_tp_spinner_term);
        Spinner classes = home.findViewById(R.id.fragment_communication_tp_spinner_class);
        Spinner week = home.findViewById(R.id.fragment_communication_tp_spinner_week);
        Button show = home.findViewById(R.id.fragment_communication_tp_btn_show_students);
        String refusal = "Please, select all the required fields!";

        expect(semester, "Current Semester", "Semester 1", "Semester 2");
        // A week alone, with the semester still on its placeholder, is refused.
        pick(week, 1);
        show.performClick();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());

        pick(semester, 1);
        expect(term, "Current Term", "Term 1", "Term 2");
        pick(term, 1);
        expect(classes, "Class", "DIPBUS-C1-26A");
        pick(classes, 1);
        // Week position 0 counts as no week, so a complete semester, term and class are still
        // refused.
        pick(week, 0);
        // Resetting first ensures the assertion sees a toast from this click rather than the one
        // left by the earlier refusal.
        ShadowToast.reset();
        show.performClick();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());

        // The term set back to its placeholder drops the class chosen under it.
        pick(week, 1);
        pick(term, 0);
        ShadowToast.reset();
        show.performClick();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        // None of the refused clicks started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The dropped class is no longer shown, so picking it again opens its list.
        assertEquals(0, classes.getSelectedItemPosition());
        pick(classes, 1);
        show.performClick();
        assertEquals(Arrays.asList("DIPBUS-C1-26A", "0"),
                TestApp.nextStarted().getStringArrayListExtra(CommunicationFragmentTP.CLASSID_WEEK));
    }

    @Test
    public void aTeacherWithoutClassesIsToldThereIsNoData() {
        Activity home = openSearch("teacher3");
        // A teacher with no classes gets the no-data toast. The semester spinner keeps only its
        // placeholder, and the progress bar must be hidden once the empty reply is handled.
        until(() -> "No data found.".equals(ShadowToast.getTextOfLatestToast()));
        Spinner semester = home.findViewById(R.id.fragment_communication_tp_spinner_semester);
        assertEquals(Arrays.asList("Current Semester"), items(semester));
        assertEquals(View.GONE, home.findViewById(R.id.fragment_communication_tp_progress_bar).getVisibility());
    }

    @Test
    public void anExpiredTokenShowsTheTokenMessageAndOpensSignIn() throws Exception {
        Activity home = openSearch("teacher1");
        Spinner semester = home.findViewById(R.id.fragment_communication_tp_spinner_semester);
        expect(semester, "Current Semester", "Semester 1", "Semester 2");
        // A restarted server no longer knows the token the app keeps.
        TestApp.start();

        // This pick sends a request with the token the app still holds, and the reply to it leads
        // to sign-in.
        pick(semester, 1);

        Intent next = TestApp.nextStarted();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
    }
}
