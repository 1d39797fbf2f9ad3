/*
 * Robolectric tests for the subject details screen of course results. Each test reaches a
 * CourseResultDetailsActivity by tapping a subject row on the results screen, then checks the
 * header texts, the unit and assessment lists, and how the screen behaves on non-list or empty
 * answers and when it is closed mid-load. The intent the tap starts is written to a Parcel and
 * read back before the activity is built from it, so the subject extra must survive that round
 * trip. Tests that need other answers change them through Faults on the server started in setUp,
 * before or between loads.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Unit;

import static au.com.elrania.rtomanager.TestApp.until;
import static au.com.elrania.rtomanager.activities.CourseEnroled.CourseEnrollmentFragmentTest.course;
import static au.com.elrania.rtomanager.activities.CourseEnroled.CourseEnrollmentFragmentTest.idle;
import static au.com.elrania.rtomanager.activities.CourseEnroled.CourseEnrollmentFragmentTest.row;
import static au.com.elrania.rtomanager.activities.CourseEnroled.CourseEnrollmentFragmentTest.screen;
import static au.com.elrania.rtomanager.activities.CourseEnroled.Subject.CourseResultActivityTest.openResults;
import static au.com.elrania.rtomanager.activities.CourseEnroled.Subject.CourseResultActivityTest.subjects;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.CourseEnroled.Subject.CourseResultActivity;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ApiServer;
import standin.Faults;

@RunWith(RobolectricTestRunner.class)
public class CourseResultDetailsActivityTest {
    /**
     * An HTML page served with status 200 and a text/html type: an answer that is not a JSON list,
     * which the screen must show as an issue rather than as data.
     */
    private static final String PORTAL_PAGE = "<html><body>Sign in to the network</body></html>";
    /**
     * Set before each test and passed to Faults whenever a test changes what the server answers.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    /**
     * Taps a subject and opens the details screen from the intent as Android hands it over:
     * written to a parcel and read back, the subject (a Serializable extra) with it.
     */
    private static CourseResultDetailsActivity openSubject(CourseResultActivity results, int position) {
        return Robolectric.buildActivity(CourseResultDetailsActivity.class, subjectIntent(results, position)).setup().get();
    }

    /**
     * Taps the subject row and returns the intent it started, after a Parcel round trip. row(list,
     * position) runs before the view holder lookup, since findViewHolderForAdapterPosition returns
     * null for a row that is not laid out.
     */
    private static Intent subjectIntent(CourseResultActivity results, int position) {
        RecyclerView list = subjects(results);
        row(list, position);
        list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.recyclerview_subject_main_layout).performClick();
        Parcel parcel = Parcel.obtain();
        // The intent is written out as it would be when passed between activities; a subject extra
        // that cannot be written or read back fails here rather than on a device.
        TestApp.nextStarted().writeToParcel(parcel, 0);
        // Reading starts where writing ended unless the position is rewound to 0, so
        // createFromParcel would find no data without this step.
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        // Returns the parcel to the pool only after the intent has been read from it.
        parcel.recycle();
        return intent;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The screen attaches an adapter only once a list has loaded (the higher-ed test shows the
     * unit list can keep none), so waiting for it means the rows are ready to read.
     */
    private static RecyclerView loaded(CourseResultDetailsActivity details, int id) {
        RecyclerView list = details.findViewById(id);
        until(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void aSubjectShowsItsResultUnitsAndAssessments() {
        CourseResultDetailsActivity details = openSubject(openResults("student1", "BSB50120"), 0);

        assertEquals("DIPBUS-C1 : Business Operations", text(details, R.id.activity_course_detail_subject_id_and_title));
        assertEquals("Competent ( C )", text(details, R.id.activity_course_detail_subject_outcome));
        // For this competency-based course the marks view stays hidden; the higher-ed test below
        // checks the opposite case.
        assertEquals(View.GONE, details.findViewById(R.id.activity_course_detail_marks_achieved).getVisibility());

        RecyclerView units = loaded(details, R.id.activity_course_result_detailcourse_result_unit_recyclerview);
        assertEquals(2, units.getAdapter().getItemCount());
        int[] unit = {R.id.recyclerview_course_unit_unit_id_and_name, R.id.recyclerview_course_unit_unit_competency_status};
        assertArrayEquals(new String[]{"BSBOPS501 : Manage business resources", "Competent"}, row(units, 0, unit));
        assertArrayEquals(new String[]{"BSBFIN501 : Manage budgets and financial plans", "Competent"}, row(units, 1, unit));

        RecyclerView tasks = loaded(details, R.id.activity_course_result_detail_assessment_recyclerview);
        assertEquals(2, tasks.getAdapter().getItemCount());
        int[] task = {R.id.recyclerview_course_assessment_name_status, R.id.recyclerview_course_assessment_competency_status};
        assertArrayEquals(new String[]{"Written Assessment", "Satisfactory"}, row(tasks, 0, task));
        assertArrayEquals(new String[]{"Project: Budget Plan", "Satisfactory"}, row(tasks, 1, task));
        // The main view is checked last, once both lists have loaded.
        assertEquals(View.VISIBLE, details.findViewById(R.id.activity_course_result_main_view).getVisibility());
    }

    @Test
    public void aHigherEdCourseShowsMarksAndAssessmentsWithoutUnits() {
        View home = screen(TestApp.signIn("student1"));
        until(() -> course(home).startsWith("BSB50120 : "));
        home.findViewById(R.id.fragment_course_enrollment_selected_course).performClick();
        // The course picker is an AlertDialog holding a list; row(courses, 1) lays out the second
        // course so its view holder exists before it is tapped.
        RecyclerView courses = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_course_recyclerview);
        row(courses, 1);
        courses.findViewHolderForAdapterPosition(1).itemView.performClick();
        home.findViewById(R.id.fragment_course_enrollment_course_result_button).performClick();
        CourseResultDetailsActivity details = openSubject((CourseResultActivity) TestApp.openNext(), 0);

        assertEquals("ACC101 : Accounting Principles", text(details, R.id.activity_course_detail_subject_id_and_title));
        assertEquals("68", text(details, R.id.activity_course_detail_marks_achieved));
        assertEquals(View.VISIBLE, details.findViewById(R.id.activity_course_detail_marks_achieved).getVisibility());
        assertEquals("Pass ( CR )", text(details, R.id.activity_course_detail_subject_outcome));
        // The unit section is hidden for this course, and the unit list never gets an adapter,
        // which the assertion at the end checks.
        assertEquals(View.GONE, details.findViewById(R.id.activity_course_result_unit_main_layout).getVisibility());

        RecyclerView tasks = loaded(details, R.id.activity_course_result_detail_assessment_recyclerview);
        int[] task = {R.id.recyclerview_course_assessment_name_status, R.id.recyclerview_course_assessment_marks_status};
        assertArrayEquals(new String[]{"Quiz 1", "16"}, row(tasks, 0, task));
        assertArrayEquals(new String[]{"Final Exam", "52"}, row(tasks, 1, task));
        assertNull(details.<RecyclerView>findViewById(
                R.id.activity_course_result_detailcourse_result_unit_recyclerview).getAdapter());
    }

    @Test
    public void anAssessmentWithoutMarksOrOutcomeShowsItsNameAlone() {
        // The only assessment has a name and nothing else, so both the marks and the competency
        // parts of its row must be hidden.
        Faults.answer(server, "GET", "api/Student/Assessments", 200, "application/json", "[{\"TaskName\":\"Quiz 1\"}]");
        CourseResultDetailsActivity details = openSubject(openResults("student1", "BSB50120"), 0);

        RecyclerView tasks = loaded(details, R.id.activity_course_result_detail_assessment_recyclerview);
        assertEquals("Quiz 1", row(tasks, 0, R.id.recyclerview_course_assessment_name_status)[0]);
        View task = tasks.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, task.findViewById(R.id.recyclerview_course_assessment_marks).getVisibility());
        assertEquals(View.GONE, task.findViewById(R.id.recyclerview_course_assessment_competency).getVisibility());
    }

    @Test
    public void answersThatAreNoListShowTheIssueLayoutAndRetryLoadsAgain() {
        CourseResultActivity results = openResults("student1", "BSB50120");
        // Set after the results screen is open, so only requests made from the details screen get
        // the HTML page.
        Faults.answer(server, "GET", "api/Student/Assessments", 200, "text/html", PORTAL_PAGE);
        CourseResultDetailsActivity details = openSubject(results, 0);
        View issue = details.findViewById(R.id.activity_course_result_detail_server_network_issue_layout);
        until(() -> issue.getVisibility() == View.VISIBLE);

        Faults.answer(server, "GET", "api/Student/Assessments", 200, "application/json", "[]");
        // Assessments now load, but units get the HTML page: a failure in either list alone is
        // enough to bring the issue layout back.
        Faults.answer(server, "GET", "api/Student/UnitEnrolments", 200, "text/html", PORTAL_PAGE);
        details.findViewById(R.id.common_network_issue_retry_button).performClick();
        // Retry hides the issue layout at once, before the new answers arrive.
        assertEquals(View.GONE, issue.getVisibility());
        until(() -> issue.getVisibility() == View.VISIBLE);

        // With both lists answering empty arrays, the screen shows its no-unit and no-assessment
        // texts and keeps the issue layout hidden.
        Faults.answer(server, "GET", "api/Student/UnitEnrolments", 200, "application/json", "[]");
        details.findViewById(R.id.common_network_issue_retry_button).performClick();
        until(() -> details.findViewById(R.id.no_unit_text).getVisibility() == View.VISIBLE
                && details.findViewById(R.id.no_assessment_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, issue.getVisibility());
    }

    @Test
    public void closingTheDetailsWhileTheyLoadShowsNoError() throws Exception {
        CourseResultActivity results = openResults("student1", "BSB50120");
        // Holds the unit request so that it is still pending when the screen is destroyed; the
        // returned latch releases it.
        CountDownLatch release = Faults.hold(server, "GET", "api/Student/UnitEnrolments");
        ActivityController<CourseResultDetailsActivity> controller =
                Robolectric.buildActivity(CourseResultDetailsActivity.class, subjectIntent(results, 0)).setup();
        View issue = controller.get().findViewById(R.id.activity_course_result_detail_server_network_issue_layout);

        controller.pause().stop().destroy(); // units and assessments are both pending
        // Lets queued main-thread work run for a while after destroy, so a late callback that
        // showed the issue layout would be caught by the next assertion.
        idle(500);
        assertEquals(View.GONE, issue.getVisibility());
        // Lets the held request finish so it does not stay blocked after the test.
        release.countDown();
    }
}
