/*
 * Shows a class timetable either as a Monday-to-Sunday week of per-day lists or as the classes of
 * a single day, and lets the user step back and forward through weeks or days. Calendar arithmetic
 * fills shared string fields: request dates in dd/MM/yyyy, labels in dd MMM yyyy, and English day
 * names. The click handlers pass those fields to a new TimeTablePresenterImpl inside a
 * TimeTableRequest. Results come back through the TimeTableView callbacks, which switch between
 * the loading, content, error and empty states; onTimeTableSuccess groups the returned entries by
 * day name into two list fields. Those lists are only appended to on success, so the tab and arrow
 * handlers clear them before requesting, and getWeekDetails has to run before init because init
 * reads the dates it sets.
 */
package au.com.elrania.rtomanager.activities.TimeTable;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.TimeTable.Adapter.TimeTableDailyRecyclerViewAdapter;
import au.com.elrania.rtomanager.activities.TimeTable.Adapter.TimeTableWeeklyRecyclerViewAdapter;
import au.com.elrania.rtomanager.activities.TimeTable.Model.TimeTable;
import au.com.elrania.rtomanager.activities.TimeTable.Model.WeeklyTimeTable;
import au.com.elrania.rtomanager.activities.TimeTable.Presenter.TimeTablePresenter;
import au.com.elrania.rtomanager.activities.TimeTable.Presenter.TimeTablePresenterImpl;
import au.com.elrania.rtomanager.activities.TimeTable.Request.TimeTableRequest;
import au.com.elrania.rtomanager.activities.TimeTable.View.TimeTableView;
import au.com.elrania.rtomanager.base.BaseFragment;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shows a weekly or daily class timetable. offset counts from today, in weeks while
 * the week tab is selected and in days while the day tab is selected. Which list
 * onTimeTableSuccess fills is chosen by recyclerView's visibility, not by the selected tab.
 */
public class TimetableFragment extends BaseFragment implements TimeTableView, View.OnClickListener {

    /**
     * Root layouts for the content, loading, server-error and no-network states; init and the view
     * callbacks switch which of them is visible.
     */
    private LinearLayout mParentLayoutView, mProgressLayout, mServerNetworkIssueLayout, mNoNetworkLayout;
    /**
     * recyclerView holds the weekly list and dailyRecyclerView the single-day list. The click
     * handlers set their visibility before each request, and onInvalidResponse and
     * onTimeTableSuccess later read it back to decide where a response goes.
     */
    private RecyclerView recyclerView, dailyRecyclerView;
    ImageView mImageLeft, mImageRight;
    TextView mNoTimetable, mNoClass, mWeekView;
    TextView mDayView, mDate, mCurrentWeek, mCurrentDay, mEndDay;
    View mWeekBar, mDayBar;
    LinearLayoutManager mLayoutManager;
    LinearLayoutManager dailyLayoutManager;
    TimeTablePresenter timeTablePresenter;
    NetworkUtility networkUtility;
    TimeTableWeeklyRecyclerViewAdapter timeTableWeeklyRecyclerViewAdapter;
    TimeTableDailyRecyclerViewAdapter timeTableDailyRecyclerViewAdapter;
    /**
     * Both lists are shared: the click handlers clear them and onTimeTableSuccess appends to them.
     * timeTableList holds the selected day's entries, and weeklyTimeTableList holds one
     * WeeklyTimeTable per day of the week.
     */
    List<WeeklyTimeTable> weeklyTimeTableList = new ArrayList<>();
    List<TimeTable> timeTableList = new ArrayList<>();
    int offset = 0;
    /**
     * startDate and endDate are the Monday and Sunday of the selected week in dd/MM/yyyy, the form
     * joined with a hyphen in week requests.
     */
    String startDate, endDate;
    Calendar calendar;
    /**
     * The same Monday and Sunday in dd MMM yyyy, used for the week label.
     */
    String startOfWeek, endOfWeek;
    /**
     * Today's English day name and display date, refreshed on every getWeekDetails call whatever
     * its argument; the day tab's label reads them.
     */
    String thisDay, thisDate;
    /**
     * The day the day view has been stepped to, all three set by getDayDetails: name, display date
     * and dd/MM/yyyy request date. changedDay is also the name that filters daily results in
     * onTimeTableSuccess.
     */
    String changedDay, changedDate, classDate;
    /**
     * Scratch values for the day being built in the weekly branch of onTimeTableSuccess.
     */
    String weekDay, weekDate;
    /**
     * dayViewDate is today's date in dd/MM/yyyy, set by getWeekDetails and sent by the day-tab and
     * retry requests.
     */
    String weekNumber, dayViewDate;
    private Button mNoNetworkRetryButton;

