/*
 * Lists enrolled courses in a RecyclerView and hands a tapped course to an
 * onCourseSelectedListener. Each row shows "id : name" and the status. The holder registers itself
 * as its row's click listener and looks up the course by its adapter position at click time, so
 * the list's current contents decide which course is reported. The
 * recyclerview_course_background_view is hidden on the last row and shown on all others.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Course.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.activities.CourseEnroled.Course.Model.Course;

import java.util.ArrayList;
import java.util.List;

public class CourseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty list is replaced by the constructor's argument, so a null argument leaves this
     * null.
     */
    private List<Course> courses = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    private onCourseSelectedListener listener;

    public CourseRecyclerViewAdapter(Context context, List<Course> courses, onCourseSelectedListener listener) {
        this.context = context;
        this.courses = courses;
        this.listener = listener;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.recyclerview_course, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        Course course = this.courses.get(position);
        viewHolder.mCourseName.setText(course.getCourseId() + " : " +course.getCourseName());
        viewHolder.mCourseStatus.setText(course.getStatus());
        // Visibility is set in both branches because holders are reused; with 3 courses only
        // position 2 hides it, and a holder moved from position 2 to 0 shows it again.
        if(position == this.courses.size()-1)viewHolder.mView.setVisibility(View.GONE);
        else viewHolder.mView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Receives the Course object from the list for the tapped row.
     */
    public interface onCourseSelectedListener {
        void onCourseSelected(Course course);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mCourseName;
        private TextView mCourseStatus;
        private LinearLayout mView;

        public ViewHolder(View itemView) {
            super(itemView);

            mCourseName = itemView.findViewById(R.id.recyclerview_course_course_name);
            mCourseStatus = itemView.findViewById(R.id.recyclerview_course_course_status);
            mView = itemView.findViewById(R.id.recyclerview_course_background_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The position is read at click time, not captured when the row was bound.
            listener.onCourseSelected(courses.get(getAdapterPosition()));
        }
    }
}
