/*
 * Robolectric tests for the home activity. They cover device-token registration with the API, the
 * drawer header's name, email and college logo, the drawer screens and the terms dialog,
 * notification intents, recreation, back presses and logout. Before each test the Firebase
 * singletons are cleared and an ApiServer is started. Results are read back through
 * GlobalState.singleton, and what the server stored is read through TestApp.serverData. Several
 * tests stop the server and build a second MainActivity, so a value that still appears must come
 * from local storage rather than a new request.
 */
package au.com.elrania.rtomanager.activities;

import static au.com.elrania.rtomanager.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.CollegeDetails.CollegeDetailsFragment;
import au.com.elrania.rtomanager.activities.Communication.Updated.CommunicationFragmentV3;
import au.com.elrania.rtomanager.activities.CourseEnroled.CourseEnrollmentFragment;
import au.com.elrania.rtomanager.activities.CourseSearch.Search.CourseSearchFragment;
import au.com.elrania.rtomanager.activities.GeneralNotices.GeneralNoticesFragment;
import au.com.elrania.rtomanager.activities.PersonalDetails.ProfileFragment;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;
import au.com.elrania.rtomanager.activities.TimeTable.TimetableFragment;
import au.com.elrania.rtomanager.helper.GlobalState;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;
import standin.Faults;

