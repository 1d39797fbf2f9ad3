/*
 * Checks the teacher change-password screen: its local checks on input, a successful change proven
 * by signing in again, and the server's refusals. open signs in as teacher1, waits for the header
 * email and the profile phone, then presses change password and takes the activity that starts.
 * change fills the three fields and presses confirm, so each test can call it repeatedly on one
 * screen.
 */
package au.com.elrania.rtomanager.teacher_portal.module.profile.change_password;

import static au.com.elrania.rtomanager.TestApp.collegeUrl;
import static au.com.elrania.rtomanager.TestApp.typeSignIn;
import static au.com.elrania.rtomanager.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;
import au.com.elrania.rtomanager.teacher_portal.module.main.MainActivityTP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTPTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    /** Signs in as teacher1 and opens change password from the profile, once the home has loaded. */
    private static ChangePasswordActivityTP open() {
        MainActivityTP home = (MainActivityTP) TestApp.signIn("teacher1");
        shadowOf(Looper.getMainLooper()).idle();
        View profile = home.getSupportFragmentManager()
                .findFragmentById(R.id.activity_main_tp_frame_layout_container).getView();
        TextView header = home.findViewById(R.id.nav_tp_user_email);
        TextView phone = profile.findViewById(R.id.fragment_profile_tp_tv_phone);
        // TextView.length() is the length of the shown text, so both loads of the home have
        // finished before the button is pressed.
        until(() -> header.length() > 0 && phone.length() > 0);
        profile.findViewById(R.id.fragment_profile_tp_btn_change_password).performClick();
        return (ChangePasswordActivityTP) TestApp.openNext();
    }

    /**
     * Fills current, new and confirm in that order, replacing whatever an earlier call typed, then
     * presses confirm.
     */
    private static void change(ChangePasswordActivityTP screen, String current, String next, String confirm) {
        ((EditText) screen.findViewById(R.id.activity_change_password_tp_et_current_password)).setText(current);
        ((EditText) screen.findViewById(R.id.activity_change_password_tp_et_new_password)).setText(next);
        ((EditText) screen.findViewById(R.id.activity_change_password_tp_et_confirm_password)).setText(confirm);
        screen.findViewById(R.id.activity_change_password_tp_btn_confirm).performClick();
    }

    @Test
    public void emptyFieldsAndADifferentConfirmationAreRefused() {
        ChangePasswordActivityTP screen = open();

        // New and confirm values made only of spaces count as empty and are refused without a
        // server call.
        change(screen, "pass123", "   ", "   ");
        assertEquals("Do not leave empty field", ShadowToast.getTextOfLatestToast());
        // Both fields are filled but differ, so the mismatch message replaces the empty-field one.
        change(screen, "pass123", "newpass1", "newpass2");
        assertEquals("Your new password did not match with confirm password", ShadowToast.getTextOfLatestToast());
        // Neither refusal starts an activity or closes the screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aGoodChangeMakesOnlyTheNewPasswordSignIn() {
        ChangePasswordActivityTP screen = open();

        change(screen, "pass123", "newpass1", "newpass1");
        // On success the screen finishes, and the toast confirms the change.
        until(screen::isFinishing);
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());

        // The old password is now refused with the incorrect-credentials message, which shows the
        // change reached the server.
        typeSignIn("teacher1", "pass123", collegeUrl());
        until(() -> "The user name or password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        typeSignIn("teacher1", "newpass1", collegeUrl());
        // The new password signs in and opens the teacher home.
        assertTrue(TestApp.openNext() instanceof MainActivityTP);
    }

    @Test
    public void aWrongOldPasswordOrAnExpiredTokenIsReported() throws Exception {
        ChangePasswordActivityTP screen = open();
        View progress = screen.findViewById(R.id.activity_change_password__tp_progress_bar);

        // A wrong current password passes the local checks, so the request goes to the server.
        change(screen, "wrong12", "newpass1", "newpass1");
        // The progress bar hides when the reply arrives, so the toast is read only after that; the
        // screen stays open for another try.
        until(() -> progress.getVisibility() == View.GONE);
        assertEquals("Oops! Something went wrong.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // A restarted server no longer knows the token the app keeps.
        TestApp.start();
        // The same valid input now meets a refused token, which starts sign-in with the session
        // message instead of a generic error.
        change(screen, "pass123", "newpass1", "newpass1");
        assertEquals(SignInActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
    }
}
