/*
 * Lists searched courses with name, general duration and type on alternating white and grey rows,
 * each with a nested campus list driven by CampusAdapter that is hidden on every bind. Tapping a
 * course stores it in GlobalState, collapses the nested lists of all holders recorded so far, then
 * toggles its own. Two lists are kept: courseSearchList is what is shown, and
 * courseSearchListOriginal is a copy made at construction. CourseFilter matches names against the
 * original and swaps in a new shown list, while clearData and resetData change only the shown
 * list.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.Search.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.activities.CourseSearch.Search.Model.CourseSearch;
import au.com.elrania.rtomanager.custom.CustomLinearLayoutManager2;
import au.com.elrania.rtomanager.helper.GlobalState;

import java.util.ArrayList;
import java.util.List;

public class SearchedCourseAdapter extends RecyclerView.Adapter<SearchedCourseAdapter.ViewHolder> implements Filterable {
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * At first this is the caller's list itself; filtering and resetData later replace it with new
     * lists.
     */
    private List<CourseSearch> courseSearchList;
    /**
     * Snapshot taken at construction; filtering and resetData always start from it and nothing
     * here modifies it.
     */
    private List<CourseSearch> courseSearchListOriginal;
    /**
     * The outer list, used only to scroll when the last course is tapped.
     */
    private RecyclerView recyclerView;
    /**
     * Created up front, so getFilter returns this same instance on every call.
     */
    private CourseFilter courseFilter = new CourseFilter();
    /**
     * A holder is appended on every bind and never removed, so the same holder can appear several
     * times; collapseAll walks every entry.
     */
    private List<ViewHolder> viewHolderList = new ArrayList<>();
    GlobalState globalState = GlobalState.singleton;

    public SearchedCourseAdapter(Context context, List<CourseSearch> courseSearchList, RecyclerView recyclerView) {
        this.context = context;
        this.courseSearchList = courseSearchList;
        this.courseSearchListOriginal = new ArrayList<>(courseSearchList);
        this.layoutInflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
    }

    /**
     * Does not notify the adapter; the caller has to refresh the view afterwards. The shown list
     * becomes a copy of the original, so clearData never empties the original.
     */
    public void resetData() {
        courseSearchList = new ArrayList<>(courseSearchListOriginal);
    }

    public void clearData() {
        // Size is read before clearing because it is 0 afterwards; with 5 courses this removes
        // range 0 to 4. Before any filter or resetData the shown list is the caller's own, so
        // clearing it empties theirs too.
        int size = courseSearchList.size();
        courseSearchList.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Hides the nested campus list of every recorded holder, so after a tap at most the tapped
     * course shows its campuses.
     */
    private void collapseAll() {
        for (ViewHolder v : viewHolderList) {
            v.mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public SearchedCourseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.recyclerview_course_search, parent, false);
        return new SearchedCourseAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SearchedCourseAdapter.ViewHolder holder, int position) {
        final CourseSearch courseSearch = courseSearchList.get(position);

        // Position 0 is white, 1 grey, 2 white, and so on.
        if ((position % 2) == 1) {
            holder.mView.setBackgroundResource(R.drawable.selector_listitem_background_grey);
        } else {
            holder.mView.setBackgroundResource(R.drawable.selector_listitem_background_white);
        }

        holder.textViewCourseName.setText(courseSearch.getCourseName());
        holder.textViewCourseDuration.setText(courseSearch.getCourseGeneralDuration());
        holder.textViewCourseType.setText(courseSearch.getCourseType());

        //populate recyclerView
        CampusAdapter campusAdapter = new CampusAdapter(context, courseSearch.getCampusList());
        // A fresh adapter and layout manager on each bind make a recycled holder show this
        // course's campuses.
        CustomLinearLayoutManager2 customLinearLayoutManager = new CustomLinearLayoutManager2(context);
        holder.mRecyclerView.setLayoutManager(customLinearLayoutManager);
        holder.mRecyclerView.setAdapter(campusAdapter);
        // A recycled holder may still show the campuses of the course it had before.
        holder.mRecyclerView.setVisibility(View.GONE);
        // Recorded so that collapseAll can reach this holder later.
        viewHolderList.add(holder);
    }

    @Override
    public int getItemCount() {
        // Both branches return the size; an empty list gives 0.
        if (courseSearchList.size() == 0) {
            return 0;
        } else {
            return courseSearchList.size();
        }
    }

    @Override
    public Filter getFilter() {
        if (courseFilter == null) {
            courseFilter = new CourseFilter();
        }
        return courseFilter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View mView;
        private TextView textViewCourseName;
        private TextView textViewCourseDuration;
        private TextView textViewCourseType;
        private RecyclerView mRecyclerView;
        private LinearLayout mMainLayout;

        public ViewHolder(View v) {
            super(v);
            textViewCourseName = v.findViewById(R.id.recyclerview_course_search_course_name);
            textViewCourseDuration = v.findViewById(R.id.recyclerview_course_search_course_duration);
            textViewCourseType = v.findViewById(R.id.recyclerview_course_search_course_type);
            mRecyclerView = v.findViewById(R.id.recyclerview_course_search_campus_recycler_view);
            mMainLayout = v.findViewById(R.id.recyclerview_course_search_course_parent_view);
            mMainLayout.setOnClickListener(this);
            mView = v;
        }

        @Override
        public void onClick(View v) {
            // Only the main layout has this holder as its listener, so that id is the only case
            // handled.
            switch (v.getId()) {
                case R.id.recyclerview_course_search_course_parent_view:
                    // A tap while the list is changing (NO_POSITION) does nothing.
                    if (this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        break;
                    }
                    // Indexes the shown list, which after filtering may hold different courses
                    // than the original at the same position.
                    CourseSearch courseSearch = courseSearchList.get(this.getAdapterPosition());
                    globalState.setSelectedCourseSearchItem(courseSearch);
                    // Read before collapseAll because collapseAll also hides this holder's own
                    // nested list; read afterwards it would always be GONE and a second tap could
                    // never close the list.
                    int visibility = mRecyclerView.getVisibility();
                    collapseAll();

                    // toggle the campus list of the clicked course, as it was before collapseAll
                    if (visibility == View.GONE) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                    }

                    if (this.getLayoutPosition() == courseSearchList.size() - 1) {
                        // When the last course is tapped, the scroll target is one past its
                        // position, so with 10 courses a tap on position 9 asks to scroll to 10.
                        recyclerView.smoothScrollToPosition(this.getAdapterPosition() + 1);
                    }
            }
        }
    }

    /**
     * As with any Android Filter, performFiltering runs off the main thread and publishResults
     * runs on it.
     */
    private class CourseFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // A null or empty constraint returns a copy of every original course; otherwise both
            // sides are upper-cased before the substring test, so "cert" matches "Certificate
            // III".
            if (constraint != null && constraint.length() != 0) {
                List<CourseSearch> filterList = new ArrayList<>();
                if (constraint.length() > 0) {

                    for (CourseSearch course : courseSearchListOriginal) {
                        if (course.getCourseName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            filterList.add(course);
                        }
                    }

                }

                filterResults.values = filterList;
                filterResults.count = filterList.size();
            } else {
                // A copy, so the shown list never shares the original and clearData cannot empty
                // it.
                filterResults.values = new ArrayList<>(courseSearchListOriginal);
                filterResults.count = courseSearchListOriginal.size();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Unchecked cast of the Object held in FilterResults; every row is redrawn since the
            // whole list changed.
            courseSearchList = (List<CourseSearch>) results.values;
            notifyDataSetChanged();
        }
    }
}
