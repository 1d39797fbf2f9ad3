/*
 * Binds each StudentList entry to a row showing the name, ids, email and mobile, plus a checkbox
 * whose changes are reported to an OnItemCheckListener. The constructor reports the starting
 * selection at once, either all rows or none, so the owner's selection matches the newly built
 * adapter. countClick counts the checked rows and drives the shared email/SMS panel: the panel
 * slides in while the count is above zero and slides out when it reaches zero. hashMapCheckedAll
 * records the check state per position, so rows bound after a select-all show as checked.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.student_list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.teacher_portal.module.communication.student_list.model.StudentList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.MyViewHolder> {


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private StudentList studentListItem = null;
        public int countClick = 0;
        public TextView tvName, tvIds, tvEmail, tvPhone;
        public CheckBox slCheckBox;
        private FrameLayout frameLayout;

        public MyViewHolder(View view) {
            super(view);

            tvName = view.findViewById(R.id.activity_studentlist_tp_item_tv_name);
            tvIds = view.findViewById(R.id.activity_studentlist_tp_item_tv_ids);
            tvEmail = view.findViewById(R.id.activity_studentlist_tp_item_tv_email);
            tvPhone = view.findViewById(R.id.activity_studentlist_tp_item_tv_phone);
            slCheckBox = view.findViewById(R.id.activity_studentlist_tp_item_chbx);

        }
    }

    private List<StudentList> listStudent;
    private OnItemCheckListener onItemCheckListener;
    /**
     * Number of checked rows. It starts at the row count after a select-all and at zero otherwise.
     */
    private int countClick = 0;
    private FrameLayout frameLayout;
    /**
     * Keyed by adapter position. It is filled with true for every row in select-all mode and
     * updated on each checkbox click, but it is only read while isCheckedAll is true.
     */
    private HashMap<Integer, Boolean> hashMapCheckedAll = new HashMap<>();
    private boolean isCheckedAll = false;

    public StudentListAdapter(List<StudentList> listStudent, Boolean checkAll, FrameLayout frameLayout,
                              OnItemCheckListener onItemCheckListener) {

        this.listStudent = listStudent;
        this.isCheckedAll = checkAll;
        this.frameLayout = frameLayout;
        this.onItemCheckListener = onItemCheckListener;

        if (checkAll) {

            // Example: with 3 students, countClick starts at 3, so unchecking one row leaves 2 and
            // the panel stays shown. The panel hides only after all three rows are unchecked.
            countClick = getItemCount();
            ArrayList<String> selectedAllEmails = new ArrayList<>();
            ArrayList<String> selectedAllMobiles = new ArrayList<>();
            ArrayList<String> selectedStudentIds = new ArrayList<>();

            for (int i = 0; i < listStudent.size(); i++) {

                selectedAllEmails.add(listStudent.get(i).getEmail());
                selectedAllMobiles.add(listStudent.get(i).getMobile());
                selectedStudentIds.add(listStudent.get(i).getStudentId());
                hashMapCheckedAll.put(i, true);
            }
            // All three lists are built from the same list in the same order, so index i of each
            // belongs to student i.
            onItemCheckListener.onCheckedAll(selectedAllEmails, selectedAllMobiles, selectedStudentIds);
        } else {
            onItemCheckListener.onCheckedNone();
        }

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /*inflate the item Layout*/
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_tp_item_student_list, parent, false);
        /* create ViewHolder */
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {

            String currentEmail = listStudent.get(position).getEmail();
            String currentMobile = listStudent.get(position).getMobile();
            String currentStudentId = listStudent.get(position).getStudentId();
            StudentList student = listStudent.get(position);

            // Odd positions get the fixed background colour, which shades every second row.
            if (position % 2 == 1) {
                holder.itemView.setBackgroundColor(Color.parseColor("#D5D5D5"));
            }
            holder.tvName.setText(student.getFirstName() + " " + student.getLastName());
            holder.tvIds.setText("ID " + student.getStudentId() + " | Course ID " + student.getCourseID());
            holder.tvEmail.setText("Email " + student.getEmail());
            holder.tvPhone.setText("Mobile " + student.getMobile());

            // In select-all mode every position has an entry, so the map lookup returns a value.
            // Outside that mode the flag short-circuits and the map is not read.
            if (isCheckedAll && hashMapCheckedAll.get(position)) {
                holder.slCheckBox.setChecked(true);
            }
            holder.slCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the checkbox state after the click has toggled it, so
                    // checked means the row was just selected. Email, mobile and id were captured
                    // at bind time for this position.
                    if (holder.slCheckBox.isChecked()) {

                        onItemCheckListener.onItemCheck(currentEmail, currentMobile, currentStudentId);
                        countClick++;
                        hashMapCheckedAll.put(position, true);
                    } else {

                        onItemCheckListener.onItemUncheck(currentEmail, currentMobile, currentStudentId);
                        countClick--;
                        hashMapCheckedAll.put(position, false);
                    }

                    if (countClick > 0) {
                        showLayoutEmailSMS(frameLayout);

                    } else {
                        hideLayoutEmailSMS(frameLayout);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {

        return this.listStudent.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes each row its own view type. RecyclerView then reuses a holder
     * only for the same position, so a row's checkbox and background stay with that row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void showLayoutEmailSMS(View view) {

        view.animate().translationY(0).alpha(1.0f)
                .setDuration(500L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        view.setVisibility(View.VISIBLE);
                    }

                });

    }

    public void hideLayoutEmailSMS(View view) {

        view.animate().translationY(view.getHeight()).alpha(0.0f)
                .setDuration(500L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.GONE);
                    }
                });


    }

    /**
     * Callbacks the adapter uses to keep its owner's selection in step. They cover single-row
     * changes, and the whole selection being replaced or cleared when the adapter is built.
     */
    public interface OnItemCheckListener {
        void onItemCheck(String email, String mobile, String studentId);

        void onItemUncheck(String email, String mobile, String studentId);

        void onCheckedAll(ArrayList<String> listEmails, ArrayList<String> listMobiles, ArrayList<String> listStudentIds);

        void onCheckedNone();
    }
}
