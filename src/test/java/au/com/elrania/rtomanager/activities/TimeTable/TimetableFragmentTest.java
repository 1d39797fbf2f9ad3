/*
 * Checks the student timetable, opened from the home drawer after signing in as student1, against
 * the classes the local server holds for that student. CLASSES gives the expected class for each
 * weekday and DAILY_ROW the text views that show it. From these, assertDayShown compares a day
 * view field by field, and assertWeekShown checks the Monday-to-Sunday header, the seven rows and
 * each row's own classes. press clicks a control and then calls loaded, which waits until the
 * loading layout is gone, so every check sees finished data. Further tests cover a failure and its
 * retry, a class with no day, leaving during a load, and the dates sent under Sunday-first and
 * Monday-first locales.
 */
package au.com.elrania.rtomanager.activities.TimeTable;

import static au.com.elrania.rtomanager.TestApp.until;
import static au.com.elrania.rtomanager.activities.CourseEnroled.CourseEnrollmentFragmentTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.TimeTable.Model.TimeTable;
import au.com.elrania.rtomanager.activities.TimeTable.Model.WeeklyTimeTable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.Faults;

@RunWith(RobolectricTestRunner.class)
public class TimetableFragmentTest {

    /** student1's weekly classes in data.json by Calendar.DAY_OF_WEEK: subject, times, batch, room, mode, trainer. */
    private static final String[][] CLASSES = {null, null,
            {"DIPBUS-C2 : Leadership", "9:00 AM - ", "12:00 PM", "DIPBUS-26A", "Room 301", "Face to Face", "James Carter"},
            {"ACC102 : Business Law", "6:00 PM - ", "9:00 PM", "BACC-26T2", "Lecture Theatre 1", "Face to Face", "Sarah Mitchell"},
            {"DIPBUS-C2 : Leadership", "1:00 PM - ", "4:00 PM", "DIPBUS-26A", "Room 302", "Face to Face", "James Carter"},
            {"ACC102 : Business Law", "6:00 PM - ", "8:00 PM", "BACC-26T2", "Tutorial Room 10", "Face to Face", "Sarah Mitchell"},
            {"DIPBUS-C2 : Leadership", "10:00 AM - ", "12:00 PM", "DIPBUS-26A", "Virtual Classroom", "Online", "James Carter"},
            {"ACC102 : Business Law", "9:30 AM - ", "11:30 AM", "BACC-26T2", "Virtual Classroom", "Online", "Sarah Mitchell"}};
    /**
     * Each id shows the entry at the same index of a CLASSES row, so both arrays must keep the
     * same order and length.
     */
    private static final int[] DAILY_ROW = {R.id.recyclerview_timetable_daily_subject_id_and_title,
            R.id.recyclerview_timetable_daily_start_time, R.id.recyclerview_timetable_daily_end_time,
            R.id.recyclerview_fragment_timetable_daily_batch, R.id.recyclerview_timetable_daily_room_number,
            R.id.recyclerview_timetable_daily_mode, R.id.recyclerview_timetable_daily_teacher};

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    private static TimetableFragment openTimetable() {
        // The cast is needed because the fragment is looked up through the support fragment
        // manager.
        TimetableFragment f = openFromDrawer((FragmentActivity) TestApp.signIn("student1"));
        loaded(f);
        return f;
    }

    private static TimetableFragment openFromDrawer(FragmentActivity home) {
        TestApp.choose(home, R.id.nav_timetable);
        // A one-element array lets the polling lambda store the fragment it finds, since a lambda
        // cannot assign a local variable.
        Object[] shown = new Object[1];
        // The fragment tagged main must be a timetable fragment with its view already created
        // before the helpers can look up views inside it.
        until(() -> (shown[0] = home.getSupportFragmentManager().findFragmentByTag("main")) instanceof TimetableFragment
                && ((TimetableFragment) shown[0]).getView() != null);
        return (TimetableFragment) shown[0];
    }

    private static void loaded(TimetableFragment f) {
        until(() -> view(f, R.id.fragment_timetable_loading_layout).getVisibility() == View.GONE);
    }

    private static void press(TimetableFragment f, int id) {
        view(f, id).performClick();
        loaded(f);
    }

