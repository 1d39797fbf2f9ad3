/*
 * Shows an email form for the signed-in student and sends what is typed through the email
 * presenter. buildEmailDialog must run first: it creates the dialog, reads the student's personal
 * details, creates the network helper and stores the sender and recipient that onClick later
 * sends. A send click checks the fields and the network, builds one request and hands it to a new
 * presenter, which reports back through the view callbacks here. Success and failure replies close
 * the dialog; network problems and invalid replies only show a toast and leave it open.
 */
package au.com.elrania.rtomanager.activities.SendMailByStudent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.PersonalDetails.Model.PersonalDetails;
import au.com.elrania.rtomanager.activities.SendMailByStudent.Presenter.EmailPresenterImpl;
import au.com.elrania.rtomanager.activities.SendMailByStudent.Request.EmailRequest;
import au.com.elrania.rtomanager.activities.SendMailByStudent.Response.EmailResponse;
import au.com.elrania.rtomanager.activities.SendMailByStudent.View.EmailView;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.pojo.ErrorMessage;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

public class EmailDialog extends ContextWrapper implements View.OnClickListener, EmailView {
    EditText mEditTextFrom;
    EditText mEditTextTo;
    EditText mEditTextSubject;
    EditText mEditTextMessage;

    /**
     * These hold the values actually sent; the From and To fields only display them with a prefix,
     * so edits made in those fields never reach the request.
     */
    String mSender;
    String mRecipient;
    PersonalDetails personalDetails;
    Button mButtonSend;

    private NetworkUtility networkUtility;

    private AlertDialog dialog;
    GlobalState globalState = GlobalState.singleton;

    public EmailDialog(Context base) {
        super(base);
    }

    public void buildEmailDialog(String sender, String recipient) {

        dialog = new AlertDialog.Builder(this)
                .setCancelable(true)
                .create();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(this, R.layout.dialog_email, null);
        networkUtility = new NetworkUtility();
        // Read once when the dialog is built; the student id in every request sent from this
        // dialog comes from this copy.
        personalDetails = globalState.getPersonalDetails();

        mEditTextFrom = v.findViewById(R.id.dialog_email_edittext_from);
        mEditTextFrom.setText("From : " + sender);
        mSender = sender;
        mEditTextTo = v.findViewById(R.id.dialog_email_edittext_to);
        mEditTextTo.setText("To : " + recipient);
        mRecipient = recipient;
        mEditTextSubject = v.findViewById(R.id.dialog_email_edittext_subject);
        mEditTextMessage = v.findViewById(R.id.dialog_email_edittext_message);

        mButtonSend = v.findViewById(R.id.dialog_email_button_send);
        mButtonSend.setOnClickListener(this);

        dialog.setView(v);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_email_button_send:
                String sender = mSender;
                String recipient = mRecipient;
                String subjectText = mEditTextSubject.getText().toString();
                String subject = "Subject: " + subjectText;
                String message = mEditTextMessage.getText().toString();
                // With recipient a, sender b, subject Hi and message Yo the body is: Send to:
                // a<br> From: b<br>Subject: Hi<br> Body: Yo
                String body = "Send to: " + recipient + "<br> From: " + sender + "<br>" + subject + "<br> Body: " + message;
                // Only empty text is rejected, so a subject or message of just spaces passes; each
                // empty case shows its own toast and nothing is sent.
                if (subjectText.length() == 0 && message.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please fill all fields.", Toast.LENGTH_SHORT).show();
                } else if (subjectText.length() == 0)
                    Toast.makeText(getApplicationContext(), "Subject must not be empty.", Toast.LENGTH_SHORT).show();
                else if (message.length() == 0)
                    Toast.makeText(getApplicationContext(), "Message must not be empty.", Toast.LENGTH_SHORT).show();
                else {
                    if (networkUtility.hasNetwork(getApplicationContext())) {
                        // Authorization is the token type and access token joined by one space;
                        // the built body goes in as comments and the prefixed subject as topic, so
                        // the topic also starts with Subject:.
                        EmailRequest request = new EmailRequest
                                (
                                        globalState.getToken().getToken_type() + " " + globalState.getToken().getAccess_token(),
                                        personalDetails.getStudentId(),
                                        "Email sent",
                                        body,
                                        "General",
                                        recipient,
                                        sender,
                                        subject
                                );
                        // A fresh presenter per send; its replies come back to this dialog's view
                        // callbacks.
                        new EmailPresenterImpl(this).request(request);
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.common_no_active_network_text), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both progress callbacks are empty, so nothing marks a send in progress and the send button
     * stays usable.
     */
    @Override
    public void showProgress(GlobalServiceCase gsc) {
    }

    @Override
    public void dismissProgress(GlobalServiceCase gsc) {
    }

    @Override
    public void onEmailSentSuccess(EmailResponse response) {
        Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
        // A successful send closes the form after showing the server's message.
        dialog.dismiss();
    }

    @Override
    public void onEmailSentFailure(ErrorMessage errorMessage) {
        Toast.makeText(getApplicationContext(), errorMessage.getMessage(), Toast.LENGTH_SHORT).show();
        // A non-2xx reply that parsed into an ErrorMessage also closes the form, and the typed
        // text goes with it.
        dialog.dismiss();
    }

    @Override
    public void serverNetworkIssues(GlobalServiceCase gsc, MessageAndStatus msas) {
        // Unlike the success and failure paths, the form stays open here so the typed text is
        // kept.
        Toast.makeText(getApplicationContext(), msas.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(GlobalServiceCase gsc, MessageAndStatus msas) {
        Toast.makeText(getApplicationContext(), msas.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Needs buildEmailDialog to have run first, as dialog is null until then.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
