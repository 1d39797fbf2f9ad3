/*
 * Screen that composes and sends one SMS to a set of students chosen elsewhere. onCreate reads
 * parallel mobile-number and student-id lists from the Intent, shows the numbers, loads the
 * teacher's profile for the header and pairs each number with its id in a MobileNumberDetail. If a
 * number is empty, a blocking dialog closes the screen. Send validates the text, wraps it with the
 * pairs in an SMSRequest and observes SMSViewModel's result. That result either returns to the
 * previous screen, routes to sign-in on token expiry or shows the error.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.sms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import au.com.elrania.rtomanager.teacher_portal.module.communication.sms.model.MobileNumberDetail;
import au.com.elrania.rtomanager.teacher_portal.module.profile.ProfileViewModel;
import au.com.elrania.rtomanager.teacher_portal.util.NetworkUtil;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class SMSActivityTP extends BaseActivity {

    private static final String TAG = SMSActivityTP.class.getSimpleName();

    private TextView tvProfileName, tvProfileEmail, tvToSMS;
    private TextInputLayout smsContent;
    private TextInputEditText etSMSContent;
    private Button btnSend;
    private ProgressBar pbSMS;

    private ProfileViewModel profileViewModel;
    private SMSViewModel smsViewModel;

    /**
     * Parallel lists from the Intent: entry i of listMobiles belongs to entry i of listStudentIds.
     */
    private ArrayList<String> listMobiles = new ArrayList<>();
    private ArrayList<String> listStudentIds = new ArrayList<>();
    private String smsTo;

    /**
     * Request payload entries built once in onCreate and reused unchanged by every Send press.
     */
    ArrayList<MobileNumberDetail> mobileNumbers = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_sms_tp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            listMobiles = getIntent().getStringArrayListExtra("sms_to");
            listStudentIds = getIntent().getStringArrayListExtra("student_ids");

            smsTo = listMobiles.toString();
            // Strips the brackets from List.toString for display, so [0400, 0411] becomes "0400,
            // 0411"; an empty list gives an empty string.
            smsTo = smsTo.substring(1, smsTo.length() - 1);
        }

        // Both view models are scoped to this activity and outlive configuration changes; initView
        // must run before any of the views below are touched.
        smsViewModel = ViewModelProviders.of(this).get(SMSViewModel.class);
        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

        initView();

        tvToSMS.setText(smsTo);
        etSMSContent.requestFocus();

        apiCallProfile();

        // Pairs each number with the student id at the same index, so the student_ids extra must
        // be at least as long as sms_to. An empty number is still added, but the dialog it raises
        // ends the screen before Send can be used.
        for (int i = 0; i < listMobiles.size(); i++) {
            if (listMobiles.get(i).isEmpty()) {
                showAlertDialog();
            }
            mobileNumbers.add(new MobileNumberDetail(listMobiles.get(i), listStudentIds.get(i)));
        }

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw text, untrimmed, is what gets sent; trimming is used only to reject
                // blank input.
                if (validateSMSContent()) {
                    SMSRequest smsRequest = new SMSRequest(etSMSContent.getText().toString(), mobileNumbers);
                    apiCallSMS(smsRequest);
                }
            }
        });

        smsContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputMethodManager;
                inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Tapping the outer layout forces the soft keyboard open and moves focus to the
                // text field inside it.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                etSMSContent.requestFocus();
            }
        });

    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so the only way out is Ok, which
     * finishes the activity.
     */
    private void showAlertDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.custom_alert_dialog_title, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);
        builder.setCustomTitle(alertLayout);
        builder.setTitle("Oops!");
        builder.setMessage("You have selected student with no mobile number. " +
                "You can not proceed further without mobile number. Please, check it!");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SMSActivityTP.this.finish();
                onBackPressed();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Whitespace-only content counts as empty, so "   " fails. On success the layout's error slot
     * is switched off, which clears any earlier message.
     */
    private boolean validateSMSContent() {
        if (etSMSContent.getText().toString().trim().isEmpty()) {
            smsContent.setError("SMS content is required");
            etSMSContent.requestFocus();
            return false;
        } else {
            smsContent.setErrorEnabled(false);
        }
        return true;
    }

    private void initView() {
        initToolBar();

        tvProfileName = findViewById(R.id.activity_sms_tp_tv_profile_name);
        tvProfileEmail = findViewById(R.id.activity_sms_tp_tv_profile_email);
        tvToSMS = findViewById(R.id.activity_sms_tp_tv_to_sms);
        etSMSContent = findViewById(R.id.activity_sms_tp_et_sms_content);
        smsContent = findViewById(R.id.activity_sms_tp_sms_content);
        btnSend = findViewById(R.id.activity_sms_tp_btn_send);
        pbSMS = findViewById(R.id.activity_sms_tp_progress_bar);
    }

    /**
     * Fills the name and email header from the profile. Statuses other than SUCCESS and ERROR are
     * ignored, and without a network only a toast appears.
     */
    private void apiCallProfile() {
        if (NetworkUtil.hasNetwork(getApplicationContext())) {

            profileViewModel.getProfile().observe(this, profileResource -> {
                switch (profileResource.status) {
                    case SUCCESS:
                        pbSMS.setVisibility(View.GONE);

                        tvProfileName.setText(profileResource.data.getData().getFirstName() + " " + profileResource.data.getData().getLastName());
                        tvProfileEmail.setText(profileResource.data.getData().getEmail());
                        break;

                    case ERROR:
                        pbSMS.setVisibility(View.GONE);

                        Toast.makeText(getApplicationContext(), profileResource.message, Toast.LENGTH_LONG).show();
                        break;
                }
            });

        } else {
            Toast.makeText(getApplicationContext(), "No network!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each tap issues a new request and attaches a new observer to the LiveData it returns. The
     * progress bar stays visible until that LiveData reports SUCCESS or ERROR.
     */
    private void apiCallSMS(SMSRequest smsRequest) {
        if (NetworkUtil.hasNetwork(SMSActivityTP.this)) {
            pbSMS.setVisibility(View.VISIBLE);

            smsViewModel.sendSMS(smsRequest).observe(this, smsResource -> {
                switch (smsResource.status) {
                    case SUCCESS:
                        pbSMS.setVisibility(View.GONE);

                        Toast.makeText(getApplicationContext(), smsResource.data.getMessage(), Toast.LENGTH_SHORT).show();
                        // Leaves the screen once the server accepts the request, after showing the
                        // message from SMSResponse.
                        onBackPressed();
                        break;

                    case ERROR:
                        pbSMS.setVisibility(View.GONE);

                        // "TokenExpired" is the marker SMSRepo sets for HTTP 401; it leads to the
                        // sign-in screen instead of a plain error toast.
                        if (smsResource.message.equals("TokenExpired")) {
                            startActivity(new Intent(SMSActivityTP.this, SignInActivity.class));
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.token_message), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), smsResource.message, Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            });
        } else {
            pbSMS.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.common_no_network_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The back arrow in the toolbar behaves like the system back button.
     */
    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.email_toolbar_tp);

        toolbar.setTitle(getString(R.string.activity_sms_tp_title));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24px);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
