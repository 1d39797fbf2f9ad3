/*
 * Shows notices as rows with a title, a formatted posted date and an HTML body that stays hidden
 * until the row's inner layout is tapped. Each bound holder is recorded in viewHolderList, so a
 * tap can hide every recorded description before it shows the tapped one. Rows alternate between
 * grey and white backgrounds by position. The list given to the constructor is used directly, so
 * getData and clearData act on the caller's list.
 */
package au.com.elrania.rtomanager.activities.GeneralNotices.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.DateUtility;
import au.com.elrania.rtomanager.activities.Communication.Updated.WarningDetailActivity;
import au.com.elrania.rtomanager.activities.GeneralNotices.Model.Notice;

import java.util.ArrayList;
import java.util.List;

public class NoticeRecyclerViewAdapter extends RecyclerView.Adapter<NoticeRecyclerViewAdapter.ViewHolder> {

    private List<Notice> noticeList;
    /**
     * Gains one entry on each bind, including repeat binds of the same recycled holder, so it can
     * hold duplicates; collapseAll visits every entry.
     */
    private List<ViewHolder> viewHolderList;
    private LayoutInflater inflater;
    Context context;



    public NoticeRecyclerViewAdapter(Context context, List<Notice> noticeList) {
        this.viewHolderList = new ArrayList<>();
        this.context = context;
        this.noticeList = noticeList;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Reaches holders that are off screen or now bound to other notices, not just the visible
     * ones.
     */
    private void collapseAll() {
        for (ViewHolder v: viewHolderList){

            v.nDescription.setVisibility(View.GONE);
        }

    }

    public List<Notice> getData() {
        return noticeList;
    }

    /**
     * Empties the shared list in place; the RecyclerView learns of this only when a notify method
     * is called.
     */
    public void clearData() {
        this.noticeList.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_notice, parent, false);

        // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity, and starting an
        // activity from a non-Activity context without that flag throws.
        return new ViewHolder(view, new OnWarningItemClickListener() {
            @Override
            public void onWarningItemClicked(int position) {
                Notice currentNotice = noticeList.get(position);

                Intent intent = new Intent(context, WarningDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Odd positions get grey and even ones white: position 0 is white, 1 is grey, 2 is white.
        if(position % 2 ==1){
            holder.mView.setBackgroundResource(R.drawable.selector_listitem_background_grey);
        }
        else {
            holder.mView.setBackgroundResource(R.drawable.selector_listitem_background_white);
        }
        DateUtility mDateUtility = new DateUtility();
        Notice notice= noticeList.get(position);
        holder.nTitle.setText(notice.getHeading());
        holder.nDate.setText(mDateUtility.format(notice.getPostedDate()));
        // Html.fromHtml turns the markup in the body into styled text.
        holder.nDescription.setText(Html.fromHtml(notice.getBody()));
        // A reused holder may still show the notice it held before expanded.
        holder.nDescription.setVisibility(View.GONE);

        // Stores the bound Notice on the row so it can be read back from the view.
        holder.itemView.setTag(notice);
        viewHolderList.add(holder);
    }

    @Override
    public int getItemCount() {
        return noticeList.size();
    }


    /**
     * Receives the adapter position of a tapped row.
     */
    interface OnWarningItemClickListener{
        void onWarningItemClicked(int position);
    }


    /**
     * Holds one row's views; the tap listener sits on the inner relative layout, not on the whole
     * item view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nTitle,nDate,nDescription;
        RelativeLayout nRelativeLayout;
        public ImageView mCollapseNotice, mExpandNotice;
        View mView;
        OnWarningItemClickListener listener;

        public ViewHolder(View itemView, OnWarningItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            nTitle      = itemView.findViewById(R.id.recyclerview_notice_title);
            nDate       = itemView.findViewById(R.id.recyclerview_notice_date);
            nDescription= itemView.findViewById(R.id.recyclerview_notice_description);
            nRelativeLayout = itemView.findViewById(R.id.recyclerview_notice_relative_view);
            nRelativeLayout.setOnClickListener(this);
            mView= itemView;
            itemView.setClickable(true);
        }

        /**
         * collapseAll must run first: if it ran after the description was made visible, it would
         * hide this holder's description as well.
         */
        @Override
        public void onClick(View view) {
            collapseAll();
            switch (view.getId()) {
                case R.id.recyclerview_notice_relative_view:
                    nDescription.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

}
