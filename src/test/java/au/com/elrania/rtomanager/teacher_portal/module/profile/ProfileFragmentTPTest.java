/*
 * Checks the teacher profile screen that the home opens on: its fields once loaded, and the two
 * buttons that start the update and change-password screens. profile idles the main looper before
 * reading the view of the container fragment. Each test waits for the phone field, which the load
 * fills, before it asserts or clicks.
 */
package au.com.elrania.rtomanager.teacher_portal.module.profile;

import static au.com.elrania.rtomanager.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.teacher_portal.module.main.MainActivityTP;
import au.com.elrania.rtomanager.teacher_portal.module.profile.change_password.ChangePasswordActivityTP;
import au.com.elrania.rtomanager.teacher_portal.module.profile.model.Profile;
import au.com.elrania.rtomanager.teacher_portal.module.profile.profile_update.ProfileUpdateActivityTP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTPTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    private static String text(View screen, int id) {
        // Throws ClassCastException if id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The profile screen that the teacher's home opens on. */
    private static View profile(MainActivityTP home) {
        // Idles so the first fragment transaction has committed; otherwise findFragmentById could
        // return null and getView would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager()
                .findFragmentById(R.id.activity_main_tp_frame_layout_container).getView();
    }

    @Test
    public void theTeachersDetailsFillTheirFields() {
        View profile = profile((MainActivityTP) TestApp.signIn("teacher1"));
        // The phone field stays empty until the profile load finishes, so non-empty text means the
        // other fields are filled too.
        until(() -> text(profile, R.id.fragment_profile_tp_tv_phone).length() > 0);

        assertEquals("Mr. James Carter", text(profile, R.id.fragment_profile_tp_profile_name));
        assertEquals("james.carter@eastlakes.example", text(profile, R.id.fragment_profile_tp_email));
        assertEquals("(02) 5550 4150", text(profile, R.id.fragment_profile_tp_tv_phone));
        assertEquals("0491 570 157", text(profile, R.id.fragment_profile_tp_tv_mobile));
        assertEquals("james.carter@eastlakes.example", text(profile, R.id.fragment_profile_tp_tv_email));
        assertEquals("15 Wattle Street", text(profile, R.id.fragment_profile_tp_tv_street_address));
        // Suburb, state and postcode share one field, joined with ", ".
        assertEquals("Ultimo, New South Wales, 2007", text(profile, R.id.fragment_profile_tp_tv_suburb_state_postcode));
        assertEquals("Australia", text(profile, R.id.fragment_profile_tp_tv_country));
        // The progress bar is hidden again once the load has finished.
        assertEquals(View.GONE, profile.findViewById(R.id.fragment_profile_tp_progress_bar).getVisibility());
    }

    @Test
    public void editOpensTheUpdateWithTheLoadedProfileAndChangePasswordOpensItsScreen() {
        View profile = profile((MainActivityTP) TestApp.signIn("teacher1"));

        // The extras checked below come from the loaded profile, so the click has to wait for the
        // load.
        until(() -> text(profile, R.id.fragment_profile_tp_tv_phone).length() > 0);
        profile.findViewById(R.id.fragment_profile_tp_btn_update_profile).performClick();
        Intent update = TestApp.nextStarted();
        assertEquals(ProfileUpdateActivityTP.class.getName(), update.getComponent().getClassName());
        // The profile travels as a Serializable extra under "profile_data"; first name and street
        // address are checked as samples of its fields.
        Profile sent = (Profile) update.getSerializableExtra("profile_data");
        assertEquals("James", sent.getFirstName());
        assertEquals("15 Wattle Street", sent.getStreetAddress());

        // Change password passes no data that is checked here, only the class of the screen it
        // starts.
        profile.findViewById(R.id.fragment_profile_tp_btn_change_password).performClick();
        assertEquals(ChangePasswordActivityTP.class.getName(),
                TestApp.nextStarted().getComponent().getClassName());
    }
}
