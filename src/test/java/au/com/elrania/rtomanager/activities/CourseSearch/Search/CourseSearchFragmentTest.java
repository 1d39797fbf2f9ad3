/*
 * Robolectric tests for the course search screen opened from the home drawer: the list of active
 * courses, filtering by typed name and by type tab, expanding a course to show its campuses, and
 * the retry layouts. The public static helpers open, rows and pickCampus are also used by other
 * screens' tests to reach campus details the way a user would. rows idles the main looper and lays
 * a list out before reading it, so every row has a bound view holder. Each test starts its own
 * server in setUp and, where needed, replaces the course list through Faults.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.Search;

import static au.com.elrania.rtomanager.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.CampusDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.Faults;

@RunWith(RobolectricTestRunner.class)
public class CourseSearchFragmentTest {
    /**
     * Set before each test; only the tests that change or stop the server use it.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    /** Opens "course search" from the home drawer. */
    public static void open(Activity home) {
        TestApp.choose(home, R.id.nav_course_search);
    }

    /** Lays the list out as a phone screen would and returns the texts of its rows' given view. */
    public static List<String> rows(RecyclerView list, int id) {
        // Runs posted main-thread work first, so an adapter change is applied before the list is
        // laid out and read.
        shadowOf(Looper.getMainLooper()).idle();
        // Lays the list out at a height of 4000 so that every row is bound; a row outside the
        // laid-out area has no view holder and its lookup returns null.
        TestApp.layOut(list, 4000);
        List<String> texts = new ArrayList<>();
        // Reads each position's view holder in adapter order, so the returned texts follow the
        // list's order; an empty adapter gives an empty list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Searches for a course by its name and taps one of its campuses, which starts the campus details. */
    public static void pickCampus(Activity home, String search, String course, String campus) {
        open(home);
        RecyclerView list = home.findViewById(R.id.fragment_course_search_recycler_view);
        until(() -> list.getAdapter() != null);
        // The search field is reached by tapping the no-search field first, which brings up the
        // filter layout.
        home.findViewById(R.id.fragment_course_search_no_search_edittext).performClick();
        ((EditText) home.findViewById(R.id.fragment_course_search_search_edittext)).setText(search);
        // The filter is applied after the text changes, so this waits until the course shows up
        // among the filtered rows.
        until(() -> rows(list, R.id.recyclerview_course_search_course_name).contains(course));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(
                rows(list, R.id.recyclerview_course_search_course_name).indexOf(course));
        // Tapping a course row expands it, showing a nested list of the campuses that offer that
        // course.
        row.itemView.findViewById(R.id.recyclerview_course_search_course_parent_view).performClick();
        RecyclerView campuses = row.itemView.findViewById(R.id.recyclerview_course_search_campus_recycler_view);
        // The nested campus list is laid out and read the same way, and the tapped campus is found
        // by name.
        List<String> names = rows(campuses, R.id.recyclerview_course_search_campus_name);
        campuses.findViewHolderForAdapterPosition(names.indexOf(campus)).itemView
                .findViewById(R.id.recyclerview_course_search_campus_layout).performClick();
    }

    private static boolean shown(Activity home, int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsTheActiveCoursesFiltersThemByNameAndOpensACampus() {
        Activity home = TestApp.signIn("student1");
        open(home);
        RecyclerView list = home.findViewById(R.id.fragment_course_search_recycler_view);
        until(() -> list.getAdapter() != null);
        // Certificate III in Business is no longer offered, so it is left out.
        assertEquals(List.of("Diploma of Business", "Certificate IV in Business", "Diploma of Information Technology",
                "General English", "Bachelor of Accounting"), rows(list, R.id.recyclerview_course_search_course_name));
        // Durations are shown as the courses give them, in the same order as the names.
        assertEquals(List.of("1.5 years", "1 year", "2 years", "Up to 48 weeks", "3 years"),
                rows(list, R.id.recyclerview_course_search_course_duration));
        assertEquals("Course Search", ((TextView) home.findViewById(R.id.main_toolbar_title)).getText().toString());

        home.findViewById(R.id.fragment_course_search_no_search_edittext).performClick();
        assertTrue(shown(home, R.id.fragment_course_search_filter_layout));
        EditText search = home.findViewById(R.id.fragment_course_search_search_edittext);
        search.setText("diploma");
        // "diploma" in lower case matches the two courses starting with "Diploma", so the filter
        // ignores case.
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Diploma of Business", "Diploma of Information Technology"),
                rows(list, R.id.recyclerview_course_search_course_name));

        // A course's row shows the campuses that offer it; tapping one opens its details.
        list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.recyclerview_course_search_course_parent_view).performClick();
        RecyclerView campuses = list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.recyclerview_course_search_campus_recycler_view);
        assertEquals(View.VISIBLE, campuses.getVisibility());
        // Diploma of Business is offered at two campuses; tapping the second, Parramatta, opens
        // the campus details.
        assertEquals(List.of("Sydney City", "Parramatta"), rows(campuses, R.id.recyclerview_course_search_campus_name));
        campuses.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.recyclerview_course_search_campus_layout).performClick();
        assertTrue(TestApp.openNext() instanceof CampusDetailsActivity);

        // A second tap closes the campuses. A tap as a new search changes the list does nothing,
        // and the row that then shows another course starts closed.
        View course = list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.recyclerview_course_search_course_parent_view);
        course.performClick();
        assertEquals(View.GONE, campuses.getVisibility());
        course.performClick();
        search.setText("information");
        until(() -> list.getAdapter().getItemCount() == 1);
        // This tap is on the row's view as it was before the search changed.
        course.performClick();
        assertEquals(List.of("Diploma of Information Technology"), rows(list, R.id.recyclerview_course_search_course_name));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.recyclerview_course_search_campus_recycler_view).getVisibility());
    }

    @Test
    public void aSearchWithNoMatchShowsNoCourseAndCancelBringsThemAllBack() {
        Activity home = TestApp.signIn("student1");
        open(home);
        RecyclerView list = home.findViewById(R.id.fragment_course_search_recycler_view);
        until(() -> list.getAdapter() != null);
        home.findViewById(R.id.fragment_course_search_no_search_edittext).performClick();
        ((EditText) home.findViewById(R.id.fragment_course_search_search_edittext)).setText("Nursing");
        // "Nursing" matches no course, and rows then returns an empty list.
        until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(List.of(), rows(list, R.id.recyclerview_course_search_course_name));

        // The search is kept when the type tab changes.
        ((EditText) home.findViewById(R.id.fragment_course_search_search_edittext)).setText("business");
        home.findViewById(R.id.fragment_course_search_tab_vet).performClick();
        // "business" under the VET tab matches Diploma of Business and Certificate IV in Business;
        // under the higher-ed tab it matches none.
        until(() -> list.getAdapter().getItemCount() == 2);
        home.findViewById(R.id.fragment_course_search_tab_higher_ed).performClick();
        until(() -> list.getAdapter().getItemCount() == 0);

        home.findViewById(R.id.fragment_course_search_cancel).performClick();
        // Cancel brings the count back to five, the size of the unfiltered list at first load,
        // although the higher-ed tab was chosen last, and it clears the search text.
        until(() -> list.getAdapter().getItemCount() == 5);
        assertTrue(shown(home, R.id.fragment_course_search_no_search_layout));
        assertEquals("", ((EditText) home.findViewById(R.id.fragment_course_search_search_edittext)).getText().toString());
    }

    @Test
    public void aCourseWithNoTypeIsListedUnderAllAndTheSearchStillWorks() {
        // The second course has no CourseType field at all, only a name, an active flag and an
        // empty campus list.
        Faults.answer(server, "GET", "api/RTO/Courses", 200, "application/json; charset=utf-8",
                "[{\"CourseName\": \"Diploma of Business\", \"CourseType\": \"VET\", \"IsActive\": true, \"CampusList\": []},"
                + " {\"CourseName\": \"Short Course in Excel\", \"IsActive\": true, \"CampusList\": []}]");
        Activity home = TestApp.signIn("student1");
        open(home);
        RecyclerView list = home.findViewById(R.id.fragment_course_search_recycler_view);
        until(() -> list.getAdapter() != null);
        // Both courses are listed before any filter, the untyped one included.
        assertEquals(List.of("Diploma of Business", "Short Course in Excel"), rows(list, R.id.recyclerview_course_search_course_name));

        home.findViewById(R.id.fragment_course_search_no_search_edittext).performClick();
        ((EditText) home.findViewById(R.id.fragment_course_search_search_edittext)).setText("excel");
        until(() -> list.getAdapter().getItemCount() == 1);
        home.findViewById(R.id.fragment_course_search_tab_vet).performClick();
        // With the VET tab chosen, the untyped course drops out, so the search for "excel" matches
        // nothing.
        until(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void retryLoadsTheCoursesOnceTheNetworkOrTheServerIsBack() throws Exception {
        Activity home = TestApp.signIn("student1");
        // The network goes off before the fragment opens, so its first load shows the no-network
        // layout instead of the list.
        TestApp.network(false);
        open(home);
        View noNetwork = home.findViewById(R.id.fragment_course_search_no_network_layout);
        RecyclerView list = home.findViewById(R.id.fragment_course_search_recycler_view);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        TestApp.network(true);
        // The network is back but the server is stopped, so the retry gets no answer and shows the
        // server-issue layout.
        server.stop();
        noNetwork.findViewById(R.id.common_no_network_layout_retry_button).performClick();
        View serverIssue = home.findViewById(R.id.fragment_course_search_network_issue_layout);
        until(() -> serverIssue.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, noNetwork.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // The server is back; it knows only new sign-ins.
        TestApp.start();
        TestApp.signIn("student1");
        serverIssue.findViewById(R.id.common_network_issue_retry_button).performClick();
        // Once the server answers again, the retry loads all five active courses and the list is
        // shown again.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals(View.GONE, serverIssue.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