    private static View view(TimetableFragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Lays the list out at a fixed size, as the screen would, and returns its row. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView only has view holders for rows bound in a layout pass, so the list is
        // laid out first; otherwise findViewHolderForAdapterPosition could return null.
        TestApp.layOut(list, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Calendar today(int days) {
        // Shifts the current time by whole days: today(-1) is yesterday and today(7) is one week
        // ahead.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return c;
    }

    /** The Monday starting the week that holds today, moved by the given weeks. */
    private static Calendar monday(int weeks) {
        Calendar c = today(0);
        // Subtracts (DAY_OF_WEEK + 5) % 7 days to reach Monday. Sunday (1) gives 6 days back,
        // Monday (2) gives 0 and Wednesday (4) gives 2. Adding 7 * weeks then moves to another
        // week.
        c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7) + 7 * weeks);
        return c;
    }

    private static Calendar plus(Calendar c, int days) {
        // Works on a clone, so the Calendar passed in is left unchanged.
        Calendar d = (Calendar) c.clone();
        d.add(Calendar.DATE, days);
        return d;
    }

    private static String format(String pattern, Calendar c) {
        // English is fixed so day and month names match the screen whatever the default locale is,
        // which one test changes.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
    }

    private static void assertDayShown(TimetableFragment f, Calendar day) {
        assertEquals(format("EEEE dd MMM yyyy", day), text(f.getView(), R.id.fragment_timetable_date).trim());
        RecyclerView list = (RecyclerView) view(f, R.id.fragment_timetable_daily_recyclerview);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index 0 of CLASSES is
        // never read and index 1 is Sunday's null entry. For example, a Wednesday reads index 4.
        String[] expected = CLASSES[day.get(Calendar.DAY_OF_WEEK)];
        if (expected == null) {
            assertEquals(View.VISIBLE, view(f, R.id.fragment_timetable_no_class).getVisibility());
            assertEquals(View.GONE, list.getVisibility());
            return;
        }
        assertEquals(View.GONE, view(f, R.id.fragment_timetable_no_class).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        // Each weekday that has classes is expected to hold exactly one.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        for (int i = 0; i < DAILY_ROW.length; i++) {
            assertEquals(expected[i], text(row, DAILY_ROW[i]));
        }
    }

    private static void assertWeekShown(TimetableFragment f, Calendar monday) {
        // The header runs from the Monday to the Sunday six days later and, unlike the day header,
        // is compared without trimming.
        assertEquals(format("dd MMM yyyy", monday) + " - " + format("dd MMM yyyy", plus(monday, 6)),
                text(f.getView(), R.id.fragment_timetable_date));
        RecyclerView list = (RecyclerView) view(f, R.id.fragment_timetable_recyclerview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, view(f, R.id.fragment_timetable_daily_recyclerview).getVisibility());
        assertEquals(7, list.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            Calendar day = plus(monday, i);
            View row = row(list, i);
            assertEquals(format("EEEE", day), text(row, R.id.recyclerview_timetable_weekly_day));
            assertEquals(format("dd MMM yyyy", day), text(row, R.id.recyclerview_timetable_weekly_date));
            // The classes of each row are those the server answered for that very date.
            WeeklyTimeTable weekDay = f.weeklyTimeTableList.get(i);
            // Sunday expects no classes and every other day expects exactly one.
            assertEquals(CLASSES[day.get(Calendar.DAY_OF_WEEK)] == null ? 0 : 1, weekDay.getTimeTableList().size());
            for (TimeTable c : weekDay.getTimeTableList()) {
                // Checks that each class's start date begins with its row's date in yyyy-MM-dd
                // form.
                assertTrue(c.getStartDate().startsWith(format("yyyy-MM-dd", day)));
            }
        }
    }

    @Test
    public void theDayViewShowsTodaysClassesAndNextAndPreviousMoveADay() {
        TimetableFragment f = openTimetable();
        assertDayShown(f, today(0));
        // A week forward passes one Sunday, the day without classes, and the days after it.
        for (int day = 1; day <= 7; day++) {
            press(f, R.id.fragment_timetable_goto_next_view);
            assertDayShown(f, today(day));
        }
        // Going back from today(7) lands on today(6): a move of one day, not a return to today.
        press(f, R.id.fragment_timetable_goto_previous_view);
        assertDayShown(f, today(6));
    }

