/*
 * Shows a list of course units in a RecyclerView, one row per unit. onCreateViewHolder inflates
 * the row and the ViewHolder looks up its five text views once; onBindViewHolder fills them from
 * the unit at that position. The list given to the constructor is kept by reference, so the caller
 * must notify the adapter after changing it.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Unit.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.activities.CourseEnroled.Unit.Model.CourseUnit;

import java.util.ArrayList;
import java.util.List;

public class CourseUnitRecyclerViewAdapter extends RecyclerView.Adapter<CourseUnitRecyclerViewAdapter.ViewHolder> {

    /**
     * The empty list is replaced by the constructor argument; getItemCount calls size() on it, so
     * that argument must not be null.
     */
    private List<CourseUnit> courseUnitList= new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public  CourseUnitRecyclerViewAdapter(Context context, List<CourseUnit> courseUnitList) {
        this.context = context;
        this.courseUnitList = courseUnitList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Caches the row's views so a recycled row is bound without repeating findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {

        /**
         * mUnitCompetency and mUnitMarks are only shown or hidden, with text from the layout; the
         * two status views receive the values.
         */
        TextView mUnitIdAndName, mUnitCompetency, mUnitCompetencyStatus, mUnitMarks, mUnitMarksStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            mUnitIdAndName = itemView.findViewById(R.id.recyclerview_course_unit_unit_id_and_name);
            mUnitCompetency = itemView.findViewById(R.id.recyclerview_course_unit_unit_competency);
            mUnitCompetencyStatus = itemView.findViewById(R.id.recyclerview_course_unit_unit_competency_status);
            mUnitMarks = itemView.findViewById(R.id.recyclerview_course_unit_unit_marks);
            mUnitMarksStatus = itemView.findViewById(R.id.recyclerview_course_unit_unit_marks_status);
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to parent itself.
        View view = inflater.inflate(R.layout.recyclerview_course_unit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CourseUnit courseUnit =  courseUnitList.get(position);
        // The title joins id and name, so id 12 and name Safety give "12 : Safety".
        holder.mUnitIdAndName.setText(courseUnit.getUnitId()+" : "+courseUnit.getUnitName());
        holder.mUnitCompetencyStatus.setText(courseUnit.getUnitCompetency());
        holder.mUnitMarksStatus.setText(courseUnit.getUnitMarks());

        // Visibility is set in both branches because a recycled row keeps its previous unit's
        // state. A null competency or marks value would throw on length(), so both must be at
        // least empty strings.
        if (courseUnit.getUnitCompetency().length()==0) {
            holder.mUnitCompetency.setVisibility(View.GONE);
            holder.mUnitCompetencyStatus.setVisibility(View.GONE);
        }else {
            holder.mUnitCompetency.setVisibility(View.VISIBLE);
            holder.mUnitCompetencyStatus.setVisibility(View.VISIBLE);
        }
        if (courseUnit.getUnitMarks().length()==0) {
            holder.mUnitMarks.setVisibility(View.GONE);
            holder.mUnitMarksStatus.setVisibility(View.GONE);
        }else {
            holder.mUnitMarks.setVisibility(View.VISIBLE);
            holder.mUnitMarksStatus.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return courseUnitList.size();
    }
}