/**
 * Native graphics mode gives bitmaps real pixels, which the logo test needs to read a pixel value.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Clearing both Firebase singletons means each test reads the token that firebaseHasToken
        // wrote, not an instance left over from an earlier test in the same process.
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.clearInstancesForTest();
        server = TestApp.start();
    }

    /** What Firebase keeps once Play services has handed the app its token: a fresh one, so no sync starts. */
    private static void firebaseHasToken(String token) {
        // commit rather than apply writes the preference synchronously, so it is stored before the
        // activity under test starts. The timestamp is the current time.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .edit().putString("|T|1234567890|*", "{\"token\":\"" + token + "\",\"appVersion\":\"1\",\"timestamp\":"
                        + System.currentTimeMillis() + "}").commit();
    }

    /**
     * Scans the server's stored students for student1. Returns its Devices array, or an empty
     * array when the entry has none, so a count of zero can be asserted. Fails the test if there
     * is no student1.
     */
    private static JsonArray devicesOfStudent1() throws Exception {
        for (JsonElement e : TestApp.serverData().getAsJsonArray("students")) {
            if ("student1".equals(e.getAsJsonObject().get("UserName").getAsString())) {
                return e.getAsJsonObject().has("Devices") ? e.getAsJsonObject().getAsJsonArray("Devices") : new JsonArray();
            }
        }
        throw new AssertionError("no student1");
    }

    /**
     * signIn returns the activity it launched; here that activity is cast to MainActivity.
     */
    private static MainActivity home() {
        return (MainActivity) TestApp.signIn("student1");
    }

    private static NavigationView drawer(MainActivity home) {
        return home.findViewById(R.id.activity_main_navigation_view);
    }

    /**
     * Idles the main looper first so pending fragment transactions have run. It then checks three
     * things together: the fragment tagged "main", the toolbar title and the checked drawer item.
     */
    private static void assertShows(MainActivity home, Class<? extends Fragment> screen, int item, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen, home.getSupportFragmentManager().findFragmentByTag("main").getClass());
        assertEquals(title, ((TextView) home.findViewById(R.id.main_toolbar_title)).getText().toString());
        assertTrue(drawer(home).getMenu().findItem(item).isChecked());
    }

    /**
     * Lets wall-clock time pass through until. It is used where there is no state change to wait
     * on, for example idleFor(1000) to give a skipped or failed request one second before
     * checking.
     */
    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        TestApp.until(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void theDeviceTokenIsRegisteredOnce() throws Exception {
        firebaseHasToken("device-token-1");
        home();
        // Waits for GlobalState's flag, which is set once registration has succeeded.
        until(() -> GlobalState.singleton.isTokenSend());
        JsonArray devices = devicesOfStudent1();
        // The server must hold exactly one device for student1, with the token from the preference
        // and the type Android.
        assertEquals(1, devices.size());
        assertEquals("device-token-1", devices.get(0).getAsJsonObject().get("DeviceToken").getAsString());
        assertEquals("Android", devices.get(0).getAsJsonObject().get("DeviceType").getAsString());

        // Firebase gives a new token, but the flag stops a second registration.
        firebaseHasToken("device-token-2");
        home();
        // When the second registration is correctly skipped there is nothing to wait on, so the
        // test allows a fixed second before counting again.
        idleFor(1000);
        assertEquals(1, devicesOfStudent1().size());
    }

    @Test
    public void theHeaderShowsTheStudentsNameAndEmailFromTheCacheOnceFetched() {
        MainActivity home = home();
        TextView name = drawer(home).getHeaderView(0).findViewById(R.id.user_profile_name);
        // The header fills in only after the personal details have arrived, so the test waits for
        // the name.
        until(() -> "Olivia Nguyen".equals(name.getText().toString()));
        assertEquals("olivia.nguyen@mail.example",
                ((TextView) drawer(home).getHeaderView(0).findViewById(R.id.user_college_email)).getText().toString());

        // With the server stopped, the new activity can only show the name from the cache that the
        // first fetch filled.
        server.stop();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Olivia Nguyen",
                ((TextView) drawer(again).getHeaderView(0).findViewById(R.id.user_profile_name)).getText().toString());
    }

    @Test
    public void eachDrawerItemOpensItsScreenAndTermsOpenOverIt() {
        MainActivity home = home();
        // Course enrolment is the screen shown after sign-in.
        assertShows(home, CourseEnrollmentFragment.class, R.id.nav_course_enrollment, "Course Enrolment");
        // Each entry holds a drawer id, the fragment class and the title. The last entry returns
        // to the starting screen, so the terms check below starts from course enrolment.
        Object[][] items = {
                {R.id.nav_profile, ProfileFragment.class, "Profile"},
                {R.id.nav_timetable, TimetableFragment.class, "Timetable"},
                {R.id.nav_notice, GeneralNoticesFragment.class, "General Notices"},
                {R.id.nav_college_details, CollegeDetailsFragment.class, "College Details"},
                {R.id.nav_course_search, CourseSearchFragment.class, "Course Search"},
                {R.id.nav_communication, CommunicationFragmentV3.class, "Communication"},
                {R.id.nav_course_enrollment, CourseEnrollmentFragment.class, "Course Enrolment"}};
        for (Object[] item : items) {
            TestApp.choose(home, (Integer) item[0]);
            @SuppressWarnings("unchecked")
            Class<? extends Fragment> screen = (Class<? extends Fragment>) item[1];
            assertShows(home, screen, (Integer) item[0], (String) item[2]);
        }

        // Terms opens as a dialog holding a WebView. The fragment, title and checked item
        // underneath stay on course enrolment.
        TestApp.choose(home, R.id.nav_terms);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertTrue(terms.findViewById(R.id.webView) != null);
        assertShows(home, CourseEnrollmentFragment.class, R.id.nav_course_enrollment, "Course Enrolment");
    }

    @Test
    public void aNotificationOpensNoticesOrCommunication() {
        // Signs in so each activity built from an intent has a session.
        home();
        MainActivity notice = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("click_action", "notice"))
                .setup().get();
        assertShows(notice, GeneralNoticesFragment.class, R.id.nav_notice, "General Notices");

        MainActivity mail = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("click_action", "mail"))
                .setup().get();
        assertShows(mail, CommunicationFragmentV3.class, R.id.nav_communication, "Communication");

        // A click_action that is neither notice nor mail falls back to course enrolment.
        MainActivity other = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("click_action", "payment"))
                .setup().get();
        assertShows(other, CourseEnrollmentFragment.class, R.id.nav_course_enrollment, "Course Enrolment");
    }

    @Test
    public void aRecreatedHomeKeepsTheScreenItShowedCheckedAndTitled() {
        home();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Terms is chosen after profile to show that a dialog item does not replace the screen
        // remembered across recreation.
        TestApp.choose(controller.get(), R.id.nav_profile);
        TestApp.choose(controller.get(), R.id.nav_terms);
        assertShows(controller.recreate().get(), ProfileFragment.class, R.id.nav_profile, "Profile");

        // The notice intent selects notices first. After timetable is chosen, recreation must keep
        // timetable and must not apply the intent's notice again.
        ActivityController<MainActivity> notified = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("click_action", "notice"))
                .setup();
        TestApp.choose(notified.get(), R.id.nav_timetable);
        assertShows(notified.recreate().get(), TimetableFragment.class, R.id.nav_timetable, "Timetable");
    }

    @Test
    public void aGatewayPageOrEmptyAnswerToTheDeviceRegistrationLeavesItToBeSentAgain() {
        // A 502 HTML page, and later a 500 with an empty body, must both leave the sent flag
        // false, so a later start tries again.
        Faults.answer(server, "POST", "api/RTO/device/RegisterDevice", 502, "text/html", "<html><body>Bad Gateway</body></html>");
        home();
        idleFor(1000);
        assertFalse(GlobalState.singleton.isTokenSend());

        Faults.answer(server, "POST", "api/RTO/device/RegisterDevice", 500, "application/json", "");
        // A second activity start makes a new registration attempt against the new fault.
        Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(1000);
        assertFalse(GlobalState.singleton.isTokenSend());
    }

    @Test
    public void backClosesTheDrawerThenLeavesOnlyOnASecondPressWithinTwoSeconds() {
        MainActivity home = home();
        DrawerLayout drawerLayout = home.findViewById(R.id.activity_main_drawer_layout);
        // android.R.id.home is the toolbar's navigation button, and clicking it opens the drawer.
        shadowOf(home).clickMenuItem(android.R.id.home);
        until(() -> {
            // computeScroll steps the drawer's settling animation on each check, so its open state
            // can change while the test polls.
            drawerLayout.computeScroll();
            return drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        // The first back press only closes the open drawer. The activity keeps running and no
        // toast is shown.
        home.onBackPressed();
        until(() -> {
            drawerLayout.computeScroll();
            return !drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        assertFalse(home.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());

        // With the drawer closed, a back press shows the toast. Idling 2001 ms moves past the
        // two-second window, so the third press counts as a first press again. Only the fourth
        // press, inside the window, finishes the activity.
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(2001, TimeUnit.MILLISECONDS);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theCollegeLogoIsFetchedOnceStoredAndShownAgain() {
        MainActivity home = home();
        // Waits until GlobalState holds the logo, which shows the fetch has finished.
        until(() -> GlobalState.singleton.getClientLogo() != null);
        ImageView logo = drawer(home).getHeaderView(0).findViewById(R.id.nav_header_college_logo);
        Bitmap shown = ((BitmapDrawable) logo.getDrawable()).getBitmap();
        // The header must show the fetched bitmap at 96 px wide, with the expected colour at pixel
        // (10, 10).
        assertEquals(96, shown.getWidth());
        assertEquals(0xFF1F4E79, shown.getPixel(10, 10));

        // With the server stopped, the second activity can only show the same pixel from a stored
        // copy of the logo.
        server.stop();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView stored = drawer(again).getHeaderView(0).findViewById(R.id.nav_header_college_logo);
        assertEquals(0xFF1F4E79, ((BitmapDrawable) stored.getDrawable()).getBitmap().getPixel(10, 10));
    }

    @Test
    public void logoutClearsTheSessionDeletesTheInstanceIdAndReturnsToSignInFilledIn() {
        // A token is set so registration completes and logout has a stored device token to clear.
        firebaseHasToken("device-token-1");
        MainActivity home = home();
        // Waits until the token flag, the personal details and the logo are all set, so the null
        // checks after logout prove that logout cleared each of them.
        until(() -> GlobalState.singleton.isTokenSend() && GlobalState.singleton.getPersonalDetails() != null
                && GlobalState.singleton.getClientLogo() != null);

        // Logout must clear every piece of session state below and finish the home activity.
        TestApp.choose(home, R.id.nav_logout);
        GlobalState state = GlobalState.singleton;
        assertFalse(state.isLoggedIn());
        assertNull(state.getToken());
        assertNull(state.getPersonalDetails());
        assertNull(state.getClientLogo());
        assertFalse(state.isTokenSend());
        assertNull(state.getStoredDeviceToken());
        assertTrue(home.isFinishing());
        // DeleteTokenTask deletes the instance id, and with it Firebase's token.
        until(() -> !home.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).contains("|T|1234567890|*"));

        // The next activity started is sign-in. Its username and college URL fields are filled
        // from the session that just ended.
        SignInActivity signIn = (SignInActivity) TestApp.openNext();
        assertEquals("student1",
                ((EditText) signIn.findViewById(R.id.activity_sign_in_username_edittext)).getText().toString());
        assertEquals(TestApp.collegeUrl(),
                ((EditText) signIn.findViewById(R.id.activity_sign_in_url_edittext)).getText().toString());
    }
}
