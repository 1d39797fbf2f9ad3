/*
 * Shows attendance records in a RecyclerView, one row per Attendance, each inflated from the
 * recyclerview_attendance layout. Every row pairs its own record with the single Course given at
 * construction, so the course name and status are the same on every row, while the course id and
 * both percentages come from each record. The list is held by reference and returned by getData,
 * so changes made to it through that reference appear the next time rows are bound.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Attendence.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.activities.CourseEnroled.Attendence.Model.Attendance;
import au.com.elrania.rtomanager.activities.CourseEnroled.Course.Model.Course;

import java.util.List;

public class AttendanceRecyclerViewAdapter extends RecyclerView.Adapter<AttendanceRecyclerViewAdapter.ViewHolder> {

    private List<Attendance> attendanceList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * One course shared by all rows; its name and status are repeated on each row.
     */
    private Course course;

    public AttendanceRecyclerViewAdapter(Context context, Course course, List<Attendance> attendanceList) {
        this.context = context;
        this.attendanceList = attendanceList;
        this.inflater = LayoutInflater.from(context);
        this.course = course;
    }

    @Override
    public AttendanceRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_attendance, parent, false);
        return new ViewHolder(view);
    }

    public List<Attendance> getData() {
        return attendanceList;
    }

    @Override
    public void onBindViewHolder(AttendanceRecyclerViewAdapter.ViewHolder holder, int position) {

        Attendance attendance = this.attendanceList.get(position);
        // The row title joins the record's course id with the shared course's name, e.g. id "C1"
        // and name "Diploma" give "C1 : Diploma".
        holder.mCourseName.setText(attendance.getCourseId() + " : " +course.getCourseName());
        holder.mCourseStatus.setText(course.getStatus());
        // Both percentage strings are passed unchanged as the format argument of the same string
        // resource, so the total and projected lines share one format.
        holder.mTotalAttendanceStatus.setText(context.getString(R.string.recyclerview_attendance_percentage_text, attendance.getCourseAttPercentage()));
        holder.mProjectedStatus.setText(context.getString(R.string.recyclerview_attendance_percentage_text, attendance.getCourseProjAttPercentage()));
    }

    @Override
    public int getItemCount() {
        return attendanceList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Row root, kept so the whole row can be marked clickable.
         */
        View mView;
        private TextView mCourseName;
        private TextView mCourseStatus;
        private TextView mTotalAttendanceStatus;
        private TextView mProjectedStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder, so binding only has to set text.
            mCourseName = itemView.findViewById(R.id.recyclerview_attendance_course_name);
            mCourseStatus = itemView.findViewById(R.id.recyclerview_attendance_course_status);
            mTotalAttendanceStatus = itemView.findViewById(R.id.recyclerview_attendance_total_attendance_status);
            mProjectedStatus = itemView.findViewById(R.id.recyclerview_attendance_projected_total_status);

            mView = itemView;
            mView.setClickable(true);
        }
    }
}
