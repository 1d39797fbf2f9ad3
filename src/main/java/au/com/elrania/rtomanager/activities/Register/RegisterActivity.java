/*
 * Runs sign-up as a chain of three network steps driven by presenter callbacks. The register
 * button or the keyboard's send action calls sendRegisterRequest, which validates the form and
 * starts registration. A successful registration fetches the provider list, and onProvidersSuccess
 * matches the typed URL against it and requests a token. onTokenSuccess stores the session in the
 * shared GlobalState and opens the teacher or main screen. All three presenters and one progress
 * dialog are held in fields, so onDestroy can cancel whatever was started.
 */
package au.com.elrania.rtomanager.activities.Register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.activities.MainActivity;
import au.com.elrania.rtomanager.activities.Register.Presenter.RegisterPresenter;
import au.com.elrania.rtomanager.activities.Register.Presenter.RegisterPresenterImpl;
import au.com.elrania.rtomanager.activities.Register.Request.RegisterRequest;
import au.com.elrania.rtomanager.activities.Register.Response.RegisterResponse;
import au.com.elrania.rtomanager.activities.Register.Validation.RegisterValidate;
import au.com.elrania.rtomanager.activities.Register.View.RegisterView;
import au.com.elrania.rtomanager.activities.SignIn.Providers.Model.Provider;
import au.com.elrania.rtomanager.activities.SignIn.Providers.Presenter.ProvidersPresenterImpl;
import au.com.elrania.rtomanager.activities.SignIn.Providers.Request.ProvidersRequest;
import au.com.elrania.rtomanager.activities.SignIn.Providers.View.ProvidersView;
import au.com.elrania.rtomanager.activities.SignIn.Token.Presenter.TokenPresenterImpl;
import au.com.elrania.rtomanager.activities.SignIn.Token.Request.TokenRequest;
import au.com.elrania.rtomanager.activities.SignIn.Token.Response.TokenResponse;
import au.com.elrania.rtomanager.activities.SignIn.Token.View.TokenView;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.pojo.ErrorMessage;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.teacher_portal.module.main.MainActivityTP;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import java.util.List;

/**
 * The activity acts as the view for all three presenters, so registration, provider and token
 * results all arrive on this one object.
 */
public class RegisterActivity extends AppCompatActivity implements RegisterView, ProvidersView, TokenView, View.OnClickListener, TextView.OnEditorActionListener {

    private EditText mEditTextUserName;
    private EditText mEditTextEmail;
    private EditText mEditTextPassword;
    private EditText mEditTextConfirmPassword;
    private EditText mEditTextUrl;
    private RegisterPresenter registerPresenter;
    private ProvidersPresenterImpl providersPresenter;
    private TokenPresenterImpl tokenPresenter;
    /**
     * One dialog field serves every step: each new dialog replaces the reference, and
     * dismissProgress closes only the latest one.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mEditTextUserName = findViewById(R.id.activity_register_username_edittext);
        mEditTextEmail = findViewById(R.id.activity_register_email_edittext);
        mEditTextPassword = findViewById(R.id.activity_register_password_edittext);
        mEditTextConfirmPassword = findViewById(R.id.activity_register_confirm_password_edittext);
        mEditTextUrl = findViewById(R.id.activity_register_url_edittext);
        if (mEditTextUrl != null)
            mEditTextUrl.setOnEditorActionListener(this);
        Button buttonRegister = findViewById(R.id.activity_register_register_button);
        if (buttonRegister != null)
            buttonRegister.setOnClickListener(this);
        ScrollView scrollViewRegister = findViewById(R.id.activity_register_scrollview);
        if (scrollViewRegister != null)
            scrollViewRegister.setVerticalScrollBarEnabled(false);
        // Both password fields are masked from code, whatever input type the layout gives them.
        mEditTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEditTextConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void showProgress(GlobalServiceCase globalServiceCase) {
        // The message depends on the case: CREATE shows "Registering..." and PROVIDERS shows
        // "Authenticating...". Any other case creates no new dialog and shows again the one kept
        // from an earlier call.
        if (globalServiceCase == GlobalServiceCase.CREATE) {
            mProgressDialog = ProgressDialog.show(this, "", "Registering...");
        } else if (globalServiceCase == GlobalServiceCase.PROVIDERS) {
            mProgressDialog = ProgressDialog.show(this, "", "Authenticating...");
        }
        mProgressDialog.show();
    }

    @Override
    public void dismissProgress(GlobalServiceCase globalServiceCase) {
        // The service case is ignored here, and the null check covers a dismiss that arrives
        // before any dialog exists.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void serverNetworkIssues(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {
        Toast.makeText(this, messageAndStatus.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {
        // The server's message is not shown; the user always sees the same fixed text.
        Toast.makeText(this, "User Input Invalid.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRegisterSuccess(RegisterResponse registerResponse) {
        try {
            Toast.makeText(this, "Successfully Registered.", Toast.LENGTH_SHORT).show();
            ProvidersRequest providerRequest = new ProvidersRequest("YOUR_VERIFICATION_CODE");
            providersPresenter = new ProvidersPresenterImpl(this);
            providersPresenter.onProvidersRequest(providerRequest);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onRegisterFailure(ErrorMessage errorMessage) {
        // An empty error body parses to no object, and then no toast is shown.
        if (errorMessage != null) {
            Toast.makeText(this, errorMessage.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the register button has this activity as its listener.
        switch (v.getId()) {
            case R.id.activity_register_register_button:
                sendRegisterRequest();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The registration, provider and token calls are held, so each one started is cancelled
        // here.
        if (registerPresenter != null)
            registerPresenter.stopRequest();
        if (providersPresenter != null)
            providersPresenter.stopRequest();
        if (tokenPresenter != null)
            tokenPresenter.stopRequest();
        super.onDestroy();
    }

    /**
     * The app-wide singleton that onTokenSuccess writes the session and role into.
     */
    GlobalState globalState = GlobalState.singleton;