    @Test
    public void theWeekViewShowsEachWeekdayWithItsClassesInANestedListAndMovesAWeek() {
        TimetableFragment f = openTimetable();
        press(f, R.id.fragment_timetable_week_view);
        assertWeekShown(f, monday(0));

        // A tap on a day with a class opens its nested list, measured to show its row.
        RecyclerView week = (RecyclerView) view(f, R.id.fragment_timetable_recyclerview);
        // Taps Monday's row, or Tuesday's when today is Monday. Adding Calendar.MONDAY turns the
        // row index 0 or 1 into CLASSES index 2 or 3.
        int tapped = today(0).get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? 1 : 0;
        row(week, tapped).findViewById(R.id.recyclerview_timetable_weekly_day_details).performClick();
        RecyclerView nested = row(week, tapped).findViewById(R.id.recyclerview_timetable_weekly_recyclerview);
        assertEquals(View.VISIBLE, nested.getVisibility());
        // A positive height shows the nested list was measured to fit its row rather than left at
        // zero.
        assertTrue(nested.getHeight() > 0);
        assertEquals(1, nested.getChildCount());
        assertEquals(CLASSES[tapped + Calendar.MONDAY][0], text(nested.getChildAt(0), R.id.recyclerview_timetable_daily_subject_id_and_title));
        // Sunday has none.
        row(week, 6).findViewById(R.id.recyclerview_timetable_weekly_day_details).performClick();
        assertEquals(View.VISIBLE, row(week, 6).findViewById(R.id.recyclerview_timetable_weekly_day_no_class_text).getVisibility());

        press(f, R.id.fragment_timetable_goto_next_view);
        assertWeekShown(f, monday(1));
        press(f, R.id.fragment_timetable_goto_previous_view);
        // Two moves back from the next week land on the week before today's.
        press(f, R.id.fragment_timetable_goto_previous_view);
        assertWeekShown(f, monday(-1));
    }

    @Test
    public void switchingViewsLoadsTheOtherViewForTheCurrentDate() {
        TimetableFragment f = openTimetable();
        press(f, R.id.fragment_timetable_goto_next_view);
        // After moving on a day, the week view still shows the week that holds today, not the week
        // of the date moved to.
        press(f, R.id.fragment_timetable_week_view);
        assertWeekShown(f, monday(0));
        press(f, R.id.fragment_timetable_goto_next_view);
        // Likewise, after moving a week ahead, the day view comes back to today.
        press(f, R.id.fragment_timetable_day_view);
        assertEquals(View.GONE, view(f, R.id.fragment_timetable_recyclerview).getVisibility());
        assertDayShown(f, today(0));
    }

    @Test
    public void aServerFailureShowsTheNetworkIssueLayoutAndItsRetryLoadsAgain() throws Exception {
        FragmentActivity home = (FragmentActivity) TestApp.signIn("student1");
        // The server is stopped after sign-in, so the timetable's first load fails.
        server.stop();
        TimetableFragment f = openFromDrawer(home);
        loaded(f);
        assertEquals(View.VISIBLE, view(f, R.id.fragment_timetable_network_issue_layout).getVisibility());
        assertEquals(View.GONE, view(f, R.id.fragment_timetable_parentLayout).getVisibility());

        // The server is back; its sessions are new, so the student signs in again.
        TestApp.start();
        TestApp.typeSignIn("student1", "pass123", TestApp.collegeUrl());
        TestApp.nextStarted();
        press(f, R.id.common_network_issue_retry_button);
        assertEquals(View.VISIBLE, view(f, R.id.fragment_timetable_parentLayout).getVisibility());
        assertEquals(View.GONE, view(f, R.id.fragment_timetable_network_issue_layout).getVisibility());
        assertDayShown(f, today(0));
    }

