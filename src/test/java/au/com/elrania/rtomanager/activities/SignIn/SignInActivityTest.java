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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.MainActivity;
import au.com.elrania.rtomanager.teacher_portal.module.main.MainActivityTP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void opensWithItsFieldsAndRefusesAnEmptyUsername() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.activity_sign_in_password_edittext));
        assertNotNull((EditText) activity.findViewById(R.id.activity_sign_in_url_edittext));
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
    }

    @Test
    public void emptyFieldsAndAnUnknownUrlAreRefused() {
        typeSignIn("student1", "", collegeUrl());
        assertEquals("Password is missing.", ShadowToast.getTextOfLatestToast());
        typeSignIn("student1", "pass123", "");
        assertEquals("URL is missing.", ShadowToast.getTextOfLatestToast());

        typeSignIn("student1", "pass123", "https://no-such-college.example");
        until(() -> "Incorrect URL".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordShowsTheServersReasonAndStays() {
        typeSignIn("student1", "wrong", collegeUrl());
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
        assertEquals("file:///android_asset/Privacy Policy and Terms of Use.htm", shadowOf(page).getLastLoadedUrl());
        assertNotNull(activity.getAssets().open("Privacy Policy and Terms of Use.htm"));
    }
}
