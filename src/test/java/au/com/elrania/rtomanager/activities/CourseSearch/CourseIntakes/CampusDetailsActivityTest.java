/*
 * Robolectric tests for the campus details screen, reached by searching for a course and tapping
 * one of its campuses. They check the course texts and venue rows, the map, email and call buttons
 * on a venue, and the no-network and server-issue layouts with their retry buttons. Address
 * lookups go through the HostGeocoder shadow, which resolves only the addresses a test registers
 * with HostGeocoder.knows, so the map marker text can be matched exactly. Helpers from
 * CourseSearchFragmentTest do the search and the row layout.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes;

import static au.com.elrania.rtomanager.TestApp.until;
import static au.com.elrania.rtomanager.activities.CourseSearch.Search.CourseSearchFragmentTest.pickCampus;
import static au.com.elrania.rtomanager.activities.CourseSearch.Search.CourseSearchFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.HostGeocoder;
import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.helper.GlobalState;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ApiServer;
import standin.Faults;

/**
 * HostGeocoder replaces the platform geocoder for every test here, so map lookups resolve only
 * registered addresses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class CampusDetailsActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    /** Signs in, finds Certificate IV in Business and opens its Melbourne campus. */
    private static CampusDetailsActivity melbourne() {
        pickCampus(TestApp.signIn("student1"), "business", "Certificate IV in Business", "Melbourne");
        return (CampusDetailsActivity) TestApp.openNext();
    }

    /**
     * Waits until the screen has attached the venue adapter, which happens once the venues have
     * loaded.
     */
    private static RecyclerView venues(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.activity_campus_details_venues_recycler_view);
        until(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * rows is called for its layout side effect, so the row's view holder exists; the texts it
     * returns are not needed here.
     */
    private static void tap(RecyclerView venues, int row, int button) {
        rows(venues, R.id.recycler_view_campuses_venue_name);
        venues.findViewHolderForAdapterPosition(row).itemView.findViewById(button).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCourseAndTheVenuesOfTheCampusPicked() {
        pickCampus(TestApp.signIn("student1"), "business", "Certificate IV in Business", "Parramatta");
        Activity screen = TestApp.openNext();
        assertEquals("Campus Details", text(screen, R.id.main_toolbar_title));
        assertEquals("Certificate IV in Business", text(screen, R.id.activity_campus_details_campus_title));
        // The fee is shown with two decimal places.
        assertEquals("12000.00", text(screen, R.id.activity_campus_details_course_fees));
        assertEquals("1 year", text(screen, R.id.activity_campus_details_course_duration));

        RecyclerView venues = venues(screen);
        // Parramatta has one venue, and its address is split over three lines: street and suburb,
        // state and postcode, then country.
        assertEquals(List.of("Smith Street Centre"), rows(venues, R.id.recycler_view_campuses_venue_name));
        assertEquals(List.of("10, Parramatta"), rows(venues, R.id.recycler_view_campuses_venue_address_first));
        assertEquals(List.of("NSW 2150"), rows(venues, R.id.recycler_view_campuses_venue_address_second));
        assertEquals(List.of("Australia"), rows(venues, R.id.recycler_view_campuses_venue_address_third));
    }

    /** The one marker that the map screen places, once its address is found. */
    private static String marker(Activity map) {
        assertTrue(map instanceof MapsActivity);
        ViewGroup markers = (ViewGroup) ((MapsActivity) map).getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // Waits for exactly one child in the map fragment's view; its text holds the venue name
        // and the coordinates on a second line.
        until(() -> markers.getChildCount() == 1);
        return ((TextView) markers.getChildAt(0)).getText().toString();
    }

    @Test
    public void aVenuesMapButtonShowsItOnTheMap() {
        RecyclerView venues = venues(melbourne());
        // The registered query is built from street, suburb, state and postcode, with the country
        // after a comma; this venue has no street number.
        HostGeocoder.knows("Flinders Lane Melbourne VIC 3000, Australia", -37.8165, 144.9662);
        tap(venues, 1, R.id.recyclerview_course_intake_globe_button);
        assertEquals("Flinders Lane Studio\n-37.8165, 144.9662", marker(TestApp.openNext()));

        // A venue with a street number is looked up at that number.
        HostGeocoder.knows("120 Spencer Street Melbourne VIC 3000, Australia", -37.8183, 144.9525);
        // Row 0 is Spencer Street Tower, whose lookup must include the number 120 to match the
        // address registered above.
        tap(venues, 0, R.id.recyclerview_course_intake_globe_button);
        assertEquals("Spencer Street Tower\n-37.8183, 144.9525", marker(TestApp.openNext()));
    }

    @Test
    public void aVenuesEmailGoesToTheCollegeAndItsCallButtonDialsTheVenue() {
        RecyclerView venues = venues(melbourne());
        assertEquals(List.of("Spencer Street Tower", "Flinders Lane Studio"),
                rows(venues, R.id.recycler_view_campuses_venue_name));
        // College details were never opened, so this screen looks the college up itself.
        until(() -> GlobalState.singleton.getCollegeDetails() != null && GlobalState.singleton.getPersonalDetails() != null);
        // The email dialog's From comes from the signed-in student's details and its To from the
        // college, which is why both were awaited above.
        tap(venues, 1, R.id.recyclerview_course_intake_email_button);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("From : olivia.nguyen@mail.example",
                ((TextView) dialog.findViewById(R.id.dialog_email_edittext_from)).getText().toString());
        assertEquals("To : info@eastlakes.example",
                ((TextView) dialog.findViewById(R.id.dialog_email_edittext_to)).getText().toString());
        dialog.dismiss();

        // Calling needs the phone permission; without it the button does nothing.
        tap(venues, 1, R.id.recyclerview_course_intake_call_button);
        // No activity was started, so the tap was ignored while the phone permission was missing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(venues, 1, R.id.recyclerview_course_intake_call_button);
        Intent call = TestApp.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is dialled as the venue lists it, brackets and spaces kept.
        assertEquals("tel:(03) 5550 4310", call.getDataString());
    }

    @Test
    public void aVenuesEmailButtonDoesNothingWhileNoCollegeIsKnown() {
        // An empty list of college campuses leaves the screen with no college to send email to.
        Faults.answer(server, "GET", "api/Student/CollegeCampuses", 200, "application/json; charset=utf-8", "[]");
        RecyclerView venues = venues(melbourne());
        // Personal details are awaited so that only the missing college can explain why the email
        // button does nothing.
        until(() -> GlobalState.singleton.getPersonalDetails() != null);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(venues, 1, R.id.recyclerview_course_intake_email_button);
        // The same dialog as before the tap is still the latest one, so the tap opened no dialog.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void retryLoadsTheVenuesOnceTheNetworkOrTheServerIsBack() throws Exception {
        pickCampus(TestApp.signIn("student1"), "business", "Certificate IV in Business", "Melbourne");
        // The network is off before the screen opens, so its first load shows the no-network
        // layout and hides the list.
        TestApp.network(false);
        Activity screen = TestApp.openNext();
        View noNetwork = screen.findViewById(R.id.activity_campus_details_no_network_layout);
        RecyclerView list = screen.findViewById(R.id.activity_campus_details_venues_recycler_view);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        TestApp.network(true);
        // With the network back but the server stopped, the retry reaches no server and must
        // switch to the server-issue layout.
        server.stop();
        noNetwork.findViewById(R.id.common_no_network_layout_retry_button).performClick();
        View serverIssue = screen.findViewById(R.id.activity_campus_details_network_issue_layout);
        until(() -> serverIssue.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, noNetwork.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // The server is back; it knows only new sign-ins.
        TestApp.start();
        TestApp.signIn("student1");
        serverIssue.findViewById(R.id.common_network_issue_retry_button).performClick();
        // The Melbourne campus has two venues, so the list is complete once it shows two rows.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, serverIssue.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
