/*
 * Loads and lists the subject results of the one course passed in the starting intent, with
 * pull-to-refresh and retry. onCreate wires the views. When the device has network, it creates a
 * SubjectEnrollmentPresenter and requests results using the course id, the attempt and the stored
 * token; otherwise it shows the no-network layout. The presenter calls back through the
 * SubjectEnrollmentView methods, which toggle the progress, list, no-result and server-issue
 * layouts. Refresh and both retry buttons go through requestCourseResult, and onDestroy stops the
 * outstanding request.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Subject;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.CourseEnroled.Course.Model.Course;
import au.com.elrania.rtomanager.activities.CourseEnroled.Subject.Adapter.SubjectRecyclerViewAdapter;
import au.com.elrania.rtomanager.activities.CourseEnroled.Subject.Model.CourseResults;
import au.com.elrania.rtomanager.activities.CourseEnroled.Subject.Presenter.SubjectEnrollmentPresenter;
import au.com.elrania.rtomanager.activities.CourseEnroled.Subject.Presenter.SubjectEnrollmentPresenterImpl;
import au.com.elrania.rtomanager.activities.CourseEnroled.Subject.Request.SubjectEnrollmentRequest;
import au.com.elrania.rtomanager.activities.CourseEnroled.Subject.View.SubjectEnrollmentView;
import au.com.elrania.rtomanager.base.BaseActivity;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import java.util.ArrayList;
import java.util.List;

public class CourseResultActivity extends BaseActivity implements SubjectEnrollmentView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read from the "course" extra in onCreate; every request dereferences it for id and attempt,
     * so the extra must be present.
     */
    Course course;

    private TextView mNoResultLayout;
    private RecyclerView mCourseResultRecyclerView;
    private LinearLayout mProgressLayout;
    private LinearLayout mNoNetworkLayout;
    private LinearLayout mServerNetworkIssueLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    SubjectEnrollmentPresenter subjectEnrollmentPresenter;
    NetworkUtility networkUtility;
    /**
     * Starts empty so that the first adapter has a list to bind before any response arrives.
     */
    private List<CourseResults> result = new ArrayList<>();
    private SubjectRecyclerViewAdapter adapter;

    LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        course = (Course)getIntent().getSerializableExtra("course");
        networkUtility = new NetworkUtility();
        setUpToolbar();
        mSwipeRefreshLayout = findViewById(R.id.activity_course__result_swiperefreshlayout);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.black, R.color.black);
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }

        mCourseResultRecyclerView = findViewById(R.id.activity_course_result_recyclerview);
        adapter = new SubjectRecyclerViewAdapter(this, result);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mCourseResultRecyclerView.setLayoutManager(mLayoutManager);
        mCourseResultRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mCourseResultRecyclerView.setAdapter(adapter);
        mProgressLayout = findViewById(R.id.activity_course_result_loading_layout);
        mNoNetworkLayout = findViewById(R.id.activity_course_result_no_network_layout);
        Button retryButton = findViewById(R.id.common_no_network_layout_retry_button);
        if (retryButton != null) {
            retryButton.setOnClickListener(this);
        }
        mServerNetworkIssueLayout = findViewById(R.id.activity_course_result_server_network_issue_layout);
        Button serverNetworkIssueRetryButton = findViewById(R.id.common_network_issue_retry_button);
        serverNetworkIssueRetryButton.setOnClickListener(this);
        mNoResultLayout = findViewById(R.id.activity_course_result_list_no_result_layout);

        if (networkUtility.hasNetwork(this)) {
            subjectEnrollmentPresenter = new SubjectEnrollmentPresenterImpl(this);
            // The authorization value is the token type and access token joined by one space, for
            // example type Bearer and token abc give "Bearer abc"; the attempt number is sent as a
            // string.
            subjectEnrollmentPresenter.request(new SubjectEnrollmentRequest(course.getCourseId(), String.valueOf(course.getCourseAttempt()), GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));
        } else {
            if (mNoNetworkLayout != null) {
                mNoNetworkLayout.setVisibility(View.VISIBLE);
            }
            // With no network the spinner and the list are hidden, so only the no-network layout
            // is visible.
            mProgressLayout.setVisibility(View.GONE);
            mCourseResultRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_course_result;
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.activity_course_result_toolbar);
        if (toolbar != null) {
            TextView commonToolBarTitleTextView = toolbar.findViewById(R.id.main_toolbar_title);
            commonToolBarTitleTextView.setText(getResources().getString(R.string.activity_course_result_toolbar_title_text));
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }
    }

    @Override
    public void onResultListSuccess(List<CourseResults> result) {
        for (int i = 0; i < result.size(); i++) {
            Log.d("RESPONSE", result.get(i).getSubjectOutcome());
        }
        // The list is made visible first; an empty result then hides it again and shows the
        // no-result text instead.
        mCourseResultRecyclerView.setVisibility(View.VISIBLE);
        try {
            if (result.size() > 0) {
                mNoResultLayout.setVisibility(View.GONE);
                // The parameter shadows the result field, which stays empty; the received rows
                // live only in this new adapter, which replaces the one from onCreate.
                adapter = new SubjectRecyclerViewAdapter(this, result);
                mCourseResultRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                mNoResultLayout.setVisibility(View.VISIBLE);
                mCourseResultRecyclerView.setVisibility(View.GONE);
            }
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showProgress(GlobalServiceCase serviceCase) {
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress(GlobalServiceCase serviceCase) {
        mProgressLayout.setVisibility(View.GONE);
        // Also stops the swipe spinner, since requestCourseResult turns it on for refreshes and
        // retries.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void serverNetworkIssues(GlobalServiceCase serviceCase, MessageAndStatus result) {
        mCourseResultRecyclerView.setVisibility(View.GONE);
        // Hides the list and shows the server-issue layout, whose retry button leads back to
        // requestCourseResult.
        mServerNetworkIssueLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInvalidResponse(GlobalServiceCase serviceCase, MessageAndStatus result) {
        // Shows the no-result text without hiding the list or any other layout.
        mNoResultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in setUpToolbar, closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Both retry buttons share one handler; clicks on any other view do nothing here.
        switch (v.getId()) {
            case R.id.common_network_issue_retry_button:
            case R.id.common_no_network_layout_retry_button: {
                requestCourseResult();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the newest presenter's request and drops the reference before the activity is torn
        // down.
        if (subjectEnrollmentPresenter != null) {
            subjectEnrollmentPresenter.stopRequest();
            subjectEnrollmentPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A swipe refresh takes the same path as the retry buttons.
        requestCourseResult();
    }

    public void requestCourseResult() {
        if (networkUtility.hasNetwork(this)) {
            // The swipe spinner serves as the progress indicator here; the list and both error
            // layouts stay hidden until a callback shows one.
            mSwipeRefreshLayout.setRefreshing(true);
            mCourseResultRecyclerView.setVisibility(View.GONE);
            mNoNetworkLayout.setVisibility(View.GONE);
            mServerNetworkIssueLayout.setVisibility(View.GONE);
            // Each call stops the earlier presenter's request before building a new presenter, so
            // onDestroy has only the newest one left to stop.
            if (subjectEnrollmentPresenter != null) {
                subjectEnrollmentPresenter.stopRequest();
            }
            subjectEnrollmentPresenter = new SubjectEnrollmentPresenterImpl(this);
            subjectEnrollmentPresenter.request(new SubjectEnrollmentRequest(course.getCourseId(), String.valueOf(course.getCourseAttempt()), GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));
        } else {
            // Without network, a toast and the no-network layout replace the list, and the swipe
            // spinner is stopped because no callback will clear it.
            Toast.makeText(this, getResources().getString(R.string.common_no_active_network_text), Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            mCourseResultRecyclerView.setVisibility(View.GONE);
            mNoNetworkLayout.setVisibility(View.VISIBLE);
        }
    }
}
