/*
 * Tests the sign-in screen against a local API server that is restarted before each test. It
 * covers the required-field messages, the student and teacher homes, a wrong password, the bundled
 * terms page, a recreated screen, error answers, and closing the screen during a request. Two
 * server steps appear: a POST to token, then a POST to api/Providers, and the fault tests aim at
 * each in turn. Results are judged by the latest toast and by Robolectric's next started activity,
 * which is null when sign-in stayed on the screen.
 */
package au.com.elrania.rtomanager.activities.SignIn;

import static au.com.elrania.rtomanager.TestApp.collegeUrl;
import static au.com.elrania.rtomanager.TestApp.typeSignIn;
import static au.com.elrania.rtomanager.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.MainActivity;
import au.com.elrania.rtomanager.teacher_portal.module.main.MainActivityTP;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;
import standin.Faults;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    /**
     * An HTML error page, given as the body of endpoints that normally answer with JSON.
     */
    private static final String GATEWAY_PAGE = "<html><body>Bad Gateway</body></html>";
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    /** Types the password into the filled-in screen and presses login. */
    private static void logIn(Activity signIn, String password) {
        ((EditText) signIn.findViewById(R.id.activity_sign_in_password_edittext)).setText(password);
        signIn.findViewById(R.id.activity_sign_in_login_button).performClick();
    }

    /** Signs in from a new screen and waits until its progress dialog closes; returns the screen. */
    private static SignInActivity signInUntilTheDialogCloses() {
        SignInActivity signIn = typeSignIn("student1", "pass123", collegeUrl());
        // The dialog is looked up right after the attempt starts, so the wait watches this
        // attempt's progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        until(() -> !progress.isShowing());
        return signIn;
    }

    @Test
    public void opensWithItsFieldsAndRefusesAnEmptyUsername() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.activity_sign_in_password_edittext));
        assertNotNull((EditText) activity.findViewById(R.id.activity_sign_in_url_edittext));
        // A new screen starts with an empty username, so pressing login is refused for that field
        // before the password or URL are checked.
        assertEquals("", ((EditText) activity.findViewById(R.id.activity_sign_in_username_edittext)).getText().toString());

        ((Button) activity.findViewById(R.id.activity_sign_in_login_button)).performClick();

        assertEquals("Username is missing.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStudentSignsInToTheStudentHome() {
        Activity home = TestApp.signIn("student1");
        assertTrue(home instanceof MainActivity);
    }

    @Test
    public void aTeacherSignsInToTheTeacherHome() {
        Activity home = TestApp.signIn("teacher1");
        assertTrue(home instanceof MainActivityTP);
        // A teacher sign-in also stores true under portal_type in the private preferences file of
        // the same name.
        assertTrue(home.getSharedPreferences("portal_type", Context.MODE_PRIVATE).getBoolean("portal_type", false));
    }

    @Test
    public void emptyFieldsAndAnUnknownUrlAreRefused() {
        // With a username and a URL present, an empty password gets its own message. The next call
        // fills the password and leaves the URL empty.
        typeSignIn("student1", "", collegeUrl());
        assertEquals("Password is missing.", ShadowToast.getTextOfLatestToast());
        typeSignIn("student1", "pass123", "");
        assertEquals("URL is missing.", ShadowToast.getTextOfLatestToast());

        // An unknown college address is only found out after a request, so its message is waited
        // for rather than read at once.
        typeSignIn("student1", "pass123", "https://no-such-college.example");
        until(() -> "Incorrect URL".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordShowsTheServersReasonAndStays() {
        typeSignIn("student1", "wrong", collegeUrl());
        // Waits for the first toast of the test, then requires it to carry the server's own
        // wording.
        until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("The user name or password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void termsAndConditionsShowTheBundledPage() throws Exception {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        activity.findViewById(R.id.activity_sign_in_terms_and_condition_text).performClick();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = dialog.findViewById(R.id.webView);
        // The page loads from the app's assets folder. The next line checks that the asset file
        // really exists.
        assertEquals("file:///android_asset/Privacy Policy and Terms of Use.htm", shadowOf(page).getLastLoadedUrl());
        assertNotNull(activity.getAssets().open("Privacy Policy and Terms of Use.htm"));
    }

    @Test
    public void aRecreatedScreenKeepsItsStoredUserAndStillSignsIn() {
        TestApp.signIn("student1");
        // After one successful sign-in, a new screen, even a recreated one, comes up holding the
        // stored username and college URL, so only the password is typed.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().recreate().get();
        assertEquals("student1", ((EditText) signIn.findViewById(R.id.activity_sign_in_username_edittext)).getText().toString());
        assertEquals(collegeUrl(), ((EditText) signIn.findViewById(R.id.activity_sign_in_url_edittext)).getText().toString());

        logIn(signIn, "pass123");
        assertTrue(TestApp.openNext() instanceof MainActivity);
    }

    @Test
    public void aGatewayPageOrAnEmptyAnswerEndsTheAttemptOnTheScreen() {
        Faults.answer(server, "POST", "token", 502, "text/html", GATEWAY_PAGE);
        signInUntilTheDialogCloses();
        Faults.answer(server, "POST", "token", 500, "application/json", "");
        signInUntilTheDialogCloses();
        // Neither a gateway page nor an empty body from the token step shows a toast; each one
        // only closes the progress dialog.
        assertEquals(0, ShadowToast.shownToastCount());

        // A 200 answer from the providers step whose body is HTML instead of JSON is reported as a
        // network issue.
        Faults.answer(server, "POST", "api/Providers", 200, "text/html", GATEWAY_PAGE);
        signInUntilTheDialogCloses();
        assertEquals("Server Network Issues", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void closingTheScreenCancelsTheSignInWithoutAMessage() {
        CountDownLatch release = Faults.hold(server, "POST", "token");
        ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.activity_sign_in_username_edittext)).setText("student1");
        ((EditText) controller.get().findViewById(R.id.activity_sign_in_url_edittext)).setText(collegeUrl());
        logIn(controller.get(), "pass123");
        // Waits until the screen's token presenter exists, so the held request has started before
        // the screen is destroyed.
        until(() -> controller.get().tokenPresenter != null);
        controller.pause().stop().destroy();

        release.countDown();
        // A second of wall time after the release gives any late answer the chance to show a toast
        // or open a screen.
        long end = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > end);
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
