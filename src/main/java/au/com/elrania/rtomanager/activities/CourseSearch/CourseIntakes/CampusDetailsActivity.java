/*
 * Shows the course chosen earlier, with its name, fees and duration, and lists the venues of the
 * chosen campus; both choices are read from the shared GlobalState singleton. onCreate fills the
 * text fields and, when a network is available, asks CampusesPresenterImpl for every campus;
 * otherwise it shows the no-network layout. onCampusesSuccess keeps the venues of the campus whose
 * id matches the chosen one and binds them to a VenuesAdapter. If GlobalState had no college
 * details when the screen opened, it also requests the college campuses and stores the result back
 * into GlobalState. Retry buttons repeat the campuses request, and the progress and error
 * callbacks switch which layout is visible.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.CollegeDetails.Model.CollegeCampuses;
import au.com.elrania.rtomanager.activities.CollegeDetails.Presenter.CollegeCampusesPresenterImpl;
import au.com.elrania.rtomanager.activities.CollegeDetails.Request.CollegeCampusesRequest;
import au.com.elrania.rtomanager.activities.CollegeDetails.View.CollegeCampusesView;
import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Adapter.VenuesAdapter;
import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Model.Campuses;
import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Model.Venues;
import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Presenter.CampusesPresenter;
import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Presenter.CampusesPresenterImpl;
import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Presenter.CourseIntakePresenter;
import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Request.CampusesRequest;
import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.View.CampusesView;
import au.com.elrania.rtomanager.activities.CourseSearch.Search.Model.CourseCampus;
import au.com.elrania.rtomanager.activities.CourseSearch.Search.Model.CourseSearch;
import au.com.elrania.rtomanager.base.BaseActivity;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import java.util.ArrayList;
import java.util.List;

public class CampusDetailsActivity extends BaseActivity implements CampusesView, View.OnClickListener, CollegeCampusesView {

    private NetworkUtility mNetworkUtility;
    private LinearLayout mProgressLayout;
    private LinearLayout mNoNetworkLayout;
    private LinearLayout mServerNetworkIssueLayout;
    private RecyclerView mRecyclerView;
    private TextView mNoResultLayout;
    private TextView mTextViewCourseDetails, mTextViewFeesStatus,
            mTextViewCourseDurationStatus;

    CourseCampus courseCampus;
    CourseSearch courseSearch;
    CollegeCampuses collegeDetails;
    int campusId;
    private NestedScrollView mParentLayout;
    /**
     * Starts as an empty list, so if no campus in the response matches the chosen campus, the
     * adapter is still given a list.
     */
    List<Venues> venuesList = new ArrayList<>();
    private CampusesPresenter campusesPresenter;
    private CourseIntakePresenter courseIntakePresenter;
    /**
     * Shared singleton holding the selected course, the selected campus, the cached college
     * details and the login token.
     */
    GlobalState globalState = GlobalState.singleton;

    @Override
    protected int getLayout() {
        return R.layout.activity_campus_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpToolbar();

        // courseSearch must be non-null, because its getters are called below without a check.
        courseSearch = globalState.getSelectedCourseSearchItem();
        courseCampus = globalState.getSelectedCampus();
        collegeDetails = globalState.getCollegeDetails();

        Log.e("Campus ID", String.valueOf(campusId));

        mParentLayout = findViewById(R.id.activity_campus_details_parent_view);

        mTextViewCourseDetails = findViewById(R.id.activity_campus_details_campus_title);
        mTextViewCourseDetails.setText(courseSearch.getCourseName());
        mTextViewFeesStatus = findViewById(R.id.activity_campus_details_course_fees);
        mTextViewFeesStatus.setText(courseSearch.getFees());
        mTextViewCourseDurationStatus = findViewById(R.id.activity_campus_details_course_duration);
        mTextViewCourseDurationStatus.setText(courseSearch.getCourseGeneralDuration());

        mRecyclerView = findViewById(R.id.activity_campus_details_venues_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mNoNetworkLayout = findViewById(R.id.activity_campus_details_no_network_layout);
        Button retryButton = findViewById(R.id.common_no_network_layout_retry_button);
        // The retry buttons come from shared layouts, so their ids are common ones; the null
        // checks let this screen work if a button is absent.
        if (retryButton != null) {
            retryButton.setOnClickListener(this);
        }

        mServerNetworkIssueLayout = findViewById(R.id.activity_campus_details_network_issue_layout);
        Button serverRetryButton = findViewById(R.id.common_network_issue_retry_button);
        if (serverRetryButton != null) {
            serverRetryButton.setOnClickListener(this);
        }

        mProgressLayout = findViewById(R.id.activity_campus_details_loading_layout);
        mNoResultLayout = findViewById(R.id.activity_campus_details_no_venue_text);


        mNetworkUtility = new NetworkUtility();
        // A request goes out only when a network is present; otherwise campusesPresenter stays
        // null until a retry succeeds.
        if (mNetworkUtility.hasNetwork(CampusDetailsActivity.this)) {
            campusesPresenter = new CampusesPresenterImpl(this);
            // The header value is the token type, a space, then the access token, for example
            // "Bearer abc123".
            String authorization = GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token();
            CampusesRequest campusesRequest = new CampusesRequest(authorization);
            campusesPresenter.request(campusesRequest);
        } else {
            // Offline state: only the no-network message is left showing, with the spinner and the
            // list hidden.
            mNoNetworkLayout.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }


    }

    /**
     * The title is shown through the toolbar's own TextView, so the action bar's built-in title is
     * turned off. The up arrow it enables is handled in onOptionsItemSelected as
     * android.R.id.home.
     */
    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.activity_course_intake_toolbar);
        if (toolbar != null) {
            TextView mToolbarTitle = toolbar.findViewById(R.id.main_toolbar_title);
            mToolbarTitle.setText(getResources().getString(R.string.activity_course_intake_toolbar_title_text));
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onCampusesSuccess(List<Campuses> campuses) {
        // The parent view and the list are made visible before any checks, so they stay visible if
        // the body below throws.
        mParentLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        try {
            // An empty response shows the no-result text instead of an empty list.
            if (campuses.size() > 0) {
                for (Campuses campus : campuses) {
                    // The loop does not stop at the first match, so the last matching campus wins.
                    // For example, with campus ids 3, 5 and 3 and a chosen id of 3, the third
                    // campus's venues are used.
                    if (campus.getCampusId() == courseCampus.getCampusId()) {
                        venuesList = campus.getVenues();
                    }
                }

                VenuesAdapter venuesAdapter = new VenuesAdapter(CampusDetailsActivity.this, venuesList);
                mRecyclerView.setAdapter(venuesAdapter);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());

                // This checks the value read in onCreate. onCollegeDetailsSuccess updates only
                // GlobalState, so on this screen every successful campus load repeats the request,
                // while a later opening of the screen skips it.
                if (collegeDetails == null) {
                    CollegeCampusesPresenterImpl collegeCampusesPresenter = new CollegeCampusesPresenterImpl(this);

                    String authorization = GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token();
                    // The campus type sent with the request is the fixed text "College".
                    String campusType = "College";
                    CollegeCampusesRequest collegeCampusesRequest = new CollegeCampusesRequest(authorization, campusType);
                    collegeCampusesPresenter.collegeDetailsRequest(collegeCampusesRequest);
                }
            } else {
                mNoResultLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            // Any failure in matching or binding is only printed; the layouts stay as they were
            // set at the top of the method.
            e.printStackTrace();
        }

    }

    @Override
    public void showProgress(GlobalServiceCase globalServiceCase) {
        // The same progress layout serves every service call; the GlobalServiceCase argument is
        // not used to tell them apart.
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress(GlobalServiceCase globalServiceCase) {
        mProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void serverNetworkIssues(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {
        mRecyclerView.setVisibility(View.GONE);
        // The list is hidden and the server-issue layout shown; the progress layout is left to
        // dismissProgress.
        mServerNetworkIssueLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInvalidResponse(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {
        // The no-result text is shown and the spinner hidden, while the list's visibility is left
        // unchanged.
        mNoResultLayout.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        // Both retry buttons take the same path. Both error layouts are hidden first, so at most
        // the no-network one comes back if the check fails again.
        switch (view.getId()) {
            case R.id.common_network_issue_retry_button:
            case R.id.common_no_network_layout_retry_button:
                mNoNetworkLayout.setVisibility(View.GONE);
                mServerNetworkIssueLayout.setVisibility(View.GONE);
                if (mNetworkUtility.hasNetwork(CampusDetailsActivity.this)) {
                    mNoNetworkLayout.setVisibility(View.GONE);
                    // A new presenter is made on each retry, replacing any earlier one.
                    campusesPresenter = new CampusesPresenterImpl(this);
                    String authorization = GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token();
                    CampusesRequest campusesRequest = new CampusesRequest(authorization);
                    campusesPresenter.request(campusesRequest);
                } else {
                    mNoNetworkLayout.setVisibility(View.VISIBLE);
                    mProgressLayout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closes this screen to return to the one below; the call still falls through to
                // super.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCollegeDetailsSuccess(List<CollegeCampuses> collegeCampuses) {
        for (CollegeCampuses collegeCampus : collegeCampuses) {
            globalState.setCollegeDetails(collegeCampus);
        }
    }


}
