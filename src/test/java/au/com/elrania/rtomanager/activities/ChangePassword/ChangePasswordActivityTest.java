/*
 * Drives the change-password screen against the ApiServer that TestApp restarts before each test.
 * Each attempt fills the three fields and presses the button, and the outcome is read from the
 * latest toast, the progress dialog, the old-password field or a later sign-in. The tests cover
 * the form's own validation, a change the server then enforces at sign-in, a refusal by the
 * server, error replies that leave the form untouched, and destroying the screen while its request
 * is still open.
 */
package au.com.elrania.rtomanager.activities.ChangePassword;

import static au.com.elrania.rtomanager.TestApp.collegeUrl;
import static au.com.elrania.rtomanager.TestApp.typeSignIn;
import static au.com.elrania.rtomanager.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.MainActivity;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;
import standin.Faults;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server with a new copy of its data, so a password changed in one
        // test never carries into the next.
        server = TestApp.start();
    }

    /** Signs in, opens the profile from the drawer and its change-password link. */
    private static ChangePasswordActivity openFromProfile() {
        // TestApp.signIn uses pass123, so that is the current password when the screen opens.
        Activity home = TestApp.signIn("student1");
        TestApp.choose(home, R.id.nav_profile);
        home.findViewById(R.id.fragment_profile_change_password).performClick();
        return (ChangePasswordActivity) TestApp.openNext();
    }

    /**
     * Sets all three fields, empty ones included, before the click, so each call fully replaces
     * the previous attempt's values on the same screen.
     */
    private static void change(Activity screen, String old, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.activity_change_password_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.activity_change_password_new_password)).setText(password);
        ((EditText) screen.findViewById(R.id.activity_change_password_confirm_password)).setText(confirm);
        screen.findViewById(R.id.activity_change_password_change_password_button).performClick();
    }

    @Test
    public void theValidatorRefusesMissingShortSameAndUnmatchedPasswords() {
        ChangePasswordActivity screen = openFromProfile();
        // Each attempt breaks one rule while the other fields stay valid, so each message belongs
        // to one rule: abc12 has five characters, one short of the six required. The confirm field
        // has its own length message, and secret1 against abc12 gets that message rather than the
        // mismatch, so length is checked before matching.
        change(screen, "", "secret1", "secret1");
        assertEquals("Please input all details properly.", ShadowToast.getTextOfLatestToast());
        change(screen, "pass123", "", "secret1");
        assertEquals("Please input all details properly.", ShadowToast.getTextOfLatestToast());
        change(screen, "pass123", "abc12", "abc12");
        assertEquals("New password must be at least 6 characters in length.", ShadowToast.getTextOfLatestToast());
        change(screen, "pass123", "pass123", "pass123");
        assertEquals("Old password and new password are same.", ShadowToast.getTextOfLatestToast());
        change(screen, "pass123", "secret1", "");
        assertEquals("Please input all details properly.", ShadowToast.getTextOfLatestToast());
        change(screen, "pass123", "secret1", "abc12");
        assertEquals("Password must be at least 6 characters in length.", ShadowToast.getTextOfLatestToast());
        change(screen, "pass123", "secret1", "secret2");
        assertEquals("New password and confirm password don't match.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGoodChangeReplacesThePasswordOnTheServer() {
        ChangePasswordActivity screen = openFromProfile();
        change(screen, "pass123", "secret1", "secret1");
        // A successful change clears the old-password field, which the next line checks.
        until(() -> "Your password has been changed.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) screen.findViewById(R.id.activity_change_password_old_password)).getText().toString());

        // Signing in again shows the server kept the change: pass123 is now refused and secret1
        // opens MainActivity.
        typeSignIn("student1", "pass123", collegeUrl());
        until(() -> "The user name or password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        typeSignIn("student1", "secret1", collegeUrl());
        assertTrue(TestApp.openNext() instanceof MainActivity);
    }

    @Test
    public void aWrongOldPasswordIsRefusedByTheServer() {
        ChangePasswordActivity screen = openFromProfile();
        // The fields are all filled and the new password is long enough and differs from the old
        // one, so the form sends the request; the later sign-in with pass123 shows the password
        // was left as it was.
        change(screen, "wrong12", "secret1", "secret1");
        until(() -> "Old password is not correct.".equals(ShadowToast.getTextOfLatestToast()));

        typeSignIn("student1", "pass123", collegeUrl());
        assertTrue(TestApp.openNext() instanceof MainActivity);
    }

    @Test
    public void aGatewayPageOrAnErrorWithoutItsMessageLeavesTheFormAsItWas() {
        ChangePasswordActivity screen = openFromProfile();
        // Three 502 replies: an HTML gateway page, an empty JSON body, and JSON that has IsSuccess
        // but no Message.
        String[][] answers = {{"text/html", "<html><body>Bad Gateway</body></html>"},
                {"application/json", ""}, {"application/json", "{\"IsSuccess\":\"false\"}"}};
        for (String[] answer : answers) {
            // Faults.answer makes the server give this reply to ChangePassword posts; the test
            // then waits for the progress dialog to close, not for a toast, because none should
            // appear.
            Faults.answer(server, "POST", "api/Account/ChangePassword", 502, answer[0], answer[1]);
            change(screen, "pass123", "secret1", "secret1");
            Dialog progress = ShadowDialog.getLatestDialog();
            until(() -> !progress.isShowing());
            // The old password is still in its field, so the screen did not treat the reply as a
            // success.
            assertEquals("pass123", ((EditText) screen.findViewById(R.id.activity_change_password_old_password)).getText().toString());
        }
        // No toast was shown for any of the three replies.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void closingTheScreenCancelsTheChangeAndClosesItsDialog() {
        TestApp.signIn("student1");
        // The latch holds the ChangePassword request open until it is released, so the screen can
        // be destroyed while the call is still in flight.
        CountDownLatch release = Faults.hold(server, "POST", "api/Account/ChangePassword");
        // Built directly rather than through the profile, after signIn has set up the session.
        ActivityController<ChangePasswordActivity> controller = Robolectric.buildActivity(ChangePasswordActivity.class).setup();
        change(controller.get(), "pass123", "secret1", "secret1");
        Dialog progress = ShadowDialog.getLatestDialog();
        // The dialog must already be closed when the screen is destroyed; the held reply is
        // released only afterwards.
        controller.pause().stop().destroy();
        release.countDown();
        assertFalse(progress.isShowing());

        // Runs the looper for a full second after the release, long enough for a late callback to
        // show a toast; none may appear.
        long end = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > end);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
