/*
 * Shows one warning in full, with next and previous arrows to step through the others. Warnings
 * are the entries in the shared GlobalState list whose status is "Letter email sent", and the
 * "position" extra and counterIndex both point into that filtered list. WarningRecyclerViewAdapter
 * stores its own list in GlobalState when it binds rows, then starts this activity with the tapped
 * row's position. onCreate binds the views and calls showWarningDetails to fill them, and onClick
 * shifts counterIndex by one and calls it again.
 */
package au.com.elrania.rtomanager.activities.Communication.Updated;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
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

public class WarningDetailActivity extends AppCompatActivity implements View.OnClickListener {

    TextView mWarningPageTitle, mWarningPageDate, mWarningSender, mWarningCommunicationType;
    Message message;
    GlobalState globalState = GlobalState.singleton;
    WebView mWarningPageDescription;
    DateUtility dateUtility;
    /**
     * Position in the filtered warning list; 0 when no "position" extra was sent.
     */
    int counterIndex;
    LinearLayout mImageNext, mImagePrevious;
    List<Message> messageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_warning_detail);
        setUpToolbar();

        Intent intent = getIntent();
        counterIndex = intent.getIntExtra("position", 0);
        Log.e("pos",String.valueOf(counterIndex));

        mWarningPageTitle = findViewById(R.id.activity_warning_detail_page_warning_title);
        mWarningPageDate = findViewById(R.id.activity_warning_detail_page_warning_date);
        mWarningSender = findViewById(R.id.activity_warning_detail_sender);
        mWarningCommunicationType = findViewById(R.id.activity_warning_detail_communication_type);

        mWarningPageDescription = findViewById(R.id.activity_warning_detail_page_warning_description);
        // A transparent background lets the screen's background show through the HTML content.
        if (mWarningPageDescription != null)
            mWarningPageDescription.setBackgroundColor(Color.TRANSPARENT);

        mImageNext = findViewById(R.id.activity_warning_detail_goto_next_view);
        if (mImageNext != null)
            mImageNext.setOnClickListener(this);

        mImagePrevious = findViewById(R.id.activity_warning_detail_goto_previous_view);
        if (mImagePrevious != null)
            mImagePrevious.setOnClickListener(this);

        // Runs last, once every view it touches has been found.
        showWarningDetails(counterIndex);
    }


    /**
     * The parameter shadows the field of the same name; the field is set from it below so later
     * arrow clicks step from the warning now shown.
     */
    private void showWarningDetails(int counterIndex) {

        // The field holds the unfiltered global list.
        messageList = globalState.getMessageList();

        final List<Message> warningList = new ArrayList<>();

        // Warnings are the sent letter e-mails
        for (Message messages : messageList) {

            // The match ignores case, so "LETTER EMAIL SENT" counts too; every message must have a
            // non-null status for this call.
            if ((messages.getStatus().equalsIgnoreCase("Letter email sent"))) {
                warningList.add(messages);
            }
        }

        // counterIndex must lie in 0..size-1 of warningList, otherwise get throws
        // IndexOutOfBoundsException.
        message = warningList.get(counterIndex);
        this.counterIndex = counterIndex;

        // The arrows follow the position: one warning (size 1, index 0) hides both, the last hides
        // next, the first hides previous, and any middle one shows both. With 4 warnings, index 3
        // shows only previous.
        if (this.counterIndex == warningList.size() - 1 &&this.counterIndex == 0) {
            // Hidden arrows are also disabled, so their click listener cannot fire and onClick
            // never moves past either end.
            mImageNext.setVisibility(View.INVISIBLE);
            mImageNext.setEnabled(false);
            mImagePrevious.setVisibility(View.INVISIBLE);
            mImagePrevious.setEnabled(false);
        } else if ( this.counterIndex == warningList.size() - 1 &&  this.counterIndex != 0) {
            mImageNext.setVisibility(View.INVISIBLE);
            mImageNext.setEnabled(false);
            mImagePrevious.setVisibility(View.VISIBLE);
            mImagePrevious.setEnabled(true);
        } else if ( this.counterIndex == 0 &&  this.counterIndex != warningList.size() - 1) {
            mImageNext.setVisibility(View.VISIBLE);
            mImageNext.setEnabled(true);
            mImagePrevious.setVisibility(View.INVISIBLE);
            mImagePrevious.setEnabled(false);
        } else {
            mImageNext.setVisibility(View.VISIBLE);
            mImageNext.setEnabled(true);
            mImagePrevious.setVisibility(View.VISIBLE);
            mImagePrevious.setEnabled(true);
        }
        mWarningPageTitle.setText(message.getTopic());
        dateUtility = new DateUtility();
        mWarningPageDate.setText(dateUtility.format(message.getTimeStamp()));
        mWarningSender.setText(message.getSender());
        mWarningCommunicationType.setText(message.getCommunicationType());
        // Html.fromHtml strips the markup so the log shows plain text; a null body is logged as an
        // empty string.
        Log.v("test",Html.fromHtml(message.getMessage() == null ? "" : message.getMessage()).toString());
        // Given as it is, not as a data URL, so a '#' or '%' in the body does not cut or garble it.
        mWarningPageDescription.loadDataWithBaseURL(null, message.getMessage(), "text/html; charset=UTF-8", "UTF-8", null);
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.activity_warning_detail_toolbar);
        if (toolbar != null) {

            TextView mTitle = toolbar.findViewById(R.id.main_toolbar_title);
            //noinspection ConstantConditions
            mTitle.setText(getResources().getString(R.string.activity_message_detail_message_toolbar_title_text));
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                // The toolbar's own TextView shows the title, so the action bar title is hidden.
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
            // The up arrow in the toolbar closes this screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.activity_warning_detail_goto_next_view:

                // Safe to step without a bounds check, because the next arrow is disabled on the
                // last warning.
                counterIndex = counterIndex + 1;
                showWarningDetails(counterIndex);
                break;

            case R.id.activity_warning_detail_goto_previous_view:
                // The previous arrow is disabled at index 0, so this never goes below 0.
                counterIndex = counterIndex - 1;
                showWarningDetails(counterIndex);
                break;
        }
    }
}