    @Test
    public void aRetryAfterMovingOnShowsTodayAndMovesOnFromIt() throws Exception {
        TimetableFragment f = openTimetable();
        press(f, R.id.fragment_timetable_goto_next_view);
        press(f, R.id.fragment_timetable_goto_next_view);
        Faults.answer(server, "GET", "api/Student/Timetables", 500, "application/json", "{\"Message\":\"An error has occurred.\"}");
        // The third move gets a 500 answer for the timetable request.
        press(f, R.id.fragment_timetable_goto_next_view);
        assertEquals(View.VISIBLE, view(f, R.id.fragment_timetable_network_issue_layout).getVisibility());

        TestApp.start();
        TestApp.typeSignIn("student1", "pass123", TestApp.collegeUrl());
        TestApp.nextStarted();
        // The retry shows today rather than the third day it had moved to, and the next move
        // starts again from today.
        press(f, R.id.common_network_issue_retry_button);
        assertDayShown(f, today(0));
        press(f, R.id.fragment_timetable_goto_next_view);
        assertDayShown(f, today(1));
    }

    @Test
    public void aClassWithoutADayNameIsLeftOutOfTheDay() {
        String day = format("EEEE", today(0));
        // The first entry has no Day field. Only the second, whose Day is today's English name,
        // may appear in the list.
        Faults.answer(server, "GET", "api/Student/Timetables", 200, "application/json",
                "[{\"SubjectId\":\"X\",\"SubjectName\":\"No day\",\"StartTime\":\"08:00:00\",\"FinishTime\":\"09:00:00\"},"
                + "{\"SubjectId\":\"DIPBUS-C2\",\"SubjectName\":\"Leadership\",\"Day\":\"" + day
                + "\",\"StartTime\":\"09:00:00\",\"FinishTime\":\"12:00:00\"}]");
        TimetableFragment f = openTimetable();
        RecyclerView list = (RecyclerView) view(f, R.id.fragment_timetable_daily_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("DIPBUS-C2 : Leadership", text(row(list, 0), R.id.recyclerview_timetable_daily_subject_id_and_title));
    }

    @Test
    public void leavingTheTimetableWhileItLoadsShowsNoError() throws Exception {
        FragmentActivity home = (FragmentActivity) TestApp.signIn("student1");
        CountDownLatch release = Faults.hold(server, "GET", "api/Student/Timetables");
        TimetableFragment f = openFromDrawer(home);
        View screen = f.getView();
        // Choosing another drawer entry replaces the timetable while its request is still held.
        TestApp.choose(home, R.id.nav_course_enrollment);
        until(() -> f.getActivity() == null);
        idle(500);
        // The view was kept from before leaving, so its error layout can still be checked after
        // the fragment has left its activity.
        assertEquals(View.GONE, screen.findViewById(R.id.fragment_timetable_network_issue_layout).getVisibility());
        // Releases the held request at the end so it can finish.
        release.countDown();
    }

    @Test
    public void theDatesSentAreTheDayAndTheMondayToSundayWeekShownInEveryLocale() {
        TimetableFragment f = openTimetable();
        // classdate: the server answers the classes of the day shown.
        int day = 0;
        // The do-while moves at least one day and goes on past Sunday, so the day checked always
        // has a class.
        do {
            press(f, R.id.fragment_timetable_goto_next_view);
            day++;
        } while (CLASSES[today(day).get(Calendar.DAY_OF_WEEK)] == null);
        // Compares only the first ten characters, the yyyy-MM-dd part of the class's start date.
        assertEquals(format("yyyy-MM-dd", today(day)), f.timeTableList.get(0).getStartDate().substring(0, 10));

        // wkdates, in Sunday-first and Monday-first locales: the header, the rows and the week sent
        // are the Monday-to-Sunday week that holds today.
        Locale before = Locale.getDefault();
        try {
            // Weeks start on Sunday in the US locale and on Monday in the UK one; both must still
            // give the week from monday(0).
            for (Locale locale : new Locale[]{Locale.US, Locale.UK}) {
                Locale.setDefault(locale);
                press(f, R.id.fragment_timetable_week_view);
                assertWeekShown(f, monday(0));
            }
        } finally {
            // Puts the default locale back so later tests run under the one they started with.
            Locale.setDefault(before);
        }
    }
}
