/*
 * Shows an enrolled course with its attendance and links to the course-result and payment screens.
 * Once the host activity is created, it loads the course list through a CoursePresenter.
 * onCourseSuccess picks a course, either the one held in GlobalState or one chosen by status and
 * date, and asks an AttendancesPresenter for its attendance, which onAttendanceSuccess shows in a
 * RecyclerView. Tapping the course field opens a CourseDialog, and a choice made there comes back
 * through onCourseSelected and starts a new attendance load. The view callbacks toggle the
 * progress, no-network and server-issue layouts, and both presenters are stopped in onDestroy and
 * onDetach.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.CourseEnroled.Attendence.Adapter.AttendanceRecyclerViewAdapter;
import au.com.elrania.rtomanager.activities.CourseEnroled.Attendence.Model.Attendance;
import au.com.elrania.rtomanager.activities.CourseEnroled.Attendence.Presenter.AttendancePresenterImpl;
import au.com.elrania.rtomanager.activities.CourseEnroled.Attendence.Presenter.AttendancesPresenter;
import au.com.elrania.rtomanager.activities.CourseEnroled.Attendence.Request.AttendancesRequest;
import au.com.elrania.rtomanager.activities.CourseEnroled.Attendence.View.AttendanceView;
import au.com.elrania.rtomanager.activities.CourseEnroled.Course.Adapter.CourseRecyclerViewAdapter;
import au.com.elrania.rtomanager.activities.CourseEnroled.Course.Model.Course;
import au.com.elrania.rtomanager.activities.CourseEnroled.Course.Presenter.CoursePresenter;
import au.com.elrania.rtomanager.activities.CourseEnroled.Course.Presenter.CoursesPresenterImpl;
import au.com.elrania.rtomanager.activities.CourseEnroled.Course.Request.CourseRequest;
import au.com.elrania.rtomanager.activities.CourseEnroled.Course.View.CourseView;
import au.com.elrania.rtomanager.activities.CourseEnroled.Course.dialog.CourseDialog;
import au.com.elrania.rtomanager.activities.CourseEnroled.Subject.CourseResultActivity;
import au.com.elrania.rtomanager.activities.PaymentDues.PaymentActivity;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Provides layout and behaviour implementation for displaying Course Details.
 * To provide adapter and listeners features for course and attendance view
 */

public class CourseEnrollmentFragment extends Fragment implements AttendanceView, CourseView, View.OnClickListener, CourseRecyclerViewAdapter.onCourseSelectedListener {


    private LinearLayout mNoNetworkLayout;
    private LinearLayout mProgressLayout;
    private EditText mCourseName;
    private LinearLayout mScrollAttendanceView;
    private LinearLayout mServerNetworkIssueLayout;
    private RecyclerView mAttendanceRecyclerView;
    private LinearLayout mMainLayout;
    LinearLayoutManager mLayoutManager;
    Course selectedCourse;
    /**
     * Shared singleton. Every request's authorization header and the remembered selected course
     * are read from it.
     */
    GlobalState globalState = GlobalState.singleton;
    AttendancesPresenter attendancesPresenter;
    CoursePresenter coursePresenter;
    /**
     * Filled only when onCourseSuccess finds a course already held in GlobalState.
     */
    String courseName, courseId;
    /**
     * Starts empty, so the dialog can open before courses load. onCourseSuccess replaces it with
     * the loaded list.
     */
    List<Course> courseList = new ArrayList<>();
    /**
     * Null until the course field is tapped. onCourseSelected dismisses it, and it is only reached
     * through this dialog.
     */
    CourseDialog courseDialog;
    /**
     * Created in onActivityCreated and reused by the retry and course-field clicks.
     */
    NetworkUtility networkUtility;
    /**
     * Invoked to return new instance of the CourseEnrollmentFragment
     *
     * @return CourseEnrollmentFragment instance
     */
    public static CourseEnrollmentFragment newInstance() {
        // The argument bundle is empty, and nothing in this class reads it.
        CourseEnrollmentFragment courseEnrollmentFragment = new CourseEnrollmentFragment();
        Bundle bundle = new Bundle();
        courseEnrollmentFragment.setArguments(bundle);
        return courseEnrollmentFragment;
    }