    @Override
    protected int getLayout() {
        return R.layout.fragment_timetable;
    }

    /**
     * Creates the fragment with an empty argument Bundle; this class reads no arguments.
     */
    public static TimetableFragment newInstance() {

        TimetableFragment timetableFragment = new TimetableFragment();
        timetableFragment.setArguments(new Bundle());
        return timetableFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment for the options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This has to run before init, because init reads startDate and endDate for the first
        // request and thisDay and thisDate for the label.
        getWeekDetails(offset);
        init(view);

    }

    /**
     * Fills the week fields for the week that is weeks away from the current one. Whatever weeks
     * is, it also resets thisDay, thisDate and dayViewDate to today.
     */
    protected void getWeekDetails(int weeks) {
        // Monday of the week that is the given number of weeks away from the current one
        Calendar cal = Calendar.getInstance();
        // WEEK_OF_YEAR is read before the first day of the week is changed, so it follows the
        // default locale's week rules, and weeks is added to it as a plain number.
        weekNumber = String.valueOf(cal.get(Calendar.WEEK_OF_YEAR) + weeks);
        // Weeks run Monday to Sunday whatever the default locale's first day, so a Sunday stays in
        // the week that ends on it.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // Example: on a Thursday with weeks = -1, this line moves to the Monday three days earlier
        // and the next line goes back 7 more days, so the loop gives last week's Monday through
        // Sunday.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.add(Calendar.DATE, weeks * 7);
        // Locale.ENGLISH fixes the month and day names, so the labels and the day names that
        // onTimeTableSuccess compares do not follow the device language.
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        SimpleDateFormat requestFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        // These three are taken from the clock, not from cal, so they stay on today for any value
        // of weeks.
        thisDay = dayNameFormat.format(System.currentTimeMillis());
        thisDate = displayFormat.format(System.currentTimeMillis());
        dayViewDate = requestFormat.format(System.currentTimeMillis());
        Log.e("week day", thisDay);

        List<String> requestDates = new ArrayList<>();
        List<String> displayDates = new ArrayList<>();
        // Builds seven consecutive days starting on the Monday, so index 0 is Monday and index 6
        // is Sunday; those two give the range ends below.
        for (int i = 0; i < 7; i++) {
            displayDates.add(displayFormat.format(cal.getTime()));
            requestDates.add(requestFormat.format(cal.getTime()));
            cal.add(Calendar.DATE, 1);
        }
        startDate = requestDates.get(0);
        endDate = requestDates.get(6);
        startOfWeek = displayDates.get(0);
        endOfWeek = displayDates.get(6);
        Log.e("start date", startDate);
        Log.e("end date", endDate);
    }


