/*
 * Shows one message at a time in full and lets the user step to the next or previous one. The list
 * comes from the shared GlobalState singleton, and showMessageDetails keeps only entries whose
 * status is not "Letter email sent". The "index" extra and currentIndex therefore point into that
 * filtered list, not the raw one. onCreate binds every view before calling showMessageDetails,
 * which sets the arrows and fills the text views and WebView; onClick moves currentIndex by one
 * and redraws.
 */
package au.com.elrania.rtomanager.activities.Communication.Updated;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.DateUtility;
import au.com.elrania.rtomanager.activities.Communication.Updated.Model.Message;
import au.com.elrania.rtomanager.helper.GlobalState;

import java.util.ArrayList;
import java.util.List;

public class MessagesDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The message on screen, replaced on each showMessageDetails call.
     */
    Message message;
    GlobalState globalState = GlobalState.singleton;
    TextView mMessagePageTitle, mMessagePageDate, mMessageSender, mMessageCommunicationType;
    WebView mMessagePageDescription;
    DateUtility dateUtility;
    LinearLayout mImageNext, mImagePrevious;
    /**
     * Size of the filtered list at the last redraw, used to decide which arrows show.
     */
    int listSize;
    List<Message> messageList;
    /**
     * Position in the filtered list, kept so the arrows step from the message now shown.
     */
    int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_detail);

        setUpToolbar();

        Intent intent=getIntent();

        // With no "index" extra this is 0, the first filtered message.
        currentIndex=intent.getIntExtra("index",0);

        mImageNext=findViewById(R.id.activity_message_detail_goto_next_view);
        if(mImageNext!=null)
        mImageNext.setOnClickListener(this);

        mImagePrevious =findViewById(R.id.activity_message_detail_goto_previous_view);
        if(mImagePrevious !=null)
        mImagePrevious.setOnClickListener(this);

        mMessagePageTitle =findViewById(R.id.activity_message_detail_page_message_title);
        mMessagePageDate =findViewById(R.id.activity_message_detail_page_message_date);
        mMessageSender =findViewById(R.id.activity_message_detail_sender);
        mMessageCommunicationType =findViewById(R.id.activity_message_detail_communication_type);

        mMessagePageDescription=findViewById(R.id.activity_message_detail_page_message_description);
        // A transparent background lets the layout's own background show behind the HTML body.
        if(mMessagePageDescription !=null)
        mMessagePageDescription.setBackgroundColor(Color.TRANSPARENT);

        // Must come after all findViewById calls, because it writes to every one of those views.
        showMessageDetails(currentIndex);
    }


    private void showMessageDetails(int index) {

        // Read again on each call, so each step uses whatever list GlobalState holds at that
        // moment.
        messageList =globalState.getMessageList();

        final List<Message> filteredMessageList = new ArrayList<>();

        // Messages are everything except sent letter e-mails, which are shown as warnings
        for(Message messages:messageList){

            if((!messages.getStatus().equalsIgnoreCase("Letter email sent"))){
                filteredMessageList.add(messages);
            }
        }

        // index must lie in 0..size-1 of the filtered list, or get throws
        // IndexOutOfBoundsException; an empty filtered list accepts no index at all.
        message= filteredMessageList.get(index);
        listSize= filteredMessageList.size();
        currentIndex=index;

        // Four cases by position: a single item (size 1, index 0) hides both arrows, the last of
        // several hides next, the first of several hides previous, and any other shows both. For
        // size 3, index 0 shows only next, 1 shows both and 2 shows only previous.
        if(currentIndex==listSize-1&&currentIndex==0){
            // INVISIBLE keeps the arrow's space so the layout does not shift, and a disabled view
            // fires no click listener.
            mImageNext.setVisibility(View.INVISIBLE);
            mImageNext.setEnabled(false);
            mImagePrevious.setVisibility(View.INVISIBLE);
            mImagePrevious.setEnabled(false);
        }
        else if(currentIndex==listSize-1&&currentIndex!=0){
            mImageNext.setVisibility(View.INVISIBLE);
            mImageNext.setEnabled(false);
            mImagePrevious.setVisibility(View.VISIBLE);
            mImagePrevious.setEnabled(true);
        }
        else if(currentIndex==0&&currentIndex!=listSize-1){
            mImageNext.setVisibility(View.VISIBLE);
            mImageNext.setEnabled(true);
            mImagePrevious.setVisibility(View.INVISIBLE);
            mImagePrevious.setEnabled(false);
        }
        else{
            mImageNext.setVisibility(View.VISIBLE);
            mImageNext.setEnabled(true);
            mImagePrevious.setVisibility(View.VISIBLE);
            mImagePrevious.setEnabled(true);
        }

        mMessagePageTitle.setText(message.getTopic());
        dateUtility=new DateUtility();
        mMessagePageDate.setText(dateUtility.format(message.getTimeStamp()));
        mMessageSender.setText(message.getSender());
        mMessageCommunicationType.setText(message.getCommunicationType());
        // String.valueOf logs the text "null" for a missing body instead of throwing.
        Log.e("desc",String.valueOf(message.getMessage()));
        // The body is HTML rendered by the WebView. The charset in the MIME type makes non-ASCII
        // text decode as UTF-8. It is given as it is, not as a data URL, so a '#' or '%' in the
        // body does not cut or garble it.
        mMessagePageDescription.loadDataWithBaseURL(null, message.getMessage(), "text/html; charset=UTF-8", "UTF-8", null);
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.activity_message_detail_toolbar);
        if (toolbar != null) {

            TextView mTitle = toolbar.findViewById(R.id.main_toolbar_title);
            //noinspection ConstantConditions
            mTitle.setText(getResources().getString(R.string.activity_message_detail_message_toolbar_title_text));
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                // The custom TextView inside the toolbar carries the title, so the action bar's
                // own title is turned off.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar's up arrow closes this screen.
            finish();
        }
        // The item still goes to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.activity_message_detail_goto_next_view:
                // No bounds check is needed here, because showMessageDetails disables the next
                // arrow on the last message, so this click cannot step past the end.
                currentIndex=currentIndex+1;
                showMessageDetails(currentIndex);
                break;

            case R.id.activity_message_detail_goto_previous_view:
                // Likewise, the previous arrow is disabled at index 0.
                currentIndex=currentIndex-1;
                showMessageDetails(currentIndex);
                break;

        }

    }
}
