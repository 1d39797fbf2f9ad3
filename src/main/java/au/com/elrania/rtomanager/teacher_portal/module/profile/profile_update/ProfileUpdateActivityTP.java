/*
 * Shows a teacher's profile for editing and sends the edits to the server. onCreate reads the
 * Profile passed in the starting Intent under "profile_data" and fills the text fields and both
 * spinners from it. A tap on update packs the values on screen into a ProfileUpdateRequest for
 * ProfileUpdateViewModel and observes the LiveData it returns. The two spinners share one
 * selection listener, which keeps selectedState in step: it holds the chosen state when the
 * country is Australia, and otherwise "_" with the state spinner hidden. The Intent must carry the
 * profile, because initViewLoad uses it without a check.
 */
package au.com.elrania.rtomanager.teacher_portal.module.profile.profile_update;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;
import au.com.elrania.rtomanager.base.BaseActivity;
import au.com.elrania.rtomanager.teacher_portal.module.main.MainActivityTP;
import au.com.elrania.rtomanager.teacher_portal.module.profile.model.Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ProfileUpdateActivityTP extends BaseActivity implements AdapterView.OnItemSelectedListener {
    private static final String TAG = ProfileUpdateActivityTP.class.getSimpleName();
    /**
     * Created after initViewLoad, yet before any tap can reach the button, since clicks are
     * handled only after onCreate returns.
     */
    ProfileUpdateViewModel profileUpdateViewModel;
    private ProfileUpdateRequest profileUpdateRequest;
    private Profile profile;
    private EditText etMobile;
    private EditText etTel;
    private TextView tvEmail;
    private EditText etPostCode;
    private EditText etSuburb;
    private EditText etStreetAddress;
    private Spinner spinnerCountry;
    private Spinner spinnerState;
    private Button btnUpdate;
    private ProgressBar pbProfileUpdate;

    private ArrayAdapter<String> adapterCountry;
    private ArrayAdapter<String> adapterState;
    /**
     * The only eight states offered; a saved state must equal one of them exactly to be
     * preselected.
     */
    private String[] statesAustralia = new String[]{"Australian Capital Territory", "New South Wales", "Northern Territory", "Queensland", "South Australia", "Tasmania", "Victoria", "Western Australia"};
    /**
     * The value sent as the state. It starts empty and is replaced by onItemSelected once a
     * selection is reported.
     */
    private String selectedState = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_profile_update_tp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profile = (Profile) getIntent().getSerializableExtra("profile_data");

        initToolBar();
        initViewLoad(profile);

        profileUpdateViewModel = ViewModelProviders.of(this).get(ProfileUpdateViewModel.class);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown before the network check; apiCallProfileUpdate hides it on every outcome,
                // including having no network.
                pbProfileUpdate.setVisibility(View.VISIBLE);
                // Built from what is on screen at tap time. The state comes from selectedState
                // rather than the state spinner, so a non-Australian country sends "_".
                profileUpdateRequest = new ProfileUpdateRequest(tvEmail.getText().toString(), etTel.getText().toString(),
                        etMobile.getText().toString(), etStreetAddress.getText().toString(), etSuburb.getText().toString(),
                        selectedState, etPostCode.getText().toString(), spinnerCountry.getSelectedItem().toString());

                Log.d("REQUEST", profileUpdateRequest.toString());
                apiCallProfileUpdate();
            }
        });

    }

    private void apiCallProfileUpdate() {
        if (new NetworkUtility().hasNetwork(this)) {

            // Each tap makes a new request and LiveData, observed with this activity as lifecycle
            // owner.
            profileUpdateViewModel.updateProfileRequest(profileUpdateRequest)
                    .observe(this, profileUpdateResponseResource -> {
                        switch (profileUpdateResponseResource.status) {
                            case ERROR:
                                pbProfileUpdate.setVisibility(View.GONE);
                                // Matches the marker ProfileUpdateRepo sets for an HTTP 401 reply;
                                // sign-in is then opened over this screen.
                                if (profileUpdateResponseResource.message.equals("TokenExpired")) {
                                    startActivity(new Intent(this, SignInActivity.class));
                                    Toast.makeText(this,
                                            getResources().getString(R.string.token_message),
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(this,
                                            profileUpdateResponseResource.message,
                                            Toast.LENGTH_LONG).show();
                                }
                                break;
                            case SUCCESS:
                                pbProfileUpdate.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(),
                                        profileUpdateResponseResource.data.getMessage(),
                                        Toast.LENGTH_SHORT).show();

                                // The server's message is shown for any successful HTTP reply, but
                                // MainActivityTP opens only when the body reports success.
                                // Otherwise the user stays on this form.
                                if (profileUpdateResponseResource.data.getIsSuccess()) {
                                    startActivity(new Intent(this, MainActivityTP.class));
                                }

                                break;
                        }
                    });

        } else {
            pbProfileUpdate.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.common_no_network_text),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar_tp);
        toolbar.setTitle("Update Profile");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24px);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initViewLoad(Profile profile) {
        etMobile = findViewById(R.id.activity_profile_update_tp_et_mobile);
        etTel = findViewById(R.id.activity_profile_update_tp_et_tel);
        tvEmail = findViewById(R.id.activity_profile_update_tp_tv_email);
        etPostCode = findViewById(R.id.activity_profile_update_tp_et_postcode);
        etSuburb = findViewById(R.id.activity_profile_update_tp_et_suburb);
        etStreetAddress = findViewById(R.id.activity_profile_update_tp_et_street_address);
        spinnerCountry = findViewById(R.id.activity_profile_update_tp_spinner_country);
        // Both spinners report to this activity's onItemSelected, which tells them apart by view
        // id.
        spinnerCountry.setOnItemSelectedListener(this);
        spinnerState = findViewById(R.id.activity_profile_update_tp_spinner_state);
        spinnerState.setOnItemSelectedListener(this);
        btnUpdate = findViewById(R.id.activity_profile_update_tp_btn_update);
        pbProfileUpdate = findViewById(R.id.activity_profile_update_tp_progress_bar);

        // The email goes into a TextView, so it is shown and passed back unchanged rather than
        // edited.
        etMobile.setText(profile.getMobile());
        etTel.setText(profile.getTel());
        tvEmail.setText(profile.getEmail());
        etPostCode.setText(profile.getPostCode());
        etSuburb.setText(profile.getSuburb());
        etStreetAddress.setText(profile.getStreetAddress());

        // Adapters must be attached before setSelection, because getPosition looks the saved
        // values up in them. A country or state that is not listed gives position -1.
        loadSpinnerCountry();
        loadSpinnerState();
        spinnerCountry.setSelection(adapterCountry.getPosition(profile.getCountry()));
        spinnerState.setSelection(adapterState.getPosition(profile.getState()));

    }

    /**
     * Builds a sorted, de-duplicated list of country names from the device's locales, named in
     * English whatever the device language, as the profile stores them.
     */
    private void loadSpinnerCountry() {
        Locale[] locales = Locale.getAvailableLocales();
        ArrayList<String> countries = new ArrayList<>();
        for (Locale locale : locales) {
            // A locale with only a language gives an empty country and is skipped. Several locales
            // of one country, such as English and Spanish for the United States, add its name
            // once.
            String country = locale.getDisplayCountry(Locale.ENGLISH);
            if (country.trim().length() > 0 && !countries.contains(country)) {
                countries.add(country);
            }
        }
        // String's natural order is case-sensitive and goes by character code.
        Collections.sort(countries);
        adapterCountry = new ArrayAdapter<>(this, R.layout.spinner_item_tp, countries);
        spinnerCountry.setAdapter(adapterCountry);
    }

    private void loadSpinnerState() {
        adapterState = new ArrayAdapter<>(this, R.layout.spinner_item_tp, statesAustralia);
        // The same row layout serves both the closed spinner and its drop-down list.
        adapterState.setDropDownViewResource(R.layout.spinner_item_tp);
        spinnerState.setAdapter(adapterState);

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Each branch recomputes selectedState from the current country and state, so the order in
        // which the two spinners report does not change the final value.
        if (adapterView.getId() == R.id.activity_profile_update_tp_spinner_country) {
            // matches() needs the whole string to equal "Australia"; the names are English on any
            // device.
            if (spinnerCountry.getSelectedItem().toString().trim().matches("Australia")) {
                // For example, choosing Australia while Victoria is showing makes the state
                // spinner visible and sets "Victoria"; choosing New Zealand hides it and sets "_".
                spinnerState.setVisibility(View.VISIBLE);
                selectedState = spinnerState.getSelectedItem().toString();
            } else {
                spinnerState.setVisibility(View.GONE);
                selectedState = "_";
            }
        } else if (adapterView.getId() == R.id.activity_profile_update_tp_spinner_state) {
            if (spinnerCountry.getSelectedItem().toString().trim().matches("Australia")) {
                selectedState = spinnerState.getSelectedItem().toString();
            } else {
                // A state event while another country is chosen still gives "_", since the hidden
                // spinner's value is not sent.
                selectedState = "_";
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
