/*
 * Shows one day's classes as a list, one row per TimeTable entry, and the weekly adapter nests one
 * of these inside each day row. Each row shows the subject id and name, batch, room, mode,
 * teacher, campus and a start–finish time range. The times are formatted through
 * TimeUtility.timeFormat. The list passed to the constructor is read directly on every bind and
 * count, and a layout section is hidden on the last row only.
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
import au.com.elrania.rtomanager.Utils.TimeUtility;
import au.com.elrania.rtomanager.activities.TimeTable.Model.TimeTable;

import java.util.ArrayList;
import java.util.List;

public class TimeTableDailyRecyclerViewAdapter extends RecyclerView.Adapter<TimeTableDailyRecyclerViewAdapter.ViewHolder> {

    private List<TimeTable> timeTableDailyList = new ArrayList<>();

    private LayoutInflater inflater;
    private Context context;

    // data is passed into the constructor
    public TimeTableDailyRecyclerViewAdapter(Context context, List<TimeTable> timeTableDailyModelList) {

        this.context = context;
        this.timeTableDailyList = timeTableDailyModelList;
        this.inflater = LayoutInflater.from(context);
    }


    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.recyclerview_timetable_daily, parent, false);
        return new ViewHolder(view);
    }


    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        // RecyclerView only asks for positions from 0 to getItemCount() - 1, so this get stays in
        // range while the list is not changed without notifying the adapter.
        TimeTable timeTableDailyModel = timeTableDailyList.get(position);

        TimeUtility timeUtility = new TimeUtility();

        // Java string concatenation turns a null id or name into the text "null", so a row reads
        // for example "ABC101 : Networking" or "null : Networking".
        viewHolder.mSubjectIdAndTitle.setText(timeTableDailyModel.getSubjectId() + " : " + timeTableDailyModel.getSubjectName());
        viewHolder.mBatch.setText(timeTableDailyModel.getBatch());
        viewHolder.mRoomNo.setText(timeTableDailyModel.getRoomName());
        viewHolder.mMode.setText(timeTableDailyModel.getMode());
        viewHolder.mTeacherName.setText(timeTableDailyModel.getTeacherName());

        String start_time = timeUtility.timeFormat(timeTableDailyModel.getStartTime());
        // The trailing " - " on the start label joins it to the finish label beside it, so a start
        // X and finish Y read as "X - Y".
        viewHolder.mStartTime.setText(start_time + " - ");

        String finish_time = timeUtility.timeFormat(timeTableDailyModel.getFinishTime());
        viewHolder.mFinishTime.setText(finish_time);

        viewHolder.mCampusName.setText(timeTableDailyModel.getCampusName());

        // Only the last row (position size - 1, e.g. 3 in a four-class day) hides this layout. The
        // else branch is needed because a recycled holder may have been the last row earlier and
        // would otherwise stay hidden.
        if (position == timeTableDailyList.size() - 1) {
            viewHolder.mLinearLayoutTimeTableView.setVisibility(View.GONE);
        } else {
            viewHolder.mLinearLayoutTimeTableView.setVisibility(View.VISIBLE);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return timeTableDailyList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mSubjectIdAndTitle, mBatch, mRoomNo, mMode, mTeacherName, mStartTime, mFinishTime, mCampusName;
        LinearLayout mLinearLayoutTimeTableView;

        public ViewHolder(View itemView) {
            super(itemView);

            // Every child view is looked up once, when the holder is created, so binding only sets
            // text and visibility.
            mSubjectIdAndTitle = itemView.findViewById(R.id.recyclerview_timetable_daily_subject_id_and_title);
            mBatch = itemView.findViewById(R.id.recyclerview_fragment_timetable_daily_batch);
            mRoomNo = itemView.findViewById(R.id.recyclerview_timetable_daily_room_number);
            mMode = itemView.findViewById(R.id.recyclerview_timetable_daily_mode);
            mTeacherName = itemView.findViewById(R.id.recyclerview_timetable_daily_teacher);
            mStartTime = itemView.findViewById(R.id.recyclerview_timetable_daily_start_time);
            mFinishTime = itemView.findViewById(R.id.recyclerview_timetable_daily_end_time);
            mCampusName = itemView.findViewById(R.id.recyclerview_timetable_daily_campus_name);
            mLinearLayoutTimeTableView = itemView.findViewById(R.id.recyclerview_fragment_timetable_daily_view);
        }
    }
}
