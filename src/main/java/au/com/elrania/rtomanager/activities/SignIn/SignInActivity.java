/*
 * Signs a user in with username, password and provider URL, then opens the teacher or student main
 * screen. A login click, or the send action on the URL field, validates input and first fetches
 * the provider list; the typed URL is matched against it, and the matching provider's code is
 * joined to the username for a password token request. One progress dialog spans both calls,
 * opening with the provider request and closing when the token request ends. A successful token is
 * stored with the typed username and URL, which are prefilled next time.
 */
package au.com.elrania.rtomanager.activities.SignIn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.MainActivity;
import au.com.elrania.rtomanager.activities.Register.RegisterActivity;
import au.com.elrania.rtomanager.activities.SignIn.Providers.Model.Provider;
import au.com.elrania.rtomanager.activities.SignIn.Providers.Presenter.ProvidersPresenter;
import au.com.elrania.rtomanager.activities.SignIn.Providers.Presenter.ProvidersPresenterImpl;
import au.com.elrania.rtomanager.activities.SignIn.Providers.Request.ProvidersRequest;
import au.com.elrania.rtomanager.activities.SignIn.Providers.View.ProvidersView;
import au.com.elrania.rtomanager.activities.SignIn.Token.Presenter.TokenPresenter;
import au.com.elrania.rtomanager.activities.SignIn.Token.Presenter.TokenPresenterImpl;
import au.com.elrania.rtomanager.activities.SignIn.Token.Request.TokenRequest;
import au.com.elrania.rtomanager.activities.SignIn.Token.Response.TokenResponse;
import au.com.elrania.rtomanager.activities.SignIn.Token.View.TokenView;
import au.com.elrania.rtomanager.activities.SignIn.Validation.LoginValidationData;
import au.com.elrania.rtomanager.activities.SignIn.Validation.LoginValidator;
import au.com.elrania.rtomanager.activities.TermsAndCondition.TermsAndConditionDialog;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.teacher_portal.module.main.MainActivityTP;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;

