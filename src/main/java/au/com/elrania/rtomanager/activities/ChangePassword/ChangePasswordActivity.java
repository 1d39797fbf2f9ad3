/*
 * Lets a signed-in user change their password by entering the old password, the new one and a
 * confirmation. A submit comes from the button or from the send key on the confirmation field, and
 * both go through requestChangePassword. That method checks for a network, builds a request that
 * carries the stored token as an authorization value, runs it through the validator, and only then
 * hands it to the presenter. The presenter calls back into this activity's ChangePasswordView
 * methods to show and dismiss the progress dialog and to report success, an error status or a
 * transport failure.
 */
package au.com.elrania.rtomanager.activities.ChangePassword;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.ChangePassword.Model.ChangePassword;
import au.com.elrania.rtomanager.activities.ChangePassword.Presenter.ChangePasswordPresenter;
import au.com.elrania.rtomanager.activities.ChangePassword.Presenter.ChangePasswordPresenterImpl;
import au.com.elrania.rtomanager.activities.ChangePassword.Request.ChangePasswordRequest;
import au.com.elrania.rtomanager.activities.ChangePassword.Response.ChangePasswordResponse;
import au.com.elrania.rtomanager.activities.ChangePassword.Validation.ChangePasswordValidator;
import au.com.elrania.rtomanager.activities.ChangePassword.View.ChangePasswordView;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

public class ChangePasswordActivity extends AppCompatActivity implements ChangePasswordView, View.OnClickListener, TextView.OnEditorActionListener {

    Toolbar mToolbar;
    private EditText mEditTextOldPassword;
    private EditText mEditTextNewPassword;
    private EditText mEditTextConfirmPassword;

    ChangePasswordPresenter changePasswordPresenter;

    private NetworkUtility networkUtility;

    /**
     * Null until the first showProgress, which is why dismissProgress checks it; onDestroy reaches
     * dismissProgress through stopRequest even when no request was ever made.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // Used only by requestChangePassword to check for a network before anything is validated
        // or sent.
        networkUtility = new NetworkUtility();

        // The presenter keeps this activity as its view and calls back into it when the network
        // call completes; onDestroy stops its request.
        changePasswordPresenter = new ChangePasswordPresenterImpl(this);

        setUpToolbar();

        // Must come after setContentView, because init looks up its views in that layout and the
        // EditText lookups are used without null checks.
        init();
    }

    private void init() {
        ScrollView mScrollView = findViewById(R.id.activity_change_password_scrollview);
        if (mScrollView != null) {
            mScrollView.setVerticalScrollBarEnabled(false);
        }

        mEditTextOldPassword = findViewById(R.id.activity_change_password_old_password);
        mEditTextNewPassword = findViewById(R.id.activity_change_password_new_password);
        mEditTextConfirmPassword = findViewById(R.id.activity_change_password_confirm_password);

        // Each password field is set in code to a single line with characters masked as dots.
        mEditTextOldPassword.setSingleLine();
        mEditTextOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        mEditTextNewPassword.setSingleLine();
        mEditTextNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        mEditTextConfirmPassword.setSingleLine();
        mEditTextConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Only the confirmation field listens for the keyboard action, so the send key submits
        // only from that last field.
        mEditTextConfirmPassword.setOnEditorActionListener(this);

        Button mButtonChangePassword  = findViewById(R.id.activity_change_password_change_password_button);
        if (mButtonChangePassword != null) {
            mButtonChangePassword.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            // The change-password button is the only view that registers this listener.
            case R.id.activity_change_password_change_password_button:
                requestChangePassword();
                break;
        }
    }

    @Override
    public void onChangePasswordSuccess(ChangePasswordResponse changePasswordResponse) {

        // The toast shows the server's own message. Then all three fields are cleared, so the user
        // starts from empty input after a success.
        Toast.makeText(this, changePasswordResponse.getMessage(), Toast.LENGTH_SHORT).show();

        mEditTextOldPassword.getText().clear();
        mEditTextNewPassword.getText().clear();
        mEditTextConfirmPassword.getText().clear();
    }

    @Override
    public void onChangePasswordFailure(ChangePassword changePassword) {
        // An error body that is empty or has no "Message" key gives no model or no message.
        String changePasswordRes = changePassword != null ? changePassword.getMessage() : null;

        // Only the exact server message "The request is invalid." (case-insensitive) produces a
        // toast, reworded as a wrong old password. Any other failure message, or none, shows
        // nothing.
        if ("The request is invalid.".equalsIgnoreCase(changePasswordRes)) {
            Toast.makeText(this, "Old password is not correct.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgress(GlobalServiceCase globalServiceCase) {
        // ProgressDialog.show creates and displays the dialog with an empty title and the
        // changing-password text; the reference is kept so dismissProgress can close it.
        mProgressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.activity_change_password_changing_password_dialog_text));
        mProgressDialog.show();
    }

    @Override
    public void dismissProgress(GlobalServiceCase globalServiceCase) {
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void serverNetworkIssues(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {
        // Shows the message from MessageAndStatus using the application context; for a transport
        // failure the presenter passes its fixed "Server Network Issues" text.
        Toast.makeText(getApplicationContext(), messageAndStatus.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {
        Toast.makeText(getApplicationContext(), messageAndStatus.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // A request still in flight is cancelled, so its callback does not reach this screen.
        changePasswordPresenter.stopRequest();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow that setUpToolbar enables closes this screen; the item still goes on to the
        // superclass.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpToolbar() {
        mToolbar = findViewById(R.id.activity_change_password_toolbar);
        if (mToolbar != null) {
            TextView toolbarTitle = mToolbar.findViewById(R.id.main_toolbar_title);
            // The title goes into the toolbar's own TextView, and the action bar's built-in title
            // is switched off below so only one title shows.
            toolbarTitle.setText(getResources().getString(R.string.activity_change_password_title));

            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEND submits; returning false leaves the action unconsumed, so the
        // editor's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            requestChangePassword();
        }
        return false;
    }

    public void requestChangePassword() {
        // With no network, only a toast is shown; nothing is validated and the presenter is never
        // called.
        if (networkUtility.hasNetwork(getApplicationContext())) {
            // The authorization value is the token type, a space and the access token; for
            // example, type "Bearer" and token "xyz" give "Bearer xyz". This expects a token to be
            // stored in GlobalState already, since getToken() is dereferenced directly.
            ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(GlobalState.singleton.getToken().getToken_type()+ " " +GlobalState.singleton.getToken().getAccess_token(),
                    mEditTextOldPassword.getText().toString(), mEditTextNewPassword.getText().toString(), mEditTextConfirmPassword.getText().toString());

            ChangePasswordValidator validator = new ChangePasswordValidator(this);
            // On a failed rule the validator has already shown its own toast, so this method sends
            // nothing and shows no progress.
            if (validator.validate(changePasswordRequest)) {
                changePasswordPresenter.request(changePasswordRequest);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.common_no_active_network_text), Toast.LENGTH_SHORT).show();
        }

    }
}
