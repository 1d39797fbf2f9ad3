/*
 * Robolectric tests of the teacher profile update screen, run against TestApp. Each test signs in,
 * waits for the profile fragment in the teacher home to load, clicks its edit control and takes
 * the activity started by that click. Tests that save then press update, wait for the success
 * toast and load the home that follows, reading the stored values back from the profile fragment.
 * Views are read only after the main looper has been idled, so that posted fragment and spinner
 * work has run first.
 */
package au.com.elrania.rtomanager.teacher_portal.module.profile.profile_update;

import static au.com.elrania.rtomanager.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;
import au.com.elrania.rtomanager.teacher_portal.module.main.MainActivityTP;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileUpdateActivityTPTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test begins from TestApp's start; the expired-token test
        // calls it a second time to make the token the app holds unknown.
        TestApp.start();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searching from the decor view covers the whole window, so views outside the activity
        // content, such as the drawer header's email, are found too.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The profile screen of a teacher home, once its details and the drawer header have arrived. */
    private static View loadedProfile(Activity home) {
        // Idling first runs the fragment work posted on the main looper, so the container already
        // holds the profile fragment when findFragmentById is called.
        shadowOf(Looper.getMainLooper()).idle();
        View profile = ((MainActivityTP) home).getSupportFragmentManager()
                .findFragmentById(R.id.activity_main_tp_frame_layout_container).getView();
        // The profile details and the drawer header fill in separately, so the wait lasts until
        // both the phone field and the drawer email are non-empty.
        until(() -> text(profile, R.id.fragment_profile_tp_tv_phone).length() > 0
                && text(home, R.id.nav_tp_user_email).length() > 0);
        return profile;
    }

    /** Signs in as teacher1 and opens the update screen from the profile's edit control. */
    private static ProfileUpdateActivityTP openUpdate() {
        loadedProfile(TestApp.signIn("teacher1")).findViewById(R.id.fragment_profile_tp_btn_update_profile).performClick();
        // The click only starts the update activity, and openNext hands back that started
        // activity.
        return (ProfileUpdateActivityTP) TestApp.openNext();
    }

    private static void select(Activity screen, int spinnerId, String item) {
        Spinner spinner = screen.findViewById(spinnerId);
        @SuppressWarnings("unchecked")
        int position = ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item);
        spinner.setSelection(position);
        // Idling lets the spinner's selection callbacks run, so effects such as hiding the state
        // spinner can be checked straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Presses update, waits for the server's answer and opens the home the screen starts. */
    private static View updateAndReloadProfile(ProfileUpdateActivityTP screen) {
        screen.findViewById(R.id.activity_profile_update_tp_btn_update).performClick();
        // The success toast marks the end of the server round trip, and only then is the home that
        // the screen starts opened and loaded.
        until(() -> "Your profile has been updated.".equals(ShadowToast.getTextOfLatestToast()));
        return loadedProfile(TestApp.openNext());
    }

    @Test
    public void theFieldsStartFromTheProfile() {
        ProfileUpdateActivityTP screen = openUpdate();
        // The loop is idled so that whatever fills the fields has run before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("james.carter@eastlakes.example", text(screen, R.id.activity_profile_update_tp_tv_email));
        assertEquals("(02) 5550 4150", text(screen, R.id.activity_profile_update_tp_et_tel));
        assertEquals("0491 570 157", text(screen, R.id.activity_profile_update_tp_et_mobile));
        assertEquals("15 Wattle Street", text(screen, R.id.activity_profile_update_tp_et_street_address));
        assertEquals("Ultimo", text(screen, R.id.activity_profile_update_tp_et_suburb));
        assertEquals("2007", text(screen, R.id.activity_profile_update_tp_et_postcode));
        Spinner country = screen.findViewById(R.id.activity_profile_update_tp_spinner_country);
        Spinner state = screen.findViewById(R.id.activity_profile_update_tp_spinner_state);
        assertEquals("Australia", country.getSelectedItem());
        assertEquals("New South Wales", state.getSelectedItem());
        assertEquals(View.VISIBLE, state.getVisibility());
    }

    @Test
    public void aGoodUpdateIsStoredAndTheProfileShowsItWhenItLoadsAgain() {
        ProfileUpdateActivityTP screen = openUpdate();
        type(screen, R.id.activity_profile_update_tp_et_tel, "(03) 5550 4199");
        type(screen, R.id.activity_profile_update_tp_et_mobile, "0491 570 199");
        type(screen, R.id.activity_profile_update_tp_et_street_address, "7 Smith Street");
        type(screen, R.id.activity_profile_update_tp_et_suburb, "Darwin");
        type(screen, R.id.activity_profile_update_tp_et_postcode, "0800");
        // The state is chosen through select rather than set directly, so the spinner's callbacks
        // run just as they do for a user's choice.
        select(screen, R.id.activity_profile_update_tp_spinner_state, "Northern Territory");

        View profile = updateAndReloadProfile(screen);

        assertEquals("(03) 5550 4199", text(profile, R.id.fragment_profile_tp_tv_phone));
        assertEquals("0491 570 199", text(profile, R.id.fragment_profile_tp_tv_mobile));
        assertEquals("7 Smith Street", text(profile, R.id.fragment_profile_tp_tv_street_address));
        // Suburb, state and postcode are shown on one line, joined by ", ".
        assertEquals("Darwin, Northern Territory, 0800", text(profile, R.id.fragment_profile_tp_tv_suburb_state_postcode));
        assertEquals("Australia", text(profile, R.id.fragment_profile_tp_tv_country));
        assertEquals("james.carter@eastlakes.example", text(profile, R.id.fragment_profile_tp_tv_email));

        // Opened again, the update screen starts from the stored territory.
        profile.findViewById(R.id.fragment_profile_tp_btn_update_profile).performClick();
        Activity again = TestApp.openNext();
        // This is a new instance of the update screen, so the selected state must come from the
        // stored profile and not from the earlier screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Northern Territory",
                ((Spinner) again.findViewById(R.id.activity_profile_update_tp_spinner_state)).getSelectedItem());
    }

    @Test
    public void aDeviceInAnotherLanguageKeepsTheCountryAndState() {
        Locale device = Locale.getDefault();
        // The default locale is shared by the whole JVM, so it is saved above and restored in the
        // finally block; otherwise later tests would run in German.
        Locale.setDefault(Locale.GERMANY);
        try {
            ProfileUpdateActivityTP screen = openUpdate();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Australia",
                    ((Spinner) screen.findViewById(R.id.activity_profile_update_tp_spinner_country)).getSelectedItem());

            View profile = updateAndReloadProfile(screen);

            // Nothing was edited here, so the update resends the loaded values, and the state and
            // country must still come back in their English names.
            assertEquals("Ultimo, New South Wales, 2007", text(profile, R.id.fragment_profile_tp_tv_suburb_state_postcode));
            assertEquals("Australia", text(profile, R.id.fragment_profile_tp_tv_country));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void anotherCountryHidesTheStateAndTheProfileShowsNone() {
        ProfileUpdateActivityTP screen = openUpdate();
        select(screen, R.id.activity_profile_update_tp_spinner_country, "New Zealand");
        assertEquals(View.GONE, screen.findViewById(R.id.activity_profile_update_tp_spinner_state).getVisibility());
        type(screen, R.id.activity_profile_update_tp_et_suburb, "Ponsonby");
        type(screen, R.id.activity_profile_update_tp_et_postcode, "1011");

        View profile = updateAndReloadProfile(screen);

        // With a country other than Australia there is no state, so the line shrinks to "suburb,
        // postcode", here "Ponsonby, 1011".
        assertEquals("Ponsonby, 1011", text(profile, R.id.fragment_profile_tp_tv_suburb_state_postcode));
        assertEquals("New Zealand", text(profile, R.id.fragment_profile_tp_tv_country));
    }

    @Test
    public void anExpiredTokenShowsTheTokenMessageAndOpensSignIn() throws Exception {
        ProfileUpdateActivityTP screen = openUpdate();
        // A restarted server no longer knows the token the app keeps.
        TestApp.start();

        // There is no wait after this click: the assertions expect the sign-in start, the toast
        // and the hidden progress bar to be in place once the click and the work run with it have
        // returned.
        screen.findViewById(R.id.activity_profile_update_tp_btn_update).performClick();

        assertEquals(SignInActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
        // Even when the request fails, the progress bar must be hidden again.
        assertEquals(View.GONE, screen.findViewById(R.id.activity_profile_update_tp_progress_bar).getVisibility());
    }
}
