/*
 * Shows a timetable in either a day view or a week view, with arrows to step through days or weeks
 * and retry screens for network failures. Each request goes through a new TimeTablePresenterImpl
 * built with this fragment as its TimeTableView, and results are handled in the TimeTableView
 * callbacks, which switch layouts and fill one of two RecyclerViews. onTimeTableSuccess picks its
 * mode from the weekly list's visibility, while onClick picks it from which tab is selected, so
 * onClick keeps the two in step. The shared offset and timeTableInfo decide which day or week is
 * requested. Both lists are cleared before a request because results are appended to them.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.Utils.TimeTableUtility;
import au.com.elrania.rtomanager.activities.TimeTable.Adapter.TimeTableDailyRecyclerViewAdapter;
import au.com.elrania.rtomanager.activities.TimeTable.Adapter.TimeTableWeeklyRecyclerViewAdapter;
import au.com.elrania.rtomanager.activities.TimeTable.Model.TimeTable;
import au.com.elrania.rtomanager.activities.TimeTable.Model.TimeTableInfo;
import au.com.elrania.rtomanager.activities.TimeTable.Model.WeeklyTimeTable;
import au.com.elrania.rtomanager.activities.TimeTable.Presenter.TimeTablePresenterImpl;
import au.com.elrania.rtomanager.activities.TimeTable.Request.TimeTableRequest;
import au.com.elrania.rtomanager.activities.TimeTable.View.TimeTableView;
import au.com.elrania.rtomanager.base.BaseFragment;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts both as the presenter's view and as the click listener for the two tabs, the two arrows and
 * both retry buttons, all dispatched by view id in onClick.
 */
public class TimetableFragmentV2 extends BaseFragment implements TimeTableView, View.OnClickListener {

    /**
     * The arguments bundle is empty and none are read in this class, so all state starts from the
     * field defaults.
     */
    public static TimetableFragmentV2 newInstance() {
        TimetableFragmentV2 fragment = new TimetableFragmentV2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_timetable;
    }

    ImageView mImageLeft, mImageRight;
    TextView mDate;
    TextView mWeekView;
    TextView mDayView;
    TextView mNoClass;
    TextView mNoTimetable;

    private RecyclerView recyclerView, dailyRecyclerView;
    TimeTableWeeklyRecyclerViewAdapter timeTableWeeklyRecyclerViewAdapter;
    TimeTableDailyRecyclerViewAdapter timeTableDailyRecyclerViewAdapter;
    LinearLayoutManager mLayoutManager;
    LinearLayoutManager dailyLayoutManager;
    /**
     * Holds one slot per day of the shown week, built in onTimeTableSuccess. Slots are appended,
     * so every week request clears this list first.
     */
    List<WeeklyTimeTable> weeklyTimeTableList = new ArrayList<>();
    /**
     * Holds the entries for the selected day. onTimeTableSuccess fills it in day mode and hands it
     * to the daily adapter.
     */
    List<TimeTable> timeTableList = new ArrayList<>();
    /**
     * Scratch values for the weekly loop in onTimeTableSuccess; they are written and read only
     * inside that loop.
     */
    String weekDay;
    String weekDate;
    Calendar calendar;
    /**
     * Counts steps away from the current period and is passed to getTimeTableInfo. The tab clicks
     * reset it to 0 and the arrows add or subtract 1. In week mode onTimeTableSuccess reads it as
     * whole weeks.
     */
    int offset = 0;
    TimeTableUtility timeTableUtility;
    TimeTableInfo timeTableInfo;
    private LinearLayout mProgressLayout;
    private LinearLayout mParentLayoutView;
    private LinearLayout mServerNetworkIssueLayout;
    private LinearLayout mNoNetworkLayout;
    NetworkUtility networkUtility;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        timeTableUtility = new TimeTableUtility();
        // Must be set before init, which reads it for the date label and for the first request.
        timeTableInfo = timeTableUtility.getTimeTableInfo(offset);

