/*
 * Robolectric tests cover the course results activity, which the home's results button opens for
 * the selected course, reusing the home helpers from CourseEnrollmentFragmentTest. openResults
 * signs in, waits for the course and presses the button; subjects waits for the list to fill; pull
 * calls the refresh listener directly. The tests check the subject rows, show that a pull swaps in
 * a new adapter and leaves taps on replaced rows without effect, and show that closing the
 * activity while a request is held never reveals the no-result layout.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Subject;

import static au.com.elrania.rtomanager.TestApp.until;
import static au.com.elrania.rtomanager.activities.CourseEnroled.CourseEnrollmentFragmentTest.course;
import static au.com.elrania.rtomanager.activities.CourseEnroled.CourseEnrollmentFragmentTest.idle;
import static au.com.elrania.rtomanager.activities.CourseEnroled.CourseEnrollmentFragmentTest.row;
import static au.com.elrania.rtomanager.activities.CourseEnroled.CourseEnrollmentFragmentTest.screen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;
import standin.Faults;

@RunWith(RobolectricTestRunner.class)
public class CourseResultActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    /** Signs in, waits for the course the home selects and presses the results button. */
    public static CourseResultActivity openResults(String user, String courseId) {
        View home = screen(TestApp.signIn(user));
        // The " : " suffix makes the match require the full code, so a longer code that shares the
        // prefix does not match.
        until(() -> course(home).startsWith(courseId + " : "));
        home.findViewById(R.id.fragment_course_enrollment_course_result_button).performClick();
        // openNext returns the activity the button started, and it is cast to the results type.
        return (CourseResultActivity) TestApp.openNext();
    }

    public static RecyclerView subjects(CourseResultActivity results) {
        RecyclerView list = results.findViewById(R.id.activity_course_result_recyclerview);
        // Waits until the adapter holds at least one subject.
        until(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void theResultsButtonShowsTheSubjectsOfTheSelectedCourse() {
        RecyclerView list = subjects(openResults("student1", "BSB50120"));

        assertEquals(2, list.getAdapter().getItemCount());
        int[] ids = {R.id.recyclerview_subject_subject_id_and_title, R.id.recyclerview_subject_subject_outcome,
                R.id.recyclerview_subject_course_attempt};
        assertArrayEquals(new String[]{"DIPBUS-C1 : Business Operations", "Competent", "1"}, row(list, 0, ids));
        // The second subject has no outcome, which shows as empty text.
        assertArrayEquals(new String[]{"DIPBUS-C2 : Leadership", "", "1"}, row(list, 1, ids));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** What the layout does when the user pulls the list down: tell its refresh listener. */
    private static SwipeRefreshLayout pull(CourseResultActivity results) throws Exception {
        SwipeRefreshLayout swipe = results.findViewById(R.id.activity_course__result_swiperefreshlayout);
        // Reads SwipeRefreshLayout's private mListener field by reflection and calls its
        // onRefresh, as the layout does on a pull. This throws NoSuchFieldException if the library
        // names the field differently.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    @Test
    public void pullToRefreshLoadsTheSubjectsAgain() throws Exception {
        CourseResultActivity results = openResults("student1", "BSB50120");
        RecyclerView list = subjects(results);
        // The first adapter is kept so the test can tell a reload from the original list.
        RecyclerView.Adapter<?> first = list.getAdapter();
        row(list, 0);
        // The row view is taken before the pull, so it can be tapped once it belongs to the
        // replaced list.
        View tapped = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerview_subject_main_layout);

        SwipeRefreshLayout swipe = pull(results);
        // Calling the listener directly does not set the refreshing state, so true here means the
        // activity turned the spinner on itself.
        assertTrue(swipe.isRefreshing());

        until(() -> !swipe.isRefreshing());
        // Waits for a different adapter instance and a visible list, which shows the reload builds
        // a new adapter.
        until(() -> list.getAdapter() != first && list.getVisibility() == View.VISIBLE);
        assertNotSame(first, list.getAdapter());
        assertEquals("DIPBUS-C1 : Business Operations", row(list, 0, R.id.recyclerview_subject_subject_id_and_title)[0]);
        // A tap that lands on a row of the replaced list opens nothing.
        tapped.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void closingTheResultsWhileTheyLoadShowsNothingOfTheStoppedRequests() throws Exception {
        View home = screen(TestApp.signIn("student1"));
        until(() -> course(home).startsWith("BSB50120 : "));
        // The subject enrolment request is held, so the first load stays pending.
        CountDownLatch release = Faults.hold(server, "GET", "api/Student/SubjectEnrolments");
        home.findViewById(R.id.fragment_course_enrollment_course_result_button).performClick();
        ActivityController<CourseResultActivity> controller =
                Robolectric.buildActivity(CourseResultActivity.class, TestApp.nextStarted()).setup();
        View noResult = controller.get().findViewById(R.id.activity_course_result_list_no_result_layout);
        pull(controller.get()); // while the first load is pending

        controller.pause().stop().destroy();
        idle(500);
        // The no-result layout must stay GONE both while the request is pending after destroy and
        // after the held request answers.
        assertEquals(View.GONE, noResult.getVisibility());
        release.countDown(); // the first load is answered now, with an error
        idle(1000);
        assertEquals(View.GONE, noResult.getVisibility());
    }
}
