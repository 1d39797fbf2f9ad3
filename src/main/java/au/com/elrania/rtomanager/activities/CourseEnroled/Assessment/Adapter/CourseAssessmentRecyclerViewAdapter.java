/*
 * Binds a list of Assessment objects to rows built from the recyclerview_course_assessment layout.
 * Each row shows the task name, the assessment outcome and the marks achieved. onCreateViewHolder
 * inflates a row and wraps it in a ViewHolder that looks up its five TextViews once.
 * onBindViewHolder then fills those views for a position and shows or hides the outcome and marks
 * label/value pairs. The adapter keeps the caller's list itself rather than a copy, so changes to
 * that list reach the rows only after the adapter is notified.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Assessment.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.activities.CourseEnroled.Assessment.Model.Assessment;

import java.util.ArrayList;
import java.util.List;

public class CourseAssessmentRecyclerViewAdapter extends RecyclerView.Adapter<CourseAssessmentRecyclerViewAdapter.ViewHolder> {
    LayoutInflater inflater;
    Context context;
    /**
     * The empty ArrayList is replaced by the constructor's argument, so it only matters if that
     * argument is null.
     */
    private List<Assessment> assessmentList = new ArrayList();

    public CourseAssessmentRecyclerViewAdapter(Context context, List<Assessment> assessmentList) {
        this.context = context;
        this.assessmentList = assessmentList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // attaching it, because RecyclerView attaches rows itself.
        View view = inflater.inflate(R.layout.recyclerview_course_assessment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Assessment assessmentObj = assessmentList.get(position);

        holder.mAssessmentName.setText(assessmentObj.getTaskName());
        holder.mAssessmentCompetencyStatus.setText(assessmentObj.getAssessmentOutcome());
        holder.mAssessmentMarksStatus.setText(assessmentObj.getMarksAchieved());
        // A key missing from the JSON leaves MarksAchieved null, which counts as empty.
        if (TextUtils.isEmpty(assessmentObj.getMarksAchieved())) {
            // Both branches set visibility explicitly because view holders are recycled: without
            // the VISIBLE branch, a row once hidden for an item without marks would stay hidden
            // for a later item that has them.
            holder.mAssessmentMarks.setVisibility(View.GONE);
            holder.mAssessmentMarksStatus.setVisibility(View.GONE);
        } else {
            holder.mAssessmentMarks.setVisibility(View.VISIBLE);
            holder.mAssessmentMarksStatus.setVisibility(View.VISIBLE);
        }
        // The same applies to AssessmentOutcome. An empty or missing outcome hides both the
        // competency label and its value.
        if (TextUtils.isEmpty(assessmentObj.getAssessmentOutcome())) {
            holder.mAssessmentCompetency.setVisibility(View.GONE);
            holder.mAssessmentCompetencyStatus.setVisibility(View.GONE);
        } else {
            holder.mAssessmentCompetency.setVisibility(View.VISIBLE);
            holder.mAssessmentCompetencyStatus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the live list, so it must agree with what the list held when the
        // adapter was last notified.
        return assessmentList.size();
    }

    /**
     * Looking the views up once per holder keeps findViewById out of onBindViewHolder, which runs
     * on every scroll rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mAssessmentName;
        TextView mAssessmentCompetency;
        TextView mAssessmentCompetencyStatus;
        TextView mAssessmentMarks;
        TextView mAssessmentMarksStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            mAssessmentName = itemView.findViewById(R.id.recyclerview_course_assessment_name_status);
            mAssessmentCompetency = itemView.findViewById(R.id.recyclerview_course_assessment_competency);
            mAssessmentCompetencyStatus = itemView.findViewById(R.id.recyclerview_course_assessment_competency_status);
            mAssessmentMarks = itemView.findViewById(R.id.recyclerview_course_assessment_marks);
            mAssessmentMarksStatus = itemView.findViewById(R.id.recyclerview_course_assessment_marks_status);
        }
    }
}
