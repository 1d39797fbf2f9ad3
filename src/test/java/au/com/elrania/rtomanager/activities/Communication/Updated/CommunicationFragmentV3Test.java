/*
 * Robolectric tests drive the student's Communication screen end to end against a local API
 * server. Each test signs in, opens the screen from the drawer or from a notification intent,
 * reads the list rows by view id and taps them to open a message or warning detail activity. The
 * private helpers turn views into strings, so a list compares as one ';'-joined text and a
 * detail's body compares as the HTML its WebView received. setUp starts the server before every
 * test, and answerMessages replaces its messages answer, so it must run before sign-in. The cases
 * cover both tabs, the sent/received selector, taps on replaced rows, empty lists and recovery
 * from offline and server-down states.
 */
package au.com.elrania.rtomanager.activities.Communication.Updated;

import static au.com.elrania.rtomanager.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.MainActivity;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import standin.ApiServer;
import standin.Faults;

@RunWith(RobolectricTestRunner.class)
public class CommunicationFragmentV3Test {

    /**
     * Set by setUp. answerMessages writes its answers into it, and the retry test stops it and
     * later starts another server without updating this field.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test begins with a server that TestApp.start has just
        // started.
        server = TestApp.start();
    }

    /** Signs in and waits for the drawer header, as the screen splits messages by the own email. */
    private static Activity home(String user) {
        Activity home = TestApp.signIn(user);
        TextView email = home.findViewById(R.id.user_college_email);
        // The header email is filled in after signIn returns, so this polls until the text has at
        // least one character instead of reading it once.
        until(() -> email.getText().length() > 0);
        return home;
    }

    private static RecyclerView openCommunication(Activity home) {
        TestApp.choose(home, R.id.nav_communication);
        // The fragment's views appear only after the drawer choice is handled, so the wait ends
        // once the list can be found, and the second lookup returns that same view.
        until(() -> home.findViewById(R.id.fragment_communication_list_recyclerview) != null);
        return home.findViewById(R.id.fragment_communication_list_recyclerview);
    }

