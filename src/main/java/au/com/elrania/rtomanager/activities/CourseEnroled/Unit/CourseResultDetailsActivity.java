/*
 * Shows one subject result passed in through the launching intent, then loads that subject's units
 * and assessments into two lists. onCreate fills the header views from the CourseResults. When the
 * network is up, it starts an assessments request and, unless the course selected in GlobalState
 * has type HIGHERED, a unit enrolments request. Both presenters report back through the shared
 * progress and error callbacks and through their own success method, which either binds an adapter
 * or shows an empty-list message. The retry buttons send the same requests again, and onDestroy
 * stops whatever is still pending.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Unit;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.CourseEnroled.Assessment.Adapter.CourseAssessmentRecyclerViewAdapter;
import au.com.elrania.rtomanager.activities.CourseEnroled.Assessment.Model.Assessment;
import au.com.elrania.rtomanager.activities.CourseEnroled.Assessment.Presenter.AssessmentsPresenter;
import au.com.elrania.rtomanager.activities.CourseEnroled.Assessment.Presenter.AssessmentsPresenterImpl;
import au.com.elrania.rtomanager.activities.CourseEnroled.Assessment.Request.AssessmentsRequest;
import au.com.elrania.rtomanager.activities.CourseEnroled.Assessment.View.AssessmentsView;
import au.com.elrania.rtomanager.activities.CourseEnroled.Subject.Model.CourseResults;
import au.com.elrania.rtomanager.activities.CourseEnroled.Unit.Adapter.CourseUnitRecyclerViewAdapter;
import au.com.elrania.rtomanager.activities.CourseEnroled.Unit.Model.CourseUnit;
import au.com.elrania.rtomanager.activities.CourseEnroled.Unit.Presenter.UnitEnrolmentsPresenter;
import au.com.elrania.rtomanager.activities.CourseEnroled.Unit.Presenter.UnitEnrolmentsPresenterImpl;
import au.com.elrania.rtomanager.activities.CourseEnroled.Unit.Request.UnitEnrolmentsRequest;
import au.com.elrania.rtomanager.activities.CourseEnroled.Unit.View.UnitEnrolmentsView;
import au.com.elrania.rtomanager.base.BaseActivity;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import java.util.List;

public class CourseResultDetailsActivity extends BaseActivity implements UnitEnrolmentsView, AssessmentsView, View.OnClickListener {

    /**
     * Read once from the intent in onCreate. Every request and header view takes its ids and
     * attempts from this object.
     */
    CourseResults courseResults;
    private RecyclerView assessmentRecyclerView;
    private LinearLayout mUnitLayout;
    private RecyclerView unitRecyclerView;
    private TextView mNoUnit, mNoAssessment;
    private NestedScrollView mScrollView;
    private LinearLayout mProgressLayout, mNoNetworkLayout, mServerNetworkIssueLayout, mNoResultLayout;
    /**
     * Created only when there was network and the course is not HIGHERED, so it may still be null
     * in onClick and onDestroy.
     */
    UnitEnrolmentsPresenter unitEnrolmentsPresenter;
    AssessmentsPresenter assessmentsPresenter;
    /**
     * Points to the same object as the GlobalState.singleton calls below. The selected course and
     * the token both come from it.
     */
    GlobalState globalState = GlobalState.singleton;

    @Override
    protected int getLayout() {
        // Every findViewById in onCreate expects its id to exist in this layout.
        return R.layout.activity_course_result_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launcher must put a CourseResults under the key "courseResult". If it is missing,
        // the first getter at the header setup throws a NullPointerException.
        courseResults = (CourseResults) getIntent().getSerializableExtra("courseResult");

        setUpToolbar();
        mScrollView = findViewById(R.id.activity_course_result_main_view);
        TextView subjectIdAndTitle = findViewById(R.id.activity_course_detail_subject_id_and_title);
        TextView subjectLayout = findViewById(R.id.activity_course_detail_subject_layout);
        TextView courseAttemptView = findViewById(R.id.activity_course_detail_course_attempt);
        TextView marksLayout = findViewById(R.id.activity_course_detail_marks_layout);
        TextView marksAchievedView = findViewById(R.id.activity_course_detail_marks_achieved);
        TextView subjectOutComeView = findViewById(R.id.activity_course_detail_subject_outcome);
        // For example, an id of X1 and a name of Intro produce "X1 : Intro".
        subjectIdAndTitle.setText(courseResults.getSubjectId() + " : " + courseResults.getSubjectName());
        courseAttemptView.setText(courseResults.getSubjectAttempt());
        marksAchievedView.setText(courseResults.getSubjectMarks());
        // Shows the outcome with the grade in brackets, e.g. "Pass ( P )".
        subjectOutComeView.setText(courseResults.getSubjectOutcome() + " ( " + courseResults.getSubjectGrade() + " )");

        // An empty marks string hides both the label and the value. The getter must not return
        // null, because length() is called on it.
        if (courseResults.getSubjectMarks().length() == 0) {
            marksLayout.setVisibility(View.GONE);
            marksAchievedView.setVisibility(View.GONE);
        } else {
            marksLayout.setVisibility(View.VISIBLE);
            marksAchievedView.setVisibility(View.VISIBLE);
        }

        // The outcome is treated the same way: when it is empty, both its label and its text are
        // hidden.
        if (courseResults.getSubjectOutcome().length() == 0) {
            subjectLayout.setVisibility(View.GONE);
            subjectOutComeView.setVisibility(View.GONE);
        } else {
            subjectLayout.setVisibility(View.VISIBLE);
            subjectOutComeView.setVisibility(View.VISIBLE);
        }

        mUnitLayout = findViewById(R.id.activity_course_result_unit_main_layout);

        unitRecyclerView = findViewById(R.id.activity_course_result_detailcourse_result_unit_recyclerview);
        mNoUnit = findViewById(R.id.no_unit_text);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CourseResultDetailsActivity.this);
        unitRecyclerView.setLayoutManager(linearLayoutManager);
        unitRecyclerView.setItemAnimator(new DefaultItemAnimator());

        assessmentRecyclerView = findViewById(R.id.activity_course_result_detail_assessment_recyclerview);
        mNoAssessment = findViewById(R.id.no_assessment_text);

        LinearLayoutManager linearLayoutManagerAssessment = new LinearLayoutManager(CourseResultDetailsActivity.this);
        assessmentRecyclerView.setLayoutManager(linearLayoutManagerAssessment);
        assessmentRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mProgressLayout = findViewById(R.id.activity_course_result_detail_loading_layout);
        mNoNetworkLayout = findViewById(R.id.activity_course_result_detail_no_network_layout);
        Button mNoNetworkRetry = findViewById(R.id.common_no_network_layout_retry_button);
        mNoNetworkRetry.setOnClickListener(this);

        mServerNetworkIssueLayout = findViewById(R.id.activity_course_result_detail_server_network_issue_layout);
        Button mNetworkIssueRetry = findViewById(R.id.common_network_issue_retry_button);
        mNetworkIssueRetry.setOnClickListener(this);

        mNoResultLayout = findViewById(R.id.activity_course_result_detail_list_no_result_layout);

        // Requests are sent only when the network check passes. Otherwise only the no-network
        // layout is shown, and its retry button takes over from here.
        if (new NetworkUtility().hasNetwork(CourseResultDetailsActivity.this)) {
            Log.e("COuseType::::", globalState.getSelectedCourse().getCourseType());
            // HIGHERED courses have no unit section, so no unit request is made and
            // unitEnrolmentsPresenter stays null.
            if (globalState.getSelectedCourse().getCourseType().equalsIgnoreCase("HIGHERED")) {
                mUnitLayout.setVisibility(View.GONE);

            } else {
                unitEnrolmentsPresenter = new UnitEnrolmentsPresenterImpl(CourseResultDetailsActivity.this);
                // The auth string is the token type, a space, then the access token; for example,
                // type Bearer and token abc give "Bearer abc". The argument order here is course
                // id, course attempt, subject id, subject attempt.
                unitEnrolmentsPresenter.request(new UnitEnrolmentsRequest(GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token(),
                        courseResults.getCourseId(), courseResults.getCourseAttempt(), courseResults.getSubjectId(), courseResults.getSubjectAttempt()));
                mUnitLayout.setVisibility(View.VISIBLE);
            }

            assessmentsPresenter = new AssessmentsPresenterImpl(this);
            // AssessmentsRequest takes its arguments in a different order from
            // UnitEnrolmentsRequest: attempt before id, for the course and then for the subject.
            assessmentsPresenter.request(new AssessmentsRequest(GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token(),
                    courseResults.getCourseAttempt(), courseResults.getCourseId(), courseResults.getSubjectAttempt(), courseResults.getSubjectId()));

        } else {
            mNoNetworkLayout.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
        }

    }


    /**
     * The title goes into a custom TextView inside the toolbar, so the action bar's own title is
     * turned off. The up arrow enabled here is handled in onOptionsItemSelected.
     */
    private void setUpToolbar() {
        Toolbar mToolbar = findViewById(R.id.activity_course_result_detail_toolbar);
        if (mToolbar != null) {
            TextView mToolbarTitle = mToolbar.findViewById(R.id.main_toolbar_title);
            mToolbarTitle.setText(getResources().getString(R.string.activity_course_result_detail_title_text));
            setSupportActionBar(mToolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }
    }

    @Override
    public void showProgress(GlobalServiceCase globalServiceCase) {
        // Both presenters call this method. The case argument is not read, so a call from either
        // request switches the same layouts.
        mProgressLayout.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        mNoNetworkLayout.setVisibility(View.GONE);
        mServerNetworkIssueLayout.setVisibility(View.GONE);
    }

    @Override
    public void dismissProgress(GlobalServiceCase globalServiceCase) {
        // This does not hide the no-network or server-issue layouts; only showProgress does that.
        mProgressLayout.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInvalidResponse(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {

    }

    @Override
    public void serverNetworkIssues(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {
        // Only this layout is shown. The progress and scroll views keep whatever visibility they
        // already had.
        mServerNetworkIssueLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAssessmentsSuccess(List<Assessment> assessments) {
        try {
            // A null list throws at size() and is caught below, which leaves the section
            // unchanged. An empty list hides the recycler and shows the no-assessment text
            // instead.
            if (assessments.size() > 0) {
                mNoAssessment.setVisibility(View.GONE);
                CourseAssessmentRecyclerViewAdapter recyclerViewAdapter = new CourseAssessmentRecyclerViewAdapter(CourseResultDetailsActivity.this, assessments);
                assessmentRecyclerView.setAdapter(recyclerViewAdapter);
                recyclerViewAdapter.notifyDataSetChanged();
            } else {
                assessmentRecyclerView.setVisibility(View.GONE);
                mNoAssessment.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUnitEnrolmentsSuccess(List<CourseUnit> courseUnits) {
        try {

            // Works like onAssessmentsSuccess, but for the unit list and its own empty-list text.
            if (courseUnits.size() > 0) {
                mNoUnit.setVisibility(View.GONE);
                CourseUnitRecyclerViewAdapter recyclerViewAdapter = new CourseUnitRecyclerViewAdapter(CourseResultDetailsActivity.this, courseUnits);
                unitRecyclerView.setAdapter(recyclerViewAdapter);
                recyclerViewAdapter.notifyDataSetChanged();
            } else {
                unitRecyclerView.setVisibility(View.GONE);
                mNoUnit.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen. The item is still passed to the superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Both retry buttons repeat the requests from onCreate, so change both places together.
        // With no network, only a toast is shown and the layouts stay unchanged. Requests still
        // pending are stopped before their presenters are replaced.
        switch (v.getId()) {
            // Both retry ids fall through to the same handler.
            case R.id.common_network_issue_retry_button:
            case R.id.common_no_network_layout_retry_button:

                if (new NetworkUtility().hasNetwork(CourseResultDetailsActivity.this)) {
                    // The null checks are needed because either presenter may never have been
                    // created, for example after a first launch with no network or for a HIGHERED
                    // course.
                    if (unitEnrolmentsPresenter != null) {
                        unitEnrolmentsPresenter.stopRequest();
                    }
                    if (assessmentsPresenter != null) {
                        assessmentsPresenter.stopRequest();
                    }
                    if (globalState.getSelectedCourse().getCourseType().equalsIgnoreCase("HIGHERED")) {
                        mUnitLayout.setVisibility(View.GONE);

                    } else {
                        unitEnrolmentsPresenter = new UnitEnrolmentsPresenterImpl(CourseResultDetailsActivity.this);
                        unitEnrolmentsPresenter.request(new UnitEnrolmentsRequest(GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token(),
                                courseResults.getCourseId(), courseResults.getCourseAttempt(), courseResults.getSubjectId(), courseResults.getSubjectAttempt()));
                        mUnitLayout.setVisibility(View.VISIBLE);
                    }

                    assessmentsPresenter = new AssessmentsPresenterImpl(this);
                    assessmentsPresenter.request(new AssessmentsRequest(GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token(),
                            courseResults.getCourseAttempt(), courseResults.getCourseId(), courseResults.getSubjectAttempt(), courseResults.getSubjectId()));
                } else {
                    Toast.makeText(this, getResources().getString(R.string.common_no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Each presenter is stopped and then released before super.onDestroy. A presenter that was
        // never created is skipped.
        if (unitEnrolmentsPresenter != null) {
            unitEnrolmentsPresenter.stopRequest();
            unitEnrolmentsPresenter = null;
        }
        if (assessmentsPresenter != null) {
            assessmentsPresenter.stopRequest();
            assessmentsPresenter = null;
        }
        super.onDestroy();
    }
}