    /**
     * Method for inflating the layout
     *
     * @param inflater           LayoutInflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return returns view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Rewrapping the inflater in AppTheme styles the layout with that theme, whatever theme
        // the host activity uses.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        View view = inflater.inflate(R.layout.fragment_course_enrollment, container, false);
        mCourseName = view.findViewById(R.id.fragment_course_enrollment_selected_course);
        mCourseName.setOnClickListener(this);
        mMainLayout = view.findViewById(R.id.fragment_course_enrollment_main_layout);
        mScrollAttendanceView = view.findViewById(R.id.fragment_course_enrollment_scrollview);
        // INVISIBLE keeps the attendance area's space in the layout. Only a non-empty attendance
        // list makes it visible.
        mScrollAttendanceView.setVisibility(View.INVISIBLE);
        Button courseResultButton = view.findViewById(R.id.fragment_course_enrollment_course_result_button);
        courseResultButton.setOnClickListener(this);
        Button paymentInfoButton = view.findViewById(R.id.fragment_course_enrollment_payment_information_button);
        paymentInfoButton.setOnClickListener(this);
        mProgressLayout = view.findViewById(R.id.fragment_course_enrollment_progress_layout);
        mNoNetworkLayout = view.findViewById(R.id.fragment_course_enrollment_no_network_layout);
        // Both retry buttons, this one and the server-issue one, take the same branch in onClick.
        Button noNetworkButton = view.findViewById(R.id.common_no_network_layout_retry_button);
        noNetworkButton.setOnClickListener(this);
        mServerNetworkIssueLayout = view.findViewById(R.id.fragment_course_enrollment_server_network_issue_layout);
        Button serverNetworkIssueButton = view.findViewById(R.id.common_network_issue_retry_button);
        serverNetworkIssueButton.setOnClickListener(this);
        mAttendanceRecyclerView = view.findViewById(R.id.recyclerview_fragment_course_enrollment);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mAttendanceRecyclerView.setLayoutManager(mLayoutManager);
        mAttendanceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    /**
     * Method invoked when the host activity has been created; loads the courses if a network is available.
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        networkUtility = new NetworkUtility();
        // Without a network, nothing is requested and only the no-network layout shows. Its retry
        // button repeats this check.
        if (networkUtility.hasNetwork(getActivity())) {
            coursePresenter = new CoursesPresenterImpl(CourseEnrollmentFragment.this);
            // The header value is the token type and access token joined by one space; type
            // "Bearer" and token "abc" give "Bearer abc".
            coursePresenter.request(new CourseRequest(GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));
        } else {
            mNoNetworkLayout.setVisibility(View.VISIBLE);
            mMainLayout.setVisibility(View.GONE);
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Invoked when the courses are loaded; selects a course and requests its attendance
     *
     * @param courses courses
     */
    @Override
    public void onCourseSuccess(List<Course> courses) {
        mMainLayout.setVisibility(View.VISIBLE);
        courseList = courses;
        globalState.getSelectedCourse();
        List<Course> mSelectedCourseList = new ArrayList<>();
        /**
         * To check selected course for further operations
         */
        if (globalState.getSelectedCourse() != null) {
            courseId = globalState.getSelectedCourse().getCourseId();
            courseName = globalState.getSelectedCourse().getCourseName();
            mCourseName.setText(courseId + " : " + courseName);

            /** get selected course id and course name for attendence **/
            Course selectcourse = globalState.getSelectedCourse();
            selectedCourse = selectcourse;
            attendancesPresenter = new AttendancePresenterImpl(CourseEnrollmentFragment.this);
            attendancesPresenter.request(new AttendancesRequest(String.valueOf(selectcourse.getCourseAttempt()), selectcourse.getCourseId(), GlobalState.singleton.getToken().getToken_type() +
                    " " + GlobalState.singleton.getToken().getAccess_token()));
        } else {
            // The dates are compared as yyyy-MM-dd strings. Zero-padded year-month-day text sorts
            // in date order, so course start and finish dates must use this exact format for the
            // range checks to hold. Each course needs a non-null status, start and finish date
            // here.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(System.currentTimeMillis());
            // First pass: only courses whose status is "Current Student", ignoring case, and whose
            // range contains today.
            for (Course course : courses) {
                if (course.getStatus().equalsIgnoreCase("Current Student")) {
                    if (date.compareTo(course.getStartDate()) >= 0 && date.compareTo(course.getFinishDate()) <= 0) {
                        mSelectedCourseList.add(course);
                    }
                } else {
                    continue;
                }
            }
            // Second pass, if the first found nothing: any course whose range contains today. For
            // example, an out-of-range current course A and an in-range course B with another
            // status give an empty first pass, and this pass picks B.
            if (mSelectedCourseList.isEmpty()) {
                for (Course course : courses) {
                    if (date.compareTo(course.getStartDate()) >= 0 && date.compareTo(course.getFinishDate()) <= 0) {
                        mSelectedCourseList.add(course);
                    }
                }
            }
            // Last resort: all courses, so the first loaded course is chosen.
            if (mSelectedCourseList.isEmpty()) {
                mSelectedCourseList.addAll(courses);
            }
            // Takes the first match in list order. At least one course is required, or get(0)
            // throws.
            Course selectedCourse = mSelectedCourseList.get(0);
            this.selectedCourse = selectedCourse;
            // Saving the choice means the next course load takes the saved-course branch instead
            // of re-running the date rules.
            globalState.setSelectedCoursePrefs(selectedCourse);
            mCourseName.setText(selectedCourse.getCourseId() + " : " + selectedCourse.getCourseName());
            attendancesPresenter = new AttendancePresenterImpl(CourseEnrollmentFragment.this);
            attendancesPresenter.request(new AttendancesRequest(String.valueOf(selectedCourse.getCourseAttempt()), selectedCourse.getCourseId(), GlobalState.singleton.getToken().getToken_type() +
                    " " + GlobalState.singleton.getToken().getAccess_token()));
        }

    }

