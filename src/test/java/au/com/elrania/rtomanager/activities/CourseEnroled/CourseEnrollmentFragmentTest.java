/*
 * Robolectric tests drive the home's first screen, which shows the selected course and its
 * attendance, against a local API server. A test signs in, or builds MainActivity from a sign-in
 * intent, then waits for the course text and reads the attendance row. The public static helpers
 * screen, course, row and idle are also used by the course results tests. Tests replace or hold
 * endpoint answers with Faults, stop and restart the server, and turn the network off to reach the
 * error, empty and sign-out paths. They then use the retry buttons to show recovery, and also
 * check that a course picked in the dialog is kept for a new home activity.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled;

import static au.com.elrania.rtomanager.TestApp.until;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.MainActivity;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;
import au.com.elrania.rtomanager.helper.GlobalState;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;
import standin.Faults;

@RunWith(RobolectricTestRunner.class)
public class CourseEnrollmentFragmentTest {
    /**
     * Holds the server that setUp starts. closingTheHomeWhileItLoadsShowsNoError replaces it on
     * each pass, so Faults.hold always targets the running server.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    /** The course enrolment screen that the home opens first. */
    public static View screen(Activity home) {
        // Throws NullPointerException if no fragment tagged "main" has been added yet, or if its
        // view does not exist.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("main").getView();
    }

    public static String course(View screen) {
        // Empty until the courses have loaded, and the failure tests rely on this.
        return ((TextView) screen.findViewById(R.id.fragment_course_enrollment_selected_course)).getText().toString();
    }

    /** Lays the list out and returns the texts of its row's views with the given ids. */
    public static String[] row(RecyclerView list, int position, int... ids) {
        // The list must be laid out first, because findViewHolderForAdapterPosition returns null
        // for a position with no bound holder. With no ids the result is empty, so row(list, p)
        // alone serves just to lay the list out.
        TestApp.layOut(list, 4000);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) item.findViewById(ids[i])).getText().toString();
        }
        return texts;
    }

    /** Runs the main looper for the given time, for answers that should not come. */
    public static void idle(long millis) throws InterruptedException {
        // Waits by wall clock. Each pass runs the main-looper tasks due within 10 ms of looper
        // time, then sleeps 10 ms so answers from other threads can post. idle(500) makes about 50
        // passes, so any late callback runs before the caller checks the screen.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The attendance row once it has come: course, status, total and projected attendance. */
    private static String[] attendance(View screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerview_fragment_course_enrollment);
        // Waits until the list has an adapter, since row() needs one to bind row 0.
        until(() -> list.getAdapter() != null);
        return row(list, 0, R.id.recyclerview_attendance_course_name, R.id.recyclerview_attendance_course_status,
                R.id.recyclerview_attendance_total_attendance_status,
                R.id.recyclerview_attendance_projected_total_status);
    }

    @Test
    public void theHomeShowsTheCurrentCourseAndItsAttendance() {
        View screen = screen(TestApp.signIn("student1"));
        // Waits for the exact text, which joins the course code and title with " : ".
        until(() -> course(screen).equals("BSB50120 : Diploma of Business"));

        String[] row = attendance(screen);
        assertEquals("BSB50120 : Diploma of Business", row[0]);
        assertEquals("Current Student", row[1]);
        // Percentages are shown with two decimals and a percent sign.
        assertEquals("91.40%", row[2]);
        assertEquals("93.20%", row[3]);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_course_enrollment_scrollview).getVisibility());
    }

    @Test
    public void theCourseDialogPicksAnotherCourseWhichTheNextVisitKeeps() {
        View screen = screen(TestApp.signIn("student1"));
        until(() -> course(screen).startsWith("BSB50120"));
        attendance(screen);

        // Tapping the course text opens an AlertDialog that lists the student's courses.
        screen.findViewById(R.id.fragment_course_enrollment_selected_course).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        RecyclerView courses = dialog.findViewById(R.id.dialog_course_recyclerview);
        // student1 has two courses, and position 1 holds the one not selected at first.
        assertEquals(2, courses.getAdapter().getItemCount());
        assertEquals("BACC : Bachelor of Accounting",
                row(courses, 1, R.id.recyclerview_course_course_name)[0]);
        // Picking a course dismisses the dialog and sets the course text at once. Its attendance
        // arrives later, hence the wait below.
        courses.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertFalse(dialog.isShowing());
        assertEquals("BACC : Bachelor of Accounting", course(screen));
        until(() -> "86.00%".equals(attendance(screen)[2]));
        assertEquals("BACC : Bachelor of Accounting", attendance(screen)[0]);

        // A new MainActivity built without the sign-in intent opens on the course picked last, not
        // on the first course.
        View again = screen(Robolectric.buildActivity(MainActivity.class).setup().get());
        until(() -> course(again).equals("BACC : Bachelor of Accounting"));
        until(() -> "88.50%".equals(attendance(again)[3]));
    }

    @Test
    public void aStudentWithNoCourseSeesTheNoCourseText() {
        View screen = screen(TestApp.signIn("student2"));
        until(() -> course(screen).equals("No course found"));
        // With no course, GlobalState keeps no selection and the payment button starts no
        // activity.
        assertNull(GlobalState.singleton.getSelectedCourse());
        screen.findViewById(R.id.fragment_course_enrollment_payment_information_button).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The course dialog has no course to offer.
        screen.findViewById(R.id.fragment_course_enrollment_selected_course).performClick();
        RecyclerView courses = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_course_recyclerview);
        // The list is laid out before counting, so the test shows that an empty adapter also
        // produces no child views.
        TestApp.layOut(courses, 1000);
        assertEquals(0, courses.getAdapter().getItemCount());
        assertEquals(0, courses.getChildCount());
    }

    @Test
    public void aDeniedTokenSignsTheStudentOut() throws Exception {
        // Types the credentials into the sign-in screen. nextStarted then returns the intent that
        // sign-in started for the home.
        TestApp.typeSignIn("student1", "pass123", TestApp.collegeUrl());
        Intent home = TestApp.nextStarted();
        TestApp.start(); // the server forgets the token it gave
        Activity activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();

        // Building the home with the rejected token sends the student back to sign-in.
        // SignInActivity is started, the home finishes, and GlobalState clears both the token and
        // the logged-in flag.
        Intent next = TestApp.nextStarted();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(GlobalState.singleton.getToken());
        assertFalse(GlobalState.singleton.isLoggedIn());
    }

    @Test
    public void aServerFailureShowsTheIssueLayoutAndRetryLoadsAgain() throws Exception {
        TestApp.typeSignIn("student1", "pass123", TestApp.collegeUrl());
        Intent home = TestApp.nextStarted();
        // The server stops after sign-in but before the home loads, so the courses request fails
        // and the course text stays empty.
        server.stop();
        View screen = screen(Robolectric.buildActivity(MainActivity.class, home).setup().get());
        View issue = screen.findViewById(R.id.fragment_course_enrollment_server_network_issue_layout);
        until(() -> issue.getVisibility() == View.VISIBLE);
        assertEquals("", course(screen));

        TestApp.start();
        TestApp.typeSignIn("student1", "pass123", TestApp.collegeUrl()); // a token the new server knows
        TestApp.nextStarted();
        // The retry button on the issue layout reloads, and on success the layout is hidden again.
        screen.findViewById(R.id.common_network_issue_retry_button).performClick();
        until(() -> course(screen).equals("BSB50120 : Diploma of Business"));
        assertEquals("91.40%", attendance(screen)[2]);
        assertEquals(View.GONE, issue.getVisibility());
    }

    @Test
    public void anErrorWithoutAMessageOrNotInJsonShowsTheIssueLayout() {
        // A 500 answer whose JSON body is just "{}" carries no error message, yet it still shows
        // the issue layout.
        Faults.answer(server, "GET", "api/Student/Courses", 500, "application/json", "{}");
        View screen = screen(TestApp.signIn("student1"));
        View issue = screen.findViewById(R.id.fragment_course_enrollment_server_network_issue_layout);
        until(() -> issue.getVisibility() == View.VISIBLE);

        // A 502 answer with an HTML body that is not JSON shows the same layout after the retry,
        // and no course is set.
        Faults.answer(server, "GET", "api/Student/Courses", 502, "text/html", "<html><body>Bad Gateway</body></html>");
        screen.findViewById(R.id.common_network_issue_retry_button).performClick();
        until(() -> issue.getVisibility() == View.VISIBLE);
        assertEquals("", course(screen));
    }

    @Test
    public void anAttendanceAnswerThatIsNoListShowsTheIssueLayout() {
        // Only the attendance answer is replaced, so the courses load and the course text is set
        // before the HTML answer shows the issue layout.
        Faults.answer(server, "GET", "api/Student/Attendances", 200, "text/html", "<html><body>Sign in to the network</body></html>");
        View screen = screen(TestApp.signIn("student1"));
        until(() -> course(screen).startsWith("BSB50120"));
        View issue = screen.findViewById(R.id.fragment_course_enrollment_server_network_issue_layout);
        until(() -> issue.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCourseWithoutAttendanceThenOneWithItShowsItsAttendance() throws Exception {
        // An empty JSON array of attendance hides the list instead of showing an error.
        Faults.answer(server, "GET", "api/Student/Attendances", 200, "application/json", "[]");
        View screen = screen(TestApp.signIn("student1"));
        RecyclerView list = screen.findViewById(R.id.recyclerview_fragment_course_enrollment);
        until(() -> course(screen).startsWith("BSB50120") && list.getVisibility() == View.GONE);

        TestApp.start(); // the attendance answered as it is
        TestApp.typeSignIn("student1", "pass123", TestApp.collegeUrl());
        TestApp.nextStarted();
        screen.findViewById(R.id.fragment_course_enrollment_selected_course).performClick();
        RecyclerView courses = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_course_recyclerview);
        // No ids are passed, so this call only lays out the dialog's list so that position 1 has a
        // holder to tap.
        row(courses, 1);
        courses.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second course's attendance comes from the restarted server, and the list is shown
        // again.
        until(() -> "86.00%".equals(attendance(screen)[2]));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void closingTheHomeWhileItLoadsShowsNoError() throws Exception {
        // First the courses are pending when the screen closes, then the attendance.
        for (String pending : new String[]{"api/Student/Courses", "api/Student/Attendances"}) {
            TestApp.typeSignIn("student1", "pass123", TestApp.collegeUrl());
            Intent home = TestApp.nextStarted();
            // Faults.hold keeps the server from answering that request until release.countDown()
            // is called.
            CountDownLatch release = Faults.hold(server, "GET", pending);
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
            View screen = screen(controller.get());
            // With the courses held, the test moves on at once. With the attendance held, it first
            // waits for the course text, so the courses answer has arrived and only the attendance
            // is pending.
            until(() -> pending.endsWith("Courses") || !course(screen).isEmpty());
            // Takes the activity through to destroy while the held request is still pending.
            controller.pause().stop().destroy();
            // Lets any late callback run, and the issue layout must stay GONE after it.
            idle(500);
            assertEquals(View.GONE,
                    screen.findViewById(R.id.fragment_course_enrollment_server_network_issue_layout).getVisibility());
            // Releases the held request, then starts a new server for the next pass and stores it.
            release.countDown();
            server = TestApp.start();
        }
    }

    @Test
    public void withoutANetworkNothingLoadsUntilRetryFindsOne() {
        TestApp.typeSignIn("student1", "pass123", TestApp.collegeUrl());
        Intent home = TestApp.nextStarted();
        TestApp.network(false);
        View screen = screen(Robolectric.buildActivity(MainActivity.class, home).setup().get());
        // With no network, the no-network layout replaces the main layout at once.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_course_enrollment_no_network_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fragment_course_enrollment_main_layout).getVisibility());

        screen.findViewById(R.id.common_no_network_layout_retry_button).performClick();
        // A retry while still offline keeps the no-network layout and shows this toast.
        assertEquals("No active network connection. Please check your connection and try again.",
                ShadowToast.getTextOfLatestToast());

        TestApp.network(true);
        // Once the network is back on, the same retry button loads the course and swaps the
        // layouts back.
        screen.findViewById(R.id.common_no_network_layout_retry_button).performClick();
        until(() -> course(screen).equals("BSB50120 : Diploma of Business"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_course_enrollment_main_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fragment_course_enrollment_no_network_layout).getVisibility());
    }
}
