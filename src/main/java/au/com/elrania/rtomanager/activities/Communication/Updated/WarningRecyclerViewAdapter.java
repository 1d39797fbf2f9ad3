/*
 * Lists warnings in a RecyclerView and opens WarningDetailActivity for the tapped row. Each
 * ViewHolder gets a listener, made in onCreateViewHolder, that receives the row's adapter position
 * on a click and sends it as the "position" extra. onBindViewHolder fills a row from warningList
 * and also stores the whole list in the GlobalState singleton, which the detail screen reads and
 * filters before indexing it with that position.
 */
package au.com.elrania.rtomanager.activities.Communication.Updated;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.DateUtility;
import au.com.elrania.rtomanager.activities.Communication.Updated.Model.Message;
import au.com.elrania.rtomanager.helper.GlobalState;

import java.util.List;

public class WarningRecyclerViewAdapter extends RecyclerView.Adapter<WarningRecyclerViewAdapter.ViewHolder> {

    /**
     * The list the adapter was built with; getData returns this same object.
     */
    private List<Message> warningList;
    LayoutInflater inflater;
    Context context;
    GlobalState globalState = GlobalState.singleton;

    public WarningRecyclerViewAdapter(Context context, List<Message> warningList) {

        this.context=context;
        this.warningList = warningList;
        this.inflater = LayoutInflater.from(context);
    }
    public List<Message> getData() {
        return warningList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_warning, parent, false);
        return new ViewHolder(view, new OnWarningItemClickListener() {
            @Override
            public void onWarningItemClicked(int position) {

                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
                // such as an application context.
                Intent intent=new Intent(context,WarningDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A selector drawable changes the row's look with its state, for example when pressed.
        holder.mView.setBackgroundResource(R.drawable.selector_listitem_background_warning);
        // Runs on every bind, so GlobalState holds this adapter's list once any row has been
        // drawn.
        globalState.setMessageList(warningList);
        Message message =warningList.get(position);
        holder.mTitle.setText(message.getTopic());
        holder.mSender.setText(message.getSender());
        holder.mCommunicationType.setText(message.getCommunicationType());
        DateUtility dateUtility = new DateUtility();
        holder.mDate.setText(dateUtility.format(message.getTimeStamp()));
        // Html.fromHtml turns the HTML body into styled text for the preview; a null body shows as
        // empty.
        holder.mDescription.setText(Html.fromHtml(message.getMessage() == null ? "" : message.getMessage()));
    }

    @Override
    public int getItemCount() {
        return warningList.size();
    }

    /**
     * Holds one row's views and reports clicks on it through the listener passed in by the
     * adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView mDate,mTitle, mSender, mCommunicationType, mDescription;
        RelativeLayout mMainLayout;
        View mView;
        OnWarningItemClickListener listener;

        public ViewHolder(View itemView, OnWarningItemClickListener listener) {
            super(itemView);

            this.listener=listener;

            mMainLayout=itemView.findViewById(R.id.recyclerview_warning_main_layout);
            // Only the main layout takes clicks, so a tap on a part of the row outside it opens
            // nothing.
            mMainLayout.setOnClickListener(this);
            mTitle=itemView.findViewById(R.id.recyclerview_warning_topic);
            mDate=itemView.findViewById(R.id.recyclerview_warning_date);
            mSender=itemView.findViewById(R.id.recyclerview_warning_sender);
            mCommunicationType=itemView.findViewById(R.id.recyclerview_warning_communication_type);
            mDescription=itemView.findViewById(R.id.recyclerview_warning_description);
            mView=itemView;
        }

        @Override
        public void onClick(View v) {

            // The position is read when the row is clicked, not when it was bound, so it stays
            // correct after later inserts or removals. A row already removed, at NO_POSITION,
            // opens nothing.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onWarningItemClicked(getAdapterPosition());
        }
    }

    /**
     * Callback through which a ViewHolder passes the clicked row's position back to the adapter.
     */
    interface OnWarningItemClickListener{
        void onWarningItemClicked(int position);
    }
}