    /**
     * Method to set layout visible
     *
     * @param globalServiceCase globalServiceCase
     */
    @Override
    public void showProgress(GlobalServiceCase globalServiceCase) {
        // Hiding both error layouts here means a retry clears whichever error was showing before.
        mProgressLayout.setVisibility(View.VISIBLE);
        mNoNetworkLayout.setVisibility(View.GONE);
        mServerNetworkIssueLayout.setVisibility(View.GONE);
    }

    /**
     * Method to hide the progress layout
     *
     * @param globalServiceCase globalServiceCase
     */
    @Override
    public void dismissProgress(GlobalServiceCase globalServiceCase) {
        // Only the progress layout is hidden. The main layout is shown separately by
        // onCourseSuccess.
        mProgressLayout.setVisibility(View.GONE);
    }

    /**
     * Method to show serverNetworkIssue
     *
     * @param globalServiceCase globalServiceCase
     * @param message           message
     */
    @Override
    public void serverNetworkIssues(GlobalServiceCase globalServiceCase, MessageAndStatus message) {
        // This exact server text, compared ignoring case, signs the user out. The user's state is
        // cleared, the sign-in screen opens, and the host activity finishes so that Back does not
        // return to it.
        if (message.getMessage().equalsIgnoreCase("Authorization has been denied for this request.")) {
            globalState.logoutUser();
            globalState.removePersonalDetails();
            Intent i = new Intent(getActivity(), SignInActivity.class);
            startActivity(i);
            getActivity().finish();
        } else {
            // For any other message the server-issue layout is shown, and the main layout keeps
            // its current visibility.
            mServerNetworkIssueLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Method to show invalid responses
     *
     * @param globalServiceCase globalServiceCase
     * @param message           message
     */
    @Override
    public void onInvalidResponse(GlobalServiceCase globalServiceCase, MessageAndStatus message) {
        mProgressLayout.setVisibility(View.GONE);
        // Only a failed course load changes the text. For other cases, such as attendance, hiding
        // the progress layout is the only effect.
        switch (globalServiceCase) {
            case COURSES:
                mCourseName.setText(getActivity().getResources().getString(R.string.fragment_course_enrollment_no_course_found_text));
                break;
            default:
                break;
        }
    }

    /**
     * Method to set selected course
     *
     * @param course course
     */
    @Override
    public void onCourseSelected(Course course) {
        selectedCourse = course;
        mCourseName.setText(course.getCourseId() + " : " + course.getCourseName());
        // Saving the choice makes it the course used on later loads. Replacing the presenter field
        // means onDestroy and onDetach stop only this latest presenter.
        globalState.setSelectedCoursePrefs(course);
        attendancesPresenter = new AttendancePresenterImpl(CourseEnrollmentFragment.this);
        attendancesPresenter.request(new AttendancesRequest(String.valueOf(course.getCourseAttempt()), course.getCourseId(), GlobalState.singleton.getToken().getToken_type() +
                " " + GlobalState.singleton.getToken().getAccess_token()));
        // courseDialog was assigned in onClick when the dialog was built, so it is set by the time
        // a choice arrives.
        courseDialog.dismiss();
    }

    /**
     * Method to set Attendance to the recycler view
     *
     * @param attendances attendances
     */
    @Override
    public void onAttendanceSuccess(List<Attendance> attendances) {
        try {
            // An empty list hides only the RecyclerView and leaves the scroll container's
            // visibility as it was.
            if (attendances.size() > 0) {
                mScrollAttendanceView.setVisibility(View.VISIBLE);
                mAttendanceRecyclerView.setVisibility(View.VISIBLE);
                mAttendanceRecyclerView.setItemAnimator(new DefaultItemAnimator());
                // The adapter is given the current selectedCourse along with the rows.
                AttendanceRecyclerViewAdapter attendanceRecyclerViewAdapter = new AttendanceRecyclerViewAdapter(getActivity(), selectedCourse, attendances);
                mAttendanceRecyclerView.setAdapter(attendanceRecyclerViewAdapter);
            } else {
                mAttendanceRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to handle button clicks
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_network_issue_retry_button:
            case R.id.common_no_network_layout_retry_button:
                if (networkUtility.hasNetwork(getActivity())) {
                    coursePresenter = new CoursesPresenterImpl(CourseEnrollmentFragment.this);
                    coursePresenter.request(new CourseRequest(GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.common_no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fragment_course_enrollment_selected_course:
                // The dialog is built from courseList, which is empty until the first courses load
                // succeeds.
                if (networkUtility.hasNetwork(getActivity())) {
                    courseDialog = new CourseDialog(getActivity());
                    // The dialog reports a choice through onCourseSelected, because this fragment
                    // is passed as its listener.
                    courseDialog.buildDialog(courseList, CourseEnrollmentFragment.this);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.common_no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fragment_course_enrollment_course_result_button:
                // Neither the result button nor the payment button does anything until a course
                // has been chosen. The Course is passed whole as the "course" extra.
                if (selectedCourse != null) {
                    Intent intent = new Intent(getActivity(), CourseResultActivity.class);
                    intent.putExtra("course", selectedCourse);
                    startActivity(intent);
                }
                break;
            case R.id.fragment_course_enrollment_payment_information_button:
                if (selectedCourse != null) {
                    Intent intent = new Intent(getActivity(), PaymentActivity.class);
                    intent.putExtra("course", selectedCourse);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // onDestroy and onDetach both stop and null the presenters. Nulling makes whichever runs
        // second a no-op, so no request is cancelled twice and no callback is delivered after
        // cancellation.
        if (coursePresenter != null) {
            coursePresenter.stopRequest();
            coursePresenter = null;
        }
        if (attendancesPresenter != null) {
            attendancesPresenter.stopRequest();
            attendancesPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Fragments get onDetach after onDestroy, so this usually finds both fields already null.
        if (coursePresenter != null) {
            coursePresenter.stopRequest();
            coursePresenter = null;
        }
        if (attendancesPresenter != null) {
            attendancesPresenter.stopRequest();
            attendancesPresenter = null;
        }
        super.onDetach();
    }
}
