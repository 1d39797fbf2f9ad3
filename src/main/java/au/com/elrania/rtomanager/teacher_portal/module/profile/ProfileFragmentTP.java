/*
 * Shows the signed-in teacher's profile details, with buttons to edit the profile or change the
 * password. onCreateView inflates the layout, binds the views in initView, then requests the
 * profile through a ViewModel scoped to this fragment. The observer hides the progress bar, fills
 * the views through loadProfileData, and keeps the Profile so the update button can pass it on.
 * The update screen opens only after a profile has loaded; change password opens at any time.
 */
package au.com.elrania.rtomanager.teacher_portal.module.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;
import au.com.elrania.rtomanager.teacher_portal.module.profile.change_password.ChangePasswordActivityTP;
import au.com.elrania.rtomanager.teacher_portal.module.profile.model.Profile;
import au.com.elrania.rtomanager.teacher_portal.module.profile.profile_update.ProfileUpdateActivityTP;
import au.com.elrania.rtomanager.teacher_portal.network.Resource;

public class ProfileFragmentTP extends Fragment implements View.OnClickListener {

    private static final String TAG = ProfileFragmentTP.class.getSimpleName();
    private ProfileViewModel profileViewModel;

    //initialise Textview
    private TextView tvProfileName, tvEmailProfile, tvPhone, tvMobile, tvEmail, tvStreetAddress, tvSuburbStatePostCode, tvCountry;

    //button
    private Button btnUpdateProfile;
    private Button btnChangePassword;

    private ProgressBar progressBar;
    /**
     * Null until a SUCCESS result arrives; onClick checks it before opening the update screen.
     */
    private Profile profileData;
    /**
     * Key for the Profile extra sent to ProfileUpdateActivityTP; the receiving screen must read
     * the same key.
     */
    private static final String PROFILE_DATA = "profile_data";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Scoped to this fragment, so it is a separate instance from the activity's and makes its
        // own request.
        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);


        View view = inflater.inflate(R.layout.fragment_profile_tp, container, false);
        // initView must run before apiCallProfile, because both the callbacks and the no-network
        // branch use progressBar and the text views.
        initView(view);
        apiCallProfile();
        return view;
    }


    private void apiCallProfile() {
        if (new NetworkUtility().hasNetwork(getContext())) {
            // Observed with the fragment as owner, so results arrive only while the fragment is
            // started, and always after onCreateView has returned.
            profileViewModel.getProfile().observe(ProfileFragmentTP.this, new Observer<Resource<ProfileResponse>>() {
                @Override
                public void onChanged(Resource<ProfileResponse> profileResponseResource) {

                    switch (profileResponseResource.status) {
                        case SUCCESS:
                            // The progress bar is hidden on every outcome, so it stays visible
                            // only while the request is pending.
                            progressBar.setVisibility(View.GONE);
                            loadProfileData(profileResponseResource.data.getData());
                            profileData = profileResponseResource.data.getData();

                            break;
                        case ERROR:
                            progressBar.setVisibility(View.GONE);
                            // ProfileRepo sets this exact text for an HTTP 401; the fragment then
                            // opens sign-in and shows the token message.
                            if (profileResponseResource.message.equals("TokenExpired")) {
                                Intent intent = new Intent(getActivity(), SignInActivity.class);
                                startActivity(intent);
                                Toast.makeText(getActivity(), getResources().getString(R.string.token_message), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getContext(), profileResponseResource.message, Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), "No Network!", Toast.LENGTH_LONG).show();
        }

    }


    private void loadProfileData(Profile profileData) {
        tvProfileName.setText(profileData.getTitle() + ". " + profileData.getFirstName()+ " " + profileData.getLastName());
        tvEmailProfile.setText(profileData.getEmail());
        tvPhone.setText(profileData.getTel());
        tvMobile.setText(profileData.getMobile());
        tvEmail.setText(profileData.getEmail());
        tvStreetAddress.setText(profileData.getStreetAddress());
        // String.matches tests the whole string as a regex, so this is true only when the state is
        // exactly "_". For example, "Carlton", "_" and "3053" give "Carlton, 3053", while a state
        // of "VIC" gives "Carlton, VIC, 3053".
        if (profileData.getState().matches("_")) {
            tvSuburbStatePostCode.setText(profileData.getSuburb() + ", "
                    + profileData.getPostCode());
        } else {
            tvSuburbStatePostCode.setText(profileData.getSuburb() + ", "
                    + profileData.getState() + ", " + profileData.getPostCode());
        }
        tvCountry.setText(profileData.getCountry());
    }


    /*
     initialise the views
    */
    private void initView(View view) {

        tvProfileName = view.findViewById(R.id.fragment_profile_tp_profile_name);
        tvEmailProfile = view.findViewById(R.id.fragment_profile_tp_email);
        tvPhone = view.findViewById(R.id.fragment_profile_tp_tv_phone);
        tvMobile = view.findViewById(R.id.fragment_profile_tp_tv_mobile);
        tvEmail = view.findViewById(R.id.fragment_profile_tp_tv_email);
        tvStreetAddress = view.findViewById(R.id.fragment_profile_tp_tv_street_address);
        tvSuburbStatePostCode = view.findViewById(R.id.fragment_profile_tp_tv_suburb_state_postcode);
        tvCountry = view.findViewById(R.id.fragment_profile_tp_tv_country);
        btnUpdateProfile = view.findViewById(R.id.fragment_profile_tp_btn_update_profile);
        btnChangePassword = view.findViewById(R.id.fragment_profile_tp_btn_change_password);
        progressBar = view.findViewById(R.id.fragment_profile_tp_progress_bar);

        // Both buttons share this fragment's onClick, which picks the action by view id.
        btnUpdateProfile.setOnClickListener(this);
        btnChangePassword.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_profile_tp_btn_update_profile:
                if (profileData != null) {
                    Intent intent = new Intent(getContext(), ProfileUpdateActivityTP.class);
                    // putExtra takes the Profile whole, so Profile must be Parcelable or
                    // Serializable for this to compile.
                    intent.putExtra(PROFILE_DATA, profileData);
                    startActivity(intent);
                    // Passing zero for both animations makes the new screen appear without a
                    // transition.
                    getActivity().overridePendingTransition(0, 0);
                }
                break;

            case R.id.fragment_profile_tp_btn_change_password:
                Intent intent = new Intent(getContext(), ChangePasswordActivityTP.class);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
                break;

        }

    }
}
