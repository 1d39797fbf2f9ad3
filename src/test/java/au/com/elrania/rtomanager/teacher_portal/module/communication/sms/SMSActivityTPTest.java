/*
 * Exercises the SMS screen that the student list opens, with both students selected. It checks the
 * numbers and sender shown, a send that the server logs once per number, the refusal of blank
 * content, and the sign-in redirect after the token expires. openSms builds SMSActivityTP from the
 * intent that the list starts and waits for the profile name to load. Log entries are read from
 * the server's commLogs array and filtered by their Status.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.sms;

import static au.com.elrania.rtomanager.TestApp.until;
import static au.com.elrania.rtomanager.teacher_portal.module.communication.student_list.StudentListActivityTPTest.openList;
import static au.com.elrania.rtomanager.teacher_portal.module.communication.student_list.StudentListActivityTPTest.selectAllAndOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;

import com.google.android.material.textfield.TextInputEditText;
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
public class SMSActivityTPTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    /** The SMS screen for both students of the list, once the teacher's name is shown on it. */
    private static SMSActivityTP openSms() {
        Activity list = openList();
        Intent intent = selectAllAndOpen(list, R.id.activity_student_list_tp_tv_sms);
        // The intent from the list is only recorded, so the activity is built from it and taken
        // through setup here.
        SMSActivityTP sms = Robolectric.buildActivity(SMSActivityTP.class, intent).setup().get();
        TextView from = sms.findViewById(R.id.activity_sms_tp_tv_profile_name);
        until(() -> from.getText().length() > 0);
        return sms;
    }

    private static void send(SMSActivityTP sms, String text) {
        ((TextInputEditText) sms.findViewById(R.id.activity_sms_tp_et_sms_content)).setText(text);
        sms.findViewById(R.id.activity_sms_tp_btn_send).performClick();
    }

    /** The stand-in's log entries with the given status, as it has recorded them. */
    private static List<JsonObject> logged(String status) throws Exception {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : TestApp.serverData().getAsJsonArray("commLogs")) {
            // Each commLogs entry is expected to carry a Status; matching the exact string keeps
            // other log entries out of the count.
            if (status.equals(e.getAsJsonObject().get("Status").getAsString())) {
                entries.add(e.getAsJsonObject());
            }
        }
        return entries;
    }

    @Test
    public void anSmsGoesToEveryChosenNumberAndTheServersMessageIsShown() throws Exception {
        SMSActivityTP sms = openSms();
        assertEquals("0491 570 156, 0491 570 159",
                ((TextView) sms.findViewById(R.id.activity_sms_tp_tv_to_sms)).getText().toString());
        assertEquals("James Carter", ((TextView) sms.findViewById(R.id.activity_sms_tp_tv_profile_name)).getText().toString());
        // Counting "SMS sent" entries first lets the test pick out the two that this send appends.
        int before = logged("SMS sent").size();

        send(sms, "Bring your workbook on Monday.");

        until(() -> "SMS sent to 2 student(s).".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sms.isFinishing());
        // subList takes the two new entries, which follow the order of the To line: ELR1001 with
        // the first number, then ELR1003.
        List<JsonObject> sent = logged("SMS sent").subList(before, before + 2);
        assertEquals(before + 2, logged("SMS sent").size());
        assertEquals("ELR1001", sent.get(0).get("StudentId").getAsString());
        assertEquals("0491 570 156", sent.get(0).get("Recipient").getAsString());
        assertEquals("ELR1003", sent.get(1).get("StudentId").getAsString());
        assertEquals("0491 570 159", sent.get(1).get("Recipient").getAsString());
        assertEquals("Bring your workbook on Monday.", sent.get(1).get("Message").getAsString());
        // Staff holds the sign-in name, teacher1, not the display name shown on the screen.
        assertEquals("teacher1", sent.get(1).get("Staff").getAsString());
    }

    @Test
    public void anEmptyMessageIsRefused() {
        SMSActivityTP sms = openSms();
        // Content of spaces alone counts as empty, so it is refused and the screen stays open.
        send(sms, "   ");

        TextInputLayout content = sms.findViewById(R.id.activity_sms_tp_sms_content);
        assertEquals("SMS content is required", content.getError().toString());
        assertFalse(sms.isFinishing());
    }

    @Test
    public void anExpiredTokenShowsTheTokenMessageAndOpensSignIn() throws Exception {
        SMSActivityTP sms = openSms();
        // Restarting after the screen has loaded leaves the app holding a token that the server no
        // longer knows.
        TestApp.start();

        send(sms, "Bring your workbook on Monday.");

        Intent next = TestApp.nextStarted();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
    }
}
