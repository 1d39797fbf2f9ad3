/*
 * Binds messages to list rows: sender, communication type, topic, HTML-rendered body and formatted
 * timestamp, on alternating row backgrounds. Tapping a row starts MessagesDetailActivity with the
 * tapped row's index as the "index" extra. Each bind also stores this adapter's list in
 * GlobalState, so that global list matches the list the tapped index was taken from. The adapter
 * keeps the caller's list reference rather than copying it.
 */
package au.com.elrania.rtomanager.activities.Communication.Updated;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.DateUtility;
import au.com.elrania.rtomanager.activities.Communication.Updated.Model.Message;
import au.com.elrania.rtomanager.helper.GlobalState;

import java.util.List;

public class MessageRecyclerViewAdapter extends RecyclerView.Adapter<MessageRecyclerViewAdapter.ViewHolder> {
    GlobalState globalState = GlobalState.singleton;
    private List<Message> messageList;
    Context context;
    LayoutInflater inflater;

    public MessageRecyclerViewAdapter(Context context, List<Message> messageList) {
        this.context = context;
        this.messageList = messageList;
        inflater = LayoutInflater.from(context);
    }

    public List<Message> getData() {
        return messageList;
    }

    @Override
    public MessageRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        View view = inflater.inflate(R.layout.recyclerview_message, viewGroup, false);
        // Every holder shares the same behaviour: a tap opens the detail screen for its position.
        return new MessageRecyclerViewAdapter.ViewHolder(view, new onMessageItemClickListener() {
            @Override
            public void onMessageItemClicked(int index) {
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the adapter's context is
                // not an Activity.
                Intent intent = new Intent(context, MessagesDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("index",index);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindViewHolder(final MessageRecyclerViewAdapter.ViewHolder viewHolder, int i) {


        // The rows are striped by position: position 0 is white, position 1 grey, position 2
        // white, and so on.
        if (i % 2 == 1) {

            viewHolder.mView.setBackgroundResource(R.color.colorGrey200);

        } else {
            viewHolder.mView.setBackgroundResource(R.color.white);
        }

        // Runs on every bind, keeping GlobalState's list equal to this adapter's list. The index
        // sent in a tap is a position in exactly this list.
        globalState.setMessageList(messageList);
        Message message = messageList.get(i);

        viewHolder.mSender.setText(message.getSender());

        viewHolder.mCommunicationType.setText(message.getCommunicationType());

        viewHolder.mTopic.setText(message.getTopic());

        // A null body becomes an empty string. Otherwise the body is parsed as HTML, so tags
        // become styled text instead of being shown literally.
        viewHolder.mMessage.setText(Html.fromHtml(message.getMessage() == null ? "" : message.getMessage()));

        DateUtility dateUtility = new DateUtility();

        String dateString = dateUtility.format(message.getTimeStamp());
        viewHolder.mTimestamp.setText(dateString);

    }

    @Override
    public int getItemCount() {

        return messageList.size();
    }

    /**
     * The callback the adapter supplies to each holder. It receives the adapter position of the
     * tapped row.
     */
    interface onMessageItemClickListener {
        void onMessageItemClicked(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View mView;
        TextView mSender;
        TextView mCommunicationType;
        TextView mTopic;
        TextView mMessage;
        TextView mTimestamp;
        LinearLayout mMainLayout;
        onMessageItemClickListener listener;

        public ViewHolder(View view, onMessageItemClickListener listener) {
            super(view);
            this.listener = listener;
            mSender = view.findViewById(R.id.recyclerview_message_sender);
            mTimestamp = view.findViewById(R.id.recyclerview_message_timestamp);
            mCommunicationType = view.findViewById(R.id.recyclerview_message_type);
            mTopic = view.findViewById(R.id.recyclerview_message_topic);
            mMessage = view.findViewById(R.id.recyclerview_message_message);
            mMainLayout = view.findViewById(R.id.recyclerview_message_main_layout);
            // Only the main layout inside the row takes taps, so touches on parts outside it open
            // nothing.
            mMainLayout.setOnClickListener(this);
            mView = view;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row has been
            // removed or no layout has run yet. Such a tap opens nothing.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onMessageItemClicked(getAdapterPosition());
        }
    }
}
