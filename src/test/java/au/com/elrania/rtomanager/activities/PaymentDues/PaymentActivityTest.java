/*
 * Robolectric tests for the payment screen. To reach it, a test signs in, waits for the course
 * enrolment screen to show the selected course, taps its payment button, and builds
 * PaymentActivity from the intent that tap started. The tests check the course header, the tuition
 * and miscellaneous fee lists with their red overdue dates, and the screen's behaviour in several
 * cases. These are a stopped server, no network, an answer that is not a list, a fee short by
 * cents, and the activity closing mid-load. Row helpers come from CourseEnrollmentFragmentTest
 * through static imports. Faults rewrites or holds the payment endpoint for a single test.
 */
package au.com.elrania.rtomanager.activities.PaymentDues;

import static au.com.elrania.rtomanager.TestApp.until;
import static au.com.elrania.rtomanager.activities.CourseEnroled.CourseEnrollmentFragmentTest.course;
import static au.com.elrania.rtomanager.activities.CourseEnroled.CourseEnrollmentFragmentTest.idle;
import static au.com.elrania.rtomanager.activities.CourseEnroled.CourseEnrollmentFragmentTest.row;
import static au.com.elrania.rtomanager.activities.CourseEnroled.CourseEnrollmentFragmentTest.screen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;
import standin.Faults;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    /**
     * Kept so tests can stop the server or pass it to Faults.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    /** Signs in, waits for the selected course and presses the payment button. */
    private static Intent paymentIntent() {
        // The button is pressed only after the course text starts with the expected code, so the
        // payment intent is built once the course has loaded.
        View home = screen(TestApp.signIn("student1"));
        until(() -> course(home).startsWith("BSB50120 : "));
        home.findViewById(R.id.fragment_course_enrollment_payment_information_button).performClick();
        // Returns the started intent without launching the activity, so each test can build
        // PaymentActivity under its own conditions.
        return TestApp.nextStarted();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The adapter is set once the fee list has loaded, so the wait uses a non-null adapter as the
     * sign that loading is done.
     */
    private static RecyclerView loaded(PaymentActivity payment, int id) {
        RecyclerView list = payment.findViewById(id);
        until(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void thePaymentButtonShowsTheTuitionAndMiscellaneousFeesOfTheCourse() {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, paymentIntent()).setup().get();
        assertEquals("BSB50120 : Diploma of Business", text(payment, R.id.activity_payment_course_name));
        assertEquals("Current Student", text(payment, R.id.activity_payment_course_status));
        assertEquals("09 Feb 2026", text(payment, R.id.activity_payment_course_start_date));
        assertEquals("28 Jul 2028", text(payment, R.id.activity_payment_course_finish_date));

        RecyclerView tuition = loaded(payment, R.id.activity_payment_recyclerview_tuitionFee);
        // Four tuition instalments. row reads the due date, fee and amount paid of one position,
        // in the order given in ids.
        assertEquals(4, tuition.getAdapter().getItemCount());
        int[] ids = {R.id.recyclerview_tuition_fee_due_date, R.id.recyclerview_tuition_fee_fees,
                R.id.recyclerview_tuition_fee_amount_paid};
        assertArrayEquals(new String[]{"02 Feb 2026", "$4500.00", "$4500.00"}, row(tuition, 0, ids));
        assertArrayEquals(new String[]{"07 Dec 2026", "$4500.00", "$2000.00"}, row(tuition, 2, ids));
        // A due date turns red once it has passed with less paid than the fee.
        assertEquals(Color.BLACK, dueDateColour(tuition, 0, ids[0]));
        assertEquals(Color.RED, dueDateColour(tuition, 2, ids[0]));

        RecyclerView misc = loaded(payment, R.id.activity_payment_recyclerview_miscFee);
        // Two miscellaneous fees. Their fee column joins the amount with the invoice type in
        // parentheses.
        assertEquals(2, misc.getAdapter().getItemCount());
        int[] miscIds = {R.id.recyclerview_miscellaneous_fee_due_date_status,
                R.id.recyclerview_miscellaneous_fee_fees_and_invoice_type,
                R.id.recyclerview_miscellaneous_fee_amount_paid_status};
        assertArrayEquals(new String[]{"26 Jan 2026", "$250.00 (Enrolment Fee)", "$250.00"}, row(misc, 0, miscIds));
        assertArrayEquals(new String[]{"02 Mar 2026", "$350.00 (Material Fee)", "$0.00"}, row(misc, 1, miscIds));
        assertEquals(Color.BLACK, dueDateColour(misc, 0, miscIds[0]));
        assertEquals(Color.RED, dueDateColour(misc, 1, miscIds[0]));
        // Both lists have rows, so neither no-data placeholder may show.
        assertEquals(View.GONE, payment.findViewById(R.id.tuition_no_data).getVisibility());
        assertEquals(View.GONE, payment.findViewById(R.id.misc_no_data).getVisibility());
    }

    /**
     * row is called first and its text discarded. findViewHolderForAdapterPosition returns null
     * for a position with no laid-out holder, and the cast and lookup here would then fail.
     */
    private static int dueDateColour(RecyclerView list, int position, int id) {
        row(list, position);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getCurrentTextColor();
    }

    @Test
    public void aServerFailureShowsTheIssueLayoutAndRetryLoadsAgain() throws Exception {
        Intent intent = paymentIntent();
        // The server stops after the intent is captured, so the sign-in and course load succeed
        // but the payment request fails.
        server.stop();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        View issue = payment.findViewById(R.id.activity_payment_network_issue_layout);
        until(() -> issue.getVisibility() == View.VISIBLE);
        // On failure, the content view is hidden along with showing the issue layout.
        assertEquals(View.GONE, payment.findViewById(R.id.activity_payment_parent_view).getVisibility());

        TestApp.start();
        TestApp.typeSignIn("student1", "pass123", TestApp.collegeUrl()); // a token the new server knows
        // The sign-in starts an activity that this test does not use; nextStarted takes it from
        // the queue.
        TestApp.nextStarted();
        payment.findViewById(R.id.common_network_issue_retry_button).performClick();
        RecyclerView tuition = loaded(payment, R.id.activity_payment_recyclerview_tuitionFee);
        assertEquals(4, tuition.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, payment.findViewById(R.id.activity_payment_parent_view).getVisibility());
        assertEquals(View.GONE, issue.getVisibility());
    }

    @Test
    public void withoutANetworkNothingLoadsUntilRetryFindsOne() {
        Intent intent = paymentIntent();
        // The network is cut only after the intent is captured, so only the payment load sees no
        // network.
        TestApp.network(false);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        View noNetwork = payment.findViewById(R.id.activity_payment_no_network_layout);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());

        TestApp.network(true);
        payment.findViewById(R.id.common_no_network_layout_retry_button).performClick();
        assertEquals(4, loaded(payment, R.id.activity_payment_recyclerview_tuitionFee).getAdapter().getItemCount());
        assertEquals(View.GONE, noNetwork.getVisibility());
    }

    @Test
    public void anAnswerThatIsNoListShowsTheIssueLayout() {
        Intent intent = paymentIntent();
        // A 200 status alone is not enough: an HTML body that does not parse as a list must still
        // show the issue layout.
        Faults.answer(server, "GET", "api/Student/PaymentDues", 200, "text/html", "<html><body>Sign in to the network</body></html>");
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        View issue = payment.findViewById(R.id.activity_payment_network_issue_layout);
        until(() -> issue.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, payment.findViewById(R.id.activity_payment_parent_view).getVisibility());
    }

    @Test
    public void aDueFeeShortByCentsIsShownUnderpaid() {
        Intent intent = paymentIntent();
        // Both due dates are in the past, and each fee exceeds the amount paid by less than a
        // dollar (0.50 and 0.75). Both dates must turn red, so the comparison cannot round to
        // whole dollars. TuitionFee goes to the tuition list and Material Fee to the miscellaneous
        // list.
        Faults.answer(server, "GET", "api/Student/PaymentDues", 200, "application/json",
                "[{\"InvoiceType\":\"TuitionFee\",\"DueDate\":\"2020-01-06T00:00:00\",\"Fees\":\"4500.50\",\"AmountPaid\":\"4500.00\"},"
                + "{\"InvoiceType\":\"Material Fee\",\"DueDate\":\"2020-01-06T00:00:00\",\"Fees\":\"350.75\",\"AmountPaid\":\"350.00\"}]");
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        assertEquals(Color.RED, dueDateColour(loaded(payment, R.id.activity_payment_recyclerview_tuitionFee), 0,
                R.id.recyclerview_tuition_fee_due_date));
        assertEquals(Color.RED, dueDateColour(loaded(payment, R.id.activity_payment_recyclerview_miscFee), 0,
                R.id.recyclerview_miscellaneous_fee_due_date_status));
    }

    @Test
    public void closingThePaymentsWhileTheyLoadShowsNoError() throws Exception {
        Intent intent = paymentIntent();
        // The hold blocks the payment request until release is counted down. The activity is
        // destroyed while the request is blocked, and half a second later the issue layout must
        // still be hidden.
        CountDownLatch release = Faults.hold(server, "GET", "api/Student/PaymentDues");
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class, intent).setup();
        View issue = controller.get().findViewById(R.id.activity_payment_network_issue_layout);
        controller.pause().stop().destroy();
        idle(500);
        assertEquals(View.GONE, issue.getVisibility());
        // Releases the held request so the server is not left blocked after the test.
        release.countDown();
    }
}
