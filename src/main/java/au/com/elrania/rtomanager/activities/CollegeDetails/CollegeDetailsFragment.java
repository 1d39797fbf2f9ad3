/*
 * Shows one college campus's details in a fragment that swaps four layouts: loading, content,
 * server issue and no network. Once the activity exists, the fragment checks the network and has a
 * new presenter send a request. The request carries an authorization string built from the token
 * in GlobalState. The view callbacks then switch layouts, fill the text fields and keep the last
 * campus received. Taps on the address and email controls use that campus to open MapsActivity or
 * an email dialog. The retry buttons resend the same request, and onDestroy and onDetach stop and
 * drop the presenter.
 */
package au.com.elrania.rtomanager.activities.CollegeDetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.CollegeDetails.Model.CollegeCampuses;
import au.com.elrania.rtomanager.activities.CollegeDetails.Presenter.CollegeCampusesPresenter;
import au.com.elrania.rtomanager.activities.CollegeDetails.Presenter.CollegeCampusesPresenterImpl;
import au.com.elrania.rtomanager.activities.CollegeDetails.Request.CollegeCampusesRequest;
import au.com.elrania.rtomanager.activities.CollegeDetails.View.CollegeCampusesView;
import au.com.elrania.rtomanager.activities.PersonalDetails.Model.PersonalDetails;
import au.com.elrania.rtomanager.activities.SendMailByStudent.EmailDialog;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CollegeDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CollegeDetailsFragment extends Fragment implements CollegeCampusesView, View.OnClickListener {

    /**
     * Filled from a single campus in onCollegeDetailsSuccess. They are null until onCreateView
     * runs.
     */
    private TextView mCollegeName, mRtoNo, mCricosNo, mPhone, mEmail, mWebsite, mAddress, mSuburb, mState, mPostCode, mCountry;
    /**
     * The callbacks switch these layouts: mProgressLayout for loading, mParentView for content,
     * mServerNetworkIssueLayout for server errors and mNoNetworkLayout for no network.
     */
    private LinearLayout mProgressLayout;
    private LinearLayout mParentView, mServerNetworkIssueLayout;
    private LinearLayout mNoNetworkLayout;
    ImageView mEmailSend;

    /**
     * Null until a request is sent with the network available. Each retry replaces it, and
     * onDestroy or onDetach clears it, so every use outside a request is null-checked.
     */
    CollegeCampusesPresenter collegeCampusesPresenter;
    /**
     * A shared singleton. It supplies the token and the student's personal details, and it
     * receives the loaded campus for use elsewhere.
     */
    GlobalState globalState = GlobalState.singleton;
    /**
     * Created in onActivityCreated, and onClick relies on it being set by then.
     */
    NetworkUtility networkUtility;
    /**
     * The last campus from a successful response, or null before any arrives. It is sent to
     * MapsActivity as a Serializable extra, which MapsActivity reads back with its own null check.
     */
    CollegeCampuses collegeCampus;
    /**
     * Read from GlobalState only when the email button is tapped.
     */
    PersonalDetails personalDetails;

    public CollegeDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * The Bundle is empty, and this fragment reads no arguments from it.
     */
    public static CollegeDetailsFragment newInstance() {
        CollegeDetailsFragment fragment = new CollegeDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_college_details, container, false);

        //finds id's
        mParentView = view.findViewById(R.id.fragment_college_details_parentView);
        mCollegeName = view.findViewById(R.id.fragment_college_details_collegeName);
        mRtoNo = view.findViewById(R.id.fragment_college_details_rto_number);
        mCricosNo = view.findViewById(R.id.fragment_college_details_cricos_number);
        mPhone = view.findViewById(R.id.fragment_college_details_phoneNo);
        mEmail = view.findViewById(R.id.fragment_college_details_collegeEmail);
        mWebsite = view.findViewById(R.id.fragment_college_details_website);
        // The whole address block is the tap target for the map, not the single address text view.
        LinearLayout addressLayout = view.findViewById(R.id.fragment_college_details_address_layout);
        addressLayout.setOnClickListener(this);   //setOnclick
        mAddress = view.findViewById(R.id.fragment_college_details_address);
        mSuburb = view.findViewById(R.id.fragment_college_details_suburb);
        mState = view.findViewById(R.id.fragment_college_details_state);
        mPostCode = view.findViewById(R.id.fragment_college_details_postal_code);
        mCountry = view.findViewById(R.id.fragment_college_details_country);
        mEmailSend = view.findViewById(R.id.fragment_college_details_email_button);
        mEmailSend.setOnClickListener(this);

        //scrollbar
        ScrollView scrollView = view.findViewById(R.id.fragment_college_details_scrollview);
        scrollView.setVerticalScrollBarEnabled(false);

        //network issues layout
        mServerNetworkIssueLayout = view.findViewById(R.id.fragment_college_details_network_issue_layout);
        // The retry buttons use shared ids, so each is found with findViewById on the fragment's
        // root, which returns the first matching view in the hierarchy.
        Button networkIssueRetryButton = view.findViewById(R.id.common_network_issue_retry_button);
        networkIssueRetryButton.setOnClickListener(this);


        mNoNetworkLayout = view.findViewById(R.id.fragment_college_details_no_network_layout);
        Button noNetworkRetryButton = view.findViewById(R.id.common_no_network_layout_retry_button);

        noNetworkRetryButton.setOnClickListener(this);

        //Loading layout
        mProgressLayout = view.findViewById(R.id.fragment_college_details_loading_layout);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        networkUtility = new NetworkUtility();
        // With no network, no presenter is made, so collegeCampusesPresenter stays null.
        if (networkUtility.hasNetwork(getActivity())) {
            collegeCampusesPresenter = new CollegeCampusesPresenterImpl(this);
            // The first argument joins the token type and access token with one space: type
            // "Bearer" and token "abc" give "Bearer abc". getToken() is dereferenced, so a token
            // must already be stored in GlobalState.
            collegeCampusesPresenter.collegeDetailsRequest(new CollegeCampusesRequest(GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token(), "College"));
        } else {
            // Only the no-network layout is left visible. Its retry button is the way back to
            // loading.
            mNoNetworkLayout.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
            mParentView.setVisibility(View.GONE);

        }

    }

    @Override
    public void showProgress(GlobalServiceCase gsc) {
        // Loading and content are shown in turn. dismissProgress reverses this and brings the
        // content back.
        mProgressLayout.setVisibility(View.VISIBLE);
        mParentView.setVisibility(View.GONE);
    }

    @Override
    public void dismissProgress(GlobalServiceCase gsc) {
        mProgressLayout.setVisibility(View.GONE);
        mParentView.setVisibility(View.VISIBLE);

    }

    @Override
    public void serverNetworkIssues(GlobalServiceCase gsc, MessageAndStatus messageAndStatus) {
        // Hides the content and shows the retry layout. The loading layout is left as it is.
        mParentView.setVisibility(View.GONE);
        mServerNetworkIssueLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onInvalidResponse(GlobalServiceCase gsc, MessageAndStatus messageAndStatus) {

        // Shows only a toast and leaves every layout unchanged.
        Toast.makeText(getActivity(), messageAndStatus.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Each entry overwrites the previous one, so the last campus in the list is the one shown,
     * stored globally, and used by the map and email taps. An empty list sets nothing, and
     * collegeCampus stays null.
     */
    @Override
    public void onCollegeDetailsSuccess(List<CollegeCampuses> list) {
        // If any getter result or getActivity() is null, an exception stops the loop here. Fields
        // already set keep their values, and the rest keep whatever they showed before.
        try {

            for (CollegeCampuses collegeCampuses : list) {
                //Set it globally to use in other activity
                globalState.setCollegeDetails(collegeCampuses);
                collegeCampus = collegeCampuses;

                mCollegeName.setText(collegeCampuses.getCampusName());
                // The RTO number is passed as an argument to a formatted string resource, not
                // shown bare.
                mRtoNo.setText(getActivity().getResources().getString(R.string.fragment_college_details_rto_number_text, collegeCampuses.getRTONumber()));
                mCricosNo.setText(getActivity().getResources().getString(R.string.fragment_college_details_cricos_provider_code_text, collegeCampuses.getCRICOSNumber()));
                mWebsite.setText(collegeCampuses.getWebsite());
                mEmail.setText(collegeCampuses.getContactEmail());
                mPhone.setText(collegeCampuses.getContactNo());
                // Removes only "\r\n" pairs: "12 Main St\r\nLevel 2" becomes "12 Main StLevel 2".
                // A lone "\n" stays in the text.
                mAddress.setText(collegeCampuses.getAddress().replaceAll("\r\n", ""));
                // Suburb and state get a trailing space, for example "Parramatta ". Postcode and
                // country are set unchanged.
                mSuburb.setText(collegeCampuses.getSuburb() + " ");
                mState.setText(collegeCampuses.getState() + " ");
                mPostCode.setText(collegeCampuses.getPostcode());
                mCountry.setText(collegeCampuses.getCountry());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every branch checks the network. Without it, the address and email taps do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fragment_college_details_address_layout:

                if (networkUtility.hasNetwork(getActivity())) {
                    Intent intent = new Intent(getActivity(), MapsActivity.class);
                    // collegeCampus is null if no response has arrived, and the extra is then null
                    // too.
                    intent.putExtra("collegeCampuses", collegeCampus);
                    startActivity(intent);
                }

                break;

            case R.id.fragment_college_details_email_button:

                if (networkUtility.hasNetwork(getActivity()) && globalState.getPersonalDetails() != null && collegeCampus != null) {
                    // Does nothing until personal details are stored in GlobalState and a campus
                    // is loaded, since both are dereferenced here.
                    personalDetails = globalState.getPersonalDetails();
                    EmailDialog emailDialog = new EmailDialog(getActivity());
                    // The student's stored email goes first and the campus contact email second.
                    emailDialog.buildEmailDialog(personalDetails.getEmail(), collegeCampus.getContactEmail());
                }

                break;

            // This and the server-issue retry run the same request, each with a new presenter.
            // Both hide the two error layouts first, so only the current state's one is shown.
            case R.id.common_no_network_layout_retry_button:
                mNoNetworkLayout.setVisibility(View.GONE);
                mServerNetworkIssueLayout.setVisibility(View.GONE);
                if (networkUtility.hasNetwork(getActivity())) {

                    collegeCampusesPresenter = new CollegeCampusesPresenterImpl(this);
                    collegeCampusesPresenter.collegeDetailsRequest(new CollegeCampusesRequest(GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token(), "College"));

                } else {
                    mNoNetworkLayout.setVisibility(View.VISIBLE);
                    mProgressLayout.setVisibility(View.GONE);
                    mParentView.setVisibility(View.GONE);
                }

                break;

            case R.id.common_network_issue_retry_button:
                mNoNetworkLayout.setVisibility(View.GONE);
                mServerNetworkIssueLayout.setVisibility(View.GONE);
                if (networkUtility.hasNetwork(getActivity())) {

                    collegeCampusesPresenter = new CollegeCampusesPresenterImpl(this);
                    collegeCampusesPresenter.collegeDetailsRequest(new CollegeCampusesRequest(GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token(), "College"));

                } else {
                    mNoNetworkLayout.setVisibility(View.VISIBLE);
                    mProgressLayout.setVisibility(View.GONE);
                    mParentView.setVisibility(View.GONE);
                }

                break;


        }

    }


    @Override
    public void onDestroy() {
        // onDestroy and onDetach both stop the presenter. Whichever runs first clears the field,
        // so the other one skips the call.
        if (collegeCampusesPresenter != null) {
            collegeCampusesPresenter.stopRequest();
            collegeCampusesPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (collegeCampusesPresenter != null) {
            collegeCampusesPresenter.stopRequest();
            collegeCampusesPresenter = null;
        }
        super.onDetach();
    }
}
