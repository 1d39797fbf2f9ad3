/*
 * Lets a teacher change their password. A tap on confirm checks that all three fields are filled
 * and that the new and confirm entries match. It then hands the trimmed values to
 * ChangePasswordViewModel, which asks ChangePasswordRepo to send them to the server and returns a
 * LiveData that this activity observes. The result hides the progress bar and then shows the
 * error, opens sign-in when the token was rejected, or shows the server message and leaves the
 * screen. onCreate must create the view model and call initView before the click listener or
 * progress bar are used.
 */
package au.com.elrania.rtomanager.teacher_portal.module.profile.change_password;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;
import au.com.elrania.rtomanager.base.BaseActivity;

public class ChangePasswordActivityTP extends BaseActivity {
    private static final String TAG = ChangePasswordActivityTP.class.getSimpleName();
    ChangePasswordViewModel changePasswordViewModel;
    private String currentPassword;
    private String newPassword;
    private String confirmPassword;

    private EditText etCurrentPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private Button btnConfirm;
    private ProgressBar pbChangePassword;

    @Override
    protected int getLayout() {
        return R.layout.activity_change_password_tp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtained through ViewModelProviders so the same instance, with the repository it
        // created, survives configuration changes of this activity.
        changePasswordViewModel = ViewModelProviders.of(this).get(ChangePasswordViewModel.class);
        initToolBar();
        initView();

        // Kept hidden until apiCallChangePassword actually starts a request.
        pbChangePassword.setVisibility(View.GONE);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A box holding only spaces counts as empty, so "   " in any of the three fields
                // stops here with a toast and no request.
                if (etCurrentPassword.getText().toString().trim().equals("") || etNewPassword.getText().toString().trim().equals("") ||
                        etConfirmPassword.getText().toString().trim().equals("")) {

                    Toast.makeText(getApplicationContext(), "Do not leave empty field", Toast.LENGTH_SHORT).show();
                } else {
                    // compareTo returns 0 only for identical strings, and it compares the raw
                    // text, so both boxes must hold exactly the same characters.
                    if ((etNewPassword.getText().toString().compareTo(etConfirmPassword.getText().toString())) == 0) {
                        // Kept in fields because apiCallChangePassword takes no arguments and
                        // reads the values from here.
                        currentPassword = etCurrentPassword.getText().toString().trim();
                        newPassword = etNewPassword.getText().toString().trim();
                        confirmPassword = etConfirmPassword.getText().toString().trim();
                        apiCallChangePassword();
                    } else {
                        //Etpassword and ConfirmPassword don't match
                        Toast.makeText(getApplicationContext(), "Your new password did not match with confirm password", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void initToolBar() {

        Toolbar toolbar = findViewById(R.id.my_toolbar_tp);
        toolbar.setTitle("Change Password");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24px);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void initView() {

        etCurrentPassword = findViewById(R.id.activity_change_password_tp_et_current_password);
        etNewPassword = findViewById(R.id.activity_change_password_tp_et_new_password);
        etConfirmPassword = findViewById(R.id.activity_change_password_tp_et_confirm_password);
        btnConfirm = findViewById(R.id.activity_change_password_tp_btn_confirm);
        pbChangePassword = findViewById(R.id.activity_change_password__tp_progress_bar);

    }

    private void apiCallChangePassword() {
        // Shown before the network check, so each branch below, including the offline one, must
        // hide it again.
        pbChangePassword.setVisibility(View.VISIBLE);
        if (new NetworkUtility().hasNetwork(this)) {

            // Each tap makes a new request and a new LiveData, observed with this activity as
            // lifecycle owner.
            changePasswordViewModel.changePassword(currentPassword, newPassword, confirmPassword)
                    .observe(this, changePasswordResponseResource -> {
                        switch (changePasswordResponseResource.status) {
                            case ERROR:
                                pbChangePassword.setVisibility(View.GONE);
                                // "TokenExpired" is the exact marker ChangePasswordRepo sets for
                                // an HTTP 401 reply. Any other text, such as the generic message
                                // or a transport failure message, is shown as it is.
                                if (changePasswordResponseResource.message.equals("TokenExpired")) {
                                    // Sign-in is opened on top of this screen; this activity is
                                    // not finished here.
                                    startActivity(new Intent(this, SignInActivity.class));
                                    Toast.makeText(getApplicationContext(),
                                            getResources().getString(R.string.token_message),
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            changePasswordResponseResource.message,
                                            Toast.LENGTH_LONG).show();
                                }
                                break;
                            case SUCCESS:
                                pbChangePassword.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(),
                                        changePasswordResponseResource.data.getMessage(),
                                        Toast.LENGTH_SHORT).show();

                                // After the server's message is shown, the screen closes as if
                                // Back were pressed and returns to whatever opened it.
                                onBackPressed();

                                break;
                        }
                    });
        } else {
            pbChangePassword.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.common_no_network_text),
                    Toast.LENGTH_SHORT).show();
        }

    }

}