        init(view);
    }

    /**
     * Initialize all components and then check for network connection and do the code flow
     */
    private void init(View view) {

        mImageLeft = view.findViewById(R.id.fragment_timetable_goto_previous_view);
        mImageLeft.setOnClickListener(this);
        mImageRight = view.findViewById(R.id.fragment_timetable_goto_next_view);
        mImageRight.setOnClickListener(this);

        mDate = view.findViewById(R.id.fragment_timetable_date);
        mWeekView = view.findViewById(R.id.fragment_timetable_week_view);
        // Grey marks the unselected tab and dialogView the selected one. init starts in day mode,
        // matching setSelected(true) on mDayView below.
        mWeekView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey));
        mWeekView.setOnClickListener(this);
        mNoTimetable = view.findViewById(R.id.fragment_timetable_no_timetable);
        mNoClass = view.findViewById(R.id.fragment_timetable_no_class);

        // Day mode's label is the day name, a space, then the date.
        mDate.setText(timeTableInfo.getChangedDay() + " " + timeTableInfo.getChangedDate());
        mDayView = view.findViewById(R.id.fragment_timetable_day_view);
        mDayView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dialogView));
        mDayView.setOnClickListener(this);
        mDayView.setSelected(true);

        // recyclerView shows the week and dailyRecyclerView the day. Because onTimeTableSuccess
        // reads recyclerView's visibility, the layout's starting visibility decides how the first
        // response is shown.
        recyclerView = view.findViewById(R.id.fragment_timetable_recyclerview);
        dailyRecyclerView = view.findViewById(R.id.fragment_timetable_daily_recyclerview);
        mLayoutManager = new LinearLayoutManager(getActivity());
        dailyLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        dailyRecyclerView.setLayoutManager(dailyLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        dailyRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mServerNetworkIssueLayout = view.findViewById(R.id.fragment_timetable_network_issue_layout);
        Button commonNetworkRetryButton = view.findViewById(R.id.common_network_issue_retry_button);
        commonNetworkRetryButton.setOnClickListener(this);

        mNoNetworkLayout = view.findViewById(R.id.fragment_timetable_no_network_layout);
        Button commonNoNetworkRetryBtn = view.findViewById(R.id.common_no_network_layout_retry_button);
        commonNoNetworkRetryBtn.setOnClickListener(this);

        networkUtility = new NetworkUtility();
        mParentLayoutView = view.findViewById(R.id.fragment_timetable_parentLayout);
        mProgressLayout = view.findViewById(R.id.fragment_timetable_loading_layout);

        // The first request is a day request: no range, the API date from timeTableInfo, and the
        // token type and access token joined by a space, so "T" and "X" give "T X".
        if (networkUtility.hasNetwork(getActivity())) {

            new TimeTablePresenterImpl(this).request(new TimeTableRequest(
                    null,
                    timeTableInfo.getAPICurrentDate(),
                    GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()
            ));

        } else {
            // With no network at start, no request is sent. Only the no-network layout is
            // visible until its retry button sends the request.
            mNoNetworkLayout.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
            mParentLayoutView.setVisibility(View.GONE);
        }
    }


    @Override
    public void showProgress(GlobalServiceCase globalServiceCase) {

        // Hides the content and both error layouts, so only the loader shows, whatever screen was
        // up before.
        mProgressLayout.setVisibility(View.VISIBLE);
        mParentLayoutView.setVisibility(View.GONE);
        mNoNetworkLayout.setVisibility(View.GONE);
        mServerNetworkIssueLayout.setVisibility(View.GONE);
    }

    @Override
    public void dismissProgress(GlobalServiceCase globalServiceCase) {

        // Shows the content again but leaves the error layouts with whatever visibility they
        // already had.
        mProgressLayout.setVisibility(View.GONE);
        mParentLayoutView.setVisibility(View.VISIBLE);
    }

    @Override
    public void serverNetworkIssues(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {

        // Only the content and the server-issue layout change here; the loader keeps its current
        // visibility.
        mParentLayoutView.setVisibility(View.GONE);
        mServerNetworkIssueLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInvalidResponse(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {

        // Each list has its own empty message: the week list shows "no timetable" and the day list
        // shows "no class". The two checks are independent, so the day check still runs after the
        // week one.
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
    public void onTimeTableSuccess(List<TimeTable> timeTableList) {

        try {

            // Both empty messages are hidden first, and day mode may show mNoClass again below.
            mNoClass.setVisibility(View.GONE);
            mNoTimetable.setVisibility(View.GONE);
            // Day mode. Only entries whose day name matches the selected day, ignoring case, are
            // kept; entries without a day name are skipped. Entries are appended, so this.timeTableList must be cleared before each day
            // request, as onClick does.
            if (recyclerView.getVisibility() == View.GONE) {

                dailyRecyclerView.setVisibility(View.VISIBLE);
                for (int i = 0; i < timeTableList.size(); i++) {

                    if (timeTableInfo.getChangedDay().equalsIgnoreCase(timeTableList.get(i).getDay())) {
                        this.timeTableList.add(timeTableList.get(i));
                    }
                }

                // An empty match list still gets an adapter below, so the day list is swapped for
                // an empty one rather than keeping old rows.
                if (this.timeTableList.size() == 0) {
                    dailyRecyclerView.setVisibility(View.GONE);
                    mNoClass.setVisibility(View.VISIBLE);
                }

                // A new adapter is built on every response over this.timeTableList.
                timeTableDailyRecyclerViewAdapter = new TimeTableDailyRecyclerViewAdapter(getActivity(), this.timeTableList);
                dailyRecyclerView.setAdapter(timeTableDailyRecyclerViewAdapter);
                timeTableDailyRecyclerViewAdapter.notifyDataSetChanged();

            } else if (recyclerView.getVisibility() == View.VISIBLE) {

                dailyRecyclerView.setVisibility(View.GONE);

                // Week mode. Moves to the Sunday before the Monday that starts the current
                // Monday-to-Sunday week, whatever the locale's first day, shifted by offset weeks.
                // For example, offset = -1 gives the Sunday before the previous week's Monday.
                calendar = Calendar.getInstance();
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);


                // With offset 0 this adds -1 and lands on the Sunday before this week's Monday.
                // With offset 2 it adds 13 and lands on the Sunday before the Monday two weeks on.
                calendar.add(Calendar.DATE, offset * 7 - 1);

                // Locale.ENGLISH gives English day names, so an entry only finds its slot when its
                // day is an English weekday name, in any case.
                SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);


                for (int i = 0; i < 7; i++) {

                    // Adding a day before formatting turns the Sunday start point into Monday for
                    // the first slot and Sunday for the seventh.
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    weekDay = dayNameFormat.format(calendar.getTime());
                    weekDate = displayFormat.format(calendar.getTime());

                    Log.e("day of week", weekDay);
                    Log.e("date of day", weekDate);

                    // Each slot gets its own list, which the matching loop below fills.
                    ArrayList<TimeTable> dayEntries = new ArrayList<>();

                    weeklyTimeTableList.add(new WeeklyTimeTable(weekDay, weekDate, dayEntries));
                }

                // Each entry goes to the slot with the same day name, ignoring case. Entries whose
                // day matches no slot, or that have no day name, are dropped.
                for (int i = 0; i < weeklyTimeTableList.size(); i++) {

                    // The seven slot names are all different, so each entry is added to at most
                    // one slot.
                    for (int j = 0; j < timeTableList.size(); j++) {

                        if (weeklyTimeTableList.get(i).getWeekDay().equalsIgnoreCase(timeTableList.get(j).getDay()))
                            weeklyTimeTableList.get(i).getTimeTableList().add(timeTableList.get(j));

                    }
                }

                timeTableWeeklyRecyclerViewAdapter = new TimeTableWeeklyRecyclerViewAdapter(getActivity(), weeklyTimeTableList);
                recyclerView.setAdapter(timeTableWeeklyRecyclerViewAdapter);
                timeTableWeeklyRecyclerViewAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            // Any exception is printed and swallowed, so the views stay as far as they had been
            // updated.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The day tab resets to offset 0, clears both lists and hides recyclerView. Hiding it
            // is what makes the response take the day branch of onTimeTableSuccess.
            case R.id.fragment_timetable_day_view:

                mWeekView.setSelected(false);
                mDayView.setSelected(true);
                mWeekView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey));
                mDayView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dialogView));
                offset = 0;

                timeTableInfo = timeTableUtility.getTimeTableInfo(0);

                // Cleared because day results are appended to this list rather than replacing it.
                this.timeTableList.clear();
                weeklyTimeTableList.clear();
                recyclerView.setVisibility(View.GONE);
                dailyRecyclerView.setVisibility(View.VISIBLE);
                mDate.setText(timeTableInfo.getChangedDay() + " " + timeTableInfo.getChangedDate() + " ");

                new TimeTablePresenterImpl(this).request(new TimeTableRequest(null, timeTableInfo.getAPICurrentDate(), GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));

                break;

            // The week tab does the same reset but shows recyclerView, so the response is built as
            // a week.
            case R.id.fragment_timetable_week_view:

                mWeekView.setSelected(true);
                mDayView.setSelected(false);
                mWeekView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dialogView));
                mDayView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey));
                offset = 0;

                timeTableInfo = timeTableUtility.getTimeTableInfo(0);

                weeklyTimeTableList.clear();
                timeTableList.clear();
                recyclerView.setVisibility(View.VISIBLE);
                dailyRecyclerView.setVisibility(View.GONE);
                // Week mode's label is the start and end of the week joined by " - ".
                mDate.setText(timeTableInfo.getStartOfWeek() + " - " + timeTableInfo.getEndOfWeek());

                // A week request sends the API start and end dates joined by "-" as the range and
                // no single date.
                new TimeTablePresenterImpl(this).request(new TimeTableRequest(timeTableInfo.getAPIStartOfWeek() + "-" + timeTableInfo.getAPIEndOfWeek(), null, GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));

                break;

            case R.id.fragment_timetable_goto_next_view:

                // offset changes first, so the recomputed timeTableInfo describes the next period
                // for whichever tab is selected.
                offset = offset + 1;
                timeTableInfo = timeTableUtility.getTimeTableInfo(offset);

                // Exactly one tab is always selected, because init, both tab clicks and retry each
                // select one and deselect the other.
                if (mWeekView.isSelected()) {

                    mWeekView.setSelected(true);
                    mDayView.setSelected(false);
                    // Only the weekly list needs clearing in week mode. The visibilities are set
                    // again so the response takes the week branch.
                    weeklyTimeTableList.clear();
                    recyclerView.setVisibility(View.VISIBLE);
                    dailyRecyclerView.setVisibility(View.GONE);
                    mDate.setText(timeTableInfo.getStartOfWeek() + " - " + timeTableInfo.getEndOfWeek());

                    new TimeTablePresenterImpl(this).request(new TimeTableRequest(timeTableInfo.getAPIStartOfWeek() + "-" + timeTableInfo.getAPIEndOfWeek(), null, GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));

                } else if (mDayView.isSelected()) {

                    mWeekView.setSelected(false);
                    mDayView.setSelected(true);
                    // Day mode clears only the day list, which the response appends to. The day
                    // recycler is already the visible one.
                    this.timeTableList.clear();
                    mDate.setText(timeTableInfo.getChangedDay() + " " + timeTableInfo.getChangedDate() + " ");

                    new TimeTablePresenterImpl(this).request(new TimeTableRequest(null, timeTableInfo.getAPICurrentDate(), GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));

                }

                break;

            case R.id.fragment_timetable_goto_previous_view:

                // Works like the next arrow, one step back. offset may go below 0, giving earlier
                // days or weeks.
                offset = offset - 1;
                timeTableInfo = timeTableUtility.getTimeTableInfo(offset);

                if (mWeekView.isSelected()) {

                    mWeekView.setSelected(true);
                    mDayView.setSelected(false);
                    weeklyTimeTableList.clear();
                    recyclerView.setVisibility(View.VISIBLE);
                    dailyRecyclerView.setVisibility(View.GONE);
                    mDate.setText(timeTableInfo.getStartOfWeek() + " - " + timeTableInfo.getEndOfWeek());

                    new TimeTablePresenterImpl(this).request(new TimeTableRequest(timeTableInfo.getAPIStartOfWeek() + "-" + timeTableInfo.getAPIEndOfWeek(), null, GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));

                } else if (mDayView.isSelected()) {

                    mWeekView.setSelected(false);
                    mDayView.setSelected(true);
                    this.timeTableList.clear();
                    mDate.setText(timeTableInfo.getChangedDay() + " " + timeTableInfo.getChangedDate() + " ");

                    new TimeTablePresenterImpl(this).request(new TimeTableRequest(null, timeTableInfo.getAPICurrentDate(), GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));

                }

                break;

            case R.id.common_network_issue_retry_button:
            case R.id.common_no_network_layout_retry_button:

                // Retry always falls back to day mode. It keeps the current timeTableInfo, because
                // offset is not reset, so it requests the day that was last shown.
                mWeekView.setSelected(false);
                mDayView.setSelected(true);
                recyclerView.setVisibility(View.GONE);
                dailyRecyclerView.setVisibility(View.VISIBLE);
                mDate.setText(timeTableInfo.getChangedDay() + " " + timeTableInfo.getChangedDate() + " ");
                mWeekView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey));
                mDayView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dialogView));

                // Retry checks the network itself. Without a network only a toast appears, and the
                // current error layout stays on screen.
                if (networkUtility.hasNetwork(getActivity()))
                    new TimeTablePresenterImpl(this).request(new TimeTableRequest(null, timeTableInfo.getAPICurrentDate(), GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));
                else
                    Toast.makeText(getActivity(), "No Active Network", Toast.LENGTH_SHORT).show();

                break;

        }
    }

}