    /**
     * Binds views and listeners, opens on the day tab with today's label, and starts the first
     * request if a network is available.
     */
    private void init(View v) {
        mImageLeft = v.findViewById(R.id.fragment_timetable_goto_previous_view);
        mImageLeft.setOnClickListener(this);
        mImageRight = v.findViewById(R.id.fragment_timetable_goto_next_view);
        mImageRight.setOnClickListener(this);
        mDate = v.findViewById(R.id.fragment_timetable_date);
        mWeekView = v.findViewById(R.id.fragment_timetable_week_view);
        // These are the same colours the day-tab click sets: the week tab grey and the day tab
        // highlighted.
        mWeekView.setBackgroundColor(getActivity().getResources().getColor(R.color.grey));
        mWeekView.setOnClickListener(this);
        mNoTimetable = v.findViewById(R.id.fragment_timetable_no_timetable);
        mNoClass = v.findViewById(R.id.fragment_timetable_no_class);
        mServerNetworkIssueLayout = v.findViewById(R.id.fragment_timetable_network_issue_layout);
        Button mNetworkRetry = v.findViewById(R.id.common_network_issue_retry_button);
        mNetworkRetry.setOnClickListener(this);
        // The day view starts on today, matching offset 0.
        changedDay = thisDay;
        changedDate = thisDate;
        mDate.setText(changedDay + " " + changedDate);
        mDayView = v.findViewById(R.id.fragment_timetable_day_view);
        mDayView.setBackgroundColor(getActivity().getResources().getColor(R.color.dialogView));
        mDayView.setOnClickListener(this);
        // The day tab starts selected, so the first arrow press steps by days.
        mDayView.setSelected(true);
        recyclerView = v.findViewById(R.id.fragment_timetable_recyclerview);
        dailyRecyclerView = v.findViewById(R.id.fragment_timetable_daily_recyclerview);
        mLayoutManager = new LinearLayoutManager(getActivity());
        dailyLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        dailyRecyclerView.setLayoutManager(dailyLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        dailyRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mNoNetworkLayout = v.findViewById(R.id.fragment_timetable_no_network_layout);
        mNoNetworkRetryButton = v.findViewById(R.id.common_no_network_layout_retry_button);
        mNoNetworkRetryButton.setOnClickListener(this);

        networkUtility = new NetworkUtility();


        mParentLayoutView = v.findViewById(R.id.fragment_timetable_parentLayout);
        mProgressLayout = v.findViewById(R.id.fragment_timetable_loading_layout);

        // With no network, no presenter is created and only the no-network layout is shown. Its
        // retry button leads to the retry case in onClick.
        if (networkUtility.hasNetwork(getActivity())) {
            timeTablePresenter = new TimeTablePresenterImpl(this);
            // The first request asks for the whole current week as startDate-endDate with no
            // single date. The third argument is the token type and access token joined by a
            // space.
            timeTablePresenter.request(new TimeTableRequest(startDate + "-" + endDate, null, GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));

        } else {

            mNoNetworkLayout.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
            mParentLayoutView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress(GlobalServiceCase globalServiceCase) {
        // Both error layouts are hidden as well, so starting a new request clears an earlier error
        // screen.
        mProgressLayout.setVisibility(View.VISIBLE);
        mParentLayoutView.setVisibility(View.GONE);
        mNoNetworkLayout.setVisibility(View.GONE);
        mServerNetworkIssueLayout.setVisibility(View.GONE);
    }

    @Override
    public void dismissProgress(GlobalServiceCase globalServiceCase) {
        // The error layouts are left as they are; showProgress has already hidden them for this
        // request.
        mProgressLayout.setVisibility(View.GONE);
        mParentLayoutView.setVisibility(View.VISIBLE);
    }

    @Override
    public void serverNetworkIssues(GlobalServiceCase globalServiceCase, MessageAndStatus message) {
        // This layout's retry button goes to the retry case in onClick, which reloads today on the
        // day tab.
        mParentLayoutView.setVisibility(View.GONE);
        mServerNetworkIssueLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInvalidResponse(GlobalServiceCase globalServiceCase, MessageAndStatus message) {
        // Whichever list is showing is hidden and replaced by its empty message: mNoTimetable for
        // the week, mNoClass for the day. The week handlers make recyclerView visible again before
        // their next request, and a daily success makes dailyRecyclerView visible again.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
            mNoClass.setVisibility(View.GONE);
            mNoTimetable.setVisibility(View.VISIBLE);
        }
        if (dailyRecyclerView.getVisibility() == View.VISIBLE) {

            dailyRecyclerView.setVisibility(View.GONE);
            mNoClass.setVisibility(View.VISIBLE);
            mNoTimetable.setVisibility(View.GONE);
        }

    }

    @Override
    public void onTimeTableSuccess(List<TimeTable> timetableList) {
        // Any exception thrown while the lists are built is caught below and ignored, so the views
        // stay as they were at that point.
        try {

            // Both messages are cleared first; only the daily branch shows one again, when no
            // entry matches.
            mNoClass.setVisibility(View.GONE);
            mNoTimetable.setVisibility(View.GONE);
            // Daily branch. timeTableList is appended to, not replaced, so it depends on the
            // handlers having cleared it. On the first load, which requests the whole current
            // week, this filter keeps only the entries named for today.
            if (recyclerView.getVisibility() == View.GONE) {
                dailyRecyclerView.setVisibility(View.VISIBLE);
                for (int i = 0; i < timetableList.size(); i++) {
                    // Only the day name is compared, so every entry named for changedDay is kept,
                    // whatever its date. An entry without a day name is skipped.
                    if (changedDay.equalsIgnoreCase(timetableList.get(i).getDay())) {
                        timeTableList.add(timetableList.get(i));
                    }
                }
                // An empty result still gets a new adapter, over the empty list, so rows from a
                // previous day are not left in the view.
                if (timeTableList.size() == 0) {
                    dailyRecyclerView.setVisibility(View.GONE);
                    mNoClass.setVisibility(View.VISIBLE);
                }
                timeTableDailyRecyclerViewAdapter = new TimeTableDailyRecyclerViewAdapter(getActivity(), timeTableList);

                dailyRecyclerView.setAdapter(timeTableDailyRecyclerViewAdapter);
                timeTableDailyRecyclerViewAdapter.notifyDataSetChanged();

            } else if (recyclerView.getVisibility() == View.VISIBLE) {
                // Weekly branch. It builds the seven days from offset, the same week offset that
                // getWeekDetails used for the request.
                dailyRecyclerView.setVisibility(View.GONE);
                List<String> displayDates = new ArrayList<>();
                calendar = Calendar.getInstance();
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                // The Sunday before the Monday that getWeekDetails starts the week on, moved by offset
                // weeks.
                calendar.add(Calendar.DATE, offset * 7 - 1);
                // Example: with offset 1 the add above moves 6 days on from this week's Monday, to
                // this week's Sunday. The loop's first step then reaches next Monday, the first
                // requested day, so the seven labels run Monday to Sunday.
                SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                for (int i = 0; i < 7; i++) {
                    displayDates.add(displayFormat.format(calendar.getTime()));
                    // The day is advanced before its name and date are read. Each WeeklyTimeTable
                    // is therefore labelled with the day after the one added to displayDates.
                    calendar.add(Calendar.DATE, 1);
                    weekDay = dayNameFormat.format(calendar.getTime());
                    weekDate = displayFormat.format(calendar.getTime());
                    Log.e("day of week", weekDay);
                    Log.e("date of day", weekDate);

                    // A fresh list for each day, shadowing the field of the same name. Each day's
                    // entries stay separate, and the list used by the daily view is not touched.
                    List<TimeTable> timeTableList = new ArrayList<>();

                    // weeklyTimeTableList is appended to, so the week handlers clear it before
                    // each request. Without that, a second week's seven days would follow the
                    // first.
                    weeklyTimeTableList.add(new WeeklyTimeTable(weekDay, weekDate, timeTableList));
                }
                // Each response entry goes to every day whose name matches, regardless of its
                // date. An entry without a day name goes to none.
                for (int i = 0; i < weeklyTimeTableList.size(); i++) {
                    for (int j = 0; j < timetableList.size(); j++) {
                        if (weeklyTimeTableList.get(i).getWeekDay().equalsIgnoreCase(timetableList.get(j).getDay())) {
                            weeklyTimeTableList.get(i).getTimeTableList().add(timetableList.get(j));
                        }
                    }
                }
                timeTableWeeklyRecyclerViewAdapter = new TimeTableWeeklyRecyclerViewAdapter(getActivity(), weeklyTimeTableList);

                recyclerView.setAdapter(timeTableWeeklyRecyclerViewAdapter);
                timeTableWeeklyRecyclerViewAdapter.notifyDataSetChanged();

            }
        } catch (Exception e) {

        }
    }


    /**
     * Sets the day fields for today plus day days and reads no week state. Example: day = -2 gives
     * the day before yesterday, with classDate in dd/MM/yyyy for the request and changedDay as the
     * name that filters the response.
     */
    protected void getDayDetails(int day) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, day);
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        SimpleDateFormat requestFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);

        changedDay = dayNameFormat.format(cal.getTime());
        changedDate = displayFormat.format(cal.getTime());
        classDate = requestFormat.format(cal.getTime());


    }

