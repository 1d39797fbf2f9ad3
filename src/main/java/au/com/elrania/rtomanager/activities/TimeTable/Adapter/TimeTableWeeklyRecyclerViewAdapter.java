/*
 * Shows a week as one row per WeeklyTimeTable day, with each row holding a nested daily list built
 * from that day's TimeTable entries. Every bound holder is collected in viewHolderList, which is
 * shared by the click handler, collapseAll and expandTodayTimetable. Clicking a day header first
 * collapses all collected rows, then opens the clicked day's list, or shows the no-class text when
 * the day has no entries. On bind, the row whose day name matches today's English weekday is
 * opened. clear and reset change the stored list in place, and neither calls a notify method.
 */
package au.com.elrania.rtomanager.activities.TimeTable.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.activities.TimeTable.Model.WeeklyTimeTable;
import au.com.elrania.rtomanager.custom.CustomLinearLayoutManager2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TimeTableWeeklyRecyclerViewAdapter extends RecyclerView.Adapter<TimeTableWeeklyRecyclerViewAdapter.ViewHolder> {
    /**
     * This is the caller's own list object, so clear and reset also change the list the caller
     * holds.
     */
    private List<WeeklyTimeTable> timetableWeeklyList = new ArrayList<>();
    /**
     * Every bound holder is added here, once, so collapseAll and expandTodayTimetable can reach the
     * rows.
     */
    private List<ViewHolder> viewHolderList = new ArrayList<>();

    private LayoutInflater inflater;
    private Context context;

    public TimeTableWeeklyRecyclerViewAdapter(Context context, List<WeeklyTimeTable> weeklyModelList) {

        this.context = context;
        this.timetableWeeklyList = weeklyModelList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public TimeTableWeeklyRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.recyclerview_timetable_weekly, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Reaches every holder ever bound, including recycled ones now showing other positions, and
     * hides both the nested list and the no-class text.
     */
    private void collapseAll() {
        for (ViewHolder viewHolder : viewHolderList) {
            viewHolder.mRecyclerView.setVisibility(View.GONE);
            viewHolder.mNoClassText.setVisibility(View.GONE);
        }
    }

    /**
     * Finds rows by comparing the day TextView's text with today's full English weekday, ignoring
     * case, so "MONDAY" matches "Monday". A matching row is toggled: a hidden list is shown,
     * otherwise the list is hidden and the no-class text shown.
     */
    public void expandTodayTimetable(){

        Calendar cal = Calendar.getInstance();
        // Locale.ENGLISH keeps the weekday name independent of the device language, so only rows
        // labelled with English full day names can match.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        String today_day = simpleDateFormat.format(cal.getTime());

        for(ViewHolder viewHolder : viewHolderList){
            if(viewHolder.mDay.getText().toString().equalsIgnoreCase(today_day)) {
                if (viewHolder.mRecyclerView.getVisibility() == View.GONE) {
                    viewHolder.mNoClassText.setVisibility(View.GONE);
                    viewHolder.mRecyclerView.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.mNoClassText.setVisibility(View.VISIBLE);
                    viewHolder.mRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        WeeklyTimeTable timeTableWeeklyModel = timetableWeeklyList.get(position);

        // Rows alternate by position: odd rows such as 1 and 3 get a grey background with no line
        // or bottom views, and even rows such as 0 and 2 get white with both shown. Both branches
        // set all three properties because holders are recycled between positions.
        if (position % 2 == 1) {
            viewHolder.mLineView.setVisibility(View.GONE);
            viewHolder.mBottomView.setVisibility(View.GONE);
            viewHolder.mView.setBackgroundResource(R.drawable.selector_listitem_background_grey);

        } else {
            viewHolder.mBottomView.setVisibility(View.VISIBLE);
            viewHolder.mLineView.setVisibility(View.VISIBLE);
            viewHolder.mView.setBackgroundResource(R.drawable.selector_listitem_background_white);
        }

        viewHolder.mDay.setText(timeTableWeeklyModel.getWeekDay());
        viewHolder.mDate.setText(timeTableWeeklyModel.getWeekDate());

        // A new daily adapter and layout manager are created on every bind, so the nested list
        // always shows the classes of the day now bound to this holder.
        TimeTableDailyRecyclerViewAdapter adapter = new TimeTableDailyRecyclerViewAdapter(context, timeTableWeeklyModel.getTimeTableList());
        CustomLinearLayoutManager2 customLinearLayoutManager2 = new CustomLinearLayoutManager2(context);
        viewHolder.mRecyclerView.setLayoutManager(customLinearLayoutManager2);
        viewHolder.mRecyclerView.setAdapter(adapter);

        viewHolder.itemView.setTag(timeTableWeeklyModel);
        // The contains check keeps each holder in the list only once, so the list grows to at most
        // the number of holders ever created, not the number of binds.
        if (!viewHolderList.contains(viewHolder)) {
            viewHolderList.add(viewHolder);
        }

        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE",Locale.ENGLISH);
        // Same English full weekday comparison as expandTodayTimetable, here based on the current
        // system time.
        String today_day =  dayFormat.format(System.currentTimeMillis());

        // Only today's row has its visibility set here. Rows for other days keep whatever
        // visibility their holder already had.
        if(timeTableWeeklyModel.getWeekDay().equalsIgnoreCase(today_day)){
            // When today has no classes, the no-class text replaces the nested list instead of
            // showing an empty list.
            if(timeTableWeeklyModel.getTimeTableList().size() == 0){
                viewHolder.mNoClassText.setVisibility(View.VISIBLE);
                viewHolder.mRecyclerView.setVisibility(View.GONE);
            }else{
                viewHolder.mNoClassText.setVisibility(View.GONE);
                viewHolder.mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void clear() {
        timetableWeeklyList.clear();
    }

    public void reset(List<WeeklyTimeTable> list) {
        // Appends rather than replaces, so calling it without clear first duplicates the days; for
        // example, reset with seven days on a seven-day list gives fourteen rows.
        timetableWeeklyList.addAll(list);
    }

    @Override
    public int getItemCount() {
        return timetableWeeklyList.size();
    }

    /**
     * Clicks come only from the day-details layout, the only view given this listener in the
     * constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mDay, mDate, mNoClassText;
        LinearLayout mLinearLayout, mLineView, mBottomView;

        View mView;
        RecyclerView mRecyclerView;

        public ViewHolder(View itemView) {
            super(itemView);

            mDay = itemView.findViewById(R.id.recyclerview_timetable_weekly_day);
            mDate = itemView.findViewById(R.id.recyclerview_timetable_weekly_date);
            mNoClassText = itemView.findViewById(R.id.recyclerview_timetable_weekly_day_no_class_text);
            mRecyclerView = itemView.findViewById(R.id.recyclerview_timetable_weekly_recyclerview);
            mLinearLayout = itemView.findViewById(R.id.recyclerview_timetable_weekly_day_details);
            mLineView = itemView.findViewById(R.id.recyclerview_timetable_weekly_top_view);
            mBottomView = itemView.findViewById(R.id.recyclerview_timetable_weekly_bottom_view);

            mLinearLayout.setOnClickListener(this);
            mView = itemView;
            mView.setClickable(true);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();

            switch (id) {
                case R.id.recyclerview_timetable_weekly_day_details:
                    // Every row, this one included, is collapsed before deciding what to show, so
                    // at most one day is open after the click.
                    collapseAll();
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder is no longer tied to an adapter position, so
                    // the handler stops before indexing the list.
                    if (position == RecyclerView.NO_POSITION) {
                        break;
                    }
                    int listSize = timetableWeeklyList.size();
                    // listSize > 0 guards the get calls. A day with no entries shows only the
                    // no-class text, and its nested list stays hidden after collapseAll.
                    if (listSize > 0 && timetableWeeklyList.get(position).getTimeTableList().size() == 0) {
                        mNoClassText.setVisibility(View.VISIBLE);
                    } else if (listSize > 0 && timetableWeeklyList.get(position).getTimeTableList().size() != 0) {
                        if (mRecyclerView.getVisibility() == View.GONE) {
                            mNoClassText.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            mNoClassText.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }

                    } else {
                        // Reached only when the weekly list is empty, and it falls back to showing
                        // the no-class text.
                        mRecyclerView.setVisibility(View.GONE);
                        mNoClassText.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }
}
