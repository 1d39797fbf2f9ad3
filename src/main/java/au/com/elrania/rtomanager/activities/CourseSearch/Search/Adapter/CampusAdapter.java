/*
 * Shows the campuses of one course as a list of names with a divider under every row but the last.
 * Each ViewHolder is given a click listener built in onCreateViewHolder; the holder passes the
 * tapped row's adapter position to it. The listener looks up that campus, stores it in the
 * GlobalState singleton, and only then starts CampusDetailsActivity, so the selection is already
 * recorded when the activity is launched.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.Search.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.CampusDetailsActivity;
import au.com.elrania.rtomanager.activities.CourseSearch.Search.Model.CourseCampus;
import au.com.elrania.rtomanager.helper.GlobalState;

import java.util.ArrayList;
import java.util.List;

public class CampusAdapter extends RecyclerView.Adapter<CampusAdapter.ViewHolder>{
    /**
     * The empty list is replaced in the constructor by the caller's own list reference, not a
     * copy, so later changes to that list show up on the next bind.
     */
    private List<CourseCampus> courseCampusList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;
    GlobalState globalState = GlobalState.singleton;

    public CampusAdapter(Context context, List<CourseCampus> courseCampusList) {
        this.context = context;
        this.courseCampusList = courseCampusList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.recyclerview_course_search_campus, parent, false);
        // One listener is made per holder, and it reads the list at click time by position, so a
        // recycled holder always resolves to the campus it currently shows.
        return new CampusAdapter.ViewHolder(v, new onCampusesItemClickListener() {
            @Override
            public void onCampusesItemClicked(int position) {
                CourseCampus courseCampus = courseCampusList.get(position);
                // Set before startActivity so the selection is already in GlobalState when the new
                // activity is created.
                globalState.setSelectedCampus(courseCampus);

                //launch new CampusDetailsActivity
                Intent intent = new Intent(context, CampusDetailsActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CourseCampus courseCampus = courseCampusList.get(position);

        // hide the divider below the last campus
        if (position == courseCampusList.size() - 1) {
            // With three campuses, position 2 gets GONE while 0 and 1 get VISIBLE; the else branch
            // is needed because a recycled holder may still carry GONE from an earlier last row.
            holder.mLinearLayoutCampusView.setVisibility(View.GONE);
        } else {
            holder.mLinearLayoutCampusView.setVisibility(View.VISIBLE);
        }
        holder.textViewCampusName.setText(courseCampus.getCampusName());
    }

    @Override
    public int getItemCount() {
        return courseCampusList.size();
    }

    /**
     * Caches the row's views; only the main layout is registered for clicks, so taps elsewhere in
     * the row do nothing.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View mView;
        private TextView textViewCampusName;
        private LinearLayout mDividerGreyLayout;
        private LinearLayout mLinearLayoutCampusView;
        private LinearLayout mMainLayout;
        onCampusesItemClickListener listener;

        public ViewHolder(View v, onCampusesItemClickListener listener) {
            super(v);
            this.listener = listener;
            textViewCampusName = v.findViewById(R.id.recyclerview_course_search_campus_name);
            mMainLayout = v.findViewById(R.id.recyclerview_course_search_campus_layout);
            mMainLayout.setOnClickListener(this);
            mLinearLayoutCampusView = v.findViewById(R.id.recycler_view_course_search_campus_divider);
            mView = v;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position in the adapter at the moment of the
            // click, which the listener uses as an index into the campus list.
            listener.onCampusesItemClicked(this.getAdapterPosition());
        }
    }

    /**
     * Callback from holder to adapter carrying only a row position.
     */
    interface onCampusesItemClickListener {
        public void onCampusesItemClicked(int position);
    }
}
