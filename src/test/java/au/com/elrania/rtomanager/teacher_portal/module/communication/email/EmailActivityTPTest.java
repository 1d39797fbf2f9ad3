/*
 * Exercises the email screen that the student list opens. The tests check the recipient and sender
 * lines, a send that the server records once for each student, the validation of subject, body and
 * CC, and the sign-in redirect after the token expires. openEmail reaches the screen through the
 * student list helpers, selecting both students and building EmailActivityTP from the intent that
 * the list starts. Sent mail is read back from the server's commLogs array, counting only entries
 * that have SendTo, and each test compares the count before and after a send.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.email;

import static au.com.elrania.rtomanager.TestApp.until;
import static au.com.elrania.rtomanager.teacher_portal.module.communication.student_list.StudentListActivityTPTest.openList;
import static au.com.elrania.rtomanager.teacher_portal.module.communication.student_list.StudentListActivityTPTest.selectAllAndOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmailActivityTPTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    /** The email screen for both students of the list, once the teacher's name is shown on it. */
    private static EmailActivityTP openEmail() {
        Activity list = openList();
        Intent intent = selectAllAndOpen(list, R.id.activity_student_list_tp_tv_email);
        // The list only records the intent it started, so the activity is built from that intent,
        // and setup takes it through create, start and resume here.
        EmailActivityTP email = Robolectric.buildActivity(EmailActivityTP.class, intent).setup().get();
        TextView from = email.findViewById(R.id.activity_email_tp_tv_profile_name);
        // The profile name is filled from a server reply, so waiting for it keeps the test's
        // clicks from running before the screen has loaded.
        until(() -> from.getText().length() > 0);
        return email;
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String error(Activity screen, int layout) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layout)).getError();
        // TextInputLayout returns null when it shows no error, and that null is passed back
        // unchanged.
        return error == null ? null : error.toString();
    }

    /** Types into CC and moves on to the subject, where the CC is checked. */
    private static void cc(Activity screen, String text) {
        EditText cc = screen.findViewById(R.id.activity_email_tp_et_cc_emails);
        // Focusing CC before typing makes the later move to the subject a real focus change away
        // from CC.
        cc.requestFocus();
        cc.setText(text);
        screen.findViewById(R.id.activity_email_tp_et_subject_emails).requestFocus();
    }

    private static List<JsonObject> logged() throws Exception {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : TestApp.serverData().getAsJsonArray("commLogs")) {
            // Entries without a SendTo field are left out of the count.
            if (e.getAsJsonObject().has("SendTo")) {
                entries.add(e.getAsJsonObject());
            }
        }
        return entries;
    }

    @Test
    public void anEmailGoesToTheChosenStudentsAndIsRecorded() throws Exception {
        EmailActivityTP email = openEmail();
        assertEquals("olivia.nguyen@mail.example, liam.murphy@mail.example",
                ((TextView) email.findViewById(R.id.activity_email_tp_tv_to_emails)).getText().toString());
        assertEquals("james.carter@eastlakes.example",
                ((TextView) email.findViewById(R.id.activity_email_tp_tv_profile_email)).getText().toString());
        // Counting first lets the test check only the entries this send adds, whatever the server
        // already holds.
        int before = logged().size();

        // Send is tapped while the CC still has focus.
        type(email, R.id.activity_email_tp_et_subject_emails, "Excursion");
        type(email, R.id.activity_email_tp_et_email_content, "The excursion leaves at 9 am.");
        email.findViewById(R.id.activity_email_tp_et_cc_emails).requestFocus();
        type(email, R.id.activity_email_tp_et_cc_emails, "office@eastlakes.example");
        // Send is clicked before CC has lost focus, so the CC has not been checked on leaving it;
        // the send must still go through with the CC as typed.
        email.findViewById(R.id.activity_email_tp_btn_send).performClick();

        until(() -> "Email sent to 2 student(s).".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(email.isFinishing());
        List<JsonObject> sent = logged();
        assertEquals(before + 2, sent.size());
        // Entries are added in the order of the To line, so before + 1 is the second recipient,
        // Liam Murphy. Each entry carries the whole To line in SendTo and its own address in
        // Recipient.
        JsonObject liam = sent.get(before + 1);
        assertEquals("ELR1003", liam.get("StudentId").getAsString());
        assertEquals("liam.murphy@mail.example", liam.get("Recipient").getAsString());
        assertEquals("olivia.nguyen@mail.example, liam.murphy@mail.example", liam.get("SendTo").getAsString());
        assertEquals("office@eastlakes.example", liam.get("Cc").getAsString());
        assertEquals("Excursion", liam.get("Subject").getAsString());
        assertEquals("The excursion leaves at 9 am.", liam.get("Message").getAsString());
    }

    @Test
    public void aMissingSubjectOrBodyAndABadCcAreRefused() throws Exception {
        EmailActivityTP email = openEmail();
        int before = logged().size();

        // With every field empty, the subject error and the "Validation Invalid" toast are what
        // this click produces.
        email.findViewById(R.id.activity_email_tp_btn_send).performClick();
        assertEquals("Subject is required", error(email, R.id.activity_email_tp_subject_emails));
        assertEquals("Validation Invalid", ShadowToast.getTextOfLatestToast());

        type(email, R.id.activity_email_tp_et_subject_emails, "Excursion");
        email.findViewById(R.id.activity_email_tp_btn_send).performClick();
        assertEquals("Email content is required", error(email, R.id.activity_email_tp_email_content));

        type(email, R.id.activity_email_tp_et_email_content, "The excursion leaves at 9 am.");
        // A good CC checked on leaving it, then changed to a bad one while it keeps focus.
        cc(email, "office@eastlakes.example");
        email.findViewById(R.id.activity_email_tp_et_cc_emails).requestFocus();
        type(email, R.id.activity_email_tp_et_cc_emails, "office");
        ShadowToast.reset();
        // Send catches the bad CC even though the field never lost focus, and shows no toast for
        // it.
        email.findViewById(R.id.activity_email_tp_btn_send).performClick();
        assertEquals("Invalid Email address, ex: abc@example.com", error(email, R.id.activity_email_tp_cc_emails));
        assertNull(ShadowToast.getTextOfLatestToast());

        // A list with one good and one bad address is refused as a whole as soon as focus leaves
        // CC, and Send then neither toasts nor finishes.
        cc(email, "office@eastlakes.example, office");
        assertEquals("Invalid Email address, ex: abc@example.com", error(email, R.id.activity_email_tp_cc_emails));
        ShadowToast.reset();
        email.findViewById(R.id.activity_email_tp_btn_send).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(email.isFinishing());

        // Emptied again, the CC is no longer in the way.
        cc(email, "");
        // An empty CC is accepted, so this send goes through and adds one entry for each of the
        // two students.
        email.findViewById(R.id.activity_email_tp_btn_send).performClick();
        until(() -> "Email sent to 2 student(s).".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 2, logged().size());
    }

    @Test
    public void anExpiredTokenShowsTheTokenMessageAndOpensSignIn() throws Exception {
        EmailActivityTP email = openEmail();
        // Restarting after the screen has loaded means the server no longer knows the app's token
        // when Send is clicked.
        TestApp.start();

        type(email, R.id.activity_email_tp_et_subject_emails, "Excursion");
        type(email, R.id.activity_email_tp_et_email_content, "The excursion leaves at 9 am.");
        email.findViewById(R.id.activity_email_tp_btn_send).performClick();

        Intent next = TestApp.nextStarted();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
    }
}
