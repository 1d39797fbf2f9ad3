/*
 * Tests the college details screen that the home drawer shows, against the ApiServer that TestApp
 * restarts and with HostGeocoder in place of the device's geocoder. One test reads every detail
 * field and follows the address tap into MapsActivity, whose map fragment's view is read as one
 * TextView per marker. One walks the no-network and server-issue layouts through their retry
 * buttons, and one checks the email button when the campus list is empty. All views are found on
 * the home activity, because the screen is a fragment inside it.
 */
package au.com.elrania.rtomanager.activities.CollegeDetails;

import static au.com.elrania.rtomanager.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.elrania.rtomanager.HostGeocoder;
import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;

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
 * The Config line applies HostGeocoder to every test here, so only addresses registered with
 * HostGeocoder.knows resolve to a position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class CollegeDetailsFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server with a new copy of its data for each test.
        server = TestApp.start();
    }

    /** Opens "college details" from the home drawer. */
    private static Activity open(Activity home) {
        // choose runs the main looper after picking the item, so the fragment is attached before
        // this returns; the home activity is returned because the fragment's views live in it.
        TestApp.choose(home, R.id.nav_college_details);
        return home;
    }

    /**
     * Used both to poll until data has arrived and to assert the values shown.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCollegeAndItsAddressOnTheMap() {
        Activity home = open(TestApp.signIn("student1"));
        // The college name stays empty until the campus call has answered.
        until(() -> text(home, R.id.fragment_college_details_collegeName).length() > 0);

        // Only the head office ("College") is asked for, so its details are the ones shown.
        assertEquals("East Lakes Regional College", text(home, R.id.fragment_college_details_collegeName));
        assertEquals("RTO No: 91234", text(home, R.id.fragment_college_details_rto_number));
        assertEquals("CRICOS Provider Code: 03456K", text(home, R.id.fragment_college_details_cricos_number));
        assertEquals("(02) 5550 4100", text(home, R.id.fragment_college_details_phoneNo));
        assertEquals("info@eastlakes.example", text(home, R.id.fragment_college_details_collegeEmail));
        assertEquals("Level 3, 451 Pitt Street", text(home, R.id.fragment_college_details_address));
        // The trailing space is part of the suburb text exactly as the screen sets it.
        assertEquals("Haymarket ", text(home, R.id.fragment_college_details_suburb));
        assertEquals("2000", text(home, R.id.fragment_college_details_postal_code));
        assertEquals("College Details", text(home, R.id.main_toolbar_title));

        // The map looks up this exact string, made of street, suburb, state, postcode and country;
        // any other string would find no position in HostGeocoder.
        HostGeocoder.knows("Level 3, 451 Pitt Street Haymarket NSW 2000, Australia", -33.8793, 151.2049);
        home.findViewById(R.id.fragment_college_details_address_layout).performClick();
        Activity map = TestApp.openNext();
        assertTrue(map instanceof MapsActivity);

        ViewGroup markers = (ViewGroup) ((MapsActivity) map).getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // The marker can appear only after the geocoder has answered, so the test waits for
        // exactly one child, whose text is the college name followed by the latitude and
        // longitude.
        until(() -> markers.getChildCount() == 1);
        assertEquals("East Lakes Regional College\n-33.8793, 151.2049",
                ((TextView) markers.getChildAt(0)).getText().toString());
    }

    @Test
    public void retryLoadsTheCollegeOnceTheNetworkOrTheServerIsBack() throws Exception {
        Activity home = TestApp.signIn("student1");
        // The network is taken away before the screen opens, so the first load lands on the
        // no-network layout.
        TestApp.network(false);
        open(home);
        View noNetwork = home.findViewById(R.id.fragment_college_details_no_network_layout);
        View content = home.findViewById(R.id.fragment_college_details_parentView);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        // Tapping the address does nothing while there is no network.
        home.findViewById(R.id.fragment_college_details_address_layout).performClick();
        // No activity was started, so the tap was ignored.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        TestApp.network(true);
        // The network is back but the server is down, so retry now lands on the server-issue
        // layout instead of the no-network one.
        server.stop();
        noNetwork.findViewById(R.id.common_no_network_layout_retry_button).performClick();
        View serverIssue = home.findViewById(R.id.fragment_college_details_network_issue_layout);
        until(() -> serverIssue.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, noNetwork.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        // The server is back; it knows only new sign-ins.
        TestApp.start();
        TestApp.signIn("student1");
        // Retry from the server-issue layout loads the college: the content shows and the issue
        // layout hides.
        serverIssue.findViewById(R.id.common_network_issue_retry_button).performClick();
        until(() -> text(home, R.id.fragment_college_details_collegeName).length() > 0);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, serverIssue.getVisibility());
        assertEquals("RTO No: 91234", text(home, R.id.fragment_college_details_rto_number));
    }

    @Test
    public void theEmailButtonDoesNothingWhileNoCollegeIsKnown() {
        // An empty campus list leaves no college known, but the content layout still becomes
        // visible.
        Faults.answer(server, "GET", "api/Student/CollegeCampuses", 200, "application/json; charset=utf-8", "[]");
        Activity home = open(TestApp.signIn("student1"));
        View content = home.findViewById(R.id.fragment_college_details_parentView);
        until(() -> content.getVisibility() == View.VISIBLE);

        // The latest dialog is kept from before the tap; finding the same one afterwards shows
        // that the email button opened no dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        home.findViewById(R.id.fragment_college_details_email_button).performClick();
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }
}
