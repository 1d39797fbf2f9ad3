/*
 * Shows communication log entries as rows of a RecyclerView, one row per list element, with
 * student name, topic, formatted date and comment text. The constructor keeps the list and the
 * click listener by reference, so the caller owns the data. A tap on a row passes its adapter
 * position back through OnItemClickListener, and the caller uses that position to look up the item
 * in the same list.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication_log;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.teacher_portal.module.communication_log.model.CommunicationLog;
import au.com.elrania.rtomanager.teacher_portal.util.DateTimeFormatUtil;

import java.text.ParseException;
import java.util.List;

public class CommunicationLogAdapter extends RecyclerView.Adapter<CommunicationLogAdapter.MyViewHolder> {
    private List<CommunicationLog>communicationLogList;
    private OnItemClickListener onItemClickListener;

    /**
     * Callback that receives the adapter position of a tapped row; the position indexes the list
     * given to the constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Holds the row's views, looked up once per inflated layout so binding does not repeat the
     * lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvStudentName, tvTopic,tvDateTime, tvComments;
        public ConstraintLayout itemLayout;

        public MyViewHolder(View view) {
            super(view);
            tvStudentName = view.findViewById(R.id.fragment_communication_log_tp_student_name);
            tvTopic=view.findViewById(R.id.fragment_communication_log_tp_topic);
            tvComments =view.findViewById(R.id.fragment_communication_log_tp_comments);
            tvDateTime=view.findViewById(R.id.fragment_communication_log_tp_date_time);
            itemLayout = view.findViewById(R.id.fragment_communication_log_item_layout);

        }
    }

    public CommunicationLogAdapter(List<CommunicationLog> communicationLogList, OnItemClickListener onItemClickListener) {
        this.communicationLogList = communicationLogList;
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public CommunicationLogAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_tp_item_communication_log, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {

            // Odd positions (1, 3, 5…) get a grey background, which gives alternating row shading.
            // Because getItemViewType returns the position, a holder is only reused for the same
            // position, so the grey never carries over to an even row.
            if (position%2==1){
                holder.itemView.setBackgroundColor(Color.parseColor("#D5D5D5"));
            }

            holder.tvStudentName.setText(communicationLogList.get(position).getStudentName());
            holder.tvTopic.setText(communicationLogList.get(position).getTopic());

            // If the stored date cannot be parsed, the date view keeps whatever text it had and
            // the stack trace is printed.
            try {
                holder.tvDateTime.setText(DateTimeFormatUtil.convertDateTimeFormat(communicationLogList.get(position).getCommentDateTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // An entry without a comments model shows its plain comments text; otherwise the
            // model's body is shown. This is the same SMS/email split the detail screen uses.
            if (communicationLogList.get(position).getCommentsModel()==null){
                holder.tvComments.setText(communicationLogList.get(position).getComments());
            }else {
                holder.tvComments.setText(communicationLogList.get(position).getCommentsModel().getBody());
            }



            // The listener captures the position at bind time and hands it to the caller's
            // callback.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);


                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return communicationLogList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so holders are not recycled across
     * positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
