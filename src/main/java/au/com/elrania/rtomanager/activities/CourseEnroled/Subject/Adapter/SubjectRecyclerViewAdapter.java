/*
 * Shows course results as list rows, each with the subject id and name joined by " : ", the
 * outcome and the attempt, and opens the result details screen when a row is tapped.
 * onCreateViewHolder gives each ViewHolder an anonymous listener that looks the tapped position up
 * in the adapter's list and sends that CourseResults in an Intent. ViewHolder catches taps on its
 * main layout and passes its current adapter position to that listener. The constructor's list is
 * kept by reference, so callers that change it must notify the adapter.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Subject.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.activities.CourseEnroled.Subject.Model.CourseResults;
import au.com.elrania.rtomanager.activities.CourseEnroled.Unit.CourseResultDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class SubjectRecyclerViewAdapter extends RecyclerView.Adapter<SubjectRecyclerViewAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty list, so it needs a non-null argument; getItemCount
     * calls size() on it.
     */
    private List<CourseResults> courseResultsList = new ArrayList<>();


    public SubjectRecyclerViewAdapter(Context context, List<CourseResults> courseResultsList) {
        this.context = context;
        this.courseResultsList = courseResultsList;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<CourseResults> getData() {
        return courseResultsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params apply.
        View view = inflater.inflate(R.layout.recyclerview_subject, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, new OnCourseResultItemClickListener() {
            @Override
            public void onCourseResultItemClicked(int position) {

                // The position comes from ViewHolder.onClick, which has already ruled out
                // NO_POSITION.
                CourseResults courseResults = courseResultsList.get(position);

                Intent intent   = new Intent(context, CourseResultDetailsActivity.class);
                // CourseResults is Serializable, so the whole object, including its unit list,
                // goes into the Intent through Java serialization.
                intent.putExtra("courseResult",courseResults);
                context.startActivity(intent);
            }
        });
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // alternate row backgrounds
        if (position % 2 == 1) {
            // Odd positions (1, 3, ...) get grey and even ones (0, 2, ...) white, so row 0 is
            // white.
            holder.mView.setBackgroundResource(R.drawable.selector_listitem_background_grey);
        } else {
            holder.mView.setBackgroundResource(R.drawable.selector_listitem_background_white);
        }

        CourseResults results = courseResultsList.get(position);

        // For example, id "A1" and name "Intro" give "A1 : Intro"; a null field shows as "null"
        // through string concatenation.
        String idAndTitle = results.getSubjectId() + " : " + results.getSubjectName();

        holder.mSubjectIdAndTitle.setText(idAndTitle);
        holder.mSubjectOutcome.setText(results.getSubjectOutcome());

        // getSubjectAttempt returns a String, so setText shows it as text rather than treating it
        // as a resource id.
        holder.mCourseAttempt.setText(results.getSubjectAttempt());


    }


    @Override
    public int getItemCount() {
        return courseResultsList.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mSubjectIdAndTitle, mSubjectOutcome, mSubjectOutcomeText;
        View mView;
        LinearLayout mMainLayout;
        OnCourseResultItemClickListener listener;
        TextView mCourseAttempt;

        public ViewHolder(View itemView, OnCourseResultItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            mSubjectIdAndTitle = itemView.findViewById(R.id.recyclerview_subject_subject_id_and_title);
            mSubjectOutcome = itemView.findViewById(R.id.recyclerview_subject_subject_outcome);
            mSubjectOutcomeText = itemView.findViewById(R.id.recyclerview_subject_subject_outcome_textview);
            mCourseAttempt = itemView.findViewById(R.id.recyclerview_subject_course_attempt);

            mMainLayout = itemView.findViewById(R.id.recyclerview_subject_main_layout);
            // Only the main layout gets the click listener, so taps on parts of the row outside it
            // don't reach onClick.
            mMainLayout.setOnClickListener(this);
            mView = itemView;
            itemView.setClickable(true);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current position, or NO_POSITION (-1) while the
            // adapter is updating; such a tap is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onCourseResultItemClicked(getAdapterPosition());
            }
        }
    }

    /**
     * The adapter implements this interface inside onCreateViewHolder, so opening the details
     * screen stays in the adapter and not in the holder.
     */
    interface OnCourseResultItemClickListener {
        void onCourseResultItemClicked(int position);
    }
}
