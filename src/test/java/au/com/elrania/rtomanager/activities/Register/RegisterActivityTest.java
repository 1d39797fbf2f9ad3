/*
 * Tests the registration screen in Robolectric against a local API server that is restarted before
 * each test. Each test reaches the screen by tapping the register link on a new sign-in screen.
 * The register helper fills every field, including the college URL, and presses the button.
 * Outcomes are judged by the latest toast, the progress dialog and whether another activity was
 * started.
 */
package au.com.elrania.rtomanager.activities.Register;

import static au.com.elrania.rtomanager.TestApp.collegeUrl;
import static au.com.elrania.rtomanager.TestApp.openNext;
import static au.com.elrania.rtomanager.TestApp.typeSignIn;
import static au.com.elrania.rtomanager.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.MainActivity;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;
import standin.Faults;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    /**
     * Casts the activity that the link started, so a test fails at once if the link opens some
     * other screen.
     */
    private static RegisterActivity openFromSignIn() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.activity_sign_in_register_text).performClick();
        return (RegisterActivity) openNext();
    }

    private static void register(Activity screen, String user, String email, String password,
                                 String confirm) {
        ((EditText) screen.findViewById(R.id.activity_register_username_edittext)).setText(user);
        ((EditText) screen.findViewById(R.id.activity_register_email_edittext)).setText(email);
        ((EditText) screen.findViewById(R.id.activity_register_password_edittext)).setText(password);
        ((EditText) screen.findViewById(R.id.activity_register_confirm_password_edittext)).setText(confirm);
        ((EditText) screen.findViewById(R.id.activity_register_url_edittext)).setText(collegeUrl());
        screen.findViewById(R.id.activity_register_register_button).performClick();
    }

    @Test
    public void aBadEmailAndDifferentPasswordsAreRefused() {
        RegisterActivity screen = openFromSignIn();
        // The toast is read straight after the click with no waiting, so this check must happen
        // before any request is made. This first call lacks an @ in the email; the second has a
        // good address but passwords that differ.
        register(screen, "priya", "priya.sharma", "secret1", "secret1");
        assertEquals("Invalid email address.", ShadowToast.getTextOfLatestToast());
        register(screen, "priya", "priya.sharma@mail.example", "secret1", "secret2");
        assertEquals("Password and confirm password don't match.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewAccountIsCreatedSignsInAndSignsInAgainLater() {
        register(openFromSignIn(), "priya", "priya.sharma@mail.example", "secret1", "secret1");
        assertTrue(openNext() instanceof MainActivity);

        // Signing in again with the same name and password on a new screen shows that the server
        // kept the account beyond the first session.
        typeSignIn("priya", "secret1", collegeUrl());
        assertTrue(openNext() instanceof MainActivity);
    }

    @Test
    public void aGatewayPageIsReportedAndAnEmptyErrorLeavesTheScreen() {
        RegisterActivity screen = openFromSignIn();
        Faults.answer(server, "POST", "api/Account/Create", 502, "text/html", "<html><body>Bad Gateway</body></html>");
        register(screen, "priya", "priya.sharma@mail.example", "secret1", "secret1");
        until(() -> "Server Network Issues".equals(ShadowToast.getTextOfLatestToast()));

        // An empty 500 body gives nothing to report. The test waits for the progress dialog to
        // close, then expects the count to still hold only the one gateway toast and no activity
        // to have started.
        Faults.answer(server, "POST", "api/Account/Create", 500, "application/json", "");
        register(screen, "priya", "priya.sharma@mail.example", "secret1", "secret1");
        // The dialog is looked up right after the click, so the wait watches this attempt's
        // progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        until(() -> !progress.isShowing());
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void closingTheScreenAfterRegisteringCancelsTheSignInThatFollows() {
        // The providers request that follows a successful registration is held until the latch is
        // counted down, so the screen can be destroyed while that request is still open.
        CountDownLatch release = Faults.hold(server, "POST", "api/Providers");
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        register(controller.get(), "priya", "priya.sharma@mail.example", "secret1", "secret1");
        until(() -> "Successfully Registered.".equals(ShadowToast.getTextOfLatestToast()));
        controller.pause().stop().destroy();

        release.countDown();
        // A full second of wall time after the release lets any late callback run before the
        // checks. The last toast must still be the registration one.
        long end = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > end);
        assertEquals("Successfully Registered.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
