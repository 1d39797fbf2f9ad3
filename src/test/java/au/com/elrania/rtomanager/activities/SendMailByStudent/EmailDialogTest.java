/*
 * Checks the email dialog on the college details screen after a student signs in against a new
 * local API server. It covers the prefilled From and To lines, the messages for empty fields, and
 * what the dialog does on success, on a refusal, with the server stopped and on gateway errors. A
 * successful send is checked end to end by calling the messages endpoint with the signed-in token
 * and reading the logged entry back. Success and refusal close the dialog, while network failures
 * leave it open with the typed email.
 */
package au.com.elrania.rtomanager.activities.SendMailByStudent;

import static au.com.elrania.rtomanager.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.wiring.ApiService;
import au.com.elrania.rtomanager.wiring.BaseOkHttpBuilder;
import au.com.elrania.rtomanager.wiring.BaseRetrofitBuilder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;
import standin.Faults;

@RunWith(RobolectricTestRunner.class)
public class EmailDialogTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    /** Signs in and opens college details, waiting until the college and the student are known. */
    private static Activity collegeDetails() {
        Activity home = TestApp.signIn("student1");
        TestApp.choose(home, R.id.nav_college_details);
        // The wait covers both the student's details and the shown college email, since the
        // dialog's From and To lines carry those two addresses.
        until(() -> GlobalState.singleton.getPersonalDetails() != null && ((TextView) home.findViewById(
                R.id.fragment_college_details_collegeEmail)).getText().length() > 0);
        return home;
    }

    private static AlertDialog tapEmail(Activity home) {
        home.findViewById(R.id.fragment_college_details_email_button).performClick();
        // Takes the newest alert dialog, which right after the tap is the email dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void send(AlertDialog dialog, String subject, String message) {
        ((EditText) dialog.findViewById(R.id.dialog_email_edittext_subject)).setText(subject);
        ((EditText) dialog.findViewById(R.id.dialog_email_edittext_message)).setText(message);
        dialog.findViewById(R.id.dialog_email_button_send).performClick();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void refusesAMissingSubjectOrMessage() {
        AlertDialog dialog = tapEmail(collegeDetails());
        assertEquals("From : olivia.nguyen@mail.example", text(dialog, R.id.dialog_email_edittext_from));
        assertEquals("To : info@eastlakes.example", text(dialog, R.id.dialog_email_edittext_to));

        // Three different messages tell apart both fields empty, only the message empty and only
        // the subject empty. The dialog stays open after all three.
        send(dialog, "", "");
        assertEquals("Please fill all fields.", ShadowToast.getTextOfLatestToast());
        send(dialog, "Enrolment", "");
        assertEquals("Message must not be empty.", ShadowToast.getTextOfLatestToast());
        send(dialog, "", "Can I start in July?");
        assertEquals("Subject must not be empty.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aGoodEmailGoesToTheCollegeAndIntoTheStudentsLog() throws Exception {
        AlertDialog dialog = tapEmail(collegeDetails());
        send(dialog, "Enrolment", "Can I start in July?");
        until(() -> "Your email has been sent.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());

        // Builds an API client from the app's own builders instead of going through a screen. The
        // authorization value is the token type, a space, then the access token.
        ApiService api = new BaseRetrofitBuilder().build(new BaseOkHttpBuilder().build()).create(ApiService.class);
        String auth = GlobalState.singleton.getToken().getToken_type() + " "
                + GlobalState.singleton.getToken().getAccess_token();
        JsonObject sent = null;
        // Scans every logged message and keeps the last one whose Topic is the subject line.
        for (JsonElement e : JsonParser.parseString(api.messages(auth).execute().body().string()).getAsJsonArray()) {
            if (e.getAsJsonObject().get("Topic").getAsString().equals("Subject: Enrolment")) {
                sent = e.getAsJsonObject();
            }
        }
        assertNotNull(sent);
        assertEquals("ELR1001", sent.get("StudentId").getAsString());
        assertEquals("olivia.nguyen@mail.example", sent.get("Sender").getAsString());
        assertEquals("info@eastlakes.example", sent.get("Recipient").getAsString());
        // The stored message joins recipient, sender, subject and body in that order, with <br>
        // between them.
        assertEquals("Send to: info@eastlakes.example<br> From: olivia.nguyen@mail.example<br>Subject: Enrolment"
                + "<br> Body: Can I start in July?", sent.get("Message").getAsString());
        assertEquals("Email sent", sent.get("Status").getAsString());
        assertEquals("General", sent.get("CommunicationType").getAsString());
    }

    @Test
    public void aRefusedEmailShowsTheServersMessageAndAFailedOneSaysSo() throws Exception {
        Activity home = collegeDetails();
        AlertDialog dialog = tapEmail(home);
        // The server was restarted since sign-in, so it no longer knows the student's token.
        server = TestApp.start();
        send(dialog, "Enrolment", "Can I start in July?");
        // A refusal closes the dialog and shows the server's own message text.
        until(() -> !dialog.isShowing());
        assertEquals("Authorization has been denied for this request.", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the send cannot connect. The generic network toast appears and
        // the newly opened dialog stays open.
        server.stop();
        AlertDialog again = tapEmail(home);
        send(again, "Enrolment", "Can I start in July?");
        until(() -> "Server Network Issues".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isShowing());
    }

    @Test
    public void aGatewayErrorWithNoMessageSaysTheSendFailedAndKeepsTheEmail() {
        AlertDialog dialog = tapEmail(collegeDetails());
        // A gateway's own error page, and then one with no body at all.
        for (String page : new String[]{"<html><body>Bad Gateway</body></html>", ""}) {
            Faults.answer(server, "POST", "api/RTO/Commlogs/SendmailbyStudent", 502, "text/html", page);
            // The count is taken before each send so the wait needs a new toast. Both rounds show
            // the same text, so matching on text alone would let the second round pass at once.
            int shown = ShadowToast.shownToastCount();
            send(dialog, "Enrolment", "Can I start in July?");
            until(() -> ShadowToast.shownToastCount() > shown);
            assertEquals("Server Network Issues", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
    }
}