    private static String text(View view, int id) {
        // The cast requires the id to name a TextView. If the id is absent from the view,
        // findViewById returns null and this line throws.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the whole decor view, so views outside the fragment, such as the toolbar title,
        // are found too.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The topics of the rows, one per row, read from the given view id. */
    private static String topics(View[] rows, int id) {
        StringBuilder topics = new StringBuilder();
        for (View row : rows) {
            // A ';' follows every topic, including the last: rows "A" and "B" give "A;B;", and no
            // rows give an empty string. That is why ALL_MESSAGES and every expected list end in
            // ';'.
            topics.append(text(row, id)).append(';');
        }
        return topics.toString();
    }

    /** The HTML that the body's WebView shows: data given to loadData is a URL, which a '#' ends. */
    private static String body(Activity detail, int id) {
        ShadowWebView web = shadowOf((WebView) detail.findViewById(id));
        // loadDataWithBaseURL is read first because its data is kept whole. With plain loadData,
        // only the part before the first '#' is kept, so "<p>a</p>#b" gives "<p>a</p>".
        return web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
                : web.getLastLoadData().data.split("#")[0];
    }

    /** The stand-in answers the student's messages with these, in this order. */
    private void answerMessages(String messages) {
        // The answer is the caller's objects, joined by commas inside brackets. Tests call this
        // before home(...), so the screen's first request to this endpoint gets this answer.
        Faults.answer(server, "GET", "api/Student/Messages", 200, "application/json; charset=utf-8",
                "[" + messages + "]");
    }

    private static String message(String status, String topic, String body) {
        // Status, topic and body are pasted in without escaping, so they must not contain double
        // quotes or backslashes. A null body leaves the Message key out entirely, which is how the
        // tests build a message with no body. The tests show that "Email sent" and "SMS sent" rows
        // land on the messages tab, and "Letter email sent" rows land on the warnings tab.
        return "{\"CommunicationType\":\"General\",\"Status\":\"" + status + "\",\"Topic\":\"" + topic
                + "\",\"Sender\":\"studentservices@eastlakes.example\",\"TimeStamp\":\"2026-06-01T09:00:00\""
                + (body == null ? "" : ",\"Message\":\"" + body + "\"") + "}";
    }

    /**
     * The topics that student1's default messages show, in list order, joined the same way
     * topics() joins them.
     */
    private static final String ALL_MESSAGES =
            "Role play groups;SMS;Subject: Timetable question;Welcome to East Lakes;";

    @Test
    public void theDrawerListsTheMessagesAndATappedMessageOpensInItsDetail() {
        Activity home = home("student1");
        // rows holds the row views from the first load, and the later taps in this test use these
        // views.
        View[] rows = TestApp.rows(openCommunication(home));
        assertEquals("Communication", text(home, R.id.main_toolbar_title));
        assertEquals(ALL_MESSAGES, topics(rows, R.id.recyclerview_message_topic));
        // Row 1 is the SMS row, and its sender, date and type are read from that row's own views.
        assertEquals("james.carter@eastlakes.example", text(rows[1], R.id.recyclerview_message_sender));
        assertEquals("14 Sep 2026", text(rows[1], R.id.recyclerview_message_timestamp));
        assertEquals("SMS", text(rows[1], R.id.recyclerview_message_type));

        // Row 2 is "Subject: Timetable question". Tapping it starts MessagesDetailActivity, which
        // TestApp.openNext returns.
        rows[2].performClick();
        Activity detail = TestApp.openNext();
        assertTrue(detail instanceof MessagesDetailActivity);
        assertEquals("Subject: Timetable question", text(detail, R.id.activity_message_detail_page_message_title));
        assertEquals("03 Aug 2026", text(detail, R.id.activity_message_detail_page_message_date));
        assertEquals("olivia.nguyen@mail.example", text(detail, R.id.activity_message_detail_sender));
        assertEquals("General", text(detail, R.id.activity_message_detail_communication_type));
        // The WebView receives HTML with <br> separators between the recipient, sender, subject
        // and body parts, and the test compares it as one string.
        assertEquals("Send to: info@eastlakes.example<br> From: olivia.nguyen@mail.example<br>Subject: "
                + "Timetable question<br> Body: Is the Friday class online this week?",
                body(detail, R.id.activity_message_detail_page_message_description));

        // Next moves from position 2 to position 3, the last of the four rows. The next button
        // therefore turns INVISIBLE rather than GONE, so it keeps its space in the layout.
        detail.findViewById(R.id.activity_message_detail_goto_next_view).performClick();
        assertEquals("Welcome to East Lakes", text(detail, R.id.activity_message_detail_page_message_title));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.activity_message_detail_goto_next_view).getVisibility());
        // Previous returns to position 2, which shows that the detail steps through the same list
        // it was opened from.
        detail.findViewById(R.id.activity_message_detail_goto_previous_view).performClick();
        assertEquals("Subject: Timetable question", text(detail, R.id.activity_message_detail_page_message_title));
    }

    @Test
    public void theSelectorShowsSentOrReceivedMessagesAndATapOpensThePickedOne() {
        Activity home = home("student1");
        RecyclerView list = openCommunication(home);
        View[] all = TestApp.rows(list);
        View chooser = home.findViewById(R.id.fragment_communication_message_type_layout);
        // The first tap on the selector image shows the chooser, and the second tap at the end of
        // this test hides it again.
        home.findViewById(R.id.fragment_communication_message_type_selector_image).performClick();
        assertEquals(View.VISIBLE, chooser.getVisibility());

        // Choosing "sent" filters the list down to one row. all still holds the row views of the
        // unfiltered list.
        home.findViewById(R.id.fragment_communication_message_sent_layout).performClick();
        // A tap that lands on a row as the new list takes it away opens nothing.
        all[0].performClick();
        // getNextStartedActivity returns null when no activity has started since the last read,
        // which proves the tap on the replaced row did nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Subject: Timetable question;", topics(TestApp.rows(list), R.id.recyclerview_message_topic));

        home.findViewById(R.id.fragment_communication_message_received_layout).performClick();
        View[] received = TestApp.rows(list);
        // The received filter keeps the other three messages in their original order.
        assertEquals("Role play groups;SMS;Welcome to East Lakes;", topics(received, R.id.recyclerview_message_topic));
        // Position 2 of the filtered list is the fourth message overall, so the detail must map
        // the filtered position to the right message.
        received[2].performClick();
        Activity detail = TestApp.openNext();
        assertEquals("Welcome to East Lakes", text(detail, R.id.activity_message_detail_page_message_title));
        assertEquals("28 Jan 2026", text(detail, R.id.activity_message_detail_page_message_date));

        home.findViewById(R.id.fragment_communication_message_type_selector_image).performClick();
        // The second tap hides the chooser with GONE, not INVISIBLE.
        assertEquals(View.GONE, chooser.getVisibility());
    }

    @Test
    public void theWarningsTabListsTheWarningsAndATappedWarningOpensInItsDetail() {
        Activity home = home("student1");
        RecyclerView list = openCommunication(home);
        // The result is discarded. The call is made so that the messages have loaded before the
        // tab switch.
        TestApp.rows(list);

        home.findViewById(R.id.fragment_communication_tab_warning_layout).performClick();
        // The sent/received selector belongs to the messages tab and is removed from the layout
        // while the warnings tab is shown.
        assertEquals(View.GONE, home.findViewById(R.id.fragment_communication_message_type_selector_image).getVisibility());
        View[] rows = TestApp.rows(list);
        // Warning rows use their own recyclerview_warning_* view ids, not the message ones.
        assertEquals("Unsatisfactory course progress;First attendance warning;",
                topics(rows, R.id.recyclerview_warning_topic));
        assertEquals("11 May 2026", text(rows[1], R.id.recyclerview_warning_date));
        assertEquals("Attendance Warning", text(rows[1], R.id.recyclerview_warning_communication_type));

        // Row 1 is the attendance warning. Tapping it starts WarningDetailActivity instead of the
        // message detail.
        rows[1].performClick();
        Activity detail = TestApp.openNext();
        assertTrue(detail instanceof WarningDetailActivity);
        assertEquals("First attendance warning", text(detail, R.id.activity_warning_detail_page_warning_title));
        assertEquals("11 May 2026", text(detail, R.id.activity_warning_detail_page_warning_date));
        assertEquals("studentservices@eastlakes.example", text(detail, R.id.activity_warning_detail_sender));
        assertEquals("Attendance Warning", text(detail, R.id.activity_warning_detail_communication_type));
        // The warning body reaches the WebView as the same HTML markup, including the bold tag.
        assertEquals("<p>Your attendance has fallen below 80% for <b>BSB50120</b>. Please contact Student "
                + "Services.</p>", body(detail, R.id.activity_warning_detail_page_warning_description));
        // Previous steps back from position 1 to position 0 among the warnings.
        detail.findViewById(R.id.activity_warning_detail_goto_previous_view).performClick();
        assertEquals("Unsatisfactory course progress", text(detail, R.id.activity_warning_detail_page_warning_title));

        // Back on the messages tab, a tap opens the message again, not a warning, and a tap that
        // lands on a warning row as it goes opens nothing.
        home.findViewById(R.id.fragment_communication_tab_message_layout).performClick();
        // rows still holds the warning row views, which the switch back to messages has replaced.
        rows[0].performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View[] messages = TestApp.rows(list);
        assertEquals(ALL_MESSAGES, topics(messages, R.id.recyclerview_message_topic));
        // After the switch, the first row opens the message detail with the first message's title.
        messages[0].performClick();
        assertEquals("Role play groups",
                text(TestApp.openNext(), R.id.activity_message_detail_page_message_title));
    }

    @Test
    public void aMailNotificationOpensCommunication() {
        // Signs in so the session exists. The activity this returns is not used again.
        home("student1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("click_action", "mail");
        // setup() takes the new activity through create, start and resume with the "mail"
        // click_action extra in its intent. The screen is therefore chosen by that extra alone,
        // without a drawer tap.
        Activity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        NavigationView nav = home.findViewById(R.id.activity_main_navigation_view);
        // The drawer marks Communication as the checked item, just as a manual choice would.
        assertTrue(nav.getMenu().findItem(R.id.nav_communication).isChecked());
        assertEquals("Communication", text(home, R.id.main_toolbar_title));
        assertEquals(ALL_MESSAGES, topics(TestApp.rows(home.findViewById(R.id.fragment_communication_list_recyclerview)),
                R.id.recyclerview_message_topic));
    }

    @Test
    public void aStudentWithNoMessagesSeesTheEmptyStateOnBothTabs() {
        // student2 has no messages or warnings on the server.
        Activity home = home("student2");
        RecyclerView list = openCommunication(home);
        View empty = home.findViewById(R.id.fragment_communication_no_communication_text);
        // The empty text appears only after the empty answer arrives, so the test waits for it
        // before checking the other views.
        until(() -> empty.getVisibility() == View.VISIBLE);
        // The content layout stays shown and only the list inside it is GONE, so the empty text is
        // what the user sees.
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_communication_content_layout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // Both tabs show the same empty state because neither tab has rows.
        home.findViewById(R.id.fragment_communication_tab_warning_layout).performClick();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        home.findViewById(R.id.fragment_communication_tab_message_layout).performClick();
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void withoutNetworkAndWithTheServerDownTheRetryLayoutsReloadTheMessages() throws Exception {
        Activity home = home("student1");
        // The network is switched off before the screen opens, so the first load finds no network
        // and the no-network layout shows at once, without a wait.
        TestApp.network(false);

        RecyclerView list = openCommunication(home);
        View noNetwork = home.findViewById(R.id.fragment_communication_no_network_layout);
        View serverIssue = home.findViewById(R.id.fragment_communication_network_issue_layout);
        View content = home.findViewById(R.id.fragment_communication_content_layout);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        // The network is back but the server is not: the server-issue layout takes over.
        TestApp.network(true);
        // The server is stopped before the retry, so the retried request fails. The screen then
        // moves from the no-network layout to the server-issue layout.
        server.stop();
        home.findViewById(R.id.common_no_network_layout_retry_button).performClick();
        assertEquals(View.GONE, noNetwork.getVisibility());
        // The failure is reported asynchronously, which is why the test waits here.
        until(() -> serverIssue.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, content.getVisibility());

        // The server comes back (with new sessions, so the student signs in again) and retry loads.
        TestApp.start();
        TestApp.signIn("student1");
        home.findViewById(R.id.common_network_issue_retry_button).performClick();
        // content becomes visible once the retried load succeeds, and the server-issue layout is
        // hidden again.
        until(() -> content.getVisibility() == View.VISIBLE);
        assertEquals(ALL_MESSAGES, topics(TestApp.rows(list), R.id.recyclerview_message_topic));
        assertEquals(View.GONE, serverIssue.getVisibility());
    }

    @Test
    public void withMessagesButNoWarningsEachTabShowsItsOwnStateAndBodiesShowWhole() {
        // Both statuses are kinds that land on the messages tab, so the warnings tab gets nothing.
        // The second object carries no Message key.
        answerMessages(message("Email sent", "Room change", "<p>Monday&#39;s class moves to room 4.</p>") + ","
                + message("SMS sent", "No body", null));
        Activity home = home("student1");
        RecyclerView list = openCommunication(home);
        // The rows follow the order of the answer's array.
        assertEquals("Room change;No body;", topics(TestApp.rows(list), R.id.recyclerview_message_topic));
        View empty = home.findViewById(R.id.fragment_communication_no_communication_text);
        home.findViewById(R.id.fragment_communication_tab_warning_layout).performClick();
        // The warnings tab shows the empty text. Switching back to the messages tab hides it again
        // and shows the list.
        assertEquals(View.VISIBLE, empty.getVisibility());
        home.findViewById(R.id.fragment_communication_tab_message_layout).performClick();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        TestApp.rows(list)[0].performClick();
        Activity detail = TestApp.openNext();
        // The body contains a '#' inside "&#39;". Had it gone through plain loadData, body() would
        // cut it to "<p>Monday&". A match therefore shows that the whole HTML reached the WebView,
        // with the entity left as written.
        assertEquals("<p>Monday&#39;s class moves to room 4.</p>",
                body(detail, R.id.activity_message_detail_page_message_description));
        // Next moves to the message with no body, and its title still shows.
        detail.findViewById(R.id.activity_message_detail_goto_next_view).performClick();
        assertEquals("No body", text(detail, R.id.activity_message_detail_page_message_title));
    }

    @Test
    public void withWarningsButNoMessagesEachTabShowsItsOwnStateAndBodiesShowWhole() {
        // Both objects have the status "Letter email sent", which the screen lists under warnings,
        // so the messages tab stays empty.
        answerMessages(message("Letter email sent", "Fees due", "<p>Pay 50&#37; of the fees by Friday.</p>") + ","
                + message("Letter email sent", "No body", null));
        Activity home = home("student1");
        RecyclerView list = openCommunication(home);
        // Called only for its effect, so that the list has loaded before the tab switches.
        TestApp.rows(list);
        View empty = home.findViewById(R.id.fragment_communication_no_communication_text);
        home.findViewById(R.id.fragment_communication_tab_message_layout).performClick();
        assertEquals(View.VISIBLE, empty.getVisibility());
        home.findViewById(R.id.fragment_communication_tab_warning_layout).performClick();
        assertEquals(View.GONE, empty.getVisibility());
        View[] rows = TestApp.rows(list);
        assertEquals("Fees due;No body;", topics(rows, R.id.recyclerview_warning_topic));

        rows[0].performClick();
        Activity detail = TestApp.openNext();
        // "&#37;" also contains a '#', so, as in the messages case, this match shows the body was
        // not cut at it.
        assertEquals("<p>Pay 50&#37; of the fees by Friday.</p>",
                body(detail, R.id.activity_warning_detail_page_warning_description));
        // Next reaches the warning that has no body.
        detail.findViewById(R.id.activity_warning_detail_goto_next_view).performClick();
        assertEquals("No body", text(detail, R.id.activity_warning_detail_page_warning_title));
    }
}