public class SignInActivity extends AppCompatActivity implements ProvidersView,
        TokenView, View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener {

    private final String LOG_TAG = SignInActivity.class.getSimpleName();
    ProgressDialog mProgressDialog;
    GlobalState globalState = GlobalState.singleton;

    /**
     * Filled from stored user details in onCreate; empty otherwise.
     */
    String username = "";
    String url = "";

    EditText mUsernameEditText;
    EditText mPasswordEditText;
    EditText mUrlEditText;

    Button mLoginButton;
    TextView mRegisterText, mTermsAndConditionText;

    /**
     * Created per login attempt; stopRequest only stops presenters that exist.
     */
    ProvidersPresenter providersPresenter;

    TokenPresenter tokenPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        // The Firebase device token is stored whenever one is available at this point; a null
        // token just skips storing.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if (refreshedToken != null) {
            globalState.storeDeviceToken(refreshedToken);
            Log.d("Refreshed Token", refreshedToken);
        }
        // Views are looked up and listeners attached on every creation, also when saved state
        // exists, as after a rotation.
        init();
        if (savedInstanceState == null) {
            Log.i(LOG_TAG, "onCreate inside null");
        } else {
            Log.i(LOG_TAG, "onCreate bundle not null");
        }
        // Only the username and URL are restored from earlier details; the password field is never
        // prefilled.
        if (globalState.getUserDetails() != null) {
            username = globalState.getUsername();
            url = globalState.getUrl();
            mUsernameEditText.setText(username);
            mUrlEditText.setText(url);
        }
    }

    private void init() {
        mUsernameEditText = findViewById(R.id.activity_sign_in_username_edittext);
        mPasswordEditText = findViewById(R.id.activity_sign_in_password_edittext);
        mUrlEditText = findViewById(R.id.activity_sign_in_url_edittext);
        mLoginButton = findViewById(R.id.activity_sign_in_login_button);
        mRegisterText = findViewById(R.id.activity_sign_in_register_text);
        mTermsAndConditionText = findViewById(R.id.activity_sign_in_terms_and_condition_text);

        mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Only the URL field starts sign-in from the keyboard's send action.
        mUrlEditText.setOnEditorActionListener(this);

        mLoginButton.setOnClickListener(this);
        mRegisterText.setOnClickListener(this);
        mTermsAndConditionText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_sign_in_login_button:
                sendRequest();
                break;
            case R.id.activity_sign_in_register_text:
                startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
                break;
            case R.id.activity_sign_in_terms_and_condition_text:
                TermsAndConditionDialog termsAndConditionDialog = new TermsAndConditionDialog(this);
                termsAndConditionDialog.buildDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTokenSuccess(TokenResponse tokenResponse) {
        try {
            // Clears any previous token, starts a login session, then stores the new token and
            // marks it not expired.
            globalState.setToken(null);
            globalState.createLoginSession();
            globalState.setToken(tokenResponse);
            globalState.setIsTokenExpired(false);
            // Username and URL are stored as typed, which is what onCreate prefills on the next
            // visit.
            globalState.storeUserDetails(mUsernameEditText.getText().toString(), mUrlEditText.getText().toString());
            String role = tokenResponse.getRole();

            // matches needs the whole role to equal Teacher, case-sensitive, so any other role,
            // such as teacher, opens the student screen; a null role throws here and is only
            // logged, so no screen opens.
            if (role.matches("Teacher")) {
                globalState.setIsTeacherPortal(true);
                Intent intent = new Intent(this, MainActivityTP.class);
                // These flags start a new task and clear the old one, so back does not return to
                // sign-in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                globalState.setIsTeacherPortal(false);
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return true;
    }

    /**
     * Dismisses the progress dialog and asks each created presenter to stop; onDestroy calls this.
     */
    public void stopRequest() {
        if (providersPresenter != null) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            providersPresenter.stopRequest();
        }
        if (tokenPresenter != null) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            tokenPresenter.stopRequest();
        }
    }

    /**
     * Hides the keyboard first, then needs a network and input that passes LoginValidator before
     * any request starts.
     */
    public void sendRequest() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        NetworkUtility networkUtility = new NetworkUtility();
        if (networkUtility.hasNetwork(this)) {
            LoginValidationData data = new LoginValidationData
                    (
                            mUsernameEditText.getText().toString(),
                            mPasswordEditText.getText().toString(),
                            mUrlEditText.getText().toString()
                    );

            LoginValidator validator = new LoginValidator(this);
            if (validator.loginValidate(data)) {
                // The token request only follows once the providers reply arrives in
                // onProvidersSuccess.
                providersPresenter = new ProvidersPresenterImpl(this);
                ProvidersRequest request = new ProvidersRequest("YOUR_PROVIDERS_API_KEY");
                providersPresenter.onProvidersRequest(request);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.common_no_network_text), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
        if (actionID == EditorInfo.IME_ACTION_SEND) {
            sendRequest();
        }
        // Returning false lets the editor's default handling of the action still run.
        return false;
    }

    @Override
    public void showProgress(GlobalServiceCase gsc) {
        // The dialog opens only for the providers call and stays up through the token call, which
        // shows nothing of its own.
        switch (gsc) {
            case PROVIDERS:
                mProgressDialog = ProgressDialog.show(this, "", "Authenticating...");
                mProgressDialog.show();
                break;
            case TOKEN:
                break;
        }
    }

    @Override
    public void dismissProgress(GlobalServiceCase gsc) {
        switch (gsc) {
            case PROVIDERS:
                // Not dismissed here, so the dialog stays up while the token request follows.
                break;
            case TOKEN:
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void serverNetworkIssues(GlobalServiceCase gsc, MessageAndStatus msas) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // Shows the status part of the pair, after closing the dialog.
        Toast.makeText(this, msas.getStatus(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(GlobalServiceCase gsc, MessageAndStatus msas) {
        // An empty error body parses to no object, and then no toast is shown.
        if (msas != null) {
            // Unlike serverNetworkIssues, this leaves the progress dialog open.
            Toast.makeText(this, msas.getStatus(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProvidersSuccess(List<Provider> list) {
        // A providers body that could not be read or parsed arrives as null, and ends the attempt
        // as a server failure does.
        if (list == null) {
            serverNetworkIssues(GlobalServiceCase.PROVIDERS, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
            return;
        }
        Log.e("ProviderList:", String.valueOf(list.size()));
        try {
            boolean urlMatched = false;
            // Every provider is checked; each match starts its own token request and replaces
            // tokenPresenter, so duplicate URLs in the list send more than one request.
            for (Provider provider : list) {
                String providerUrl = provider.getURL();
                Log.d("URL", providerUrl);
                String providerUrlWithSlash = provider.getURL() + "/";
                // Case is ignored and one trailing slash on the typed URL is allowed: provider URL
                // abc matches typed ABC or abc/, but not abc//.
                if (providerUrl.equalsIgnoreCase(mUrlEditText.getText().toString()) ||
                        providerUrlWithSlash.equalsIgnoreCase(mUrlEditText.getText().toString())) {
                    // The provider code is joined to the username with #@#, so user jo and code 42
                    // give jo#@#42.
                    String username = mUsernameEditText.getText().toString() + "#@#" + provider.getCode();
                    String password = mPasswordEditText.getText().toString();
                    Log.e("username", username);
                    tokenPresenter = new TokenPresenterImpl(this);
                    TokenRequest tokenRequest = new TokenRequest("password", username, password);
                    tokenPresenter.request(tokenRequest);
                    urlMatched = true;
                }

            }
            // With no match no token request starts, so the dialog opened for the providers call
            // must be closed here.
            if (urlMatched == false) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(this, "Incorrect URL", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception in the loop is only logged, and the progress dialog is left as it is.
            e.printStackTrace();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Stops pending requests and closes the dialog before the activity is destroyed.
        stopRequest();
        super.onDestroy();
    }
}
