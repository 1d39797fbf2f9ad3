/*
 * Compose screen that sends one email to the recipients handed over in the launching Intent.
 * onCreate turns the "emails_to" and "student_ids" string-list extras into comma-joined strings,
 * binds the views, loads the sender's profile for the header and wires the listeners. The send
 * button runs checkValidation. That check needs a subject and a body, and once the CC field has
 * been edited it also rechecks CC through the same listener that runs when CC loses focus. A pass
 * builds an EmailRequest, and apiCallEmail posts it through EmailViewModel. The flags isCcClicked
 * and isCCValidOkay are state shared by the CC text watcher, the CC focus listener and
 * checkValidation.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.email;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;
import au.com.elrania.rtomanager.base.BaseActivity;
import au.com.elrania.rtomanager.teacher_portal.module.profile.ProfileViewModel;
import au.com.elrania.rtomanager.teacher_portal.util.NetworkUtil;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

public class EmailActivityTP extends BaseActivity {

    // Student Ids and Emails list
    private String emails_to;
    /**
     * Unlike emails_to, which keeps the list's ", " separators, this ends up holding the ids
     * joined by bare commas, as in "12,34".
     */
    private String studentIds;

    private TextView tvProfileName;
    private TextView tvProfileEmail;
    private TextView tvToEmails;

    private TextInputEditText etCc;
    private TextInputLayout ccEmails;

    private TextInputEditText etSubject;
    private TextInputLayout subjectEmail;

    private TextInputEditText etEmailContent;
    private TextInputLayout contentEmail;

    private Button btnSendEmail;
    private ProgressBar pbEmail;

    private ProfileViewModel profileViewModel;
    private EmailViewModel emailViewModel;

    private boolean isCcValid = true;
    /**
     * Becomes true on the first CC keystroke and nothing sets it back, so once CC has been touched
     * it is checked on every later send.
     */
    private boolean isCcClicked = false;
    private boolean isValidationPass = false;
    /**
     * Set when the CC field loses focus and again on each send, from the text at that moment.
     */
    private boolean isCCValidOkay = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_email_tp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent != null) {
            ArrayList<String> emailList = intent.getStringArrayListExtra("emails_to");
            emails_to = emailList.toString();
            emails_to = emails_to.substring(1, emails_to.length()-1);

            ArrayList<String> studentIdList = intent.getStringArrayListExtra("student_ids");
            String ids = studentIdList.toString();
            studentIds = ids;
            // For "[12, 34]" the rewrite below yields "12,34". If it throws, studentIds keeps the
            // raw toString value with its brackets.
            try {
                // Strip the list brackets and collapse spaces around commas outside quotes
                studentIds = ids.substring(1, ids.length()-1).replaceAll("(\\s*,\\s*)(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", ",");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("DATA Email", emails_to);
            Log.d("DATA Student Id", studentIds);
        }

        // Both ViewModels are scoped to this activity, so the same EmailViewModel, and with it the
        // same EmailRepo, is returned after a configuration change.
        emailViewModel = ViewModelProviders.of(this).get(EmailViewModel.class);
        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

        // Must run before the setText call and the listener setup below, which use the view fields
        // it fills.
        initView();

        tvToEmails.setText(emails_to);

        apiCallProfile();

        btnSendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkValidation()) {
                    // Arguments are passed by position: the To string, the raw CC text, an empty
                    // string, the subject, the body, the id string and null.
                    EmailRequest emailRequest = new EmailRequest(emails_to, etCc.getText().toString(), "", etSubject.getText().toString(), etEmailContent.getText().toString(), studentIds, null );
                    apiCallEmail(emailRequest);
                }
            }
        });

        etCc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any CC keystroke clears the error and marks CC as touched, so the next send
                // checks the CC again.
                ccEmails.setErrorEnabled(false);
                isCcClicked = true;
                isValidationPass = false;

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSubject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Typing in the subject or the body only clears that field's error; both fields
                // are checked again in full on each send.
                subjectEmail.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etEmailContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                contentEmail.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Acts only on focus loss. checkValidation also calls this listener directly with
                // hasFocus false, so the same check is reused at send time.
                if(!hasFocus) {
                    String ccStr = etCc.getText().toString().trim();
                    if(ccStr.contains(",")) {
                        List<String> ccList;
                        ccList = new ArrayList<>(Arrays.asList(ccStr.split("\\s*,\\s*")));
                        // Stops at the first bad address, leaving its error shown and
                        // isCCValidOkay false; if every piece passes, the flag ends true.
                        for (int i = 0; i < ccList.size(); i++) {
                            if (validateEmail(ccList.get(i))) {
                                isCCValidOkay = true;
                            } else {
                                ccEmails.setError("Invalid Email address, ex: abc@example.com");
                                isCCValidOkay = false;
                                break;
                            }
                        }
                    } else {
                        // An empty CC field passes here, because validateEmail treats an empty
                        // field as valid.
                        if (validateEmail(ccStr)) {
                            isCCValidOkay = true;
                        } else {
                            ccEmails.setError("Invalid Email address, ex: abc@example.com");
                            isCCValidOkay = false;
                        }
                    }
                }
            }
        });

        contentEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the body's surrounding layout forces the soft keyboard open and moves
                // focus into the body field.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                etEmailContent.requestFocus();
            }
        });

    }

    /**
     * Subject and body are always checked first. CC is checked only once edited, as its text
     * reads at the send, with the same check as its focus loss. A CC failure returns false
     * without a toast, so the CC field error is the only cue.
     */
    private boolean checkValidation() {
        if(validateSubjectAndContent()) {
            isValidationPass = true;
            if(isCcClicked) {
                // Called directly so that isCCValidOkay reflects the current CC text even while
                // the field still has focus.
                etCc.getOnFocusChangeListener().onFocusChange(etCc, false);
                if (isCCValidOkay)
                    isValidationPass = true;
                else return false;
            }
        }
        else {
            Toast.makeText(getApplicationContext(), "Validation Invalid", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Runs only when a network is available; otherwise it shows a toast and leaves the name and
     * email blank. The observer acts only on SUCCESS or ERROR and hides the progress bar in both
     * cases. A SUCCESS with null data shows "Something went wrong!" instead of filling the header.
     */
    private void apiCallProfile() {
        if(NetworkUtil.hasNetwork(getApplicationContext())) {

            profileViewModel.getProfile().observe(this, profileResource -> {
                switch (profileResource.status) {
                    case SUCCESS:
                        pbEmail.setVisibility(View.GONE);
                        if(profileResource.data.getData() != null) {
                            // First and last names are joined by one space, so "A" and "B" give "A
                            // B".
                            tvProfileName.setText(profileResource.data.getData().getFirstName() + " " + profileResource.data.getData().getLastName());
                            tvProfileEmail.setText(profileResource.data.getData().getEmail());
                        } else {
                            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case ERROR:
                        pbEmail.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), profileResource.message, Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            });

        } else {
            Toast.makeText(getApplicationContext(), "No network!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up each view field once. Each et* field is an edit text, and its paired
     * TextInputLayout holds that field's error text.
     */
    private void initView() {
        initToolBar();

        tvProfileName = findViewById(R.id.activity_email_tp_tv_profile_name);
        tvProfileEmail = findViewById(R.id.activity_email_tp_tv_profile_email);

        tvToEmails = findViewById(R.id.activity_email_tp_tv_to_emails);

        etCc = findViewById(R.id.activity_email_tp_et_cc_emails);
        ccEmails = findViewById(R.id.activity_email_tp_cc_emails);
        etSubject = findViewById(R.id.activity_email_tp_et_subject_emails);
        subjectEmail = findViewById(R.id.activity_email_tp_subject_emails);
        etEmailContent = findViewById(R.id.activity_email_tp_et_email_content);
        contentEmail = findViewById(R.id.activity_email_tp_email_content);

        btnSendEmail = findViewById(R.id.activity_email_tp_btn_send);

        pbEmail = findViewById(R.id.activity_email_tp_progress_bar);
    }

    /**
     * Shows the progress bar and observes a fresh LiveData from EmailViewModel for this request.
     * SUCCESS toasts the server's message and leaves the screen through onBackPressed. ERROR with
     * "TokenExpired", the message EmailRepo sets on HTTP 401, opens SignInActivity. Any other
     * error toasts its message and keeps the form filled so the user can send again. Any status
     * other than these two leaves the progress bar showing.
     */
    private void apiCallEmail(EmailRequest emailRequest) {
        if (NetworkUtil.hasNetwork(this)) {
            pbEmail.setVisibility(View.VISIBLE);
            emailViewModel.sendEmail(emailRequest).observe(this, emailResource -> {
                switch (emailResource.status) {
                    case SUCCESS:
                        pbEmail.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), emailResource.data.getMessage(), Toast.LENGTH_SHORT).show();
                        onBackPressed();
                        break;
                    case ERROR:
                        pbEmail.setVisibility(View.GONE);
                        if (emailResource.message.equals("TokenExpired")) {
                            startActivity(new Intent(EmailActivityTP.this, SignInActivity.class));
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.token_message), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), emailResource.message, Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        break;
                }

            });
        } else {
            pbEmail.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.common_no_network_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The title is fixed text, and the navigation arrow acts like the system back button.
     */
    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.email_toolbar_tp);
        toolbar.setTitle("Compose Email");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24px);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Reads the whole CC field before looking at the argument, so any argument returns true while
     * the field is empty. Otherwise the argument must match Patterns.EMAIL_ADDRESS. Each call also
     * sets or clears the CC field error and isCcValid itself.
     */
    private boolean validateEmail(String emailStr) {
        String ccStr = etCc.getText().toString().trim();
        if(ccStr.isEmpty()) {
            ccEmails.setErrorEnabled(false);
            isCcValid = true;

        } else {
            Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(emailStr);
            boolean isPatternValid = matcher.matches();

            if(!isPatternValid) {
                ccEmails.setError("Invalid Email address, ex: abc@example.com");
                isCcValid = false;
                return false;
            } else {
                ccEmails.setErrorEnabled(false);
                isCcValid = true;
            }
        }

        return true;
    }

    /**
     * The subject is checked before the body, so when both are empty only the subject error shows
     * and the subject takes focus. Text made only of whitespace counts as empty, and both errors
     * are cleared only when both fields pass.
     */
    private boolean validateSubjectAndContent() {
        String subjectStr = etSubject.getText().toString().trim();
        String emailContentStr = etEmailContent.getText().toString().trim();
        if(subjectStr.isEmpty()) {
            subjectEmail.setError("Subject is required");
            etSubject.requestFocus();
            return false;
        } else if(emailContentStr.isEmpty()) {
            contentEmail.setError("Email content is required");
            etEmailContent.requestFocus();
            return false;
        } else {
            subjectEmail.setErrorEnabled(false);
            contentEmail.setErrorEnabled(false);
        }
        return true;
    }

}