    @Override
    public void onProvidersSuccess(List<Provider> providerList) {
        try {
            boolean providerVaild = false;
            // The loop does not stop at a match, so every matching provider starts its own token
            // request, and tokenPresenter ends up holding only the last one.
            for (Provider provider : providerList) {
                String providerUrl = provider.getURL();
                String providerUrlWithSlash = provider.getURL() + "/";
                // The comparison ignores case and accepts one trailing slash on the typed URL:
                // with a provider URL "abc", "ABC" and "abc/" both match, but "abc//" does not.
                if (providerUrl.equalsIgnoreCase(mEditTextUrl.getText().toString()) || providerUrlWithSlash.equalsIgnoreCase(mEditTextUrl.getText().toString())) {
                    providerVaild = true;
                    // The token username is the typed username, a fixed separator and the provider
                    // code; e.g. "jo" with code "7" gives "jo#@#7".
                    String credentials = mEditTextUserName.getText().toString() + "#@#" + provider.getCode();
                    TokenRequest tokenRequest = new TokenRequest("password", credentials, mEditTextPassword.getText().toString());
                    tokenPresenter = new TokenPresenterImpl(this);
                    tokenPresenter.request(tokenRequest);
                }
            }
            // With no match, no token request follows, so the dialog is closed here directly
            // rather than through dismissProgress.
            if (!providerVaild) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(this, "Incorrect URL", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public void onTokenSuccess(TokenResponse response) {
        try {
            // The token is cleared first and the session is created next, so createLoginSession
            // runs with no token set; only then is the new token stored.
            globalState.setToken(null);
            globalState.createLoginSession();
            globalState.setToken(response);
            globalState.setIsTokenExpired(false);
            globalState.storeUserDetails(mEditTextUserName.getText().toString(), mEditTextUrl.getText().toString());
            // String.matches needs the whole role to match, so only exactly "Teacher" opens the
            // teacher portal, and "teacher" or "Teacher " go to the main screen. A null role
            // throws, is caught below, and no screen opens.
            if(response.getRole().matches("Teacher")){
                globalState.setIsTeacherPortal(true);
                Intent intent = new Intent(this, MainActivityTP.class);
                // CLEAR_TASK with NEW_TASK removes this and every earlier activity from the task,
                // so Back cannot return to registration.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                globalState.setIsTeacherPortal(false);
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEND submits the form. Returning false leaves the event unconsumed, so
        // the keyboard still does its default handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                sendRegisterRequest();
                break;
        }
        return false;
    }

    public void sendRegisterRequest() {
        InputMethodManager inputManager = (InputMethodManager)
                this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View v = this.getCurrentFocus();
        if (v != null) {
            // The keyboard is hidden through the focused view's window token, which is why focus
            // is checked for null first.
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        RegisterRequest registerRequest = new RegisterRequest(mEditTextUserName.getText().toString(),
                mEditTextUrl.getText().toString(),
                "YOUR_VERIFICATION_CODE",
                mEditTextEmail.getText().toString().trim(),
                mEditTextPassword.getText().toString(),
                mEditTextConfirmPassword.getText().toString());
        RegisterValidate registerValidate = new RegisterValidate(this);
        // A presenter is created only when validation passes; after a failed validation,
        // registerPresenter keeps any earlier instance.
        if (registerValidate.validate(registerRequest)) {
            registerPresenter = new RegisterPresenterImpl(this);
            registerPresenter.request(registerRequest);
        }
    }
}