    @Override
    public void onClick(View view) {
        // Each branch that sends a request creates a new presenter and a TimeTableRequest. The
        // request carries either a week range or a single date, never both, plus the token string
        // from GlobalState.
        switch (view.getId()) {
            // Next moves one week or one day forward, depending on which tab is selected.
            case R.id.fragment_timetable_goto_next_view:
                if (mWeekView.isSelected()) {
                    mWeekView.setSelected(true);
                    mDayView.setSelected(false);
                    // Cleared before the request because onTimeTableSuccess appends to it.
                    weeklyTimeTableList.clear();
                    // Set before the request, because onTimeTableSuccess chooses the weekly branch
                    // from this visibility.
                    recyclerView.setVisibility(View.VISIBLE);
                    dailyRecyclerView.setVisibility(View.GONE);
                    offset++;
                    // Recomputes startDate, endDate, startOfWeek and endOfWeek for the new week.
                    getWeekDetails(offset);
                    mDate.setText(startOfWeek + " - " + endOfWeek);
                    timeTablePresenter = new TimeTablePresenterImpl(this);
                    timeTablePresenter.request(new TimeTableRequest(startDate + "-" + endDate, null, GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));
                } else if (mDayView.isSelected()) {
                    mWeekView.setSelected(false);
                    mDayView.setSelected(true);
                    // Here offset counts days: pressing next three times from today requests today
                    // plus 3.
                    offset++;
                    getDayDetails(offset);
                    // Cleared because the daily branch of onTimeTableSuccess appends to it.
                    timeTableList.clear();
                    mDate.setText(changedDay + " " + changedDate + " ");

                    timeTablePresenter = new TimeTablePresenterImpl(this);
                    timeTablePresenter.request(new TimeTableRequest(null, classDate, GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));

                }

                break;

            // Previous mirrors next but decrements offset; from 0 it reaches -1, which is last
            // week or yesterday.
            case R.id.fragment_timetable_goto_previous_view:
                if (mWeekView.isSelected()) {
                    mWeekView.setSelected(true);
                    mDayView.setSelected(false);
                    weeklyTimeTableList.clear();
                    recyclerView.setVisibility(View.VISIBLE);
                    dailyRecyclerView.setVisibility(View.GONE);
                    offset--;
                    getWeekDetails(offset);
                    mDate.setText(startOfWeek + " - " + endOfWeek);
                    timeTablePresenter = new TimeTablePresenterImpl(this);
                    timeTablePresenter.request(new TimeTableRequest(startDate + "-" + endDate, null, GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));

                } else if (mDayView.isSelected()) {
                    mWeekView.setSelected(false);
                    mDayView.setSelected(true);
                    offset--;
                    getDayDetails(offset);
                    timeTableList.clear();
                    mDate.setText(changedDay + " " + changedDate + " ");
                    timeTablePresenter = new TimeTablePresenterImpl(this);
                    timeTablePresenter.request(new TimeTableRequest(null, classDate, GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));

                }
                break;
            // The day tab resets the view to today, clears both lists and makes the daily list the
            // one that onTimeTableSuccess will fill.
            case R.id.fragment_timetable_day_view:
                mWeekView.setSelected(false);
                mDayView.setSelected(true);
                mWeekView.setBackgroundColor(getActivity().getResources().getColor(R.color.grey));
                mDayView.setBackgroundColor(getActivity().getResources().getColor(R.color.dialogView));
                // offset switches from weeks to days, so it restarts at today.
                offset = 0;
                getDayDetails(offset);
                timeTableList.clear();
                weeklyTimeTableList.clear();
                recyclerView.setVisibility(View.GONE);
                dailyRecyclerView.setVisibility(View.VISIBLE);
                // The label uses thisDay and thisDate, and the request uses dayViewDate; these are
                // today's values from the last getWeekDetails call.
                mDate.setText(thisDay + " " + thisDate + " ");
                timeTablePresenter = new TimeTablePresenterImpl(this);
                timeTablePresenter.request(new TimeTableRequest(null, dayViewDate, GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));
                break;
            // The week tab resets the view to the current week, clears both lists and makes the
            // weekly list the one that onTimeTableSuccess will fill.
            case R.id.fragment_timetable_week_view:
                mWeekView.setSelected(true);
                mDayView.setSelected(false);
                mWeekView.setBackgroundColor(getActivity().getResources().getColor(R.color.dialogView));
                mDayView.setBackgroundColor(getActivity().getResources().getColor(R.color.grey));
                // offset switches from days to weeks, so it restarts at the current week.
                offset = 0;
                // Recomputed at offset 0, so startDate, endDate and the label cover the current
                // week.
                getWeekDetails(offset);
                weeklyTimeTableList.clear();
                timeTableList.clear();
                recyclerView.setVisibility(View.VISIBLE);
                dailyRecyclerView.setVisibility(View.GONE);
                mDate.setText(startOfWeek + " - " + endOfWeek);
                timeTablePresenter = new TimeTablePresenterImpl(this);
                timeTablePresenter.request(new TimeTableRequest(startDate + "-" + endDate, null, GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));
                break;
            case R.id.common_network_issue_retry_button:
            case R.id.common_no_network_layout_retry_button:
                // Retry always returns to the day tab and requests today's date, so offset, changedDay
                // and changedDate restart at today as well, for the label, the daily filter and
                // the next and previous steps.
                mWeekView.setSelected(false);
                mDayView.setSelected(true);
                recyclerView.setVisibility(View.GONE);
                dailyRecyclerView.setVisibility(View.VISIBLE);
                offset = 0;
                getDayDetails(offset);
                mDate.setText(changedDay + " " + changedDate + " ");
                mWeekView.setBackgroundColor(getActivity().getResources().getColor(R.color.grey));
                mDayView.setBackgroundColor(getActivity().getResources().getColor(R.color.dialogView));
                // With no network, a toast is shown and no request is made. The error or
                // no-network layout stays visible, because only showProgress hides it.
                if (networkUtility.hasNetwork(getActivity())) {
                    timeTablePresenter = new TimeTablePresenterImpl(this);
                    timeTablePresenter.request(new TimeTableRequest(null, dayViewDate, GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));
                } else
                    Toast.makeText(getActivity(), getActivity().getString(R.string.common_no_active_network_text), Toast.LENGTH_SHORT).show();

                break;
        }
    }

    @Override
    public void onDetach() {
        // The null check covers the case where init found no network and no click has created a
        // presenter since.
        if (timeTablePresenter != null) {
            timeTablePresenter.stopRequest();
            timeTablePresenter = null;
        }
        super.onDetach();
    }

}
