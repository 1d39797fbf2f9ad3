/*
 * Shows a cancelable alert dialog that lists courses in a RecyclerView and forwards selections to
 * the given listener. It wraps a Context so that it can build the dialog and inflate the layout
 * from it. buildDialog must run before dismiss, which closes the dialog it stored.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Course.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.activities.CourseEnroled.Course.Adapter.CourseRecyclerViewAdapter;
import au.com.elrania.rtomanager.activities.CourseEnroled.Course.Model.Course;
import au.com.elrania.rtomanager.custom.CustomLinearLayoutManager;

import java.util.List;

public class CourseDialog extends ContextWrapper {
    /**
     * Set by buildDialog; calling buildDialog again replaces it, so dismiss closes only the latest
     * dialog.
     */
    private AlertDialog alertDialog;

    public CourseDialog(Context base) {
        super(base);
    }

    public void buildDialog(List<Course> results, CourseRecyclerViewAdapter.onCourseSelectedListener listener) {
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.dialog_course_title_text))
                .setCancelable(true)
                .create();
        View contentView = View.inflate(this, R.layout.dialog_course, null);
        RecyclerView courseListView = contentView.findViewById(R.id.dialog_course_recyclerview);
        courseListView.setLayoutManager(new CustomLinearLayoutManager(this));
        // The adapter gets the application context, while the layout and the dialog use this
        // wrapper's context.
        CourseRecyclerViewAdapter adapter = new CourseRecyclerViewAdapter(getApplicationContext(), results, listener);
        courseListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        alertDialog.setView(contentView);
        alertDialog.show();
    }

    public void dismiss() {
        alertDialog.dismiss();
    }
}
